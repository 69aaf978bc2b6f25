package org.talend.administrator.common.exception;

import org.talend.commons.exception.BusinessException;

/**
 * No item in the database has the id or fields asked for.
 */
public class ItemNotFoundException extends BusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * The key names the message and the args fill its placeholders; the other form wraps a cause.
     */
    public ItemNotFoundException(String key, Object... args) {
        super(key, args);
    }

    public ItemNotFoundException(Throwable cause) {
        super(cause);
    }
}
