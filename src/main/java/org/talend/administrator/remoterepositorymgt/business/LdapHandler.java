/*
 * Reads user details from an LDAP directory and checks passwords against it. The server, port,
 * optional bind credentials and attribute names all come from configuration properties. Each
 * public call opens its own connection and disconnects in a finally block, ignoring disconnect
 * errors. Directory failures surface as SystemException; missing entries or attributes surface as
 * BusinessException or UnauthorizedException.
 */
package org.talend.administrator.remoterepositorymgt.business;

import java.util.Arrays;

import javax.naming.NamingException;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;

import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnauthorizedException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;

public class LdapHandler {

	private static LdapHandler instance;

	/**
	 * Lazily creates one shared instance; the method is synchronized so that concurrent first
	 * calls create only one.
	 */
	public static synchronized LdapHandler getInstance() {
		if (instance == null) {
			instance = new LdapHandler();
		}
		return (instance);
	}

	private LDAPConnection getConnection() throws LDAPException {
		LDAPConnection ld = new LDAPConnection();
		String ldapServerIp = PropertiesLoaderProvider.getInstance().getString("ldapServerIp");
		Integer ldapServerPort = PropertiesLoaderProvider.getInstance().getAsInteger("ldapServerPort");
		String ldapPrincipalDNPrefix = PropertiesLoaderProvider.getInstance().getString("ldapPrincipalDNPrefix");
		String ldapAdminPassword = PropertiesLoaderProvider.getInstance().getString("ldapAdminPassword");
		// When either the bind DN prefix or the admin password is empty, connects without binding;
		// otherwise connects and binds with them.
		if ("".equals(ldapPrincipalDNPrefix) || "".equals(ldapAdminPassword)) {
			ld.connect(ldapServerIp, ldapServerPort.intValue());
		} else {
			ld.connect(ldapServerIp, ldapServerPort.intValue(), ldapPrincipalDNPrefix, ldapAdminPassword);
		}
		return ld;
	}

	/**
	 * Reads one entry by its DN, asking only for the listed attributes. Any LDAP error, not only a
	 * missing entry, becomes a BusinessException that names the DN.
	 */
	private LDAPEntry performSearch(LDAPConnection ld, String dn, String[] attrs) throws BusinessException {
		try {
			LDAPEntry entry = ld.read(dn, attrs);
			return entry;
		} catch (LDAPException e) {
			throw new BusinessException("ldap.error.notExists", new Object[] { dn });
		}
	}

	public void fillFromLdap(AdminUserBean user) throws BusinessException {
		String retrunAttribute[] = null;
		String mailField = PropertiesLoaderProvider.getInstance().getString("ldap.fields.mail");
		String firstNameField = PropertiesLoaderProvider.getInstance().getString("ldap.fields.firstname");
		String lastNameField = PropertiesLoaderProvider.getInstance().getString("ldap.fields.lastname");
		String svnLoginField = PropertiesLoaderProvider.getInstance().getString("ldap.fields.svnlogin");

		LDAPConnection ld = null;
		try {
			ld = getConnection();
			String loginField = PropertiesLoaderProvider.getInstance().getString("ldap.fields.login");
			// Four cases pick which attributes to request, depending on whether the login and SVN
			// login fields are configured. Mail, first name and last name are always requested,
			// and each is required: a missing one makes getAttrAsString throw.
			if (!loginField.equals("")) {
				if (!svnLoginField.equals("")) {
					retrunAttribute = new String[] { loginField, mailField, firstNameField, lastNameField, svnLoginField };
				} else {
					retrunAttribute = new String[] { loginField, mailField, firstNameField, lastNameField };
				}
			} else {
				if (!svnLoginField.equals("")) {
					retrunAttribute = new String[] { mailField, firstNameField, lastNameField, svnLoginField };
				} else {
					retrunAttribute = new String[] { mailField, firstNameField, lastNameField };
				}
			}

			LDAPEntry entry = performSearch(ld, user.getLdapId(), retrunAttribute);
			// The bean's login is taken from the configured mail attribute.
			user.setLogin(getAttrAsString(entry, mailField));
			user.setFirstName(getAttrAsString(entry, firstNameField));
			user.setLastName(getAttrAsString(entry, lastNameField));
			if (!loginField.equals("")) {
				user.setLdapLogin(getAttrAsString(entry, loginField));
			}
			if (!svnLoginField.equals("")) {
				// An entry may lack the SVN login attribute without error; the authentication
				// login is then left unchanged.
				if (entry.getAttribute(svnLoginField) != null) {
					user.setAuthenticationLogin(getAttrAsString(entry, svnLoginField));
				}

			}
		} catch (LDAPException e) {
			throw new SystemException(e);
		} finally {
			if (ld != null) {
				try {
					ld.disconnect();
				} catch (LDAPException e) {
					// nothing to do
				}
			}
		}
	}

