package org.talend.administrator.common.exception;

import org.talend.commons.exception.BusinessException;

/**
 * A licence limit is reached: a warning shown to the user.
 */
public class LicenseWarningException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public LicenseWarningException(String key, Object... args) {
        // The key names the warning's message; the args fill its placeholders.
        super(key, args);
    }
}
