/*
 * Handles GET requests by choosing a connection strategy from the optional application parameter
 * and handing the whole request and response to it. Without the parameter, the default strategy
 * handles the request.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.talend.gwtadministrator.server.remoteconnection.strategy.ConnectionStrategy;
import org.talend.gwtadministrator.server.remoteconnection.strategy.DefaultConnectionStrategy;
import org.talend.gwtadministrator.server.remoteconnection.strategy.DroolsConnectionStrategy;

public class RemoteConnectionServlet extends HttpServlet {

    public enum ApplicationEnum {
        Drools, Default
    }

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String application = request.getParameter("application");
        ApplicationEnum applicationEnum = ApplicationEnum.Default;

        if (null != application) {
            // valueOf is case-sensitive and throws IllegalArgumentException for any other text, so
            // only the exact constant names are accepted.
            applicationEnum = ApplicationEnum.valueOf(application);
        }

        ConnectionStrategy connectionStrategy;
        switch (applicationEnum) {
        case Drools:
            connectionStrategy = DroolsConnectionStrategy.getInstance();
            break;
        // The Default constant, and any constant other than the one handled above, falls through
        // to the default strategy.
        default:
            connectionStrategy = DefaultConnectionStrategy.getInstance();
            break;
        }

        connectionStrategy.execute(request, response);
    }
}
