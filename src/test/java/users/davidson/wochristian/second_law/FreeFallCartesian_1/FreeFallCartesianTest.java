/*
 * Drives the program as a user would, through the buttons and mouse of the view that the model
 * builds. Each test starts a fresh model, with its windows open, and closes it in exit. The static
 * helpers are shared with the applet test. mouse turns world coordinates into panel pixels through
 * the view's own transform, and waitFor polls the model's time while the loop runs on its own
 * thread.
 */
package users.davidson.wochristian.second_law.FreeFallCartesian_1;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The program's jobs, driven through its view's buttons and mouse. */
public class FreeFallCartesianTest {
  private FreeFallCartesian model;
  private FreeFallCartesianView view;

  @Before
  public void start() {
    // Empty arguments start the program as a standalone application, so its windows open.
    model = new FreeFallCartesian(new String[0]);
    view = model._view;
  }

  @After
  public void exit() {
    model._onExit();
  }

  static JButton button(FreeFallCartesianView view, String name) {
    return (JButton) view.getElement(name).object;
  }

  static void mouse(FreeFallCartesianView view, int id, double x, double y) {
    Component panel = (Component) view.getElement("DrawingPanel").object;
    // Pixels are truncated to int, so a position read back through a drag is off by up to about a
    // pixel; callers allow 0.02.
    Point2D pixel = view.transform().transform(new Point2D.Double(x, y), null);
    panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, (int) pixel.getX(), (int) pixel.getY(), 1, false, MouseEvent.BUTTON1));
  }

  static void waitFor(double time, FreeFallCartesian model) throws InterruptedException {
    // Polls for at most 100 × 50 ms = 5 s and returns quietly on timeout, leaving the caller's
    // asserts to fail.
    for (int i = 0; i < 100 && model.t < time; i++) Thread.sleep(50);
  }

  private Path2D trajectory() {
    return (Path2D) view.getElement("trajectory").object;
  }

  @Test
  public void startShowsTheInitialState() {
    JFrame frame = (JFrame) view.getElement("MainFrame").object;
    assertTrue(frame.isShowing());
    assertEquals("\"Free Fall in Cartesian Coordinates\" 373x327", frame.getTitle() + " " + frame.getWidth() + "x" + frame.getHeight());
    Ellipse2D ball = (Ellipse2D) view.getElement("ball").object;
    assertArrayEquals(new double[] { -0.5, 1.8, 0.2 }, new double[] { ball.getCenterX(), ball.getCenterY(), ball.getWidth() }, 1e-9);
    assertEquals(new Rectangle2D.Double(-0.5, -0.1, 1.0, 0.1), view.getElement("table_top").object);
    // The arrow's tip minus the start x of -0.5 gives its x length, 0.04.
    assertEquals(0.04, ((Line2D) view.getElement("velocity").object).getX2() + 0.5, 1e-9);
    assertEquals("time=0.00", view.message);
    assertEquals("Resets the simulation.", button(view, "resetButton").getToolTipText());
    JButton startStop = button(view, "startStopButton");
    assertEquals("Starts and stops the simulation.", startStop.getToolTipText());
    assertSame(startStop.getClientProperty("imageOn"), startStop.getIcon());
  }

  @Test
  public void playFallsAndPauseStops() throws InterruptedException {
    JButton startStop = button(view, "startStopButton");
    startStop.doClick(0);
    assertSame(startStop.getClientProperty("imageOff"), startStop.getIcon());
    waitFor(0.2, model);
    startStop.doClick(0);
    assertSame(startStop.getClientProperty("imageOn"), startStop.getIcon());
    double time = model.t;
    // Exact free fall from rest at 1.8 with g = 9.8: at t = 0.2, y = 1.8 - 0.196 = 1.604.
    assertEquals(1.8 - 9.8 * time * time / 2, model.y, 1e-9);
    assertEquals(String.format("time=%.2f", time), view.message);
    assertTrue(trajectory().getBounds2D().getHeight() > 0.1);
    Thread.sleep(300);
    // After a pause, time must not advance, which shows that the loop has stopped.
    assertEquals(time, model.t, 0);
  }

  @Test
  public void stepsBounceOffTheTableTop() {
    double vy = 0;
    // Steps until vy turns positive (the bounce) and keeps the last falling vy seen before it.
    while (model.vy <= 0 && model.t < 1) {
      vy = model.vy;
      button(view, "stepButton").doClick(0);
    }
    // The ball's bottom, 0.1 below its centre, falls 1.7 to the table top: t = √(2·1.7/9.8) ≈
    // 0.589 and vy ≈ -9.8·0.589 ≈ -5.77; the rebound should be 0.9·5.77 ≈ 5.2.
    assertEquals(0.589, model.t, 0.011);
    assertEquals(-5.77, vy, 0.1);
    assertEquals(0.9 * Math.sqrt(2 * 9.8 * 1.7), model.vy, 0.05);
  }

  @Test
  public void stepAdvancesOneHundredth() {
    button(view, "stepButton").doClick(0);
    assertEquals(0.01, model.t, 1e-12);
    // -0.5 + 0.01·vx = -0.496 gives vx = 0.4.
    assertEquals(-0.496, model.x, 1e-12);
    assertEquals(1.8 - 9.8 * 0.0001 / 2, model.y, 1e-12);
  }

  @Test
  public void ballBouncesOffACorner() {
    // The centre is 0.06 past the table's edge at x = 0.5, less than the radius 0.1, so the ball
    // falls onto the corner. At y = 0.08 the corner (0.5, 0) is √(0.06² + 0.08²) = 0.1 from the
    // centre.
    model.x = 0.56;
    model.y = 0.5;
    model.vx = 0;
    while (model.vx == 0 && model.t < 1) button(view, "stepButton").doClick(0);
    assertTrue(model.vx > 0 && model.vy > 0);
    assertEquals(0.08, model.y, 0.01);
  }

  @Test
  public void resetRestoresTheStart() {
    for (int i = 0; i < 5; i++) button(view, "stepButton").doClick(0);
    button(view, "resetButton").doClick(0);
    assertArrayEquals(new double[] { 0, -0.5, 1.8, 0 }, new double[] { model.t, model.x, model.y, model.vy }, 0);
    // Zero height means the path holds at most the start point.
    assertEquals(0, trajectory().getBounds2D().getHeight(), 0);
  }

  @Test
  public void draggingTheBallMovesItAndPlayGoesOnFromThere() throws InterruptedException {
    button(view, "startStopButton").doClick(0);
    waitFor(0.1, model);
    mouse(view, MouseEvent.MOUSE_PRESSED, model.x, model.y);
    assertFalse(model._simulation.isPlaying());
    // Dragged below the table top, the ball's y is expected to stay at 0.
    mouse(view, MouseEvent.MOUSE_DRAGGED, 0.8, -0.2);
    assertEquals(0, model.y, 0);
    mouse(view, MouseEvent.MOUSE_DRAGGED, 0.3, 1.0);
    mouse(view, MouseEvent.MOUSE_RELEASED, 0.3, 1.0);
    assertEquals(0.3, model.x, 0.02);
    assertEquals(1.0, model.y, 0.02);
    // Releasing a dragged ball is expected to leave the trajectory empty.
    assertNull(trajectory().getCurrentPoint());
    button(view, "startStopButton").doClick(0);
    waitFor(model.t + 0.1, model);
    // Play resumes from the dropped point: the ball falls from y = 1.0 and moves right.
    assertTrue(model.y < 0.98 && model.x > 0.3);
  }

  @Test
  public void descriptionShowsTheThreePages() throws InterruptedException {
    JTabbedPane pages = null;
    for (Frame frame : Frame.getFrames()) {
      // The Description window is found by the title that Simulation gives it.
      if (frame.isShowing() && frame.getTitle().equals("Description")) pages = (JTabbedPane) ((JFrame) frame).getContentPane().getComponent(0);
    }
    String[] titles = { "Free Fall in Cartesian Coordinates", "Model", "Activities" };
    assertEquals(3, pages.getTabCount());
    for (int i = 0; i < 3; i++) {
      assertEquals(titles[i], pages.getTitleAt(i));
      JEditorPane page = (JEditorPane) ((JScrollPane) pages.getComponentAt(i)).getViewport().getView();
      // Pages load asynchronously, so each page's text is polled for up to 2.5 s.
      for (int wait = 0; wait < 50 && !page.getText().contains(titles[i]); wait++) Thread.sleep(50);
      assertTrue(page.getText().contains(titles[i]));
    }
  }
}
