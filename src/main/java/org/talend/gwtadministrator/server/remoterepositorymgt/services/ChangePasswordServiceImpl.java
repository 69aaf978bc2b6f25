/*
 * Resets a user's password from the login page. When the forgotten-password property and SMTP use
 * are both on, changePasswordByLogin draws a random ten-letter password, stores its encrypted form
 * on the user found by login, and mails the plain value with the administrator location. Errors
 * other than NoSuchAlgorithmException go to processException.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.talend.administrator.common.exception.UnauthorizedException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.email.MailConfiguration;
import org.talend.administrator.notification.execImpl.MailChangePwd;
import org.talend.administrator.remoterepositorymgt.business.UserHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.PasswordHelper;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.client.login.ChangePasswordService;
import org.talend.gwttoolkit.server.TalendRemoteServiceServlet;
import org.talend.model.tac.admin.User;

public class ChangePasswordServiceImpl extends TalendRemoteServiceServlet implements ChangePasswordService {

    /**
     * An unknown login becomes an UnauthorizedException carrying the login, so callers never
     * receive null.
     */
    private User getUserByLogin(String login) throws BusinessException {
        User user = null;
        user = UserHelper.getInstance().findByLogin(login);
        if (user == null) {
            throw new UnauthorizedException("login.error.unknownUser", login);
        }
        return user;
    }

    public void changePasswordByLogin(String login) throws ClientSystemException, ClientBusinessException {
        try {
            // When the feature is off, the call returns with no error and no change, so the client
            // cannot tell whether a reset happened.
            if (!enableChangePassword()) {
                return;
            }
            // A login without "@" makes indexOf return -1 and substring throw, which reaches
            // processException before anything is saved.
            String newPassword = login.substring(0, login.indexOf("@"));
            PasswordGenerator pg = new PasswordGenerator(10);

            newPassword = pg.getPwd();
            User user = getUserByLogin(login);
            user.setPassword(PasswordHelper.encryptPasswd(newPassword));

            // The new hash is saved before the mail is sent, so if sending fails the password is
            // already changed.
            UserHelper.getInstance().saveOrUpdate(user);
            String url = AdministratorLocationHelper.instance.getLocation();
            MailChangePwd exec = new MailChangePwd(user, url, newPassword);
            exec.fireMail();
        } catch (NoSuchAlgorithmException e) {
            // do nothing
        } catch (Exception e) {
            processException(e);
        }
    }

    private static class PasswordGenerator {

        private static final SecureRandom RANDOM = new SecureRandom();

        private String pwd;

        public PasswordGenerator(int length) {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < length; i++) {
                int code;
                // draw until the value is a lowercase ASCII letter
                do {
                    // Two draws in [0,100) sum to an integer from 0 to 199. The value is kept only
                    // within 97..122, so for example 104 is appended as 'h'.
                    code = (int) ((100) * RANDOM.nextDouble() + (100) * RANDOM.nextDouble());
                } while (((code > 96) & (code < 123)) == false);
                sb.append((char) code);
            }
            this.pwd = sb.toString();
        }

        public String getPwd() {
            return pwd;
        }
    }

    /**
     * Check if authentication mode for users is LDAP
     * 
     * @return true if authentication mode for users is LDAP.
     */
    public Boolean useLDAPAutentication() {
        return UserHandler.useLDAPAutentication();
    }

    public Boolean enableChangePassword() {
        return PropertiesLoaderProvider.getInstance().getAsBoolean("loginpage.forgetpassword.enable")
                && new Boolean(MailConfiguration.getInstance().getSmtpServerUseSMTP()).booleanValue();
    }

}
