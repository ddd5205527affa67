package org.opensourcephysics.display;

/** Stand-in for the simulation library's runtime flags. */
public class OSPRuntime {
  /** True when the simulation runs inside an applet: closing its windows then does not end the program. */
  public static boolean appletMode = false;
  public static boolean javaLookAndFeel = false;
}
