/*
 * Serves a debug page for the users cache. A GET carrying a clear parameter first empties the
 * cache, and the response then prints the cache's toString, preceded by a notice when it was
 * cleared.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;

public class UsersCacheServlet extends HttpServlet {

    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String toDisplay = "";
        // Only the parameter's presence matters, so '?clear' and '?clear=no' both clear the cache.
        boolean clear = request.getParameter("clear") != null;
        if (clear) {
            UsersCacheFactory.getInstance().clear();
            toDisplay = toDisplay + "<b>Cache cleared ! </b><br/><br/>";

        }
        toDisplay = toDisplay + UsersCacheFactory.getInstance().toString();
        // The text goes out through println on the servlet output stream; no content type is set
        // here.
        response.getOutputStream().println(toDisplay);
    }

}
