/*
 * Sends a welcome email to a newly created user through the inherited fireNewUser(). The recipient
 * is the user's login, and the body carries the URL, login, password text and names.
 */
package org.talend.administrator.notification.execImpl;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.NotificationExec;
import org.talend.json.JSONObject;
import org.talend.model.tac.admin.User;

/**
 * If LDAP is enabled, we must not send email with user's password,
 * ldap message need to be written in the email.
 */

public class MailNewUserNotification extends NotificationExec {
	private User userBean;
	private String url;
	private String clearPassword;

	public MailNewUserNotification(User userBean, String url, String clearPassword) {
		super();
		this.url = url;
		this.userBean = userBean;
		this.clearPassword = clearPassword;
	}

	public String getContent() {
		String passwordToDisplayInMail;
		// Reads the property on each call, so a change to the LDAP setting applies to the next
		// mail built.
		if (PropertiesLoaderProvider.getInstance().getAsBoolean(
				"useLDAPAutentication")) {
			passwordToDisplayInMail = "use your ldap password";
		} else {
			passwordToDisplayInMail = clearPassword;
		}
		return PropertiesLoaderProvider.getMessages().getString(
				"notification.MailNewUserNotification.body", url,
				this.userBean.getLogin(), passwordToDisplayInMail,
				this.userBean.getFirstName(), this.userBean.getLastName());
	}

	public String getSubject() {
		return PropertiesLoaderProvider.getMessages().getString(
				"notification.MailNewUserNotification.subject");
	}

	/**
	 * Ignores props, so the "to" data built by fireNewUser never decides the recipient; the login
	 * is returned as the address.
	 */
	public String getToAdress(JSONObject props) {
		return this.userBean.getLogin();
	}

}
