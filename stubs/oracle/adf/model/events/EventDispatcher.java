// Stand-in for the host framework's type of this name (the host supplies it when deployed).
package oracle.adf.model.events;

/** An event dispatcher. */
public interface EventDispatcher {
}
