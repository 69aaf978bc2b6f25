/*
 * Answers JavaMail's requests for credentials with the user name and password fixed at
 * construction.
 */
package org.talend.administrator.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Gives the SMTP server the account of the mail settings.
 */
public class MailAuthenticator extends Authenticator {

    private final String userName;

    private final String password;

    public MailAuthenticator(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // JavaMail calls this when the SMTP server asks for authentication, and each call returns
        // a new PasswordAuthentication.
        return new PasswordAuthentication(userName, password);
    }
}
