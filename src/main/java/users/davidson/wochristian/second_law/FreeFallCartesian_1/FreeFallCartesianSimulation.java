/*
 * Connects the model to its view and to the simulation loop. The constructor sets the code base
 * and model, creates the view, fixes the timing at 10 frames per second with one step per frame,
 * resets the model with autoplay off, and registers three description pages. The other overrides
 * name "MainFrame" as the only window and apply translatable strings to the view elements.
 */
package users.davidson.wochristian.second_law.FreeFallCartesian_1;

import java.awt.Frame;
import java.net.URL;
import java.util.ArrayList;

import org.colos.ejs.library.Simulation;

class FreeFallCartesianSimulation extends Simulation {
  public FreeFallCartesianSimulation (FreeFallCartesian _model,String _title,Frame _frame,URL _url,boolean _visible) {
    try {
      // Marks whether the code runs under the authoring environment, based on the osp_ejs system
      // property. A failure to read the property counts as false.
      setUnderEjs("true".equals(System.getProperty("osp_ejs")));
    } catch(Exception exc) { 
      setUnderEjs(false);
      }
    setCodebase (_url);
    setModel (_model);
    _model._simulation = this;
    // The view is written into the model here. The model's constructor reads it back right after
    // this constructor returns.
    setView(_model._view=new FreeFallCartesianView(this,_title,_frame));
    setFPS(10);
    setStepsPerDisplay(1);
    // Both branches reset with autoplay off. They differ only in whether autoplay is set before or
    // after the reset.
    if(_visible) {
      setAutoplay(false);
      reset();
    } else {
      reset();
      setAutoplay(false);
    }
    // The second argument of each page is a resource path, resolved through the search path
    // registered by the launcher.
    addDescriptionPage("Free Fall in Cartesian Coordinates", "users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy.html");
    addDescriptionPage("Model", "users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_model.html");
    addDescriptionPage("Activities", "users/davidson/wochristian/second_law/FreeFallCartesian/freefallxy_activ.html");
  }
  @Override
  public ArrayList getWindowsList() {
    ArrayList _main_list = new ArrayList();
    _main_list.add("MainFrame");
    return _main_list;
  }
  @Override
  public String getMainWindow() { return "MainFrame"; }

  @Override
  protected void setViewLocale(){
    // Each translateString call falls back to its second argument when no translation is found.
    // For example, the main frame size falls back to 373 by 327.
    getView().getElement("MainFrame")
                                    .setProperty("title",translateString("View.MainFrame.title","\"Free Fall in Cartesian Coordinates\""))
                                    .setProperty("size",translateString("View.MainFrame.size","373,327"))
    ;
    getView().getElement("DrawingPanel")
    ;
    getView().getElement("ball")
    ;
    getView().getElement("table_top")
    ;
    getView().getElement("trajectory")
    ;
    getView().getElement("velocity")
    ;
    getView().getElement("controlPanel")
    ;
    getView().getElement("buttonsPanel")
    ;
    getView().getElement("startStopButton")
                                    .setProperty("tooltip",translateString("View.startStopButton.tooltip","Starts and stops the simulation."))
                                    .setProperty("imageOn",translateString("View.startStopButton.imageOn","/org/opensourcephysics/resources/controls/images/play.gif"))
                                    .setProperty("imageOff",translateString("View.startStopButton.imageOff","/org/opensourcephysics/resources/controls/images/pause.gif"))
    ;
    getView().getElement("stepButton")
                                    .setProperty("image",translateString("View.stepButton.image","/org/opensourcephysics/resources/controls/images/step.gif"))
                                    .setProperty("tooltip",translateString("View.stepButton.tooltip","Single steps the simulation."))
    ;
    getView().getElement("resetButton")
                                    .setProperty("image",translateString("View.resetButton.image","/org/opensourcephysics/resources/controls/images/reset.gif"))
                                    .setProperty("tooltip",translateString("View.resetButton.tooltip","Resets the simulation."))
    ;
    // Called after the element-specific settings so the base class can apply its own locale
    // handling.
    super.setViewLocale();
  }
}
