/*
 * Builds the simulation's Swing window and keeps it in step with the model. update copies the
 * model's position and sizes into four world-coordinate shapes, extends the trajectory path and
 * repaints. paintDrawing then maps those shapes to pixels through transform(). Buttons and ball
 * drags call the model's action methods directly, and a drag writes the model's x and y and
 * redraws at once. Every widget and shape is registered under a name in elements, which is how the
 * simulation and the tests reach them through getElement. The trajectory path is shared by update,
 * resetTraces and painting, which all take its lock.
 */
package users.davidson.wochristian.second_law.FreeFallCartesian_1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.colos.ejs.library.View;
import org.colos.ejs.library.ViewElement;
import org.opensourcephysics.display.OSPRuntime;

/**
 * The model's view: the main window with a drawing panel, which shows the ball, the table top, the
 * ball's trajectory and its velocity in world coordinates, and the buttons that run the simulation.
 */
class FreeFallCartesianView implements View {
  /** The world region the drawing panel shows: the table and the start point. */
  private static final double MIN_X = -1.2, MAX_X = 1.2, MIN_Y = -0.3, MAX_Y = 2.0;
  private static final double TABLE_THICKNESS = 0.1;
  private final FreeFallCartesian model;
  private final String capturedWindow;
  /**
   * Name to element; getElement gives null for any name that the constructor did not register.
   */
  private final Map<String, ViewElement> elements = new HashMap<>();
  private final Ellipse2D.Double ball = new Ellipse2D.Double();
  private final Rectangle2D.Double tableTop = new Rectangle2D.Double();
  private final Path2D.Double trajectory = new Path2D.Double();
  private final Line2D.Double velocity = new Line2D.Double();
  private final JButton startStopButton = new JButton();
  private final JComponent drawingPanel = new JComponent() {
    @Override
    protected void paintComponent(Graphics g) {
      // Painting is handed to the view so it can use the view's shapes and transform; Swing passes
      // a Graphics2D here, so the cast holds.
      paintDrawing((Graphics2D) g);
    }
  };
  /**
   * Text drawn at the bottom right of the drawing panel, refreshed from the model on each update.
   */
  String message = "";

  /** The window named capturedWindow is left for an applet to capture; frame is the applet's. */
  FreeFallCartesianView(FreeFallCartesianSimulation simulation, String capturedWindow, Frame frame) {
    model = (FreeFallCartesian) simulation.getModel();
    this.capturedWindow = capturedWindow;
    JFrame mainFrame = new JFrame();
    // Inside an applet, closing the window only disposes it, so the host program keeps running.
    mainFrame.setDefaultCloseOperation(OSPRuntime.appletMode ? JFrame.DISPOSE_ON_CLOSE : JFrame.EXIT_ON_CLOSE);
    JPanel controlPanel = new JPanel(new BorderLayout()), buttonsPanel = new JPanel();
    JButton stepButton = new JButton(), resetButton = new JButton();
    startStopButton.addActionListener(e -> {
      // The playing state is read before the action, so the click toggles it; the icon is
      // refreshed afterwards to match the new state.
      if (model._simulation.isPlaying()) model._method_for_startStopButton_actionOff();
      else model._method_for_startStopButton_actionOn();
      showPlaying();
    });
    stepButton.addActionListener(e -> model._method_for_stepButton_action());
    resetButton.addActionListener(e -> model._method_for_resetButton_action());
    buttonsPanel.add(startStopButton);
    buttonsPanel.add(stepButton);
    buttonsPanel.add(resetButton);
    controlPanel.add(buttonsPanel);
    mainFrame.add(drawingPanel);
    mainFrame.add(controlPanel, BorderLayout.SOUTH);
    MouseAdapter ballMouse = new MouseAdapter() {
      private boolean dragging;

      @Override
      public void mousePressed(MouseEvent e) {
        // Only a press inside the ball, tested in world coordinates, starts a drag; after any
        // other press, drag and release do nothing.
        dragging = ball.contains(toWorld(e.getPoint()));
        if (!dragging) return;
        model._method_for_ball_pressaction();
        // The press action can change whether the simulation plays, so the button icon is brought
        // up to date.
        showPlaying();
      }

      @Override
      public void mouseDragged(MouseEvent e) {
        if (!dragging) return;
        Point2D position = toWorld(e.getPoint());
        model.x = position.getX();
        model.y = position.getY();
        model._method_for_ball_dragaction();
        // Redraws at once instead of waiting for a loop frame, since the loop may not be running.
        update();
      }

      @Override
      public void mouseReleased(MouseEvent e) {
        // Release reaches the model only for a drag that began on the ball.
        if (dragging) model._method_for_ball_action();
        dragging = false;
      }
    };
    drawingPanel.addMouseListener(ballMouse);
    drawingPanel.addMouseMotionListener(ballMouse);
    Object[] namedObjects = { "MainFrame", mainFrame, "DrawingPanel", drawingPanel, "ball", ball, "table_top", tableTop,
        "trajectory", trajectory, "velocity", velocity, "controlPanel", controlPanel, "buttonsPanel", buttonsPanel,
        "startStopButton", startStopButton, "stepButton", stepButton, "resetButton", resetButton };
    // The array alternates name and object, so the loop reads it in pairs; each object is wrapped
    // once and the same element is returned on every lookup.
    for (int i = 0; i < namedObjects.length; i += 2) elements.put((String) namedObjects[i], new ViewElement(namedObjects[i + 1]));
  }

