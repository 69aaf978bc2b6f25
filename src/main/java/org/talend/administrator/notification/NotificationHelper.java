/*
 * Persists Notification rows and keeps their JSON props consistent when users, tasks or job
 * servers are removed. A lazily created singleton wraps the persistence adapter for save, lookup
 * by id, delete and query by example. Each delete...OfProps method loads all notifications and
 * strips the entries whose "id" matches the removed object from the relevant props array. It then
 * saves the row, or deletes it when that array ends up empty. getSmtpConnectionWarning() tries an
 * SMTP connection with the current mail settings and returns the error text.
 */
package org.talend.administrator.notification;

import java.util.ArrayList;
import java.util.List;

import javax.mail.MessagingException;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.email.MailConfiguration;
import org.talend.administrator.email.MailSender;
import org.talend.administrator.email.MailSenderInfo;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.notification.EventRegister;
import org.talend.json.JSONArray;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Notification;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;

public class NotificationHelper {
    

    private static NotificationHelper instance;

    private NotificationHelper() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    /**
     * Any failure from the adapter is wrapped in SystemException.
     */
    public void saveOrUpdate(Notification notification) throws SystemException {
    	try {
    		 PersistenceUtil.getPersistenceAdapter().saveOrUpdate(notification);
    	} catch(Exception e) {
    		throw new SystemException(e);
    	}    	
    }

    public Notification findById(int id) throws SystemException {

        return findById(id, null);
    }

    /**
     * Builds an example object that carries only the id and looks it up by primary key. With a
     * transaction holder the lookup runs in the caller's transaction, otherwise on its own. A
     * BusinessException becomes a SystemException.
     */
    public Notification findById(int id, ITransactionHolder transactionHolder) throws SystemException {
        Notification notification = AdminFactory.eINSTANCE.createNotification();

        notification.setId(id);

        try {
            if (transactionHolder == null) {
                return (Notification) PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(notification,
                        "notification not found exception", new String[0]);
            } else {
                return (Notification) PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(transactionHolder,
                        notification, "notification not found exception", new String[0]);
            }
        } catch (BusinessException e) {
            throw new SystemException(e);
        }
    }

    public void delete(Notification notification) throws DBException {
        PersistenceUtil.getPersistenceAdapter().delete(notification);
    }

    /**
     * Query by example with an empty match list, so neither type nor enabled on the example
     * narrows the result; the cleanup methods below use it as the full list.
     */
    public List<Notification> getNotifications() throws DBException {
        Notification notification = AdminFactory.eINSTANCE.createNotification();

        List<String> matches = new ArrayList<String>();

        return PersistenceUtil.getPersistenceAdapter().retrieve(notification,
                HibernatePersistenceAdapter.createCriterions(notification, matches.toArray(new String[] {})),
                new String[0]);
    }
    
    /**
     * Only the properties named in the match list filter the query, so the example's type and
     * enabled values are compared and its other fields are not. NotificationExec.fire() calls this
     * with its class name and true.
     */
    public List<Notification> getNotifications(String type, Boolean enabled) throws DBException {
    	 Notification notification = AdminFactory.eINSTANCE.createNotification();
    	 
    	 notification.setType(type);
    	 notification.setEnabled(enabled);
    	 
    	 List<String> matches = new ArrayList<String>();
    	 matches.add("type");
    	 matches.add("enabled");
    	 
    	 return PersistenceUtil.getPersistenceAdapter().retrieve(notification,
                 HibernatePersistenceAdapter.createCriterions(notification, matches.toArray(new String[] {})),
                 new String[0]);
    }

    /**
     * Applies to every notification type, not one type as the task and server methods below do.
     * Saves and deletes go through the given transaction holder, so they are part of the caller's
     * transaction. A JSONException stops the loop and is rethrown as SystemException.
     */
    public void deleteUserOfProps(User user, ITransactionHolder transactionHolder) throws SystemException {
        List<Notification> allNotifications = NotificationHelper.getInstance().getNotifications();

        for (Notification current : allNotifications) {
            try {
                JSONObject props = current.getProps() == null ? null : new JSONObject(current.getProps());
                // Rows with no props or empty props have no recipients to prune.
                if (props == null || props.length() == 0) {
                    continue;
                }
                JSONArray arrayMailTo = props.getJSONArray("to");
                // The old array is removed here, and a filtered one is put back below only if it
                // still has entries.
                props.remove("to");

                JSONArray newArrayMailTo = new JSONArray();

                for (int i = 0; i < arrayMailTo.length(); i++) {
                    int mailUserId = arrayMailTo.getJSONObject(i).getInt("id");
                    // Example: to = [{"id":3},{"id":5}] with user id 3 leaves [{"id":5}] and the
                    // row is saved; if id 3 was the only entry, the array is empty and the row is
                    // deleted.
                    if (mailUserId != user.getId()) {
                        newArrayMailTo.put(arrayMailTo.getJSONObject(i));
                    }
                }
                
                if(newArrayMailTo.length() > 0){
                    props.put("to", newArrayMailTo);
                    String prosStr = props.toString();

                    current.setProps(prosStr);
                    PersistenceUtil.getPersistenceAdapter().saveOrUpdate(current, transactionHolder);
                } else{
                    // has no mail to send to
                    PersistenceUtil.getPersistenceAdapter().delete(current, transactionHolder);
                }
            } catch (JSONException e) {
                throw new SystemException(e);
            }
        }
    }


