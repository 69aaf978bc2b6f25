/*
 * A refused licence with a fixed key, so handlers of LicenseInvalidException also catch it.
 */
package org.talend.administrator.common.exception;

/**
 * No licence is stored yet.
 */
public class LicenseNotFoundException extends LicenseInvalidException {

    private static final long serialVersionUID = 1L;

    public LicenseNotFoundException() {
        super("license.noLicenseSetted");
    }
}
