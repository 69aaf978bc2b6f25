/*
 * Keeps in memory a list of temporary credentials bound to an administrator's login.
 * createOneTimeUser takes the first non-deleted administrator from UserHelper's list, generates a
 * password and stores the entry. authenticateOneTimeUser first purges entries older than one hour,
 * then tests the given login and password against each remaining entry. Both public methods are
 * synchronized on the singleton, which guards the list; removeExpiredUsers is called only from
 * within one of them.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.PasswordHelper;
import org.talend.model.tac.admin.User;

public class OTPManager {

    /**
     * A plain holder for one generated credential; toString dereferences creationDate, so that
     * field must be set first.
     */
    public static class FakeUser {
        public String login;

        public String password;

        public Date creationDate;

        @Override
        public String toString() {
            return "'" + login + "'/'" + password + "' created at " + creationDate.toString();
        }
    }

    private static Logger log = Logger.getLogger(OTPManager.class);

    private static final String AT_OTP = "@otp";

    private static OTPManager instance;

    /**
     * createOneTimeUser appends entries and removeExpiredUsers is the only remover. The list is
     * not persisted, so a restart discards every entry.
     */
    private Collection<FakeUser> users = new ArrayList<FakeUser>();

    private OTPManager() {

    }

    public static synchronized OTPManager getInstance() {
        if (instance == null) {
            instance = new OTPManager();
        }
        return instance;
    }

    /**
     * Create a temporary user bound to the login of the first active administrator, with a generated password.
     * 
     * @return the created user
     * @throws BusinessException if no administrator is found
     */
    public synchronized FakeUser createOneTimeUser() throws BusinessException {
        List<User> listUsers = UserHelper.getInstance().listUsers(false);
        for (User user : listUsers) {
            if (!user.isDeleted()) {
                // We take the first administrator as user
                UserWrapper userWrapper = new UserWrapper(user);
                if (userWrapper.isAdmin()) {
                    FakeUser fakeUser = new FakeUser();
                    fakeUser.creationDate = Calendar.getInstance().getTime();
                    fakeUser.login = user.getLogin();
                    // The password is two EMF-generated UUIDs around the current date's string
                    // form, stored as plain text and later checked through
                    // PasswordHelper.verifyPassword.
                    fakeUser.password = EcoreUtil.generateUUID() + Calendar.getInstance().getTime() + EcoreUtil.generateUUID();
                    users.add(fakeUser);
                    log.debug("OTP - User added at " + Calendar.getInstance().getTime().toString() + " : '" + fakeUser.login
                            + "' created at " + fakeUser.creationDate);
                    return fakeUser;
                }
            }
        }
        // Thrown when the list is empty or holds no non-deleted administrator.
        throw new BusinessException("remoteconnection.otp.cannotFindAdmin");
    }

    /**
     * authenticate if a user exists.
     * 
     * @param login
     * @param password
     * @throws NoSuchAlgorithmException
     */
    public synchronized boolean authenticateOneTimeUser(String login, byte[] password) throws NoSuchAlgorithmException {
        // Expiry is applied only here, lazily, so an entry older than an hour can never match.
        removeExpiredUsers();
        for (FakeUser user : users) {
            // The stored password is turned into bytes with the platform default charset before it
            // is passed, with the supplied bytes, to verifyPassword.
            byte[] encryptPasswd = user.password.getBytes();
            if (user.login.equals(login) && PasswordHelper.verifyPassword(password, encryptPasswd)) {
                return true;
            }
            // This is logged for each entry that does not match, so a successful login can still
            // log mismatches for entries checked before it.
            log.debug("OTP - Bad password for user at " + Calendar.getInstance().getTime().toString() + " : '" + user.login
                    + "' created at " + user.creationDate);
        }
        return false;
    }

    private void removeExpiredUsers() {
        // one hour
        ArrayList<FakeUser> toRemove = new ArrayList<FakeUser>();
        for (FakeUser user : users) {
            // The cutoff is recomputed for each entry as now minus one hour. An entry created 61
            // minutes ago falls before the cutoff and is removed; one created 59 minutes ago is
            // kept.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR, -1);
            if (cal.getTime().compareTo(user.creationDate) > 0) {
                log.debug("OTP - User removed at " + Calendar.getInstance().getTime().toString() + " : '" + user.login
                        + "' created at " + user.creationDate);
                toRemove.add(user);
            }
        }
        // Removing after the loop avoids a ConcurrentModificationException from changing the list
        // while iterating it.
        users.removeAll(toRemove);
    }

}
