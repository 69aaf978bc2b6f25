/*
 * Turns a CheckBean into a token and back: the date, written to the minute, and the number are
 * joined by a comma, encrypted with SymmetricCipher under KeyHolder.KEY, then Base64-encoded, and
 * reading reverses those steps.
 */
package org.talend.administrator.common.util.license;

import java.text.SimpleDateFormat;

public class CheckBeanReader {

    /**
     * 
     * An exception is thrown instead of returning null if date not matched
     * 
     * @param encodedHash
     * @return
     * @throws Exception
     */
    public CheckBean readCheckBean(byte[] encodedHash) throws Exception {
        // Decoding runs outside the try, so its exceptions propagate unwrapped.
        byte[] hash = Base64Codec.decode(encodedHash);
        try {
            byte[] decrypted = SymmetricCipher.decrypt(hash, KeyHolder.KEY);

            CheckBean cb = new CheckBean();
            String ds = new String(decrypted);
            // Field 0 must match the same minute-precision pattern that writeCheckBean uses, and
            // field 1 must parse as an integer.
            String[] split = ds.split(",");
            cb.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(split[0]));

            cb.setNb(new Integer(split[1]));
            return cb;
        } catch (Exception e) {
            throw new Exception("Cannot instantiate token");
        }
    }

    public byte[] writeCheckBean(CheckBean source) throws Exception {
        String src = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(source.getDate()) + "," + source.getNb();
        try {
            return Base64Codec.encode(SymmetricCipher.encrypt(src.getBytes(), KeyHolder.KEY));
        } catch (Exception e) {
            throw new Exception("Cannot write token");
        }
    }
}
