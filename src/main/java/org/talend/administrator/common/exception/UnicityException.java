package org.talend.administrator.common.exception;

import org.talend.commons.exception.BusinessException;

/**
 * More than one item has a field that must be unique (login, label, ...).
 */
public class UnicityException extends BusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * Three forms: no message, a message key with args, or a wrapped cause.
     */
    public UnicityException() {
        super();
    }

    public UnicityException(String key, Object... args) {
        super(key, args);
    }

    public UnicityException(Throwable cause) {
        super(cause);
    }
}
