package example;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashSet;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.events.EventDispatcherImpl;
import oracle.adf.model.events.EventDefinitionImpl;
import oracle.adf.model.events.EventProducer;
import oracle.adf.share.ADFContext;
import oracle.webcenter.framework.event.dispatcher.CallbackEventDispatcher;
import oracle.webcenter.framework.events.dispatcher.EventDispatcherFilter;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Example: serves EventDispatcherFilter in Jetty on 127.0.0.1 (port from the "port" system property, else 8080).
 * A filter and a servlet play the host's part: the filter makes a fresh context current for each request,
 * and the servlet fires or queues an event through the dispatcher and answers with the callback calls.
 */
public class ExampleServer {

  public static void main(String[] args) throws Exception {
    ServletContextHandler context = new ServletContextHandler();
    // Filters run in the order they are added, so this one must come first: the test expects
    // EventDispatcherFilter to store the dispatcher class name in the current BindingContext,
    // which has to exist by then.
    context.addFilter(new FilterHolder(new Filter() {
      public void init(FilterConfig filterConfig) { }

      public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException {
        // Fresh contexts give each request an empty request scope, so calls recorded by one
        // request never show up in another's reply.
        ADFContext.setCurrent(new ADFContext());
        BindingContext.setCurrent(new BindingContext());
        try {
          chain.doFilter(request, response);
        } finally {
          // Jetty reuses threads, so the thread-locals are cleared even when the chain throws.
          ADFContext.setCurrent(null);
          BindingContext.setCurrent(null);
        }
      }

      public void destroy() { }
    }), "/*", EnumSet.of(DispatcherType.REQUEST));
    // REQUEST only: forwards and includes skip the filter.
    context.addFilter(EventDispatcherFilter.class, "/*", EnumSet.of(DispatcherType.REQUEST));
    context.addServlet(new ServletHolder(new HttpServlet() {
      protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Each "callback" value is a class name; for example, callback=a&callback=b&callback=a
        // becomes the ordered set [a, b].
        String[] callbacks = request.getParameterValues("callback");
        if (callbacks != null) {
          CallbackEventDispatcher.registerDispatchedCallbackClasses(new LinkedHashSet<String>(Arrays.asList(callbacks)));
        }
        ArrayList definitions = new ArrayList();
        String[] events = request.getParameterValues("event");
        for (int i = 0; events != null && i < events.length; i++) {
          // A null custom payload makes each event carry the "payload" parameter instead.
          definitions.add(new EventDefinitionImpl(events[i], null));
        }
        // The producer returns the same list on every call.
        EventProducer producer = () -> definitions;
        // The container creates the class named in the binding context, or a plain
        // EventDispatcherImpl when no name is stored; the reply's first line shows which one was
        // created.
        EventDispatcherImpl dispatcher = new DCBindingContainer(BindingContext.getCurrent()).getEventDispatcher();
        String payload = request.getParameter("payload");
        // Any "queue" parameter, even an empty one, selects queueing.
        if (request.getParameter("queue") != null) {
          dispatcher.queueEvent(producer, payload);
        } else {
          dispatcher.fireEvent(producer, payload);
        }
        // This call delivers queued events; fired events have already reached the callbacks.
        dispatcher.processContextualEvents();
        response.setContentType("text/plain");
        PrintWriter out = response.getWriter();
        out.println(dispatcher.getClass().getName());
        for (String call : RecordingCallback.calls()) {
          out.println(call);
        }
      }
    }), "/*");
    // Integer.getInteger returns 8080 when the "port" system property is unset or not a number.
    Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.getInteger("port", 8080)));
    server.setHandler(context);
    server.start();
    // Blocks the main thread until the server stops.
    server.join();
  }
}
