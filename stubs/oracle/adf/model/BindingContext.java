// Stand-in for the host framework's class of this name (the host supplies it when deployed).
package oracle.adf.model;

import java.util.HashMap;

/** The binding context current on a thread: a map of named values. */
public class BindingContext extends HashMap<String, Object> {

  /** Makes a binding context current on this thread, as the host does for each request; null clears it. */
  public static void setCurrent(BindingContext bindingContext) {
    _CURRENT.set(bindingContext);
  }

  public static BindingContext getCurrent() {
    return _CURRENT.get();
  }

  private static final ThreadLocal<BindingContext> _CURRENT = new ThreadLocal<BindingContext>();
}
