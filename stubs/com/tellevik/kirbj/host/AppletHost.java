// Stand-in for the browser's applet host: no applet host runs on JDK 17 (no appletviewer, and
// IcedTea-Web fails), so this puts the applet in a Frame and gives it a stub and a context.
package com.tellevik.kirbj.host;

import java.applet.*;
import java.awt.*;
import java.awt.event.*;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.*;

@SuppressWarnings("removal")
public class AppletHost {
    public static void main(String[] args) throws Exception {
        String className = args.length > 0 ? args[0] : "com.tellevik.kirbj.gamepack.savetday.SaveTday";
        File dir = new File(System.getProperty("kirbj.codebase", "codebase")).getAbsoluteFile();
        String url = dir.toURI().toString();
        start(className, new URL(url.endsWith("/") ? url : url + "/"));
    }

    /** Creates the applet, shows it at 800x600 in a Frame, and calls init, start and requestFocus. */
    public static Applet start(String className, URL codeBase) throws Exception {
        Applet applet = (Applet) Class.forName(className).getDeclaredConstructor().newInstance();
        Frame frame = new Frame(className);
        boolean[] active = {false};
        AppletContext context = new AppletContext() {
            public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
            public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
            // getApplet and getApplets never return this applet, unlike a browser's context, which
            // lists the applets on its page.
            public Applet getApplet(String name) { return null; }
            public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
            public void showDocument(URL url) { }
            public void showDocument(URL url, String target) { }
            public void showStatus(String status) { }
            public void setStream(String key, InputStream stream) { }
            public InputStream getStream(String key) { return null; }
            public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
        };
        applet.setStub(new AppletStub() {
            public boolean isActive() { return active[0]; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            // Every parameter gives null here, where a browser host returns the applet tag's param
            // values.
            public String getParameter(String name) { return null; }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int width, int height) { }
        });
        applet.setPreferredSize(new Dimension(800, 600));
        frame.add(applet);
        frame.setResizable(false);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        applet.init();
        applet.start();
        active[0] = true;
        applet.requestFocus();
        return applet;
    }
}
