/* Stand-in for the Talend utils library (org.talend.utils.security.CryptoHelper): base64 encoding, handed on to
   commons-codec. */
package org.talend.utils.security;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

public final class CryptoHelper {

    private CryptoHelper() {
    }

    public static String encode64(byte[] bytes) {
        return new String(Base64.encodeBase64(bytes), StandardCharsets.US_ASCII);
    }

    public static byte[] decode64(String text) {
        return Base64.decodeBase64(text);
    }
}
