/*
 * step() calls getRate twice and changes getState()'s array in place.
 */
package org.opensourcephysics.numerics;

/** Stand-in for the simulation library's Euler-Richardson (midpoint) solver. */
public class EulerRichardson implements ODESolver {
  private final ODE ode;
  private double stepSize = 0.1;

  public EulerRichardson(ODE ode) {
    this.ode = ode;
  }

  public void setStepSize(double stepSize) {
    this.stepSize = stepSize;
  }

  public double step() {
    double[] state = ode.getState();
    double[] rate = new double[state.length], midpoint = new double[state.length];
    ode.getRate(state, rate);
    for (int i = 0; i < state.length; i++) midpoint[i] = state[i] + rate[i] * stepSize / 2;
    ode.getRate(midpoint, rate);
    for (int i = 0; i < state.length; i++) state[i] += rate[i] * stepSize;
    return stepSize;
  }
}
