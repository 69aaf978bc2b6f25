package org.talend.gwtadministrator.server.drools;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Keys handed to the rules repository (Drools Guvnor) for a logged user.
 */
public class DroolsServiceHelper {

    private static final SecureRandom RANDOM = new SecureRandom();

    private DroolsServiceHelper() {
    }

    /**
     * @param login the user the key is made for
     * @return a new random key
     */
    public static String makeNewKey(String login) {
        // 130 random bits written in base 32 give a key of at most 26 characters, fewer when the
        // leading bits are zero.
        return new BigInteger(130, RANDOM).toString(32);
    }
}
