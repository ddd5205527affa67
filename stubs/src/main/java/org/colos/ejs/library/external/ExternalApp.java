package org.colos.ejs.library.external;

/**
 * Stand-in for the simulation library's link to an external application. External applications are
 * host programs that are not rebuilt here, and none is linked, so there are no initial conditions to reset.
 */
public class ExternalApp {
  public void resetIC() {
  }
}
