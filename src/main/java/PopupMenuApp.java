/*
 * Builds AWT popup menus from numbered applet parameters and opens a URL in the browser when an
 * item is chosen. init allocates the arrays and calls extractParam, which reads the entries in
 * index order and nests submenus using a stack of open menus. popMenu shows one popup and stores
 * four values that executeItem later adds to the query string. SymAction passes the clicked item's
 * entry index, kept as its action command, to executeItem, which calls showDocument.
 */
import java.applet.Applet;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PopupMenuApp extends Applet
{

	PopupMenu[] pum;
	PopupMenu pum2;

    MenuItem mi;
    /**
     * Index into menuStack of the menu that new items are added to; 0 is the current popup.
     */
    int currentMenuPointer;
    /**
     * While parsing, counts the popups created so far and gives the next free slot in pum; popMenu
     * later overwrites it with the index shown.
     */
    int popUpIndex;
    String pValue, vValue, regValue, visValue;
    String[] name;
    String[] url;
    String[] target;
    String[] param;
    String[] type;
    /**
     * Slot 0 holds the current popup and deeper slots hold the open nested submenus.
     */
    Menu[] menuStack;
    SymAction lSymAction;

    private void executeItem( String item)
    {
        // item is the chosen entry's index, as labels may repeat across popups and submenus
        int i=Integer.parseInt(item);
        System.out.println("executing" + name[i]);
        // Example: p="a", v="b", reg="c", vis="d" gives "?p=a&v=b&r=c&visit_num=d"; param[i] is
        // appended unchanged, so a value like "&x=1" adds one more pair.
        String urlSuffix = "?p=" +pValue +"&v=" +vValue +"&r=" +regValue+"&visit_num=" + visValue;
        urlSuffix += param[i];
        try
        {
            // url[i] is resolved against the page's document base, so relative paths work.
            URL mappingUrl = new URL(getDocumentBase(), url[i] + urlSuffix );
            getAppletContext().showDocument(mappingUrl, target[i]);
        }
        catch (MalformedURLException e)
        {
            System.out.println("Exception when loading census " + e);
        }
        catch (IOException e)
        {
            System.out.println("Exception when loading census " + e);
        }

    }

    private void extractParam()
    {
        int i;
        // Entries are read as name0, type0, target0, url0, param0, then index 1 and so on; their
        // order defines the menu tree.
        for (i=0; i<name.length; i++)
        {
            try
            {
                name[i] = getParameter ("name" +i);
            }
            catch (NullPointerException e)
            {
                System.out.println("no more entries - stop initailize");
            }
            try
            {
                type[i] = getParameter ("type" +i);
            }
            catch (NullPointerException e)
            {
                System.out.println("null type exception");
            }
            try
            {
                target[i] = getParameter ("target" +i);
            }
            catch (NullPointerException e)
            {
                System.out.println("traped a null");
            }
            try
            {
                url[i] = getParameter ("url" +i);
            }
            catch (NullPointerException e)
            {
                System.out.println("traped a null");
            }
            try
            {
                param[i] = getParameter("param" +i);
            }
            catch (NullPointerException e)
            {
                System.out.println("traped a null");
            }
            if (type[i] == null) // no type implies a regular menu item that is a leaf in the menu tree.
            {

                type[i] = "regular";
            }

            // Parsing ends at the first entry without a name, except for the structural types,
            // which may omit it.
            if (((name[i] == null) || (name[i].compareTo("") == 0)) && (type[i].compareTo("menu") != 0) && (type[i].compareTo("end menu") != 0) && (type[i].compareTo("new popup") != 0))
                break;

            if ((target[i] == null) || (target[i].compareTo("") == 0)) // by default target self
            {

                target[i] = "_self";
            }

            if (param[i] == null) // no param adds nothing to the url
            {

                param[i] = "";
            }

            // The stack is reset so the following items land at the top level of the new popup;
            // adding it to the applet lets it be shown later.
            if (type[i].compareTo("new popup") == 0) // we need to create a new popup menu
            {

               name[i] = "menu";
               pum[popUpIndex] = new PopupMenu ();
               menuStack[0] = pum[popUpIndex];
               currentMenuPointer = 0;
               add(pum[popUpIndex]);
               popUpIndex++;
            }
            else if ((type[i] != null) && (type[i].compareTo("menu") == 0)) // this is a menu root
            {
                Menu newSubMenu = new Menu (name[i]);
                menuStack[currentMenuPointer].add(newSubMenu);
                currentMenuPointer++; // the current menu pointer holds the current menu...
                menuStack[currentMenuPointer] = newSubMenu; // the following items should be added to this one until end menu is encountered
            }
            else if (type[i].compareTo("end menu") == 0) // no need to add a menu item to .. balance the tree
            {
                name[i]= "end menu";
                // Popping the stack sends the following items back to the parent menu.
                menuStack[currentMenuPointer] = null;
                currentMenuPointer--; // restore previous value
            }
            else if (name[i].compareTo ("seperator") == 0)
            {
                // AWT draws an item labelled "-" as a separator line; it gets no listener, so it
                // cannot be chosen.
                mi = new MenuItem ("-");
                menuStack[currentMenuPointer].add(mi);
            }

            else
            {
                mi = new MenuItem(name[i]);
                mi.setActionCommand("" + i);
                mi.addActionListener(lSymAction);
                menuStack[currentMenuPointer].add(mi);
            }
        }
        
    } // end of extractParam


	public void init()
	{
		setLayout (null);
		setSize (139, 132);
		lSymAction = new SymAction ();
		System.out.println("version 1.2");
        name = new String[200];
        url = new String[200];
        param = new String[200];
        target = new String[200];
        type = new String[200];
        menuStack = new Menu[50];
        pum = new PopupMenu[50];
        extractParam();

	}


	public void popMenu(int index, int mouseX, int mouseY, String p, String v, String reg, String vis)
	{
		// Subtracting the applet's screen position makes the coordinates applet-relative: a mouse
		// at (300,200) with the applet at (100,50) shows the menu at (200,150).
		pum[index].show (this, mouseX-getLocationOnScreen().x, mouseY-getLocationOnScreen().y);
		pValue = p;
		vValue = v;
		regValue = reg;
		visValue = vis;
		popUpIndex  = index;
	}


	class SymAction implements ActionListener
	{
	   	public void actionPerformed(ActionEvent event)
	   	{
		   	Object object = event.getSource();
		   	executeItem ( ((MenuItem)object).getActionCommand () );

	   	}
   }

}
