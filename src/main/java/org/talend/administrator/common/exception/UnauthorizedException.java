package org.talend.administrator.common.exception;

import org.talend.commons.exception.BusinessException;

/**
 * The user or account is not allowed to do what is asked.
 */
public class UnauthorizedException extends BusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * The key names the refusal's message and args fill its placeholders; the other form wraps a
     * cause.
     */
    public UnauthorizedException(String key, Object... args) {
        super(key, args);
    }

    public UnauthorizedException(Throwable cause) {
        super(cause);
    }
}
