package org.talend.administrator.common.exception;

import org.talend.commons.exception.BusinessException;

/**
 * The database schema was written by another version of the application.
 */
public class IncompatibleVersionException extends BusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * The key names the message; the args fill its placeholders when shown.
     */
    public IncompatibleVersionException(String key, Object... args) {
        super(key, args);
    }
}
