// Stand-in for the host framework's type of this name (the host supplies it when deployed).
package oracle.adf.model.events;

import java.util.ArrayList;

/** A producer of events, with its event definitions. */
public interface EventProducer {
  ArrayList getEventDefinitionsList();
}
