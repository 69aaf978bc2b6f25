/*
 * Stand-in for the Studio's org.talend.repository.remoteprovider.UserAuthenticationInfo: the SVN account of a user,
 * kept in the user record as one string (see toAuthenticationInfo and UserAuthenticationInfoHelper).
 */
package org.talend.repository.remoteprovider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserAuthenticationInfo {

    /** Marks the users who log in with a one-time password. */
    public static final UserAuthenticationInfo OTPUserAuthenticationInfo = new UserAuthenticationInfo("OTP", "");

    private final String login;

    private final String passwd;

    public UserAuthenticationInfo(String login, String passwd) {
        this.login = login;
        this.passwd = passwd;
    }

    public String getLogin() {
        return login;
    }

    public String getPasswd() {
        return passwd;
    }

    /** URL-encoded login, ':', encrypted password. */
    public String toAuthenticationInfo() {
        try {
            return (login == null ? "" : URLEncoder.encode(login, "UTF-8")) + ":"
                    + (passwd == null || passwd.isEmpty() ? "" : EncryptionHelper.encrypt(passwd));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toAuthenticationInfo();
    }
}
