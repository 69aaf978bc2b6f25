/*
 * Sends a single password-change email to a user outside the stored-notification path: the class
 * does not extend NotificationExec and reads no props. fireMail() repeats the base class's SMTP
 * setup and addresses the mail to the user's login. The body is filled from the URL, login, clear
 * password and the user's first and last names.
 */
package org.talend.administrator.notification.execImpl;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.email.MailConfiguration;
import org.talend.administrator.email.MailSender;
import org.talend.administrator.email.MailSenderInfo;
import org.talend.json.JSONException;
import org.talend.model.tac.admin.User;

public class MailChangePwd {
	private static Logger log = Logger.getLogger(MailChangePwd.class);
	
	private User userBean;
    private String url;
    private String clearPassword;
    		
	public MailChangePwd(User userBean, String url, String clearPassword) {
		super();
		this.url = url;
		this.userBean = userBean;
		this.clearPassword = clearPassword;
	}
	
    public String getContent() {
        return PropertiesLoaderProvider.getMessages().getString("notification.MailChangePwdNotification.body",url, userBean.getLogin() ,clearPassword, userBean.getFirstName(), userBean.getLastName());
    }
    
    public String getSubject() {
        return PropertiesLoaderProvider.getMessages().getString("notification.MailChangePwdNotification.subject");
    }

	/**
	 * The login is used directly as the recipient address.
	 */
	public String getToAdress() {
		return userBean.getLogin();
	}
    
    /**
     * Unlike NotificationExec.fireMail, this also returns silently when the SMTP user name is
     * blank, and it does not check whether SMTP use is enabled. Authentication is on only when a
     * password is set, and the user name is always the sender.
     */
    public void fireMail() throws JSONException, MessagingException {
    	String host = MailConfiguration.getInstance().getSmtpServerHost();
        String port = MailConfiguration.getInstance().getSmtpServerPort();
        String name =  MailConfiguration.getInstance().getSmtpServerUserName();
        String pwd =  MailConfiguration.getInstance().getSmtpServerPassword();
        
        if("".equals(host) || "".equals(port) || "".equals(name)){
        	return;
        }
    	
        boolean requireSSL = MailConfiguration.getInstance().getSmtpServerRequireSSL();

        MailSenderInfo mailInfo = new MailSenderInfo();
        mailInfo.setMailServerHost(host);
        mailInfo.setMailServerPort(port);
        mailInfo.setRequireSSL(requireSSL);
        if("".equals(pwd)){
        	mailInfo.setValidate(false);
        }
        else{
        	 mailInfo.setValidate(true);
             mailInfo.setUserName(name);
             mailInfo.setPassword(pwd);
        }
        
        mailInfo.setFromAddress(name);
        mailInfo.setToAddress(getToAdress());
        mailInfo.setSubject(getSubject());
        mailInfo.setContent(getContent());
        
        MailSender.sendHtmlMail(mailInfo);
        
        log.debug("Mail sent to " + getToAdress());
        log.debug("MailServerHost: " + host + "\tMailServerPort: " + port + "\tUserName: " + name);
        log.debug("Subject: " + getSubject());
        
    }
}
