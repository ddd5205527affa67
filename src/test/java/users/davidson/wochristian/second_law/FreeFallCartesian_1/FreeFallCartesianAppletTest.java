/*
 * Starts the applet in two ways and drives it through its view. First the applet runs in
 * AppletHost's window, which captures the main frame's content; the test checks that closing that
 * window stops the loop thread and leaves no frame showing. Then the applet runs on its own, with
 * no parent frame, where the main window opens by itself.
 */
package users.davidson.wochristian.second_law.FreeFallCartesian_1;

import static org.junit.Assert.*;
import static users.davidson.wochristian.second_law.FreeFallCartesian_1.FreeFallCartesianTest.*;

import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import host.AppletHost;

/** The applet's start, in the stand-in browser host and on its own. */
public class FreeFallCartesianAppletTest {
  @Test
  public void runsCapturedInTheHostAndStopsWithIt() throws Exception {
    List<Throwable> uncaught = new ArrayList<>();
    // Collects exceptions from any thread, including the event thread, so failures outside the
    // test thread still fail it at the end.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    AppletHost.main(new String[] { FreeFallCartesianApplet.class.getName() });
    JFrame host = null;
    // AppletHost titles its window with the applet's class name.
    for (Frame frame : Frame.getFrames()) {
      if (frame.isShowing() && frame.getTitle().equals(FreeFallCartesianApplet.class.getName())) host = (JFrame) frame;
    }
    FreeFallCartesianApplet applet = (FreeFallCartesianApplet) host.getContentPane().getComponent(0);
    assertSame(host, applet.getParentFrame());
    FreeFallCartesian model = (FreeFallCartesian) applet._model;
    FreeFallCartesianView view = model._view;
    // The captured main frame stays hidden while its drawing panel sits in the host window.
    assertFalse(((JFrame) view.getElement("MainFrame").object).isShowing());
    assertSame(host, SwingUtilities.getWindowAncestor((Component) view.getElement("DrawingPanel").object));
    button(view, "stepButton").doClick(0);
    assertEquals(0.01, model.t, 1e-12);
    mouse(view, MouseEvent.MOUSE_PRESSED, model.x, model.y);
    mouse(view, MouseEvent.MOUSE_DRAGGED, 0.2, 1.0);
    mouse(view, MouseEvent.MOUSE_RELEASED, 0.2, 1.0);
    assertEquals(0.2, model.x, 0.02);
    button(view, "resetButton").doClick(0);
    assertEquals(-0.5, model.x, 0);
    button(view, "startStopButton").doClick(0);
    waitFor(0.1, model);
    host.dispatchEvent(new WindowEvent(host, WindowEvent.WINDOW_CLOSING));
    // Flushes the closing events, then gives the loop thread time to see that it was paused and
    // end.
    SwingUtilities.invokeAndWait(() -> { });
    Thread.sleep(300);
    assertFalse(model._simulation.isPlaying());
    for (Thread thread : Thread.getAllStackTraces().keySet()) assertNotEquals("Simulation loop", thread.getName());
    for (Frame frame : Frame.getFrames()) assertFalse(frame.isShowing());
    assertEquals(List.of(), uncaught);
  }

  @Test
  public void opensItsMainWindowWithoutAParentFrame() throws Exception {
    FreeFallCartesianApplet applet = new FreeFallCartesianApplet();
    // The proxy answers every stub call with the class path root, which the applet uses as its
    // code base.
    applet.setStub((AppletStub) Proxy.newProxyInstance(AppletStub.class.getClassLoader(), new Class<?>[] { AppletStub.class },
        (proxy, method, args) -> AppletHost.class.getResource("/")));
    applet.init();
    applet.start();
    FreeFallCartesianView view = ((FreeFallCartesian) applet._model)._view;
    assertTrue(((JFrame) view.getElement("MainFrame").object).isShowing());
    button(view, "stepButton").doClick(0);
    assertEquals(0.01, ((FreeFallCartesian) applet._model).t, 1e-12);
    applet.stop();
  }
}
