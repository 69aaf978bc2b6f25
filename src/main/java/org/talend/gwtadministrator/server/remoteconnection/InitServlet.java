/*
 * Ties the core application's start and shutdown to this servlet's init and destroy. A failure
 * during start is logged as fatal and not rethrown, so the servlet still comes up. destroy shuts
 * down only when an initializer object was created.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.talend.administrator.core.TacApplicationInitializer;

/**
 * Starts and shuts down the core application with the servlet lifecycle.
 */
public class InitServlet extends HttpServlet {

    private TacApplicationInitializer tacApplicationInitializer;

    @Override
    public void init() throws ServletException {
        super.init();
        try {
            tacApplicationInitializer = new TacApplicationInitializer();
            tacApplicationInitializer.init();

        } catch (Throwable e) {
            // The wrapping only shapes the log entry; this exception is never thrown.
            ServletException servletException = new ServletException("GRAVE ERROR: Illegal state: ", e);
            try {
                Logger log = Logger.getLogger(InitServlet.class);
                log.fatal(servletException.getMessage(), servletException);
            } catch (Exception logException) {
                // If logging itself fails, the original error is printed to standard error
                // instead.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void destroy() {
        try {
            // The field is set before init() runs, so shutdown is still attempted when
            // initialization threw.
            if (tacApplicationInitializer != null) {
                tacApplicationInitializer.shutdown();
            }
        } catch (Throwable e) {
            ServletException servletException = new ServletException("Error when trying to shutdown the core application", e);
            try {
                Logger log = Logger.getLogger(InitServlet.class);
                log.warn(servletException.getMessage(), servletException);
            } catch (Exception logException) {
                e.printStackTrace();
            }
        }
        super.destroy();
    }
}
