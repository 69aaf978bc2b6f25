package org.talend.administrator.common.config;

import java.util.List;

import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;

import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnauthorizedException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.business.LdapHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.UserMapping;
import org.talend.model.tac.admin.User;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Checks the ldap configuration.
 */
public class LdapChecker {

    /** The singleton instance. */
    private static LdapChecker ldapChecker;

    /** The default ldap port. */
    private static final int DEFAULT_LDAP_PORT = 389;

    /**
     * Private so that instances come only from getInstance().
     */
    private LdapChecker() {

    }

    /**
     * Gets the connection.
     * 
     * This method try to establish and authenticate a connection to the ldap server. If an ldap principal and an admin
     * password exist in the whole properties the connection is authenticated using them, else the connection remains
     * anonymous. The connection build is returned.
     * 
     * @param rc the rc
     * 
     * @return the connection
     */
    public LDAPConnection getConnection(StringReturnCode rc) {
        // The connection object is returned even when connecting fails, so callers must check rc
        // rather than the returned value.
        LDAPConnection ld = new LDAPConnection();

        String ldapServerIp = PropertiesLoaderProvider.getInstance().getString("ldapServerIp");
        Integer ldapServerPort = PropertiesLoaderProvider.getInstance().getAsInteger("ldapServerPort");
        // A missing port property falls back to 389.
        if (ldapServerPort == null) {
            ldapServerPort = DEFAULT_LDAP_PORT;
        }
        String ldapPrincipalDNPrefix = PropertiesLoaderProvider.getInstance().getString("ldapPrincipalDNPrefix");
        String ldapAdminPassword = PropertiesLoaderProvider.getInstance().getString("ldapAdminPassword");

        // A bound connection is made only when both the principal and the password are non-empty;
        // otherwise the connection is anonymous.
        if (!"".equals(ldapPrincipalDNPrefix) && !"".equals(ldapAdminPassword)) {
            try {
                ld.connect(ldapServerIp, ldapServerPort.intValue(), ldapPrincipalDNPrefix, ldapAdminPassword);
                rc.setOk(true);

            } catch (LDAPException e) {
                rc.setOk(false);
                rc.setMessage(e.getMessage());

            } catch (IllegalArgumentException e) {
                rc.setOk(false);
                rc.setMessage(e.getMessage());
            }
        } else {
            try {
                ld.connect(ldapServerIp, ldapServerPort.intValue());
                rc.setOk(true);

            } catch (LDAPException e) {
                rc.setOk(false);
                rc.setMessage(e.getMessage());
            }
        }

        return ld;
    }

    /**
     * Perform a search on the ldap server.
     * 
     * @param ld the connection.
     * @param dn the distinguish name.
     * @param attrs the attrs.
     * 
     * @return the entry.
     * 
     * @throws BusinessException reported exception.
     */
    public LDAPEntry performSearch(LDAPConnection ld, String dn, String[] attrs) throws BusinessException {

        try {

            // Returns the entry at dn, restricted to the attributes in attrs.
            LDAPEntry entry = ld.read(dn, attrs);

            return entry;

        } catch (LDAPException e) {
            // Every LDAPException, whatever its result code, is reported as a missing entry for
            // dn.
            throw new BusinessException("ldap.error.notExists", new Object[] { dn });
        }

    }

