package org.opensourcephysics.numerics;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the simulation library's event solver: steps an ODE with a fixed step solver and,
 * when a state event crosses zero during a step, shortens the step by bisection to where it happens.
 */
public class ODEBisectionEventSolver {
  /** A step interval shorter than this ends the bisection: there the event function jumps. */
  private static final double NEGLIGIBLE = 1e-12;
  private final ODE ode;
  private final ODESolver solver;
  private final List<StateEvent> events = new ArrayList<>();
  private double stepSize;

  public ODEBisectionEventSolver(ODE ode, Class<? extends ODESolver> solverClass) {
    this.ode = ode;
    try {
      solver = solverClass.getConstructor(ODE.class).newInstance(ode);
    } catch (ReflectiveOperationException e) {
      throw new IllegalArgumentException("Cannot create the solver " + solverClass, e);
    }
  }

  public void initialize(double stepSize) {
    setStepSize(stepSize);
  }

  public double getStepSize() {
    return stepSize;
  }

  public void setStepSize(double stepSize) {
    this.stepSize = stepSize;
  }

  public void addEvent(StateEvent event) {
    events.add(event);
  }

  /** Advances the ODE by the step size, or to its earliest event, whose action then runs; returns the time advanced. */
  public double step() {
    double[] state = ode.getState(), start = state.clone();
    double[] before = new double[events.size()];
    for (int i = 0; i < before.length; i++) before[i] = events.get(i).evaluate(start);
    double reached = 0, crossedAt = stepSize, length = stepSize;
    StateEvent happened;
    while (true) {
      System.arraycopy(start, 0, state, 0, state.length);
      solver.setStepSize(length);
      solver.step();
      StateEvent crossed = null;
      happened = null;
      for (int i = 0; i < before.length; i++) {
        if (before[i] <= 0) continue;
        StateEvent event = events.get(i);
        double value = event.evaluate(state);
        if (value < -event.getTolerance()) crossed = event;
        else if (value <= event.getTolerance()) happened = event;
      }
      if (crossed == null && (happened != null || length == stepSize)) break;
      if (crossed != null) crossedAt = length;
      else reached = length;
      if (crossedAt - reached >= NEGLIGIBLE) length = (reached + crossedAt) / 2;
      else if (crossed == null) length = crossedAt;
      else {
        happened = crossed;
        break;
      }
    }
    if (happened != null) happened.action();
    return length;
  }
}
