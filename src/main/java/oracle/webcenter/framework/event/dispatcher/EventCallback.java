package oracle.webcenter.framework.event.dispatcher;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.Event;
import oracle.adf.model.events.EventDefinition;
import oracle.adf.model.events.EventDispatcher;

/**
 * Provides a way to set pre/post processing code for events in your application.
 * <p>Classes which implement this interface can be configured as event dispatcher callbacks.</p>
 *
 * Global event callbacks will be activated each time a callback event is dispatched.
 *
 * <i>Note: this approach relies on custom event dispatching, which is setup via a filter.</i>
 *
 *
 */
public interface EventCallback {

  /**
   * Callback dispatched when events are fired by producers belonging to the current binding container specified by bindingContainer.
   * @param event the event that was dispatched.
   * @param eventDef the event definition the event is dispatched for
   * @param eventDispatcher the event dispatcher that dispatched the event
   * @param bindingContainer the binding container associated with the dispatcher
   */
  public void eventDispatched(Event event, EventDefinition eventDef, EventDispatcher eventDispatcher, DCBindingContainer bindingContainer);

}
