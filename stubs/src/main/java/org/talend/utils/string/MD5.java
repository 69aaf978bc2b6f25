/* Stand-in for the Talend utils library (org.talend.utils.string.MD5): MD5 digest as lower-case hex, handed on to
   commons-codec. */
package org.talend.utils.string;

import org.apache.commons.codec.digest.DigestUtils;

public final class MD5 {

    private MD5() {
    }

    public static String getMD5(byte[] bytes) {
        return DigestUtils.md5Hex(bytes);
    }
}
