/*
 * Stands in for the browser and its Java plug-in, the applet's host: reads the applet's <param>s
 * from a page, runs PopupMenuApp in a window, calls popMenu on a mouse press as the page's script
 * would, and prints each showDocument call instead of opening it. From the project's root:
 *   mvn -q compile && java -cp target/classes example/PopupMenuPage.java example/page.html 0 home 2 uk 3
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopupMenuPage
{
    public static void main(String[] args) throws Exception
    {
        File page = new File(args[0]);
        int index = Integer.parseInt(args[1]);
        Map<String, String> params = new HashMap<String, String>();
        Matcher m = Pattern.compile("<param\\s+name=\"([^\"]*)\"\\s+value=\"([^\"]*)\"")
            .matcher(Files.readString(page.toPath()));
        while (m.find())
        {
            params.put(m.group(1), m.group(2).replace("&amp;", "&"));
        }
        URL base = page.toURI().toURL();
        Object host = Proxy.newProxyInstance(PopupMenuPage.class.getClassLoader(),
            new Class<?>[] {AppletStub.class, AppletContext.class}, (proxy, method, a) -> {
                switch (method.getName())
                {
                    case "getParameter": return params.get(a[0]);
                    case "getDocumentBase": return base;
                    case "getAppletContext": return proxy;
                    case "isActive": return true;
                    case "showDocument": System.out.println("showDocument " + a[0] + " " + a[1]); return null;
                    default: return null;
                }
            });

        PopupMenuApp app = new PopupMenuApp();
        app.setStub((AppletStub) host);
        Frame frame = new Frame(page.getName());
        frame.add(app);
        frame.setSize(400, 300);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                System.exit(0);
            }
        });
        app.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                app.popMenu(index, e.getXOnScreen(), e.getYOnScreen(), args[2], args[3], args[4], args[5]);
            }
        });
        app.init();
        app.start();
        frame.setVisible(true);
    }
}
