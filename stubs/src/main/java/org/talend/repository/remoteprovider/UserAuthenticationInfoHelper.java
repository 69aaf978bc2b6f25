/* Stand-in for the Studio's org.talend.repository.remoteprovider.UserAuthenticationInfoHelper: reads it back. */
package org.talend.repository.remoteprovider;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserAuthenticationInfoHelper {

    public static UserAuthenticationInfo fromUser(String authenticationInfo) {
        if (authenticationInfo == null || authenticationInfo.isEmpty()) {
            return new UserAuthenticationInfo(null, null);
        }
        String[] parts = authenticationInfo.split(":", 2);
        try {
            return new UserAuthenticationInfo(URLDecoder.decode(parts[0], "UTF-8"), parts.length < 2
                    || parts[1].isEmpty() ? "" : EncryptionHelper.decrypt(parts[1]));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
