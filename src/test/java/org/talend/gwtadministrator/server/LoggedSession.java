/*
 * Prepares a GWT RPC servlet to run as if called by a logged user. It builds a map-backed session
 * holding the user's id and registers it with SessionUtils. It then builds a request returning
 * that session, and plants the request in the servlet's thread-local request field.
 */
package org.talend.gwtadministrator.server;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;

import org.talend.gwtadministrator.server.common.SessionUtils;
import org.talend.model.tac.admin.User;

/**
 * An RPC servlet serving, on this thread, a request whose session holds the user as LoginServiceImpl.login leaves it
 * once the licence check has passed.
 */
public final class LoggedSession {

    private LoggedSession() {
    }

    /**
     * The returned servlet is the one passed in, changed in place, and only calls on the current
     * thread see the request.
     */
    public static <T extends AbstractRemoteServiceServlet> T of(T service, User user) throws Exception {
        // The session id comes from the user id, e.g. user 7 gives "session-7".
        final String id = "session-" + user.getId();
        final Map<Object, Object> attributes = new HashMap<Object, Object>();
        // The session proxy answers getId, and setAttribute and getAttribute through the map;
        // every other method returns null.
        final HttpSession session = (HttpSession) Proxy.newProxyInstance(LoggedSession.class.getClassLoader(),
                new Class<?>[] { HttpSession.class }, (proxy, method, args) -> "getId".equals(method.getName()) ? id
                        : "setAttribute".equals(method.getName()) ? attributes.put(args[0], args[1])
                                : "getAttribute".equals(method.getName()) ? attributes.get(args[0]) : null);
        // The user id goes under SES_USR and the session is registered under its id, as the text
        // above describes login leaving it.
        session.setAttribute(SessionUtils.SES_USR, user.getId());
        SessionUtils.put(id, user.getId(), session);
        // The request answers its session and the URL parts http, localhost, 8080 and the context
        // path.
        HttpServletRequest request = Fakes.of(HttpServletRequest.class, "getSession", session, "getScheme", "http",
                "getServerName", "localhost", "getServerPort", 8080, "getContextPath", "/org.talend.administrator");
        // A new ThreadLocal is set on this thread only, so other threads get null from it.
        ThreadLocal<HttpServletRequest> perThreadRequest = new ThreadLocal<HttpServletRequest>();
        perThreadRequest.set(request);
        // The private perThreadRequest field of AbstractRemoteServiceServlet is replaced by
        // reflection, which lets getThreadLocalRequest return the request without a container.
        Field field = AbstractRemoteServiceServlet.class.getDeclaredField("perThreadRequest");
        field.setAccessible(true);
        field.set(service, perThreadRequest);
        return service;
    }
}
