/*
 * Runs a two-dimensional bouncing-ball model in which a ball falls under gravity onto a flat table
 * top of width floor_size centred on x = 0, whose surface is at y = 0. The public fields hold the
 * model state. The inner ODE object copies x, y, vy and t into its array, advances them with an
 * Euler–Richardson solver, and copies the results back. Two state events detect contact with the
 * table top and with either table corner, and they change the velocity on a bounce. The view's
 * handler methods and the reset/initialize/step hooks called by the simulation loop drive all of
 * this.
 */
package users.davidson.wochristian.second_law.FreeFallCartesian_1;

import static java.lang.Math.*;

import java.awt.Frame;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.colos.ejs.library.AbstractModel;
import org.colos.ejs.library.LauncherApplet;
import org.colos.ejs.library.Simulation;
import org.colos.ejs.library.View;
import org.colos.ejs.library.external.ExternalApp;
import org.opensourcephysics.display.OSPRuntime;
import org.opensourcephysics.numerics.EulerRichardson;
import org.opensourcephysics.numerics.ODE;
import org.opensourcephysics.numerics.ODEBisectionEventSolver;
import org.opensourcephysics.numerics.StateEvent;
import org.opensourcephysics.tools.ResourceLoader;

public class FreeFallCartesian extends AbstractModel {
/** Variables */
  public FreeFallCartesianSimulation _simulation = null;
  public FreeFallCartesianView _view = null;
  public FreeFallCartesian _model = this;
  /** Constructor */
  public FreeFallCartesian () {
    this(null,null,null,null,null,false);
  }
  
  /**
   * Returns the classpath location of the model description that this model is tied to.
   */
  public static String _getEjsModel () { 
    return "users/davidson/wochristian/second_law/FreeFallCartesian.xml";
  } 
  
  /**
   * Returns the resource paths (help pages and images) that the model needs at run time.
   */
  public static Set<String> _getEjsResources () { 
    Set<String> _res = new HashSet();
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy.html");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy.jpg");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_activ.html");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_dynamic_vars.gif");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_events.jpg");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_model.html");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_ode.gif");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_params.gif");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_model.html");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_activ.html");
    _res.add("users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy.html");
  return _res;
  } 
  
  /**
   * Sets the Swing look-and-feel decoration, registers the resource search path and the library
   * path, then builds a visible model from the command-line arguments.
   */
  public static void main(String[] _args) {
    OSPRuntime.javaLookAndFeel = true;
    JFrame.setDefaultLookAndFeelDecorated(true);
    JDialog.setDefaultLookAndFeelDecorated(true);
    ResourceLoader.addSearchPath("users/davidson/wochristian/second_law/");
    boolean _isBuilder = false;
    try {
      if (System.getProperty("osp_ejs")!=null) {
        Simulation.setPathToLibrary ("C:/Ejs/Ejs/bin/");
        _isBuilder = true;
      }
    } catch(Exception exc) { _isBuilder = false; }
    if(!_isBuilder) {
      Simulation.setPathToLibrary ("C:/Ejs/Ejs/bin/");          
    }
    new FreeFallCartesian(_args);
  }
  public FreeFallCartesian(String[] _args) {
    this(null,null,null,null,_args,true);
  }
  /**
   * Stores the launch arguments and applet, then builds the simulation. The simulation's
   * constructor creates the view and writes it into _view. The cast on the next-but-one line only
   * reads that view back, so the simulation must be built first.
   */
  public FreeFallCartesian (String _title,Frame _frame,URL _url,LauncherApplet _applet,String[] _args,boolean _visible) {
    __theArguments = _args;
    __theApplet = _applet;
    NumberFormat _newNumForm = NumberFormat.getInstance();
    if ( _newNumForm instanceof DecimalFormat ) {
      ((DecimalFormat)_newNumForm).getDecimalFormatSymbols().setDecimalSeparator('.');
    }
    _simulation = new FreeFallCartesianSimulation(this,_title,_frame,_url,_visible);
    _view = (FreeFallCartesianView) _simulation.getView();
    _simulation.processArguments(_args);
  }

