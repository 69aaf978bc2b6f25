package org.talend.administrator.common.util.license;

import org.talend.administrator.common.exception.LicenseInvalidException;

/**
 * Client of the licence server, which gives out validation tokens. That server can't be reached from here: every
 * request is refused.
 */
public class TokenHttpGetter {

    /**
     * Always throws, so callers never get a token here and must handle the refusal.
     */
    public String sendData() throws LicenseInvalidException {
        throw new LicenseInvalidException("license.noToken");
    }

    public String getValidationRequest() throws LicenseInvalidException {
        throw new LicenseInvalidException("license.noToken");
    }
}
