// Stand-in for the host framework's class of this name (the host supplies it when deployed).
package oracle.adf.model.binding;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.events.EventDispatcherImpl;

/** A binding container, which creates its event dispatcher when first asked for it. */
public class DCBindingContainer {

  public DCBindingContainer(BindingContext bindingContext) {
    _bindingContext = bindingContext;
  }

  public BindingContext getBindingContext() {
    return _bindingContext;
  }

  /**
   * Returns the event dispatcher, created once: the class named in the binding context under
   * "_customeventdispatcher_class_name_", through its (DCBindingContainer) constructor, else a plain EventDispatcherImpl.
   */
  public EventDispatcherImpl getEventDispatcher() {
    if (_eventDispatcher == null) {
      String className = (String)_bindingContext.get("_customeventdispatcher_class_name_");
      try {
        _eventDispatcher = className == null ? new EventDispatcherImpl(this)
          : (EventDispatcherImpl)Class.forName(className, true, Thread.currentThread().getContextClassLoader())
              .getConstructor(DCBindingContainer.class).newInstance(this);
      } catch (ReflectiveOperationException roe) {
        throw new IllegalStateException(roe);
      }
    }
    return _eventDispatcher;
  }

  private final BindingContext _bindingContext;
  private EventDispatcherImpl _eventDispatcher;
}
