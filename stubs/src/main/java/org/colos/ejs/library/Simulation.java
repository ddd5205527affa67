package org.colos.ejs.library;

import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import org.opensourcephysics.tools.ResourceLoader;

/**
 * Stand-in for the simulation library's simulation: runs a model in an animation loop on its own
 * thread and keeps its view up to date.
 */
public abstract class Simulation implements Runnable {
  private final ReentrantLock loopLock = new ReentrantLock();
  private AbstractModel model;
  private View view;
  private JFrame descriptionWindow;
  private JTabbedPane descriptionPages;
  private volatile Thread thread;
  private long frameMillis = 100;
  private int stepsPerDisplay = 1;
  private boolean autoplay;

  public static void setPathToLibrary(String path) {
  }

  public void setUnderEjs(boolean underEjs) {
  }

  public void setCodebase(URL codebase) {
  }

  public void processArguments(String[] args) {
  }

  public void setParentComponent(Component parent) {
  }

  public void initEmersion() {
  }

  public ArrayList getWindowsList() {
    return new ArrayList();
  }

  public String getMainWindow() {
    return null;
  }

  /** Gives the view's elements their texts, sizes and images. */
  protected void setViewLocale() {
  }

  /** No translations ship: the literal is the text. */
  public String translateString(String key, String literal) {
    return literal;
  }

  public void setModel(AbstractModel model) {
    this.model = model;
  }

  public AbstractModel getModel() {
    return model;
  }

  /** Sets the view, gives it its texts and opens its windows, but for the one an applet captures. */
  public void setView(View view) {
    this.view = view;
    setViewLocale();
    for (Object name : getWindowsList()) {
      if (!name.equals(view.getCapturedWindow())) ((Window) view.getElement((String) name).object).setVisible(true);
    }
  }

  public View getView() {
    return view;
  }

  public void setFPS(int framesPerSecond) {
    frameMillis = 1000 / framesPerSecond;
  }

  public void setStepsPerDisplay(int steps) {
    stepsPerDisplay = steps;
  }

  /** Whether the simulation plays after a reset. */
  public void setAutoplay(boolean autoplay) {
    this.autoplay = autoplay;
  }

  public boolean isPlaying() {
    return thread != null;
  }

  public synchronized void play() {
    if (thread != null) return;
    thread = new Thread(this, "Simulation loop");
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void pause() {
    thread = null;
  }

  /** The animation loop: each frame runs the model's steps for one display, then updates. */
  public void run() {
    while (thread == Thread.currentThread()) {
      long next = System.currentTimeMillis() + frameMillis;
      loopLock.lock();
      try {
        if (thread != Thread.currentThread()) break;
        for (int i = 0; i < stepsPerDisplay; i++) model.step();
        update();
      } finally {
        loopLock.unlock();
      }
      try {
        Thread.sleep(Math.max(1, next - System.currentTimeMillis()));
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  /** Keeps frames from running until enableLoop, so that the caller can change the model. */
  public void disableLoop() {
    loopLock.lock();
  }

  public void enableLoop() {
    loopLock.unlock();
  }

  public void step() {
    model.step();
    update();
  }

  public void reset() {
    pause();
    model.reset();
    view.resetTraces();
    initialize();
    if (autoplay) play();
  }

  public void initialize() {
    model.initialize();
    update();
  }

  public void update() {
    model.update();
    view.update();
  }

  /** Stops the loop, frees the model's memory and closes the simulation's windows. */
  public void onExit() {
    loopLock.lock();
    try {
      pause();
      model._freeMemory();
    } finally {
      loopLock.unlock();
    }
    for (Object name : getWindowsList()) ((Window) view.getElement((String) name).object).dispose();
    if (descriptionWindow != null) descriptionWindow.dispose();
  }

  /** Adds a page to the Description window, which opens beside the main window with the first page. */
  public void addDescriptionPage(String title, String path) {
    if (descriptionWindow == null) {
      descriptionWindow = new JFrame("Description");
      descriptionWindow.add(descriptionPages = new JTabbedPane());
      descriptionWindow.setSize(500, 400);
      Component main = (Component) view.getElement(getMainWindow()).object;
      descriptionWindow.setLocation(main.getX() + main.getWidth(), main.getY());
      descriptionWindow.setVisible(true);
    }
    JEditorPane page = new JEditorPane();
    page.setEditable(false);
    try {
      page.setPage(ResourceLoader.getResource(path));
    } catch (IOException e) {
      page.setText("The page " + path + " cannot be read.");
    }
    descriptionPages.addTab(title, new JScrollPane(page));
  }
}
