/*
 * Tests EventDispatcherFilter together with the dispatcher that a DCBindingContainer creates. Each
 * test runs in fresh thread-local contexts, passes through the filter, and then reads back the
 * callback calls recorded in the request scope. The order matters: filter() must run before
 * dispatcher(), because the container creates its dispatcher from the class name the filter
 * stored.
 */
package oracle.webcenter.framework.event.dispatcher;

import static example.RecordingCallback.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;

import example.RecordingCallback;
import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.events.EventDispatcherImpl;
import oracle.adf.model.events.EventDefinition;
import oracle.adf.model.events.EventDefinitionImpl;
import oracle.adf.model.events.EventProducer;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.portlet.events.PortletEventCallback;
import oracle.webcenter.framework.events.dispatcher.EventDispatcherFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The jobs joined as the host joins them: the filter, then a binding container creating the dispatcher it names. */
public class CallbackEventDispatcherTest {

  /**
   * The test-only subclass of RecordingCallback; the tests expect the filter to keep it as its
   * only loadable candidate.
   */
  private static final String PORTLET = PortletEventCallback.class.getName();

  @Before
  public void startRequest() {
    // Starts every test with an empty request scope, so calls() and the callback classes begin
    // empty.
    ADFContext.setCurrent(new ADFContext());
    BindingContext.setCurrent(new BindingContext());
  }

  @After
  public void endRequest() {
    // Clears the thread-locals so that no state carries over into the next test.
    ADFContext.setCurrent(null);
    BindingContext.setCurrent(null);
  }

  /** Passes a request through the filter, whose chain registers the given callback names if any; true if the chain ran. */
  private static boolean filter(String... callbacks) throws Exception {
    EventDispatcherFilter filter = new EventDispatcherFilter();
    filter.init(null);
    // A one-element array lets the lambda set the flag.
    boolean[] passed = {false};
    filter.doFilter(null, null, (request, response) -> {
      passed[0] = true;
      // Without names, the chain registers nothing and the filter's own choice stands.
      if (callbacks.length > 0) {
        CallbackEventDispatcher.registerDispatchedCallbackClasses(new LinkedHashSet<String>(Arrays.asList(callbacks)));
      }
    });
    return passed[0];
  }

  private static EventDispatcherImpl dispatcher() {
    return new DCBindingContainer(BindingContext.getCurrent()).getEventDispatcher();
  }

  private static EventProducer producer(EventDefinition... definitions) {
    // The list is copied once, so the producer hands back the same ArrayList on every call.
    ArrayList list = new ArrayList(Arrays.asList(definitions));
    return () -> list;
  }

  private static EventDefinition definition(String name) {
    return new EventDefinitionImpl(name, null);
  }

  @Test
  public void filterKeepsLoadableCandidatesThatThenReceiveEvents() throws Exception {
    filter();
    // Only PORTLET survives the filter's choice of candidates.
    assertEquals(Collections.singleton(PORTLET), CallbackEventDispatcher.getCallbackClasses());
    dispatcher().fireEvent(producer(definition("saved")), 42);
    // The event is delivered once, and "payLoad" is present in the binding context while the
    // callback runs.
    assertEquals(Arrays.asList("saved payload=42 payLoad=held"), calls());
  }

  @Test
  public void filterRegistersDispatcherAndPassesRequestOn() throws Exception {
    assertTrue(filter());
    // The filter stores the dispatcher's class name under this exact key.
    assertEquals(CallbackEventDispatcherImpl.class.getName(), BindingContext.getCurrent().get("_customeventdispatcher_class_name_"));
    assertTrue(dispatcher() instanceof CallbackEventDispatcherImpl);
  }

  @Test
  public void filterWithoutBindingContextStillStoresCallbackClasses() throws Exception {
    // With no binding context there is nowhere to store the dispatcher name, yet the chain still
    // runs and the classes are still kept.
    BindingContext.setCurrent(null);
    assertTrue(filter());
    assertEquals(Collections.singleton(PORTLET), CallbackEventDispatcher.getCallbackClasses());
  }

  @Test
  public void requestCallbackClassesAreEmptyUntilRegisteredAndReplaced() throws Exception {
    assertTrue(CallbackEventDispatcher.getCallbackClasses().isEmpty());
    // Registering a set replaces the filter's choice rather than adding to it.
    filter(RecordingCallback.class.getName());
    assertEquals(Collections.singleton(RecordingCallback.class.getName()), CallbackEventDispatcher.getCallbackClasses());
  }

  @Test
  public void dispatcherSkipsUnusableNamesAndRunsCallbacksInOrder() throws Exception {
    // The missing class and String, which is not a callback, are dropped; only PORTLET remains.
    filter("no.such.Callback", "java.lang.String", PORTLET);
    EventDispatcherImpl dispatcher = dispatcher();
    ((CallbackEventDispatcher)dispatcher).registerDispatchedCallback(
        (event, eventDef, eventDispatcher, bindingContainer) -> calls().add("direct " + event.getEventName()));
    dispatcher.fireEvent(producer(definition("saved")), 42);
    // Callbacks named by class run before the one registered directly.
    assertEquals(Arrays.asList("saved payload=42 payLoad=held", "direct saved"), calls());
  }

  @Test
  public void firedEventReachesCallbacksOncePerDefinitionWithItsPayload() throws Exception {
    filter();
    // The first definition's custom payload replaces 42; the second definition keeps 42.
    dispatcher().fireEvent(producer(new EventDefinitionImpl("saved", "custom"), definition("shown")), 42);
    assertEquals(Arrays.asList("saved payload=custom payLoad=held", "shown payload=42 payLoad=held"), calls());
    // "payLoad" is removed once dispatch ends.
    assertFalse(BindingContext.getCurrent().containsKey("payLoad"));
  }

  @Test
  public void queuedEventsReachCallbacksOnceWhenProcessed() throws Exception {
    filter();
    EventDispatcherImpl dispatcher = dispatcher();
    dispatcher.queueEvent(producer(definition("saved")), 42);
    ArrayList definedLater = new ArrayList();
    // The list is still empty at queue time; the expected output shows that "late" is never
    // delivered.
    dispatcher.queueEvent(() -> definedLater, 7);
    definedLater.add(definition("late"));
    assertTrue(calls().isEmpty());
    dispatcher.processContextualEvents();
    // A second call delivers nothing new.
    dispatcher.processContextualEvents();
    assertEquals(Arrays.asList("saved payload=42 payLoad=held"), calls());
  }
}
