/*
 * Checks the SMTP mail settings for a configuration screen. Each test method records the setting
 * it concerns as the StringReturnCode object. Every one except testSmtpUseSmtp then runs a full
 * connection test that rereads all settings from MailConfiguration. The ok flag is true on
 * success, false with a message on failure, and null when SMTP is turned off.
 */
package org.talend.administrator.email;

import javax.mail.MessagingException;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Class to check the mail settings.
 */
public class MailConfigChecker {

	private static MailConfigChecker instance = null;

	private MailConfigChecker() {

	}

	/**
	 * Lazily created single instance; the checker holds no state.
	 */
	public static MailConfigChecker getInstance() {
		if (instance == null) {
			instance = new MailConfigChecker();
		}
		return instance;
	}

	public StringReturnCode testSmtpUseSmtp(StringReturnCode rc) {

		boolean useSmtp = MailConfiguration.getInstance().getSmtpServerUseSMTP();
		rc.setObject(new Boolean(useSmtp).toString());
		// Ok becomes TRUE when SMTP is enabled and null, not false, when it is disabled, matching
		// testSmtpServerConnection.
		rc.setOk(useSmtp ? Boolean.valueOf(useSmtp) : null);
		return rc;

	}

	public StringReturnCode testSmtpServerHost(StringReturnCode rc) {
		String host = MailConfiguration.getInstance().getSmtpServerHost();
		rc.setObject(host);
		return testSmtpServerConnection(rc);

	}

	public StringReturnCode testSmtpServerPort(StringReturnCode rc) {

		String port = MailConfiguration.getInstance().getSmtpServerPort();
		rc.setObject(port);
		return testSmtpServerConnection(rc);

	}

	public StringReturnCode testSmtpServerRequireSSL(StringReturnCode rc) {
		boolean requireSSL = MailConfiguration.getInstance().getSmtpServerRequireSSL();
		rc.setObject(new Boolean(requireSSL).toString());
		return testSmtpServerConnection(rc);
	}

	public StringReturnCode testSmtpServerUserName(StringReturnCode rc) {

		String userName = MailConfiguration.getInstance().getSmtpServerUserName();
		rc.setObject(userName);
		return testSmtpServerConnection(rc);
	}

	public StringReturnCode testSmtpServerPassword(StringReturnCode rc) {

		String password = MailConfiguration.getInstance().getSmtpServerPassword();
		rc.setObject(password);
		return testSmtpServerConnection(rc);
	}

	public StringReturnCode testSmtpServerConnection(StringReturnCode rc) {
		boolean useSmtp = MailConfiguration.getInstance().getSmtpServerUseSMTP();
		String smtpHost = MailConfiguration.getInstance().getSmtpServerHost();
		String smtpPort = MailConfiguration.getInstance().getSmtpServerPort();
		String smtpUserName = MailConfiguration.getInstance().getSmtpServerUserName();
		String smtpPassword = MailConfiguration.getInstance().getSmtpServerPassword();
		boolean smtpRequireSSL = MailConfiguration.getInstance().getSmtpServerRequireSSL();

		// Disabled SMTP skips the connection attempt and leaves ok null.
		if (useSmtp == false) {
			rc.setOk(null);
			return rc;
		}

		try {

			MailSenderInfo mailInfo = new MailSenderInfo();

			// SMTP Server Settings
			mailInfo.setMailServerHost(smtpHost);
			mailInfo.setMailServerPort(smtpPort);
			mailInfo.setRequireSSL(smtpRequireSSL);
			// An empty password means no authentication, and the user name is then left unset too.
			// Any other password, including null, turns authentication on.
			if ("".equals(smtpPassword)) {
				mailInfo.setValidate(false);
			} else {
				mailInfo.setValidate(true);
				mailInfo.setUserName(smtpUserName);
				mailInfo.setPassword(smtpPassword);
			}

			MailSender.tryConnectSmtpServer(mailInfo);
			rc.setOk(true);
		} catch (MessagingException e) {
			// Messaging errors get a localized prefix before the driver's text; other exceptions
			// keep only their own message.
			rc.setMessage(PropertiesLoaderProvider.getMessages().getString("config.smtp.messagingException")
					+ e.getMessage());
			rc.setOk(false);
		} catch (Exception e) {
			rc.setMessage(e.getMessage());
			rc.setOk(false);
		}
		return rc;
	}

}
