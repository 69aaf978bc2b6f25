/*
 * Holds the settings of an SMTP server and the parts of one mail: sender, recipient, subject and
 * content. Only getProperties turns fields into JavaMail session properties. The account, the
 * addresses and the text are only carried here for whoever sends the mail.
 */
package org.talend.administrator.email;

import java.util.Properties;

/**
 * A mail to send and the SMTP server to send it through.
 */
public class MailSenderInfo {

    private String mailServerHost;

    private String mailServerPort;

    private boolean requireSSL;

    private boolean validate;

    private String userName;

    private String password;

    private String fromAddress;

    private String toAddress;

    private String subject;

    private String content;

    /**
     * @return the JavaMail session properties of the SMTP server
     */
    public Properties getProperties() {
        // The map holds server settings only. userName and password never go into it.
        Properties p = new Properties();
        // Properties is a Hashtable, so putting a null value throws a NullPointerException. The
        // host and port must therefore be set before this method is called.
        p.put("mail.smtp.host", mailServerHost);
        p.put("mail.smtp.port", mailServerPort);
        // The flag is stored as the string "true" or "false". When it is true, the session also
        // needs an Authenticator that supplies the account.
        p.put("mail.smtp.auth", validate ? "true" : "false");
        // With SSL, the connection is opened through an SSL socket factory instead of a plain
        // socket.
        if (requireSSL) {
            p.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
            // The factory uses the same port as the server setting. For example, a port of "465"
            // serves both properties.
            p.put("mail.smtp.socketFactory.port", mailServerPort);
            // false means a failed SSL connection is not retried as a plain connection.
            p.put("mail.smtp.socketFactory.fallback", "false");
            p.put("mail.smtp.ssl.checkserveridentity", "true");
        }
        return p;
    }

    public void setMailServerHost(String mailServerHost) {
        this.mailServerHost = mailServerHost;
    }

    public void setMailServerPort(String mailServerPort) {
        this.mailServerPort = mailServerPort;
    }

    public void setRequireSSL(boolean requireSSL) {
        this.requireSSL = requireSSL;
    }

    public boolean isValidate() {
        return validate;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