	/**
	 * Joins all values of a multi-valued attribute by stripping the brackets from Arrays.toString.
	 * Example: values x and y give "[x, y]", returned as "x, y".
	 */
	private String getAttrAsString(LDAPEntry entry, String attrName) throws BusinessException {
		LDAPAttribute attr = entry.getAttribute(attrName);
		if (attr == null) {
			throw new BusinessException("ldap.error.getAttrAsString", new Object[] { attrName });
		}
		String rtn = Arrays.toString(attr.getStringValueArray());
		return rtn.substring(1, rtn.length() - 1);
	}

	/**
	 * Checks a password by binding as the given DN. The entry is read first so an unknown user can
	 * be told apart from a wrong password. A bind failure becomes UnauthorizedException for a
	 * missing object or bad credentials, and SystemException for any other result code.
	 */
	public void autenthicate(String dn, String pwd) throws UnauthorizedException {
		LDAPConnection ld = null;
		try {
			ld = getConnection();
			try {
				performSearch(ld, dn, new String[] { "cn" });
			} catch (BusinessException e1) {
				throw new UnauthorizedException("login.error.unknownUserInLdap");
			}
			try {
				// The password is refused before the bind because LDAP can treat a simple bind
				// with an empty password as an unauthenticated bind that succeeds.
				if (pwd == null || pwd.length() == 0) {
					throw new UnauthorizedException("login.error.badPassword");
				}
				ld.authenticate(dn, pwd);
			} catch (LDAPException e) {
				switch (e.getLDAPResultCode()) {
				case LDAPException.NO_SUCH_OBJECT:
					throw new UnauthorizedException("login.error.unknownUserInLdap");
				case LDAPException.INVALID_CREDENTIALS:
					throw new UnauthorizedException("login.error.badPassword");
				default:
					throw new SystemException(PropertiesLoaderProvider.getMessages().getString("ldap.error.autenthicate",
							new Object[] { dn, e.getLDAPResultCode() }), e);
				}
			}
		} catch (LDAPException e) {
			throw new SystemException(e);
		} finally {
			if (ld != null) {
				try {
					ld.disconnect();
				} catch (LDAPException e) {
				}
			}
		}
	}

	/**
	 * Manual run against the configured directory: fills a bean from a fixed DN, then tries three
	 * authentications and prints the outcome or error message of each.
	 */
	public static void main(String[] args) throws NamingException, BusinessException {
		LdapHandler l = new LdapHandler();
		AdminUserBean a = new AdminUserBean();
		a.setLdapId("uid=jdoe,ou=People,dc=corp,dc=example");
		l.fillFromLdap(a);
		System.out.println(a.getFirstName());
		try {
			l.autenthicate("uid=jdoe,ou=People,dc=corp,dc=example", "test");
		} catch (UnauthorizedException e) {
			System.out.println(e.getMessage());
		}
		try {
			l.autenthicate("uid=jdo,ou=People,dc=corp,dc=example", "<password>");
		} catch (UnauthorizedException e) {
			System.out.println(e.getMessage());
		}
		try {
			l.autenthicate("uid=jdoe,ou=People,dc=corp,dc=example", "<password>");
			System.out.println("Ok");
		} catch (UnauthorizedException e) {
			System.out.println(e.getMessage());
		}
	}
}
