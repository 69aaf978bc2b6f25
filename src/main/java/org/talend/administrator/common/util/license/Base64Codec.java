/*
 * Static helpers, with no instances, that turn bytes to and from Base64 through Apache Commons
 * Codec.
 */
package org.talend.administrator.common.util.license;

import org.apache.commons.codec.binary.Base64;

public final class Base64Codec {

    private Base64Codec() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encodeBase64(data);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decodeBase64(data);
    }
}
