package org.opensourcephysics.numerics;

/** Stand-in for the simulation library's state event: it happens where evaluate crosses zero from above. */
public interface StateEvent {
  double getTolerance();

  double evaluate(double[] state);

  /** Runs at the event, on the ODE's state there; returns whether the step should stop at it. */
  boolean action();
}
