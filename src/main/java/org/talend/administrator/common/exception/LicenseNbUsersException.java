package org.talend.administrator.common.exception;

import org.talend.commons.exception.BusinessException;

/**
 * No more user may be added with the current licence.
 */
public class LicenseNbUsersException extends BusinessException {

    private static final long serialVersionUID = 1L;

    public LicenseNbUsersException() {
        // Always the same message key, with no arguments.
        super("license.invalidLicenseNbUser");
    }
}
