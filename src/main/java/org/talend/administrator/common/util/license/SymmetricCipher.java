/*
 * Encrypts and decrypts byte arrays with AES. Both public methods only choose the cipher mode and
 * hand over to run, which builds a fresh Cipher for every call from the raw key bytes.
 */
package org.talend.administrator.common.util.license;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of licence check data with a key of {@link KeyHolder}.
 */
public final class SymmetricCipher {

    private SymmetricCipher() {
    }

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, byte[] key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] run(int mode, byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        // The raw key must have a length AES accepts (16, 24 or 32 bytes), or init throws an
        // InvalidKeyException.
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
