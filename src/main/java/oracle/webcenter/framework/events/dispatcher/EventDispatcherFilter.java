package oracle.webcenter.framework.events.dispatcher;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import oracle.adf.model.BindingContext;
import oracle.webcenter.framework.event.dispatcher.CallbackEventDispatcher;
import oracle.webcenter.framework.event.dispatcher.CallbackEventDispatcherImpl;

/**
 * Filter for registering the custom event-dispatcher class to support global event callbacks.
 *
 * This filter registers a <code>EventDispatcherImpl</code> extension that supports callbacks
 * on a per request basis, together with the callback classes to use for the request.
 *
 */
public class EventDispatcherFilter implements Filter { 
  
  public EventDispatcherFilter() {}

  /**
   * Performs filter registration on each request.
   * @param request the filter request
   * @param response the filter response
   * @param chain the filter chain
   * @throws java.io.IOException
   * @throws javax.servlet.ServletException
   */
  public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException { 
    // Registration must happen before the chain runs, so that dispatchers created later in this
    // request find the dispatcher class name and the callback set.
    registerEventDispatcher();
    chain.doFilter(request, response);
  }
  
  /**
   * Registers the custom event dispatcher class into the current thread's BindingContext,
   * and stores the callback classes in the request scope.
   */
  private void registerEventDispatcher() {
    final BindingContext bindingContext = BindingContext.getCurrent();
    if (bindingContext != null) {  
      // Without a current BindingContext the dispatcher class is not set, but the callback classes
      // are still stored in the request scope.
      bindingContext.put("_customeventdispatcher_class_name_", CallbackEventDispatcherImpl.class.getName());
    }
    // Every request receives the same set instance, the one built in init.
    CallbackEventDispatcher.registerDispatchedCallbackClasses(_callbackClasses);
  }
  

  /**
   * Collects the fully-qualified names of the callback classes that are available on the classpath.
   * @param filterConfig the filter configuration
   */
  public void init(FilterConfig filterConfig) {

    // The candidate list is fixed. Only names that the context class loader can resolve at init
    // time are kept.
    HashSet<String> callbackClasses = new HashSet<String>(2);
    callbackClasses.add("oracle.webcenter.framework.event.EventContextCallback");
    callbackClasses.add("oracle.adfinternal.model.portlet.events.PortletEventCallback");
    
    final ClassLoader loader = Thread.currentThread().getContextClassLoader();
    for (Iterator<String> it = callbackClasses.iterator(); it.hasNext();) {
      final String callbackClass = it.next();
      try {
        // drop callback classes that cannot be loaded
        Class.forName(callbackClass, false, loader);
      } catch (ClassNotFoundException cnfe) {
        // Removing through the iterator avoids a ConcurrentModificationException during the loop.
        it.remove();
      }
    }
    _callbackClasses = callbackClasses;
  }

  public void destroy() { }

  private Set<String> _callbackClasses;
}
