package org.talend.gwttoolkit.server.common;

import org.talend.commons.exception.BusinessException;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * Turns a server error into the ClientBusinessException the client shows: the message key and arguments of a business
 * error, the message of any other.
 */
public class ClientBusinessExceptionAdapter {

    public static ClientBusinessException adapt(Throwable t) {
        if (t instanceof ClientBusinessException) {
            return (ClientBusinessException) t;
        }
        // A business error without a key falls through to its message.
        if (t instanceof BusinessException && ((BusinessException) t).getKey() != null) {
            BusinessException e = (BusinessException) t;
            return new ClientBusinessException(e.getKey(), e.getArgs());
        }
        String message = t.getMessage();
        // Only one level of cause is looked at.
        if (message == null && t.getCause() != null) {
            message = t.getCause().getMessage();
        }
        // The class name is used when no message exists.
        return new ClientBusinessException(message != null ? message : t.getClass().getName());
    }
}
