package oracle.webcenter.framework.event.dispatcher;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.events.EventDispatcherImpl;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;

/**
 * Extends the <code>EventDispatcherImpl</code> class implementation to support dispatching events to
 * callback classes that are found on a per request basis.
 *
 * On a per request basis, client registered callbacks are stored in the ADF thread-local request scope,
 * by calling <code>registerDispatchedCallbackClasses()</code> before the dispatcher is created.
 *
 * The <code>CallbackEventDispatcher</code> is registered by the <code>EventDispatcherFilter</code> through
 * the current <code>BindingContext</code>.
 */
public abstract class CallbackEventDispatcher extends EventDispatcherImpl {


  /**
   * Constructs an instance of CallbackEventDispatcher.
   * @param bindingContainer the bindingContainer instance associated with this dispatcher
   *
   * Note that implementations of this class must provide a constructor with this signature that
   * begins initialization by invoking: super(bindingContainer);
   */
  public CallbackEventDispatcher(DCBindingContainer bindingContainer) {
    super(bindingContainer);
  }


  /**
   * Registers a callback that is invoked for each event dispatched in a given request.
   * @param callback instance of EventCallback subclass
   */
  public abstract void registerDispatchedCallback(EventCallback callback);


  /**
   * Stores on a per request basis, the classnames of callback observers (subclasses of <code>EventCallback</code>)
   * that should be used on a single request.
   * @param callbackClassnames
   */
  public static void registerDispatchedCallbackClasses(Set<String> callbackClassnames) {

    // The set goes into the current ADFContext request scope, so only dispatchers created later in
    // the same request see it. A second call replaces the first set.
    Map scope = ADFContext.getCurrent().getRequestScope();
    scope.put(GLOBAL_EVENT_DISPATCHER_CALLBACKS, callbackClassnames);
  }

  /**
   * Returns a Set of classnames of Callback Objects that should be dispatched to,
   * or an empty Set if none were registered for the request.
   */
  protected static Set<String> getCallbackClasses() {

    Map scope = ADFContext.getCurrent().getRequestScope();
    // The cast is unchecked. A non-Set value stored under this key would fail here with a
    // ClassCastException.
    Set<String> globalCallbacks = (Set<String>)scope.get(GLOBAL_EVENT_DISPATCHER_CALLBACKS);

    // If nothing was registered for the request, an empty set is returned. Subclass constructors
    // then register no callbacks instead of failing.
    if (globalCallbacks == null) {
      globalCallbacks = Collections.emptySet();
    }
    return globalCallbacks;
  }

  /**
   * Unique id, used to store in request-scoped set of global callback classes.
   */
  private static final String GLOBAL_EVENT_DISPATCHER_CALLBACKS = "_wcCallbackEventDispatcher.globalCallbacks";

  /** Logger instance */
  private static ADFLogger _LOG = ADFLogger.createADFLogger(CallbackEventDispatcher.class);
}
