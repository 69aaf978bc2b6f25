package org.talend.administrator.remoterepositorymgt.business;

import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.talend.administrator.common.config.BrandingHelper;
import org.talend.administrator.common.exception.IncompatibleVersionException;
import org.talend.administrator.common.exception.LicenseInvalidException;
import org.talend.administrator.common.exception.ProgrammerException;
import org.talend.administrator.common.exception.UnauthorizedException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.common.util.license.LicenseUtil;
import org.talend.administrator.common.util.license.userscache.UsersCacheFactory;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.PasswordHelper;
import org.talend.gwttoolkit.server.users.UsersCache;
import org.talend.model.tac.admin.User;

/**
 * Singleton that logs users in and out and pings their sessions. It maps each login to the session
 * id returned by the users cache.
 */
public final class LoginHandler {

    private static LoginHandler instance;

    /**
     * Shared by all callers and synchronized. It holds one session id per login, so a new login
     * for the same login overwrites the stored id.
     */
    private static Map<String, Long> userSessionIds = Collections.synchronizedMap(new HashMap<String, Long>());

    /**
     * Return an instance of the TAC handler (make it a Singleton).
     */
    public static synchronized LoginHandler getInstance() {
        if (instance == null) {
            instance = new LoginHandler();
        }
        return instance;
    }

    /**
     * Default constructor
     */
    private LoginHandler() {
    }

    public void ping(final String userName) throws BusinessException {
        // The user must have logged in through this handler first; otherwise get returns null and
        // unboxing throws NullPointerException. The cache may hand back a different id, so the
        // stored one is replaced.
        long newSessionId = UsersCacheFactory.getInstance().ping(userSessionIds.get(userName).longValue(), userName, "webapp");
        userSessionIds.put(userName, newSessionId);
    }

    public void logout(final String userName) {
        // Same precondition as ping. The map entry is left in place after removal from the cache.
        UsersCacheFactory.getInstance().remove(userSessionIds.get(userName).longValue());
    }

    public User login(final int userId) throws BusinessException {
        User user = UserHelper.getInstance().findById(userId);
        // Login by id checks only the license: no password, unknown-user or deleted-flag checks as
        // in login by name.
        checkLicense(user);
        // Store the user session in the cache
        long sessionId = UsersCacheFactory.getInstance().log(user.getLogin(), "webapp");
        userSessionIds.put(user.getLogin(), sessionId);
        // Check last admin connection validity date
        addAdminConnection(user);
        return user;
    }

    /**
     * Moves the session id to the renamed login so ping and logout still find it. Does nothing
     * when the old login has no session.
     */
    public static void updateLogin(final String oldLogin, final String newLogin) {
        if (userSessionIds.containsKey(oldLogin)) {
            Long idSession = userSessionIds.get(oldLogin);
            userSessionIds.remove(oldLogin);
            userSessionIds.put(newLogin, idSession);
        }
    }

    /**
     * Check if the user should be go in the app (check for compatible version, check for valid login and password, check
     * for user already logged, etc...).
     */
    public User login(final String login, final String passwd) throws BusinessException {
        try {

            User user = UserHelper.getInstance().findByLogin(login);
            // Credentials and license are checked before the session is logged, so a failed check
            // leaves no cache entry.
            checkLogin(user, login, passwd.getBytes(), false);

            // Store the user session in the cache
            long sessionId = UsersCacheFactory.getInstance().log(user.getLogin(), "webapp");
            userSessionIds.put(user.getLogin(), sessionId);

            // Check last admin connection validity date
            addAdminConnection(user);
            return user;

        } catch (IllegalArgumentException e) {
            // Convert IllegalArgumentException to incompatible version exception
            // if the schema version is different from the tac executing version
            String schemaVersion = getSchemaVersion(e.getMessage());
            // Any IllegalArgumentException from the block above is reported as a version mismatch.
            // The schema version is parsed from its message and may be empty.
            String tacVersion = BrandingHelper.getVersionDotRelease();
            throw new IncompatibleVersionException("userLogin.versionCheck.Incompatible", schemaVersion, tacVersion);

        } catch (UsersCache.UserAlreadyLoggedException e) {
            throw e;
        }
    }

