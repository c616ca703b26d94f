// Stand-in for the host framework's class of this name (the host supplies it when deployed).
package oracle.adf.share;

import java.util.HashMap;
import java.util.Map;

/** The context current on a thread, holding the request scope. */
public class ADFContext {

  /** Makes a context current on this thread, as the host does for each request; null clears it. */
  public static void setCurrent(ADFContext context) {
    _CURRENT.set(context);
  }

  public static ADFContext getCurrent() {
    return _CURRENT.get();
  }

  public Map<String, Object> getRequestScope() {
    return _requestScope;
  }

  private final Map<String, Object> _requestScope = new HashMap<String, Object>();
  private static final ThreadLocal<ADFContext> _CURRENT = new ThreadLocal<ADFContext>();
}
