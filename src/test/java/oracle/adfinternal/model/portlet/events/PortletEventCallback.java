package oracle.adfinternal.model.portlet.events;

/** Test-only class under one of the filter's candidate names, standing for a host module's callback. */
public class PortletEventCallback extends example.RecordingCallback {
}
