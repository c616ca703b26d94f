// Stand-in for the host framework's class of this name (the host supplies it when deployed).
package oracle.adf.model.events;

/** An event raised by a source, usually its producer, with a payload. */
public class Event {

  public Event(Object source, Object payload) {
    _source = source;
    _payload = payload;
  }

  public Object getSource() {
    return _source;
  }

  public EventProducer getEventProducer() {
    return _source instanceof EventProducer ? (EventProducer)_source : null;
  }

  public Object getPayload() {
    return _payload;
  }

  public String getEventName() {
    return _eventName;
  }

  public void setEventName(String eventName) {
    _eventName = eventName;
  }

  private final Object _source;
  private final Object _payload;
  private String _eventName;
}