    /**
     * Check LDAP connection.
     * 
     * This method used to verify the connection to the ldap server.
     */
    public void isValid(StringReturnCode rc) {
        // With LDAP authentication off, ok is set to null to mean "not checked". A value other
        // than "false" or "true" leaves rc untouched.
        if (getLdapAutentication().equals("false")) {
            rc.setOk(null);
        } else if (getLdapAutentication().equals("true")) {

            LDAPConnection ldapConnection = null;

            try {
                // getConnection already sets ok and the message, but the authenticate call below
                // overwrites ok. Its result is the one the caller sees.
                ldapConnection = getConnection(rc);

                try {
                    ldapConnection.authenticate(getLdapPrincipalDNPrefix(), getLdapAdminPassword());
                    rc.setOk(true);
                } catch (LDAPException e) {
                    rc.setOk(false);
                    // The two expected failures throw UnauthorizedException, which the catch below
                    // swallows, so callers learn of them only through rc. Any other result code
                    // throws SystemException, which leaves this method after the finally block has
                    // disconnected.
                    switch (e.getLDAPResultCode()) {
                    case LDAPException.NO_SUCH_OBJECT:
                        rc.setMessage(PropertiesLoaderProvider.getMessages().getString("login.error.unknownUserInLdap"));
                        throw new UnauthorizedException("login.error.unknownUserInLdap"); //$NON-NLS-1$
                    case LDAPException.INVALID_CREDENTIALS:
                        rc.setMessage(PropertiesLoaderProvider.getMessages().getString("login.error.wrongUserOrPassword"));
                        throw new UnauthorizedException("login.error.wrongUserOrPassword"); //$NON-NLS-1$
                    default:
                        rc.setMessage(PropertiesLoaderProvider.getMessages().getString("ldap.error.autenthicate",
                                new Object[] { getLdapPrincipalDNPrefix(), Integer.valueOf(e.getLDAPResultCode()) }));
                        throw new SystemException(PropertiesLoaderProvider.getMessages().getString("ldap.error.autenthicate",
                                new Object[] { getLdapPrincipalDNPrefix(), Integer.valueOf(e.getLDAPResultCode()) }), e);
                    }
                }

            } catch (UnauthorizedException e) {
                // Nothing to do, parameter is set in return code.
            } finally {
                // Disconnects on every path. A failed disconnect replaces the message but leaves
                // ok as set above.
                if ((ldapConnection != null)) {
                    try {
                        ldapConnection.disconnect();
                    } catch (LDAPException e) {
                        rc.setMessage(e.getMessage());
                    }
                }
            }
        }

    }

    /**
     * Test ldap server ip.
     * 
     * @param created the return code.
     */
    public StringReturnCode testLdapServerIp(StringReturnCode created) {
        // Each test method below works the same way. It stores the value being tested in rc for
        // display, then runs the full connection check. isValid never reads that value, so the
        // result reflects the whole LDAP configuration, not this one field.
        String ip = getLdapServerIp();
        created.setObject(ip);
        isValid(created);
        return created;
    }

    /**
     * Test the ldap server port.
     * 
     * @param created the return code.
     */
    public StringReturnCode testLdapServerPort(StringReturnCode created) {

        String port = getLdapServerPort();
        created.setObject(port);

        isValid(created);
        return created;
    }

    /**
     * Gets the ldap server ip.
     * 
     * @return the ldap server ip.
     */
    public String getLdapServerIp() {
        return PropertiesLoaderProvider.getInstance().getString("ldapServerIp");
    }

    /**
     * Testing the ldap principal DN prefix.
     * 
     * @param created the return code.
     */
    public StringReturnCode testLdapPrincipalDNPrefix(StringReturnCode created) {

        String dn = getLdapPrincipalDNPrefix();
        created.setObject(dn);

        isValid(created);
        return created;
    }

    /**
     * Testing the ldap admin password.
     * 
     * @param created the return code.
     */
    public StringReturnCode testLdapAdminPassword(StringReturnCode created) {

        String password = getLdapAdminPassword();
        created.setObject(password);

        isValid(created);
        return created;
    }

    /**
     * Testing the ldap autentication bollean.
     * 
     * @param created the return code.
     */
    public StringReturnCode testLdapAutentication(StringReturnCode created) {

        String boo = getLdapAutentication();
        created.setObject(boo);

        isValid(created);
        return created;
    }

    /**
     * Testing the ldap root.
     * 
     * @param created the return code.
     */
    public StringReturnCode testLdapRoot(StringReturnCode created) {

        String root = getLdapRoot();
        created.setObject(root);

        isValid(created);
        return created;
    }

    /**
     * Testing the ldap login field.
     * 
     * @param created the return code.
     */
    public StringReturnCode testLoginField(StringReturnCode created) {

        String login = getLdapLogin();
        created.setObject(login);

        isValid(created);
        return created;
    }

    /**
     * Testing the svn login field.
     * 
     * @param created the return code.
     */
    public StringReturnCode testSvnLoginField(StringReturnCode created) {

        String svnLogin = getSvnLogin();
        created.setObject(svnLogin);

        isValid(created);
        return created;
    }

    /**
     * Testing the ldap mail field.
     * 
     * @param created the return code.
     */
    public StringReturnCode testEmailField(StringReturnCode created) {

        String email = getLdapEmail();
        created.setObject(email);

        isValid(created);
        return created;
    }

