package org.colos.ejs.library;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.opensourcephysics.tools.ResourceLoader;

/** Stand-in for the simulation library's view element: a named object of a view whose properties can be set. */
public class ViewElement {
  /** The window, component or shape that the element shows. */
  public final Object object;

  public ViewElement(Object object) {
    this.object = object;
  }

  /**
   * Sets title, size ("width,height"), tooltip, image, imageOn or imageOff. The two-state images
   * are kept as the component's client properties for the view to show by its state.
   */
  public ViewElement setProperty(String name, String value) {
    switch (name) {
      case "title": ((Frame) object).setTitle(value); break;
      case "size":
        String[] size = value.split(",");
        ((Component) object).setSize(Integer.parseInt(size[0].trim()), Integer.parseInt(size[1].trim()));
        break;
      case "tooltip": ((JComponent) object).setToolTipText(value); break;
      case "image": ((AbstractButton) object).setIcon(new ImageIcon(ResourceLoader.getResource(value))); break;
      case "imageOn":
      case "imageOff": ((JComponent) object).putClientProperty(name, new ImageIcon(ResourceLoader.getResource(value)));
    }
    return this;
  }
}
