/*
 * Stand-in for the Studio's org.talend.repository.remoteprovider.EncryptionHelper: Base64 for the remote connection
 * exchanges, and the symmetric (AES) encryption of the passwords kept in project URLs and user records.
 */
package org.talend.repository.remoteprovider;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncryptionHelper {

    private static final SecretKeySpec KEY = new SecretKeySpec("Talend-TAC-SVN-0".getBytes(StandardCharsets.UTF_8),
            "AES");

    public static String encode64(byte[] bytes) {
        return Base64.encodeBase64URLSafeString(bytes);
    }

    public static byte[] decode64(String text) {
        return Base64.decodeBase64(text);
    }

    public static String encrypt(String clear) {
        return encode64(cipher(Cipher.ENCRYPT_MODE, clear.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String encrypted) {
        return new String(cipher(Cipher.DECRYPT_MODE, decode64(encrypted)), StandardCharsets.UTF_8);
    }

    private static byte[] cipher(int mode, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, KEY);
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