    /*
     * when is deleted a task, should remove that task of notifications' props.
     * 
     * if a notification's props has this task, and after removing task, the props has no task
     * should remove that notification
     */
    public void deleteTaskOfProps(ExecutionTask task) {

        List<Notification> notifications = NotificationHelper.getInstance().getNotifications();
        try {
            for (Notification current : notifications) {
                // Only TaskFailedNotification rows hold a "tasks" array; other types are skipped.
                // Unlike deleteUserOfProps, saves and deletes run through this helper with no
                // transaction holder, and a JSONException stops the loop and is rethrown as
                // SystemException.
                if (EventRegister.Event.TaskFailedNotification.name().equals(current.getType())) {
                    JSONObject props = current.getProps() == null ? null : new JSONObject(current.getProps());

                    if (props == null || props.length() == 0) {
                        continue;
                    }
                    String taskLabels = "tasks";
                    JSONArray tasks = props.getJSONArray(taskLabels);

                    JSONArray arr = new JSONArray();

                    for (int i = 0; i < tasks.length(); i++) {
                        JSONObject currentTask = tasks.getJSONObject(i);

                        // Compares the deleted task's id with each entry's "id"; every other entry
                        // is copied to the new array.
                        if(task.getId() != currentTask.getInt("id")){
                            arr.put(currentTask);
                        } 
                    }
                    // Props are rewritten before the branch so that a saved row holds the pruned
                    // list.
                    props.put(taskLabels, arr);
                    current.setProps(props.toString());

                    if (arr.length() > 0) {
                        NotificationHelper.getInstance().saveOrUpdate(current);
                    } else {
                        // delete notification
                        NotificationHelper.getInstance().delete(current);
                    }
                }
            }
        } catch (JSONException e) {
            throw new SystemException(e);
        }
    }

    /**
     * Same pruning as deleteTaskOfProps, but for JobServerAlertNotification rows and their
     * "jobServers" array, matched on the execution server's id. Example: [{"id":1},{"id":2}] with
     * server id 2 becomes [{"id":1}] and is saved; a list holding only id 2 makes the notification
     * be deleted.
     */
    public void deleteJobServerOfProps(ExecutionServer executionServer) {
        List<Notification> notifications = NotificationHelper.getInstance().getNotifications();
        try {
            for (Notification current : notifications) {
                if (EventRegister.Event.JobServerAlertNotification.name().equals(current.getType())) {
                    JSONObject props = current.getProps() == null ? null : new JSONObject(current.getProps());

                    if (props == null || props.length() == 0) {
                        continue;
                    }
                    String address = "jobServers";
                    JSONArray servers = props.getJSONArray(address);

                    JSONArray arr = new JSONArray();

                    for (int i = 0; i < servers.length(); i++) {
                        JSONObject server = servers.getJSONObject(i);

                        if(executionServer.getId() != server.getInt("id")){
                            arr.put(server);
                        } 
                    }
                    props.put(address, arr);
                    current.setProps(props.toString());

                    if (arr.length() > 0) {
                        NotificationHelper.getInstance().saveOrUpdate(current);
                    } else {
                        // delete notification
                        NotificationHelper.getInstance().delete(current);
                    }
                }
            }
        } catch (JSONException e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Returns "" when SMTP is disabled or the connection test succeeds; otherwise it returns the
     * message of the exception the test threw. Authentication follows the same rule as
     * NotificationExec.fireMail and is on only when a password is set. Unlike fireMail, a blank
     * host or port is not checked here and goes straight to the connection attempt.
     */
    public String getSmtpConnectionWarning(){
    	String retInfo = "";
    	boolean useSmtp  = MailConfiguration.getInstance().getSmtpServerUseSMTP();
        String smtpHost = MailConfiguration.getInstance().getSmtpServerHost();
        String smtpPort = MailConfiguration.getInstance().getSmtpServerPort();
        String smtpUserName =  MailConfiguration.getInstance().getSmtpServerUserName();
        String smtpPassword =  MailConfiguration.getInstance().getSmtpServerPassword();
        boolean smtpRequireSSL = MailConfiguration.getInstance().getSmtpServerRequireSSL();
        
        if(!useSmtp){
        	return retInfo;
        }
        
        try{
            MailSenderInfo mailInfo = new MailSenderInfo();
            mailInfo.setMailServerHost(smtpHost);
            mailInfo.setMailServerPort(smtpPort);
            mailInfo.setRequireSSL(smtpRequireSSL);
            if("".equals(smtpPassword)){
            	mailInfo.setValidate(false);
            }else{
            	 mailInfo.setValidate(true);
                 mailInfo.setUserName(smtpUserName);
                 mailInfo.setPassword(smtpPassword);
            }
            
            MailSender.tryConnectSmtpServer(mailInfo);
        } catch(MessagingException e){
        	retInfo = e.getMessage();
        } catch(Exception e){
        	retInfo = e.getMessage();
        }
        
        return retInfo;
    }
}
