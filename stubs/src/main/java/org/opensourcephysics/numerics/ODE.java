package org.opensourcephysics.numerics;

/** Stand-in for the simulation library's ordinary differential equation: a state array and its rate. */
public interface ODE {
  double[] getState();

  void getRate(double[] state, double[] rate);
}
