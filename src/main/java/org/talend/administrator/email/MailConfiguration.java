/*
 * Reads and writes the SMTP mail settings through the shared PropertiesLoaderProvider under fixed
 * property keys. Nothing is cached: every getter reads the current property value, so a setter's
 * change is seen by the next read. String settings fall back to defaults when unset. The two flags
 * are read with getAsBoolean and no explicit default.
 */
package org.talend.administrator.email;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

public class MailConfiguration {
	// Mail Properties
	private static final String MAIL_CONF_SMTP_USESMTP = "useSmtp";
	private static final String MAIL_CONF_SMTP_SERVERHOST = "mailServerHost";
	/**
	 * Defaults used when the host and port keys are unset.
	 */
	private static final String DEFAULT_SMTP_SERVERHOST = "localhost";
	private static final String MAIL_CONF_SMTP_SERVERPORT = "mailServerPort";
	private static final String DEFAULT_SMTP_SERVERPORT = "25";
	private static final String MAIL_CONF_SMTP_REQUIRE_SSL = "serverRequireSSL";
	private static final String MAIL_CONF_SMTP_USERNAME = "mailUserName";
	private static final String DEFAULT_SMTP_USERNAME = "";
	private static final String MAIL_CONF_SMTP_PASSWORD = "mailPassword";
	private static final String DEFAULT_SMTP_PASSWORD = "";
	
	private static MailConfiguration singleton=null;
	
	private MailConfiguration() {
	}
	
	/**
	 * Lazily created; the instance only forwards calls to PropertiesLoaderProvider.
	 */
	public static MailConfiguration getInstance() {
		if (singleton==null) {
			singleton=new MailConfiguration();
		}
		return singleton;
	}
	
	public  boolean getSmtpServerUseSMTP() {
		return PropertiesLoaderProvider.getInstance().getAsBoolean(MAIL_CONF_SMTP_USESMTP);
	}

	/**
	 * Takes the flag as text and stores it unchanged; getSmtpServerUseSMTP reads it back as a
	 * boolean.
	 */
	public  void setSmtpServerUseSMTP(String value) {
		PropertiesLoaderProvider.getInstance().setString(MAIL_CONF_SMTP_USESMTP, value);
	}

	public  String getSmtpServerHost() {
		return PropertiesLoaderProvider.getInstance().getStringWD(MAIL_CONF_SMTP_SERVERHOST, DEFAULT_SMTP_SERVERHOST);
	}

	public  void setSmtpServerHost(String value) {
		PropertiesLoaderProvider.getInstance().setString(MAIL_CONF_SMTP_SERVERHOST, value);
	}

	/**
	 * The port is kept as a string; unset gives "25", and no numeric check is made here.
	 */
	public  String getSmtpServerPort() {
		return PropertiesLoaderProvider.getInstance().getStringWD(MAIL_CONF_SMTP_SERVERPORT, DEFAULT_SMTP_SERVERPORT);
	}

	public  void setSmtpServerPort(String value) {
		PropertiesLoaderProvider.getInstance().setString(MAIL_CONF_SMTP_SERVERPORT, value);
	}

	public  boolean getSmtpServerRequireSSL() {
		return PropertiesLoaderProvider.getInstance().getAsBoolean(MAIL_CONF_SMTP_REQUIRE_SSL);
	}

	public  void setSmtpServerRequireSSL(String value) {
		PropertiesLoaderProvider.getInstance().setString(MAIL_CONF_SMTP_REQUIRE_SSL, value);
	}

	/**
	 * User name and password default to empty strings; MailConfigChecker treats an empty password
	 * as no authentication.
	 */
	public  String getSmtpServerUserName() {
		return PropertiesLoaderProvider.getInstance().getStringWD(MAIL_CONF_SMTP_USERNAME, DEFAULT_SMTP_USERNAME);
	}

	public  void setSmtpServerUserName(String value) {
		PropertiesLoaderProvider.getInstance().setString(MAIL_CONF_SMTP_USERNAME, value);
	}

	public  String getSmtpServerPassword() {
		return PropertiesLoaderProvider.getInstance().getStringWD(MAIL_CONF_SMTP_PASSWORD, DEFAULT_SMTP_PASSWORD);
	}

	public  void setSmtpServerPassword(String value) {
		PropertiesLoaderProvider.getInstance().setString(MAIL_CONF_SMTP_PASSWORD, value);
	}
}
