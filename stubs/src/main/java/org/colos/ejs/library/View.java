package org.colos.ejs.library;

/** Stand-in for the simulation library's view: the named elements that show a model. */
public interface View {
  ViewElement getElement(String name);

  /** Shows the model's current values. */
  void update();

  void resetTraces();

  /** The window that an applet captures, which does not open by itself; or null. */
  String getCapturedWindow();
}
