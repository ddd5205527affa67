package org.opensourcephysics.tools;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the simulation library's resource loader: finds resources on the class path or under its search paths. */
public class ResourceLoader {
  private static final List<String> searchPaths = new ArrayList<>();

  public static void addSearchPath(String path) {
    if (!searchPaths.contains(path)) searchPaths.add(path);
  }

  /** The resource of that name on the class path, else under the first search path (a class path folder or a URL) that holds it; or null. */
  public static URL getResource(String name) {
    List<String> candidates = new ArrayList<>();
    candidates.add(name.startsWith("/") ? name.substring(1) : name);
    for (String path : searchPaths) candidates.add(path + name);
    for (String candidate : candidates) {
      URL url = ResourceLoader.class.getClassLoader().getResource(candidate);
      if (url != null) return url;
      try {
        url = new URL(candidate);
        url.openStream().close();
        return url;
      } catch (IOException notThere) {
        // not a URL, or nothing there: try the next candidate
      }
    }
    return null;
  }
}
