package org.colos.ejs.library;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

/** Stand-in for the simulation library's applet: a Swing applet that shows a model's simulation. */
public abstract class LauncherApplet extends JApplet {
  public AbstractModel _model;
  public Simulation _simulation;
  public View _view;

  /** The frame among the applet's parents, or null. */
  public Frame getParentFrame() {
    return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
  }

  /** The content of the view's window of that name, to be shown in the applet instead of the window. */
  public Component captureWindow(View view, String name) {
    return ((RootPaneContainer) view.getElement(name).object).getContentPane();
  }

  public abstract Component _getMainComponent();

  public abstract void _reset();

  public abstract void _initialize();

  /** Shows the main component, when there is one. */
  @Override
  public void start() {
    if (_getMainComponent() == null) return;
    getContentPane().add(_getMainComponent());
    validate();
  }
}
