package org.talend.administrator.email;

import java.util.Date;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

/**
 * Static helpers that build JavaMail sessions from MailSenderInfo properties.
 */
public class MailSender {

	/**
	 * To send an e-mail
	 */
	public static void sendHtmlMail(MailSenderInfo mailInfo) throws MessagingException {
	
		// Get the SMTP Mail Server
		MailAuthenticator authenticator = null;
		Properties pro = mailInfo.getProperties();	
		// Without validation the session gets a null authenticator and connects without
		// credentials.
		if (mailInfo.isValidate()) {
			// If validated, create a new MailAuthenticator to authenticate
			authenticator = new MailAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
		}
		
		Session sendMailSession = Session.getInstance(pro, authenticator);
		MimeMessage message = new MimeMessage(sendMailSession);

		Address from = null;
		InternetAddress address = null;		
		// A null or empty sender falls back to the mail.notify.address property.
		if(!("".equals(mailInfo.getFromAddress())) && mailInfo.getFromAddress() != null) {
			address = new InternetAddress(mailInfo.getFromAddress());
		} else {
			//Get mail notify address from some properties
			String fromMail = PropertiesLoaderProvider.getInstance().getString("mail.notify.address");
			address = new InternetAddress(fromMail);
		}
		// set send address
		message.setFrom(address);
		// parse accepts a comma-separated list, so toAddress may name several recipients.
		InternetAddress[] addresss = InternetAddress.parse(mailInfo.getToAddress());
		message.addRecipients(Message.RecipientType.TO, addresss);
		//create mail subject
		message.setSubject(mailInfo.getSubject());
		message.setSentDate(new Date());

		// Multiple part
		Multipart mainPart = new MimeMultipart();
		// Create HTML
		BodyPart html = new MimeBodyPart();
		// Set context
		html.setContent(mailInfo.getContent(), "text/html; charset=utf-8");
		mainPart.addBodyPart(html);
		// Set Mail Content
		message.setContent(mainPart);
		// send the mail
		Transport.send(message);
	}
	
	
	/**
	 * It will try to test if the smtp connection can be 
	 * established successfully.
	 * 
	 * @param mailInfo
	 * @throws Exception
	 * @throws MessagingException
	 */
	public static void tryConnectSmtpServer(MailSenderInfo mailInfo)throws Exception,MessagingException{
		// Opens and closes an SMTP connection without sending anything, with 2000 ms connect and
		// read timeouts so an unreachable host fails quickly.
		try {
			MailAuthenticator authenticator = null;
			Properties pro = mailInfo.getProperties();	
			if (mailInfo.isValidate()) {
				// If validated, create a new MailAuthenticator to authenticate
				authenticator = new MailAuthenticator(mailInfo.getUserName(), mailInfo.getPassword());
				
			}

			//define connection timeout to 2s
			pro.put("mail.smtp.connectiontimeout", 2000);
			//define read timeout to 2s
			pro.put("mail.smtp.timeout", 2000);

			// getInstance builds a session from these properties, so the timeouts above apply to
			// it.
			Session sendMailSession = Session.getInstance(pro, authenticator);
			Transport tr = sendMailSession.getTransport("smtp");
			try {
				tr.connect();
			} catch (MessagingException e) {
				throw e;
			} finally {
				// Closes only if connect succeeded. An exception from connect still propagates
				// after this block.
				if (tr.isConnected()) {
					tr.close();
				}
			}
			
		} catch (Exception e) {
			throw e;
		}
	}

}
