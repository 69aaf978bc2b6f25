package org.talend.gwtadministrator.server;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;

/**
 * The container's objects (requests, sessions, responses) for servlets called in-process.
 */
public final class Fakes {

    private Fakes() {
    }

    /** An object of the type answering the named methods (a map answers by the first argument), null to the others. */
    public static <T> T of(Class<T> type, Object... namesAndAnswers) {
        final Map<Object, Object> answers = new HashMap<Object, Object>();
        // Arguments come as name, answer pairs; an odd count ends in an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndAnswers.length; i += 2) {
            answers.put(namesAndAnswers[i], namesAndAnswers[i + 1]);
        }
        // Every method, toString and hashCode included, goes through this handler; an unnamed
        // method returning a primitive throws a NullPointerException when its null is unboxed, so
        // such methods have to be named.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, method, args) -> {
            Object answer = answers.get(method.getName());
            // A Map answer is looked up by the call's first argument, e.g. getParameter by
            // parameter name.
            return answer instanceof Map ? ((Map<?, ?>) answer).get(args[0]) : answer;
        }));
    }

    /** A response whose body is written into the given stream. */
    public static HttpServletResponse response(final ByteArrayOutputStream body) {
        ServletOutputStream out = new ServletOutputStream() {

            @Override
            public void write(int b) {
                body.write(b);
            }

            @Override
            public boolean isReady() {
                // Always ready, so the servlet never needs a WriteListener and the one given is
                // ignored.
                return true;
            }

            @Override
            public void setWriteListener(WriteListener listener) {
            }
        };
        // isCommitted is named because its boolean can't come back null.
        return of(HttpServletResponse.class, "isCommitted", false, "getOutputStream", out);
    }
}
