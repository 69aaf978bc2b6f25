/*
 * Business exception for a refused licence, carrying a message key and its arguments.
 */
package org.talend.administrator.common.exception;

import org.talend.commons.exception.BusinessException;

/**
 * The licence key is refused.
 */
public class LicenseInvalidException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public LicenseInvalidException(String key, Object... args) {
        super(key, args);
    }
}
