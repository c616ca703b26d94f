// Stand-in for the host framework's type of this name (the host supplies it when deployed).
package oracle.adf.model.events;

/** The definition of an event that a producer raises. */
public interface EventDefinition {
  String getEventName();
}
