package org.talend.gwttoolkit.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.talend.commons.exception.BusinessException;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;

/**
 * The base of the RPC servlets: the session of the request being served, and the errors turned into the exceptions
 * the client shows.
 */
public class TalendRemoteServiceServlet extends RemoteServiceServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(TalendRemoteServiceServlet.class);

    /**
     * @return the HTTP session of the request being served (made if needed)
     */
    protected HttpSession getSession() {
        // This is valid only in the thread serving an RPC call. A session is created when the
        // request has none.
        return getThreadLocalRequest().getSession();
    }

    /**
     * Throws the error as the client gets it: a business error (or one already for the client) as a
     * ClientBusinessException with its message key, any other as a ClientSystemException with its message, logged.
     */
    protected void processException(Throwable t) throws ClientBusinessException, ClientSystemException {
        // This method never returns normally. A ClientSystemException is thrown again as it is,
        // without being logged again.
        if (t instanceof ClientSystemException) {
            throw (ClientSystemException) t;
        }
        // Business errors are logged at info without their stack trace.
        if (t instanceof ClientBusinessException || t instanceof BusinessException) {
            log.info(t.getMessage());
            throw ClientBusinessExceptionAdapter.adapt(t);
        }
        // Any other error is logged with its stack trace, then wrapped for the client.
        log.error(t.getMessage(), t);
        throw new ClientSystemException(t);
    }
}
