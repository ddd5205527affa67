/*
 * Every underscore control goes through getSimulation(), so it must return the model's simulation
 * before any control is called.
 */
package org.colos.ejs.library;

import java.text.DecimalFormat;

import org.colos.ejs.library.external.ExternalApp;

/** Stand-in for the simulation library's model: what a model overrides, and its controls, which go to its simulation. */
public abstract class AbstractModel {
  public String[] __theArguments;
  public LauncherApplet __theApplet;
  public ExternalApp _external = new ExternalApp();

  public abstract View getView();

  public abstract Simulation getSimulation();

  public abstract void _resetSolvers();

  public abstract String _externalInitCommand(String rotator);

  public abstract void _externalSetValues(boolean pickMode, ExternalApp externalObject);

  public abstract void _externalGetValues(boolean outMode, ExternalApp externalObject);

  public abstract void reset();

  public abstract void initialize();

  public abstract void step();

  public abstract void update();

  public abstract void _freeMemory();

  public void _play() {
    getSimulation().play();
  }

  public void _pause() {
    getSimulation().pause();
  }

  public void _step() {
    getSimulation().step();
  }

  public void _reset() {
    getSimulation().reset();
  }

  public void _initialize() {
    getSimulation().initialize();
  }

  public void _onExit() {
    getSimulation().onExit();
  }

  public String _format(double value, String pattern) {
    return new DecimalFormat(pattern).format(value);
  }
}
