package org.talend.administrator.common.exception;

import org.talend.commons.exception.BusinessException;

/**
 * The log4j file path of the settings can not be used.
 */
public class InvalidLog4JPathException extends BusinessException {

    private static final long serialVersionUID = 1L;

    /**
     * Same key-and-args form as other BusinessExceptions; args name the offending path.
     */
    public InvalidLog4JPathException(String key, Object... args) {
        super(key, args);
    }
}
