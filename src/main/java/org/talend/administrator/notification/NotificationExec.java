/*
 * Sends email alerts whose subject and body come from a subclass. fire() loads the enabled stored
 * notifications whose type equals the subclass's simple name. It asks concern() whether each one's
 * JSON props apply and sends one mail per match through fireMail(). fireMail() reads the SMTP
 * settings from the MailConfiguration singleton on each call and builds recipients from the props'
 * "to" array via getToAdress(). fireNewUser() skips stored rows and builds props in memory for one
 * recipient.
 */
package org.talend.administrator.notification;

import java.util.Date;
import java.util.List;

import javax.mail.MessagingException;

import org.apache.log4j.Logger;
import org.talend.administrator.email.MailConfiguration;
import org.talend.administrator.email.MailSender;
import org.talend.administrator.email.MailSenderInfo;
import org.talend.json.JSONArray;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.admin.Notification;

public abstract class NotificationExec {

    private static Logger log = Logger.getLogger(NotificationExec.class);

    public NotificationExec() {
    }

    /**
     * Runtime exceptions from any step are logged rather than thrown, so a failing run never
     * reaches the caller; with SMTP disabled nothing is read or sent.
     */
    public void fire() {
        try {
            if (!MailConfiguration.getInstance().getSmtpServerUseSMTP()) {
                return;
            }

            
            List<Notification> storedAlerts = NotificationHelper.getInstance().getNotifications(getClass().getSimpleName(), true);
            
            for (Notification current : storedAlerts) {
                // Keeps only rows whose type string is exactly this subclass's simple name, for
                // example "JobServerAlertNotification".
                if(current.getType().equals( getClass().getSimpleName() )) {
                    try {
                        // Null props stay null, so concern() must accept null; a JSON or mail
                        // failure on one row is logged and the loop moves on to the next row.
                        JSONObject props = current.getProps() == null ? null : new JSONObject(current.getProps());
                        if(concern(props)){
                            fireMail(props);
                        }
                    } catch (JSONException e) {
                        log.error(e.getMessage(), e);
                    } catch (MessagingException e) {
                        log.error(e.getMessage(), e);
                    }
                }
            }
        } catch(RuntimeException e) {
            log.error(e.getMessage(), e);
        }
    }
    
    /**
     * The default accepts every notification; subclasses narrow it by inspecting props.
     */
    public boolean concern(JSONObject props) throws JSONException {
        return true;
    }

    public void fireMail(JSONObject props) throws JSONException, MessagingException {
    	
    	log.debug("begin to fireMail: " + props.toString() + " time:" + new Date());
    	
    	String host = MailConfiguration.getInstance().getSmtpServerHost();
        String port = MailConfiguration.getInstance().getSmtpServerPort();
        String name =  MailConfiguration.getInstance().getSmtpServerUserName();
        String pwd =  MailConfiguration.getInstance().getSmtpServerPassword();
        
        // A blank host or port means mail is not set up, so it returns without sending or
        // throwing.
        if("".equals(host) || "".equals(port)){
        	return;
        }
    	
        boolean requireSSL = MailConfiguration.getInstance().getSmtpServerRequireSSL();

        MailSenderInfo mailInfo = new MailSenderInfo();
        mailInfo.setMailServerHost(host);
        mailInfo.setMailServerPort(port);
        mailInfo.setRequireSSL(requireSSL);
        // Authentication is turned on only when a password is set; the user name is used as the
        // sender address either way.
        if("".equals(pwd)){
        	mailInfo.setValidate(false);
        }
        else{
        	 mailInfo.setValidate(true);
             mailInfo.setUserName(name);
             mailInfo.setPassword(pwd);
        }
        
        mailInfo.setFromAddress(name);
        mailInfo.setToAddress(getToAdress(props));
        mailInfo.setSubject(getSubject());
        mailInfo.setContent(getContent());
        
        MailSender.sendHtmlMail(mailInfo);
        
        log.debug("Mail sent to " + getToAdress(props));
        log.debug("MailServerHost: " + host + "\tMailServerPort: " + port + "\tUserName: " + name);
        log.debug("Subject: " + getSubject());
        
    }

    /**
     * Joins each "to" entry's "mail" value with commas. [{"mail":"a@x"},{"mail":"b@x"}] builds
     * "a@x,b@x,", and cutting the trailing comma gives "a@x,b@x"; an empty array returns "".
     */
    public String getToAdress(JSONObject props)  throws JSONException {
    	JSONArray array = props.getJSONArray("to");
        String toRet = "";
        
        for(int i =0;i<array.length();i++){
        	String mail = array.getJSONObject(i).getString("mail");
        	
        	toRet += mail+",";
        }
        
        
        if(toRet.equals("")){
        	return toRet;
        }
        
        return toRet.substring(0, toRet.length()-1);
    }
    
    /**
     * Uses one recipient built in memory instead of stored rows: props gets a "to" entry holding
     * id and mail, then concern() and fireMail() run as in fire(). Errors are logged, not thrown.
     */
    public void fireNewUser(int id, String newUserMail){
    	if (!MailConfiguration.getInstance().getSmtpServerUseSMTP()) {
            return;
        }
    	
    	JSONObject props = new JSONObject();
    	try{
    		props.append("to", new JSONObject().append("id", new Integer(id)).append("mail", newUserMail));
    		if(concern(props)){
                fireMail(props);
            }
    	}catch (JSONException e) {
            log.error(e.getMessage(), e);
	    } catch (MessagingException e) {
	        log.error(e.getMessage(), e);
	    }
    }

    public abstract String getSubject();

    public abstract String getContent();
}