    /**
     * Checks run in order: unknown user, deleted user, password, license. With encrypt true the
     * bytes are taken as already encrypted and compared as given.
     */
    public void checkLogin(final User user, final String login, final byte[] password, final boolean encrypt)
            throws BusinessException {
        if (user == null) {
            throw new UnauthorizedException("login.error.unknownUser", login);
        }

        // Check if the user still exists in the database as "active"
        if (user.isDeleted()) {
            throw new UnauthorizedException("login.error.unactiveUser", login);
        }

        verifyPassword(user, password, encrypt);

        // Check license restrictions
        checkLicense(user);
    }

    private void verifyPassword(final User user, final byte[] password, final boolean encrypt) throws UnauthorizedException {
        // Check the connection type and the password if concern only these users
        // LDAP users
        if (user.getLdapId() != null && PropertiesLoaderProvider.getInstance().getAsBoolean("useLDAPAutentication")) {
            // With LDAP authentication enabled, users with an LDAP id are authenticated by the
            // directory, and the stored password is not consulted.
            LdapHandler.getInstance().autenthicate(user.getLdapId(), new String(password));

        } else {
            // "regulars" users
            try {
                // A user with no stored password is rejected as the wrong user type before any
                // hashing.
                if (user.getPassword() == null) {
                    throw new UnauthorizedException("login.error.badUserType");
                }
                byte[] encPassword;
                if (encrypt) {
                    encPassword = password;
                } else {
                    encPassword = PasswordHelper.encryptPasswd(new String(password));
                }
                if (!PasswordHelper.verifyPassword(user.getPassword(), encPassword)) {
                    throw new UnauthorizedException("login.error.badPassword");
                }
            } catch (NoSuchAlgorithmException e) {
                // A missing hash algorithm is treated as a programming error, not as a failed
                // login.
                throw new ProgrammerException(e);
            }
        }
    }

    /**
     * A failing license check blocks only non-admin users; admins get through with an invalid or
     * expired license.
     */
    private void checkLicense(final User user) throws LicenseInvalidException, UnauthorizedException {
        UserWrapper userWrapper = new UserWrapper(user);
        try {
            LicenseUtil.getInstance().checkLicense();
        } catch (BusinessException e) {
            // check if the user logging has the Admin role, if not then stop the activity
            // Get the activate license
            if (!userWrapper.isAdmin()) {
                // LicenseInvalidException is rethrown as is; any other BusinessException becomes
                // an expired-license error.
                if (e instanceof LicenseInvalidException) {
                    throw (LicenseInvalidException) e;
                } else {
                    throw new UnauthorizedException("license.error.expired");
                }
            }
        }
    }

    private void addAdminConnection(final User user) throws UnauthorizedException {
        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();
        if (user.getLastAdminConnectionDate() != null) {
            // Rejects the login when the stored last admin connection is at least 12 hours after
            // now. For example, now 08:00 with stored 20:00 is rejected, while 19:59 is accepted.
            cal.add(Calendar.HOUR_OF_DAY, 12);
            if (cal.getTime().compareTo(user.getLastAdminConnectionDate()) <= 0) {
                throw new UnauthorizedException("login.error.badDate");
            }
        }
        // The first connection date is set once and never overwritten.
        if (user.getFirstAdminConnectionDate() == null) {
            user.setFirstAdminConnectionDate(currentDate);
        }
        user.setLastAdminConnectionDate(currentDate);
        // The counter is incremented and the user saved on every successful login.
        user.setAdminConnexionNumber(user.getAdminConnexionNumber() + 1);
        UserHelper.getInstance().saveOrUpdate(user);
    }

    /**
     * Takes the text between the "schema version" marker and "with TAC version". The offset 15 is
     * the marker's 14 characters plus one. Any exception, including a null message, yields an
     * empty string.
     */
    private String getSchemaVersion(final String incompatibleMessage) {
        String schemaVersion = "";
        try {
            // The cursor will be placed before the first character to announce the schema version
            // The message only contain one single occurence of "Schema Version" with at least one char to describe the
            // Version
            int beginIndex = incompatibleMessage.indexOf("schema version") + 15;
            // the rest of the string is limited by "with TAC version"
            // the message only contain one single occurence of "with TAC version" with only the expression semantic
            // "x.y.z" after it
            int endIndex = incompatibleMessage.indexOf("with TAC version");
            schemaVersion = incompatibleMessage.substring(beginIndex, endIndex);
        } catch (Exception e) {
            // nothing to do, we just won't be able to get the version but
            // it's not a big deal
        }
        return schemaVersion;
    }

    private String removeUselessChars(final String versionString) {
        String version = versionString.replace("r", "");
        version = version.replace(".", "");
        version = version.replace("_", "");
        return version;
    }
}