  @Override
  public ViewElement getElement(String name) {
    return elements.get(name);
  }

  @Override
  public String getCapturedWindow() {
    return capturedWindow;
  }

  /** Moves the shapes to the model's values, adds the ball's position to the trajectory and repaints. */
  @Override
  public void update() {
    double x = model.x, y = model.y;
    // setFrameFromCenter takes the centre and one corner, so half of each size gives the full
    // size: size 0.2 at x = -0.5 puts the corner at -0.4 and the width at 0.2.
    ball.setFrameFromCenter(x, y, x + model._method_for_ball_sizex() / 2, y + model._method_for_ball_sizey() / 2);
    // The table is centred on x = 0 with its top face at y = 0 and hangs down by TABLE_THICKNESS;
    // floor_size 1.0 gives x from -0.5 to 0.5 and y from -0.1 to 0.
    tableTop.setRect(-model.floor_size / 2, -TABLE_THICKNESS, model.floor_size, TABLE_THICKNESS);
    velocity.setLine(x, y, x + model._method_for_velocity_sizex(), y + model._method_for_velocity_sizey());
    synchronized (trajectory) {
      // After a reset the path has no current point, so the first position starts a new subpath
      // instead of a line from the old end.
      if (trajectory.getCurrentPoint() == null) trajectory.moveTo(x, y);
      else trajectory.lineTo(x, y);
    }
    message = model._method_for_DrawingPanel_BRmessage();
    showPlaying();
    drawingPanel.repaint();
  }

  @Override
  public void resetTraces() {
    synchronized (trajectory) {
      trajectory.reset();
    }
    drawingPanel.repaint();
  }

  /** The start/stop button offers to play while paused and to pause while playing. */
  private void showPlaying() {
    // The icons are the client properties imageOn and imageOff; while the chosen one is unset, the
    // button shows no icon.
    startStopButton.setIcon((Icon) startStopButton.getClientProperty(model._simulation.isPlaying() ? "imageOff" : "imageOn"));
  }

  /** World to pixels: one scale on both axes, the world region centred in the panel, y upwards. */
  AffineTransform transform() {
    // The smaller ratio makes the whole region fit, leaving margin on the other axis. For a
    // 480x230 panel the ratios are 200 and 100, so the scale is 100, the world point (0, 0.85)
    // lands at pixel (240, 115) and (0, 0) lands at (240, 200).
    double scale = Math.min(drawingPanel.getWidth() / (MAX_X - MIN_X), drawingPanel.getHeight() / (MAX_Y - MIN_Y));
    AffineTransform transform = AffineTransform.getTranslateInstance(drawingPanel.getWidth() / 2.0, drawingPanel.getHeight() / 2.0);
    // The negative y scale turns world up into screen up.
    transform.scale(scale, -scale);
    transform.translate(-(MIN_X + MAX_X) / 2, -(MIN_Y + MAX_Y) / 2);
    return transform;
  }

  private Point2D toWorld(Point pixel) {
    try {
      return transform().inverseTransform(pixel, null);
    } catch (NoninvertibleTransformException panelWithoutSize) {
      // A zero-size panel gives scale 0, which cannot be inverted. No shape contains a NaN point,
      // so such a press starts no drag.
      return new Point2D.Double(Double.NaN, Double.NaN);
    }
  }

  private void paintDrawing(Graphics2D g) {
    int width = drawingPanel.getWidth(), height = drawingPanel.getHeight();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    AffineTransform transform = transform();
    g.setColor(Color.GRAY);
    g.fill(transform.createTransformedShape(tableTop));
    g.setColor(Color.BLUE);
    // The same lock as in update and resetTraces, so a paint never copies a path that is being
    // changed.
    synchronized (trajectory) {
      g.draw(transform.createTransformedShape(trajectory));
    }
    g.setColor(Color.RED);
    g.fill(transform.createTransformedShape(ball));
    // Both ends are transformed first and the arrow is built in pixels, so its head stays 6 pixels
    // long at any scale.
    Point2D tail = transform.transform(velocity.getP1(), null), head = transform.transform(velocity.getP2(), null);
    double angle = Math.atan2(head.getY() - tail.getY(), head.getX() - tail.getX());
    g.setColor(Color.MAGENTA);
    g.draw(new Line2D.Double(tail, head));
    // There are two strokes at ±0.5 rad from the shaft, drawn back from the head. A zero velocity
    // gives atan2(0, 0) = 0, so both strokes then point to the left of the ball's centre.
    for (double side : new double[] { -0.5, 0.5 }) {
      g.draw(new Line2D.Double(head.getX(), head.getY(), head.getX() - 6 * Math.cos(angle + side), head.getY() - 6 * Math.sin(angle + side)));
    }
    g.setColor(Color.BLACK);
    // Right-aligned with a 4-pixel margin from the panel's bottom-right corner.
    g.drawString(message, width - g.getFontMetrics().stringWidth(message) - 4, height - 4);
  }
}