    /**
     * Testing the ldap firstname field.
     * 
     * @param created the return code.
     */
    public StringReturnCode testFirstNameField(StringReturnCode created) {

        String firstName = getFirstName();
        created.setObject(firstName);

        isValid(created);
        return created;
    }

    /**
     * Testing the ldap lastname field.
     * 
     * @param created the return code.
     */
    public StringReturnCode testLastNameField(StringReturnCode created) {

        String lastName = getLastName();
        created.setObject(lastName);

        isValid(created);
        return created;
    }

    /**
     * Gets the ldap root.
     * 
     * @return the ldap root.
     */
    public String getLdapRoot() {
        return PropertiesLoaderProvider.getInstance().getString("ldapRoot");
    }

    /**
     * Gets the ldap bollean.
     * 
     * @return the ldap autentication.
     */
    public String getLdapAutentication() {
        return PropertiesLoaderProvider.getInstance().getString("useLDAPAutentication");
    }

    /**
     * Gets the ldap port.
     * 
     * @return the ldap server port.
     */
    public String getLdapServerPort() {
        return PropertiesLoaderProvider.getInstance().getString("ldapServerPort");
    }

    /**
     * Gets the ldap principal DN prefix.
     * 
     * @return the ldap principal DN prefix.
     */
    public String getLdapPrincipalDNPrefix() {
        return PropertiesLoaderProvider.getInstance().getString("ldapPrincipalDNPrefix");
    }

    /**
     * Gets the ldap admin password.
     * 
     * @return the ldap admin password.
     */
    public String getLdapAdminPassword() {
        return PropertiesLoaderProvider.getInstance().getString("ldapAdminPassword");
    }

    /**
     * Gets the ldap login field.
     * 
     * @return the ldap login field.
     */
    public String getLdapLogin() {
        return PropertiesLoaderProvider.getInstance().getString("ldap.fields.login");
    }

    /**
     * Gets the svn login field.
     * 
     * @return the svn login field.
     */
    public String getSvnLogin() {
        return PropertiesLoaderProvider.getInstance().getString("ldap.fields.svnlogin");
    }

    /**
     * Gets the ldap mail field.
     * 
     * @return the ldap mail field.
     */
    public String getLdapEmail() {
        return PropertiesLoaderProvider.getInstance().getString("ldap.fields.mail");
    }

    /**
     * Gets the ldap first name field.
     * 
     * @return the ldap first name field.
     */
    public String getFirstName() {
        return PropertiesLoaderProvider.getInstance().getString("ldap.fields.firstname");
    }

    /**
     * Gets the ldap last name field.
     * 
     * @return the ldap last name field.
     */
    public String getLastName() {
        return PropertiesLoaderProvider.getInstance().getString("ldap.fields.lastname");
    }

    /**
     * 
     * Update users which have ldapId with informations from ldap server.
     *
     */
    public void batchUpdateUserLdapFields() {
        // Unlike isValid, this reads the flag as a boolean, not by string comparison.
        if (PropertiesLoaderProvider.getInstance().getAsBoolean("useLDAPAutentication")) {
            List<User> listUsers = UserHelper.getInstance().listUsers(false);

            // One transaction covers every user. It is committed only once, after the loop.
            ITransactionHolder transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            for (User up : listUsers) {

                AdminUserBean userBean = UserMapping.getInstance().hib2Gwt(up);
                // Only users linked to an LDAP id are refreshed. The others are neither read nor
                // saved.
                if (userBean.getLdapId() != null) {
                    try {
                        // A failed LDAP lookup is ignored. The user is still mapped back and saved
                        // with whatever the bean holds.
                        LdapHandler.getInstance().fillFromLdap(userBean);
                    } catch (BusinessException ex) {
                        // nothing to do.
                    }
                    up = UserMapping.getInstance().gwt2Hib(userBean, transactionHolder);
                    UserHelper.getInstance().saveOrUpdate(up, transactionHolder);
                }

            }
            transactionHolder.commitWithFlush();
            transactionHolder.close();
        }
    }

    /**
     * Getter for ldapChecker.
     * 
     * @return the ldapChecker
     */
    public static LdapChecker getInstance() {
        // Created lazily on first call and reused afterwards.
        if (ldapChecker == null) {
            ldapChecker = new LdapChecker();
        }

        return ldapChecker;

    }

}
