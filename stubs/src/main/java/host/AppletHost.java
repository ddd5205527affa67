package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Stand-in for a browser's applet runtime: shows the applet whose class is the first argument in a
 * window, with the class path root as its code base, and stops it when the window closes.
 */
public class AppletHost {
  public static void main(String[] args) throws Exception {
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    JFrame window = new JFrame(args[0]);
    window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    window.add(applet);
    URL codeBase = AppletHost.class.getResource("/");
    applet.setStub(new AppletStub() {
      public boolean isActive() { return true; }
      public URL getDocumentBase() { return codeBase; }
      public URL getCodeBase() { return codeBase; }
      public String getParameter(String name) { return null; }
      public AppletContext getAppletContext() { return null; }
      public void appletResize(int width, int height) { window.setSize(width, height); }
    });
    window.addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosed(WindowEvent e) {
        applet.stop();
      }
    });
    applet.init();
    applet.start();
    window.setSize(400, 360);
    window.setVisible(true);
  }
}
