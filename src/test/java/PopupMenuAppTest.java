/*
 * Tests PopupMenuApp against a fake browser host: setUp feeds the PAGE parameters through a proxy
 * that acts as both AppletStub and AppletContext, then calls init, so each test starts with the
 * popups already built. One test inspects the built pum menus and name array. The other two show
 * the applet in a frame, pop a menu with four values, fire items' listeners directly and compare
 * the recorded showDocument calls. Those expected strings show the values added as p, v, r and
 * visit_num, relative URLs resolved against the document base, and _self used when an item has no
 * target.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PopupMenuAppTest
{
    // The page's <param>s: two popups, a submenu, a separator, then a nameless entry that ends parsing.
    // Labels repeat: "More" names the submenu and its item, and "Home" is in both popups.
    static final String[][] PAGE = {
        {"type0", "new popup"},
        {"name1", "Home"}, {"url1", "index.html"}, {"param1", "&x=1"}, {"target1", "_blank"},
        {"name2", "seperator"},
        {"name3", "More"}, {"type3", "menu"},
        {"name4", "More"}, {"url4", "deep/d.html"},
        {"type5", "end menu"},
        {"name6", "After"}, {"url6", "http://other.example/a.html"},
        {"type7", "new popup"},
        {"name8", "Home"}, {"url8", "second.html"},
        {"name9", ""},
        {"name10", "Ignored"}, {"url10", "ignored.html"},
    };

    /**
     * JUnit 4 makes a new test instance for each test, so every test gets a fresh applet and an
     * empty opened list.
     */
    PopupMenuApp app = new PopupMenuApp();
    /**
     * Holds each showDocument call as "url target", in call order.
     */
    List<String> opened = new ArrayList<String>();
    Frame frame;

    @Before
    public void setUp() throws Exception
    {
        Map<String, String> params = new HashMap<String, String>();
        for (String[] p : PAGE)
        {
            params.put(p[0], p[1]);
        }
        URL base = new URL("http://host/dir/page.html");
        // One object plays the browser's stub and context: it answers parameters and records showDocument.
        Object host = Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, m, args) -> {
                switch (m.getName())
                {
                    case "getParameter": return params.get(args[0]);
                    case "getDocumentBase": return base;
                    case "getAppletContext": return proxy;
                    case "isActive": return true;
                    case "showDocument": opened.add(args[0] + " " + args[1]); return null;
                    default: return null;
                }
            });
        // The stub is in place before init, which the tests rely on to build pum from PAGE.
        app.setStub((AppletStub) host);
        app.init();
    }

    @After
    public void tearDown()
    {
        // Only show sets frame, so a test that never shows the applet leaves it null and nothing
        // is disposed.
        if (frame != null)
        {
            frame.dispose();
        }
    }

    /**
     * getLocationOnScreen throws unless the component is showing, so the frame must be visible
     * first; the menu then opens 10 pixels right of and below the applet's corner.
     */
    void show(int index, String p, String v, String reg, String vis)
    {
        frame = new Frame();
        frame.add(app);
        frame.setSize(200, 200);
        frame.setVisible(true);
        Point at = app.getLocationOnScreen();
        app.popMenu(index, at.x + 10, at.y + 10, p, v, reg, vis);
    }

    /**
     * Stands in for a click by calling each listener with an ACTION_PERFORMED event.
     */
    static void choose(MenuItem item)
    {
        for (ActionListener l : item.getActionListeners())
        {
            l.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
        }
    }

    @Test
    public void buildsPopupsFromParameters()
    {
        PopupMenu first = app.pum[0];
        // Four items: Home, the separator shown as "-", the More submenu and After.
        assertEquals(4, first.getItemCount());
        assertEquals("Home", first.getItem(0).getLabel());
        assertEquals("-", first.getItem(1).getLabel());
        assertEquals(0, first.getItem(1).getActionListeners().length);
        Menu more = (Menu) first.getItem(2);
        assertEquals("More", more.getLabel());
        assertEquals(1, more.getItemCount());
        assertEquals("More", more.getItem(0).getLabel());
        assertEquals("After", first.getItem(3).getLabel());

        // The empty name9 stops parsing, so no third popup is built and name10 is never stored.
        assertEquals(1, app.pum[1].getItemCount());
        assertEquals("Home", app.pum[1].getItem(0).getLabel());
        assertNull(app.pum[2]);
        assertNull(app.name[10]);
    }

    @Test
    public void showsPopupAndKeepsItsValues()
    {
        show(1, "a", "b", "c", "d");
        choose(app.pum[1].getItem(0));
        // Item 8 has no target, so _self is expected, and the four values follow second.html in
        // the order p, v, r, visit_num.
        assertEquals(List.of("http://host/dir/second.html?p=a&v=b&r=c&visit_num=d _self"), opened);
    }

    @Test
    public void opensChosenItemsUrl()
    {
        show(0, "home", "2", "uk", "3");
        choose(app.pum[0].getItem(0));
        choose(((Menu) app.pum[0].getItem(2)).getItem(0));
        choose(app.pum[0].getItem(3));
        // Item 1 keeps its own &x=1 after the four values and its _blank target, while the
        // absolute url6 is not resolved against the base.
        assertEquals(List.of(
            "http://host/dir/index.html?p=home&v=2&r=uk&visit_num=3&x=1 _blank",
            "http://host/dir/deep/d.html?p=home&v=2&r=uk&visit_num=3 _self",
            "http://other.example/a.html?p=home&v=2&r=uk&visit_num=3 _self"), opened);
    }
}
