/*
 * Launches the model inside a browser applet. init registers resource and library paths relative
 * to the applet code base, then builds a visible model. When the applet has a parent Frame, the
 * model's MainFrame window is captured as the applet's main component. Otherwise the model runs
 * without a captured component. The reset, initialize and stop hooks forward to the model.
 */
package users.davidson.wochristian.second_law.FreeFallCartesian_1;

import java.awt.Component;
import java.awt.Frame;

import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Simulation;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.tools.ResourceLoader;

public class FreeFallCartesianApplet extends LauncherApplet {
/** Constructor */
  public FreeFallCartesianApplet () { super(); }
/** Marks the runtime as running inside an applet */
  static {
    OSPRuntime.appletMode = true;
  }

  @Override
  public void init () {
    super.init();
    // Paths are resolved against the applet's code base, not a local directory.
    ResourceLoader.addSearchPath(this.getCodeBase ()+"users/davidson/wochristian/second_law/");
    Simulation.setPathToLibrary (this.getCodeBase ()+"_library");
    // Only with a parent Frame is the "MainFrame" window captured into the applet. Otherwise
    // mainComponent stays null.
    if ((this.getParentFrame()!=null)&&(this.getParentFrame() instanceof Frame)) {
      _model = new FreeFallCartesian("MainFrame",this.getParentFrame(),this.getCodeBase (),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
      mainComponent = captureWindow(_model.getView(),"MainFrame");
    }
    else {
      _model = new FreeFallCartesian(null,null,this.getCodeBase (),this,null,true);
      _simulation = _model.getSimulation();
      _view = _model.getView();
    }
    // Receives the captured component, or null when no Frame was found.
    _simulation.setParentComponent(mainComponent);
    _simulation.initEmersion();
  }
  private Component mainComponent = null;
  @Override
  public Component _getMainComponent( ) { return mainComponent; }
/** Resets the model and the simulation to their initial values. */
  @Override
  public void _reset( ) {
    _model._reset();
  }
/** Initializes the model and the simulation to start running. */
  @Override
  public void _initialize( ) {
    _model._initialize();
  }
/** Frees memory at cleanup. */
  @Override
  public void stop ( ) {
    _model._onExit();
  }

}
