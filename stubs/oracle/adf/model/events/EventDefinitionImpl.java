// Stand-in for the host framework's class of this name (the host supplies it when deployed).
package oracle.adf.model.events;

/** An event definition, with an optional custom payload value. */
public class EventDefinitionImpl implements EventDefinition {

  public EventDefinitionImpl(String eventName, Object customPayLoadValue) {
    _eventName = eventName;
    _customPayLoadValue = customPayLoadValue;
  }

  public String getEventName() {
    return _eventName;
  }

  public Object getCustomPayLoadValue() {
    return _customPayLoadValue;
  }

  private final String _eventName;
  private final Object _customPayLoadValue;
}