/** Gets the view associated to this model. */
  @Override           
  public View getView() { return _view; }
/** Gets the simulation associated to this model. */
  @Override           
  public Simulation getSimulation() { return _simulation; }
/** Code depending on the ODE fields. */
  @Override          
  public void _resetSolvers () {
    // Reloads the solver state from the current field values, so edits made while paused take
    // effect on the next step.
    _ODEi_evolution1.resetSolver();
    _external.resetIC();
  }
  @Override          
  public String _externalInitCommand (String _rotator) {
    return "";
  }
  @Override          
  public synchronized void _externalSetValues (final boolean _pickMode,final ExternalApp _externalObject) {
  }
  @Override          
  public synchronized void _externalGetValues (final boolean _outMode,final ExternalApp _externalObject) {
  }
/** Fields for the model variables */
  public double t = 0.0;
  public double x = -0.5;
  public double y = 1.8;
  public double vx = 0.4;
  public double vy = 0.0;
  public double g = 9.8;
  public double floor_size = 1.0;
  public double ball_radius = 0.1;
  public double coef_of_restitution = 0.9;
  /**
   * Created afresh on every reset(). Its constructor reads the fields at that moment, so the
   * fields must already hold their new values.
   */
  private _ODE_evolution1 _ODEi_evolution1;
  /**
   * Integrates the state vector [x, y, vy, t]. vx is not part of the vector. It stays constant
   * during flight and changes only in the corner-bounce action.
   */
  private class _ODE_evolution1 implements ODE {
  	private ODEBisectionEventSolver __solver=null;
  	private double[] __state=null;
    _ODE_evolution1 () {
      initArrays ();
      resetSolver ();
    }
    private void initArrays () {
      __state = new double[4];
    }
    /**
     * Loads the fields into the state and builds a new bisection event solver with both bounce
     * events. It sets a fixed step of 0.01.
     */
    void resetSolver () {
      int _stpos=0;
      __state[_stpos++] = x;
      __state[_stpos++] = y;
      __state[_stpos++] = vy;
      __state[_stpos++] = t;
      __solver = new ODEBisectionEventSolver(this,EulerRichardson.class);
      __solver.addEvent (new _ODE_evolution1_Event1 ());
      __solver.addEvent (new _ODE_evolution1_Event2 ());
      __solver.initialize (0.01);
    }
    /**
     * Copies the fields into the state before each step, so values changed by a drag or an event
     * are used. After the step it copies the results back.
     */
    void step () {
      if ((0.01) != __solver.getStepSize()) __solver.setStepSize(0.01);
      int _stpos=0;
      __state[_stpos++] = x;
      __state[_stpos++] = y;
      __state[_stpos++] = vy;
      __state[_stpos++] = t;
    	__solver.step();
      _stpos=0;
      x = __state[_stpos++];
      y = __state[_stpos++];
      vy = __state[_stpos++];
      t = __state[_stpos++];
    }
    public double[] getState() { return __state; }
    private double _x,_y,_vy,_t;
    /**
     * Rates for [x, y, vy, t] are [vx, vy, -g, 1]. Time is integrated as a state variable with
     * rate 1.
     */
    public void getRate(double[] _state, double[] _rate) {
      int _stpos=0;
      _x = _state[_stpos++];
      _y = _state[_stpos++];
      _vy = _state[_stpos++];
      _t = _state[_stpos++];
      _stpos=0;
      _rate[_stpos++] = _ODE_evolution1_1(_x,_y,_vy,_t);
      _rate[_stpos++] = _ODE_evolution1_2(_x,_y,_vy,_t);
      _rate[_stpos++] = _ODE_evolution1_3(_x,_y,_vy,_t);
      _rate[_stpos++] = 1.0;
    }
    private double _ODE_evolution1_1(final double _x,final double _y,final double _vy,final double _t) { 
      return vx;    }
    private double _ODE_evolution1_2(final double _x,final double _y,final double _vy,final double _t) { 
      return _vy;    }
    private double _ODE_evolution1_3(final double _x,final double _y,final double _vy,final double _t) { 
      return -g;    }
  	
  	/**
  	 * Fires when the bottom of the ball reaches the table top.
  	 */
  	private class _ODE_evolution1_Event1 implements StateEvent {
      @Override
      public String toString() {
        return "Event";
      }

      public double getTolerance() {
        return 0.001;
      }

    	public double evaluate(double[] _state) {
        int _stpos=0;
        _x = _state[_stpos++];
        _y = _state[_stpos++];
        _vy = _state[_stpos++];
        _t = _state[_stpos++];
    		return userEvaluate(_x,_y,_vy,_t);
    	}
    	/**
    	 * Returns a positive value unless the ball is moving down and its centre is over the table
    	 * (|x| ≤ floor_size/2). Otherwise it returns y - ball_radius, which crosses zero at
    	 * contact. With the defaults, that happens at y = 0.1.
    	 */
    	public double userEvaluate(final double _x,final double _y,final double _vy,final double _t) {
        // Ball falling onto the flat top of the table
        if (_vy>=0.0)
          return 1.0;
        if (abs(_x)>floor_size/2.0)
          return 1.0;
        return _y-ball_radius;
    	}
    	/**
    	 * Reads the solver's own state array, not the fields, because the event is handled inside
    	 * the solver step.
    	 */
    	public boolean action() {
      	int _stpos=0;
        x = __state[_stpos++];
        y = __state[_stpos++];
        vy = __state[_stpos++];
        t = __state[_stpos++];
        // Makes the vertical velocity upward and scales it by the restitution coefficient.
        // Example: vy = -5 becomes 4.5 with a coefficient of 0.9.
        vy = abs(vy)*coef_of_restitution;
        _stpos=0;
        // Writes the changed state back into the array the solver continues from.
        __state[_stpos++] = x;
        __state[_stpos++] = y;
        __state[_stpos++] = vy;
        __state[_stpos++] = t;
        return false;
      }
    }
    /**
     * Fires when the ball touches a table corner at (±floor_size/2, 0) while its centre lies past
     * the edge.
     */
    private class _ODE_evolution1_Event2 implements StateEvent {
      @Override
      public String toString() {
        return "Event 2";
      }

      public double getTolerance() {
        return 0.001;
      }

    	public double evaluate(double[] _state) {
        int _stpos=0;
        _x = _state[_stpos++];
        _y = _state[_stpos++];
        _vy = _state[_stpos++];
        _t = _state[_stpos++];
    		return userEvaluate(_x,_y,_vy,_t);
    	}
    	public double userEvaluate(final double _x,final double _y,final double _vy,final double _t) {
        // Ball falling onto a corner of the table
        if (_vy>=0.0)
          return 1.0;
        // check1 is how far the centre is horizontally past the nearer edge. The event is only
        // active when 0 < check1 < ball_radius.
        double ax = abs(_x);
        double check1 = ax-floor_size/2;
        if (check1<=0.0)
          return 1.0;
        if (check1-ball_radius>=0.0)
          return 1.0;
        double r = ball_radius;
        // Zero when the centre is exactly one radius from the corner. Example: r = 0.1 and x =
        // 0.56 give check1 = 0.06, so contact is at y = sqrt(0.01 - 0.0036) = 0.08.
        return _y-sqrt(r*r-check1*check1);
     }
    	public boolean action() {
      	int _stpos=0;
        x = __state[_stpos++];
        y = __state[_stpos++];
        vy = __state[_stpos++];
        t = __state[_stpos++];
        // Reflect the velocity about the normal from the table corner to the ball center
        double ny = y/ball_radius;
        // (nx, ny) is the vector from the corner to the centre divided by the radius. At contact
        // it is a unit normal. The corner on the ball's side is chosen by the sign of x.
        double nx;
        if (x<0.0)
          nx = (x+floor_size/2.0)/ball_radius;
        else
          nx = (x-floor_size/2.0)/ball_radius;
        // vPerp is the velocity along the tangent (ny, -nx). vNormal is the normal speed, made
        // outward and scaled by the restitution coefficient. The new velocity is vPerp times the
        // tangent plus vNormal times the normal. Example: n = (0.6, 0.8) and v = (0.4, -3) give
        // vPerp = 2.12 and vNormal = 1.944, so v becomes (2.8624, 0.2832).
        double vPerp = ny*vx-nx*vy;
        double vNormal = abs(nx*vx+ny*vy)*coef_of_restitution;
        // vx is updated directly in the field because it is not in the state vector. getRate reads
        // it from there.
        vx = ny*vPerp+nx*vNormal;
        vy = -nx*vPerp+ny*vNormal;
        _stpos=0;
        __state[_stpos++] = x;
        __state[_stpos++] = y;
        __state[_stpos++] = vy;
        __state[_stpos++] = t;
      	return false;
      }
    }
  }
  public String _method_for_DrawingPanel_BRmessage( ) { 
    // Formats time to two decimals, so t = 1.234 is shown as "time=1.23".
    return "time="+_format(t,"0.00");  }

  /**
   * The ball's displayed size is its diameter, 0.2 by default.
   */
  public double _method_for_ball_sizex( ) { 
    return ball_radius*2.0;  }

  public double _method_for_ball_sizey( ) { 
    return ball_radius*2.0;  }

  /**
   * Each view handler brackets its change with disableLoop and enableLoop, so the change runs
   * while the simulation loop is disabled.
   */
  public void _method_for_ball_pressaction( ) { 
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();  }

  public void _method_for_ball_dragaction( ) { 
    _simulation.disableLoop();
    // Keeps a dragged ball at or above table level y = 0.
    y = max(0.0, y);
    _simulation.enableLoop();  }

  public void _method_for_ball_action( ) { 
    _simulation.disableLoop();
    _view.resetTraces();
    _simulation.enableLoop();  }

  public double _method_for_velocity_sizex( ) { 
    // Scales the arrow to one tenth of the velocity, so vx = 0.4 draws a length of 0.04.
    return vx *0.1;  }

  public double _method_for_velocity_sizey( ) { 
    return vy *0.1;  }

  public void _method_for_startStopButton_actionOn( ) { 
    _simulation.disableLoop();
    _play();
    _simulation.enableLoop();  }

  public void _method_for_startStopButton_actionOff( ) { 
    _simulation.disableLoop();
    _pause();
    _simulation.enableLoop();  }

  public void _method_for_stepButton_action( ) { 
    _simulation.disableLoop();
    _step();
    _simulation.enableLoop();  }

  public void _method_for_resetButton_action( ) { 
    _simulation.disableLoop();
    // Reset restores the fields and rebuilds the ODE object. Initialize then reloads the solver
    // from those fields.
    _reset();
    _initialize();
    _simulation.enableLoop();  }

/** Resets the model and the simulation to their initial values. */
  public synchronized void reset() {
    t = 0.0;
    x = -0.5;
    y = 1.8;
    vx = 0.4;
    vy = 0.0;
    g = 9.8;
    floor_size = 1.0;
    ball_radius = 0.1;
    coef_of_restitution = 0.9;
    _ODEi_evolution1 = new _ODE_evolution1();
  }
/** Initializes the model and the simulation to start running. */
  public synchronized void initialize() {
    // Delegates to _resetSolvers, so the state is reloaded from the fields.
    _resetSolvers();
  }
/** Steps the model variables and the information in the animation window. */
  public synchronized void step() {
    // One call advances the model by one 0.01 solver step.
    _ODEi_evolution1.step();
  }
/** Computes the model output values and refreshes the animation window. */
  public synchronized void update() {
  }
/** Frees the memory at cleanup. */
  public void _freeMemory() {
    _ODEi_evolution1 = null;
    System.gc();
  } 
}
