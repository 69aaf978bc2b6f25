package org.talend.administrator.common.util.license;

import org.talend.administrator.common.exception.LicenseInvalidException;

/**
 * Reads a token signed by the licence server. The key that verifies the signature is not part of these sources:
 * no token can be verified, so every token is refused as malformed.
 */
public class TokenReader {

    /**
     * The argument is never read, and every call throws with the key token.malformed.
     */
    public Token readToken(byte[] token) throws LicenseInvalidException {
        throw new LicenseInvalidException("token.malformed");
    }
}
