package example;

import java.util.ArrayList;
import java.util.List;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.Event;
import oracle.adf.model.events.EventDefinition;
import oracle.adf.model.events.EventDispatcher;
import oracle.adf.share.ADFContext;
import oracle.webcenter.framework.event.dispatcher.EventCallback;

/**
 * A caller's callback: records each call, with the event's name, its payload and whether the
 * BindingContext holds "payLoad", in the request scope.
 */
public class RecordingCallback implements EventCallback {

  public void eventDispatched(Event event, EventDefinition eventDef, EventDispatcher eventDispatcher, DCBindingContainer bindingContainer) {
    boolean held = bindingContainer.getBindingContext().containsKey("payLoad");
    calls().add(event.getEventName() + " payload=" + event.getPayload() + " payLoad=" + (held ? "held" : "absent"));
  }

  /** The calls recorded in the current request. */
  public static List<String> calls() {
    return (List<String>)ADFContext.getCurrent().getRequestScope().computeIfAbsent("example.calls", key -> new ArrayList<String>());
  }
}
