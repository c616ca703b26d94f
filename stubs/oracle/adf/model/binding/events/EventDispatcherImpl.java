// Stand-in for the host framework's class of this name (the host supplies it when deployed).
// The host's own event map and consumers are not rebuilt: the bodies below are plain.
package oracle.adf.model.binding.events;

import java.util.ArrayList;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.Event;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.model.events.EventProducer;

/** The host's event dispatcher of a binding container. */
public class EventDispatcherImpl implements EventDispatcher {

  public EventDispatcherImpl(DCBindingContainer bindingContainer) {
    mBndContainer = bindingContainer;
  }

  /** Host entry: fires the producer's event now. */
  public void fireEvent(EventProducer producer, Object payLoad) {
    fireEvent(producer.getEventDefinitionsList(), new Event(producer, payLoad));
  }

  protected void fireEvent(ArrayList eventsDefsToHandle, Event event) {
  }

  public void queueEvent(EventProducer producer, Object payLoad) {
  }

  public void processContextualEvents() {
  }

  protected DCBindingContainer mBndContainer;
}
