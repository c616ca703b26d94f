package oracle.webcenter.framework.event.dispatcher;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.Event;
import oracle.adf.model.events.EventDefinition;
import oracle.adf.model.events.EventDefinitionImpl;
import oracle.adf.model.events.EventProducer;
import oracle.adf.share.logging.ADFLogger;

/**
 * Default concrete implementation of the dispatcher class that enables activation of client registered EventCallback classes.
 *
 * <i>This dispatcher class is typically set up by the <code>EventDispatcherFilter</code> class.</i>
 *
 */
public class CallbackEventDispatcherImpl extends CallbackEventDispatcher {
  
  /**
   * Default impl constructor; instantiates and registers the callback classes registered for the current request.
   * @param bc -- binding container that is current at time the dispatcher is created/setup.
   */
  public CallbackEventDispatcherImpl(DCBindingContainer bc) {
    super(bc);
    // The callback classnames come from the current request scope. They must be registered before
    // this dispatcher is constructed, or the set is empty.
    for (String callbackClassname : getCallbackClasses()) {
      EventCallback callback = instantiateCallback(callbackClassname);
      // A null result means the class could not be loaded or created, and that name is skipped.
      if (callback != null) {
        registerDispatchedCallback(callback);
      }
    }
  }


  @Override
  public void 
  registerDispatchedCallback(EventCallback callback) {
    // Callbacks run in registration order. Registering the same callback twice makes it run twice.
    _callbacks.add(callback);
  }

  /**
   * Overrides <code>fireEvent</code> to invoke its parent's implementation and then dispatch
   * the event to the registered EventCallback handlers.
   *
   * @param eventsDefsToHandle
   * @param event
   */
  @Override
  protected void 
  fireEvent(ArrayList eventsDefsToHandle, Event event) {
    // Regular handling by the parent runs first, so callbacks see the event only after its normal
    // handlers.
    super.fireEvent(eventsDefsToHandle, event);
    dispatchCallbacks(eventsDefsToHandle, event);
  }
  
  /**
   * Overrides <code>queueEvent</code> to queue events that should be dispatched to registered
   * callbacks for later use when contextual events are processed, and invokes its parent's 
   * implementation.
   * 
   * @param producer
   * @param payLoad
   */
  @Override 
  public void
  queueEvent(EventProducer producer, Object payLoad) {
    ArrayList eventDefsList = producer.getEventDefinitionsList();
    // Only producers with at least one event definition are queued, because dispatchCallbacks
    // loops over nothing for the others. The parent still receives every event.
    if (eventDefsList != null && eventDefsList.size() > 0) {
      _queuedEvents.add(new Event(producer, payLoad));
    }
    super.queueEvent(producer, payLoad);
  }


  /**
   * Invokes <code>EventCallback</code> handlers for the queued events, then processes
   * contextual events through the parent implementation.
   */
  @Override
  public void
  processContextualEvents() {
    
    // Callbacks for queued events run before the parent processes contextual events. The
    // definitions list is read now, not when the event was queued.
    for (Event event : _queuedEvents) {
      dispatchCallbacks(event.getEventProducer().getEventDefinitionsList(),
                                event);
    }
    // Clearing the queue means each queued event reaches the callbacks only once, even if
    // processing is triggered again.
    _queuedEvents.clear();
    super.processContextualEvents();
  }

  /**
   * Dispatches an event to the registered callbacks, once for each of its event definitions.
   *
   * Used after <code>fireEvent</code> to invoke <code>EventCallback</code> handlers,
   * and for queued events when contextual events are processed, to avoid duplicating the logic
   * for constructing the dispatched event.
   *
   * @param eventsDefsToHandle
   * @param event
   */
  private void 
  dispatchCallbacks(ArrayList eventsDefsToHandle, Event event) {
    Object payLoad = null;
    // One event is dispatched per definition. A producer with three definitions invokes each
    // callback three times, each time with that definition's name.
    for (Object edObj : eventsDefsToHandle) {
      EventDefinition eventDef = (EventDefinition)edObj;
      // a custom payload value of the definition takes precedence over the event's payload
      Object customPayLoadValue = null;
      if (eventDef instanceof EventDefinitionImpl) {
        EventDefinitionImpl eventDefImpl = (EventDefinitionImpl)eventDef;
        customPayLoadValue = eventDefImpl.getCustomPayLoadValue();
      }
      // The payload is recomputed for every definition, so one definition's custom value never
      // carries over to the next.
      if (customPayLoadValue != null) {
        payLoad = customPayLoadValue;
      } else {
        payLoad = event.getPayload();
      }
      Event dispatchedEvent = new Event(event.getSource(), payLoad);
      dispatchedEvent.setEventName(eventDef.getEventName());
      
      DCBindingContainer bindingContainer = getBindingContainer();
      // If there is no binding container or binding context, callbacks are not invoked for this
      // definition.
      if (bindingContainer != null) { 
        BindingContext bc = bindingContainer.getBindingContext();
        if (bc != null) { 
          // The payload is visible in the binding context as "payLoad" only while the callbacks
          // run. A null payload leaves any existing entry untouched.
          if (payLoad != null) {
            bc.put("payLoad",payLoad);
          }
          for (EventCallback callback : _callbacks) {
            callback.eventDispatched(dispatchedEvent, eventDef, this, getBindingContainer());
          }
          if (payLoad != null) {
            bc.remove("payLoad"); // cleanup... dispatching event no longer in-progress
          }
        }
      }
    }
  }
  
  /**
   * Loads the specified callback implementation class and creates an instance 
   * of it, so that the instance can be "hooked" into the EventDispatcher
   * for future execution when events are dispatched.
   *
   * @param callbackClassname
   * @return An instance of the callback class, or null if it could not be created.
   */
  protected EventCallback 
  instantiateCallback(String callbackClassname) {
    EventCallback callback = null;
    try {
      // The class is loaded and initialized through the thread context class loader. newInstance
      // requires an accessible no-argument constructor.
      Class cls = Class.forName( callbackClassname, true, Thread.currentThread().getContextClassLoader());
      // A class that does not implement EventCallback fails this cast, is logged, and yields null.
      callback = (EventCallback)cls.newInstance();
    } catch (ClassCastException cce) {
      _LOG.warning(cce);
    } catch (IllegalAccessException iae) {
      _LOG.warning(iae);
    } catch (InstantiationException ie) {
      _LOG.warning(ie);
    } catch (ClassNotFoundException cnfe) {
      _LOG.fine(cnfe);  // ignore here if we do not find the class on the classpath
    }
    return callback; 
  }
  
  /**
   * Returns the current binding container associated with the custom event dispatcher.
   */
  protected DCBindingContainer
  getBindingContainer() {
    return mBndContainer;
  }

  /** List of callback implementation instances to activate whenever handling events */
  private List<EventCallback> _callbacks = new LinkedList<EventCallback>();
  /** List of events queued for dispatch to callbacks when contextual events are processed */
  private List<Event> _queuedEvents = new LinkedList<Event>();
  /** Logger instance for this class  */
  private static ADFLogger _LOG = ADFLogger.createADFLogger(CallbackEventDispatcher.class);

}
