package org.opensourcephysics.numerics;

/** Stand-in for the simulation library's fixed step solver of an ODE's own state array. */
public interface ODESolver {
  void setStepSize(double stepSize);

  /** Advances the ODE's state by the step size and returns it. */
  double step();
}
