/* Stand-in for the Talend commons library (org.talend.commons.utils.PasswordHelper): passwords are kept as the MD5
   digest of their UTF-8 bytes. */
package org.talend.commons.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class PasswordHelper {

    private PasswordHelper() {
    }

    public static byte[] encryptPasswd(String password) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
    }

    public static boolean verifyPassword(byte[] expected, byte[] given) {
        return MessageDigest.isEqual(expected, given);
    }
}
