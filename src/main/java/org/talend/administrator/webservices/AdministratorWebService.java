/*
 * Authenticates users, hands out session ids and launches tasks on demand for callers holding a
 * valid session. Sessions live in one static map shared by all instances, created on first login.
 * Each entry is keyed by a random UUID and holds "login;creationMillis". Every access to the map
 * happens under the class lock, through static synchronized methods or an explicit synchronized
 * block. A task launch first validates the session, which also purges expired ones, then converts
 * the context parameters and hands the run to the task handler.
 */
package org.talend.administrator.webservices;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.WebServiceCallTaskHandler;
import org.talend.commons.utils.PasswordHelper;
import org.talend.model.tac.admin.User;

/**
 * Webservice developed to meet administrator needs.
 */
public class AdministratorWebService {
	
	/**
	 * In seconds; it is multiplied by 1000 before being compared with ages in milliseconds, so a
	 * session expires 3,600,000 ms after it was created.
	 */
	private static final int SESSION_TIME_OUT = 3600;
	private static Map<String, String> currentsessions;
	
	/**
	 * Unknown users, deleted users and wrong passwords all raise the same exception, so a caller
	 * cannot tell which check failed. The given password is encrypted before being compared with
	 * the stored value.
	 */
	public String initSession(String login, String password) throws Exception {
		User user = UserHelper.getInstance().findByLogin(login);
		if (user == null || user.isDeleted()) {
			throw new Exception("Invalid SessionId");
		}
		byte[] encryptedPasswd = PasswordHelper.encryptPasswd(password);
		if (!PasswordHelper.verifyPassword(user.getPassword(), encryptedPasswd)) {
			throw new Exception("Invalid SessionId");
		}
		return putUserInSession(login);
	}
	
	public void closeSession(String sessionId) throws Exception {
		// Locks the class, the same monitor the static synchronized methods use, so a removal
		// never overlaps a login or a validation. An unknown id is ignored.
		synchronized (AdministratorWebService.class) {
			if (currentsessions != null && currentsessions.containsKey(sessionId)) {
				currentsessions.remove(sessionId);
			}
		}
	}
	
	/**
	 * Allows to run instantaneously a task
	 * @param idTask
	 * @param queueIfNecessary
	 * @param contextParams <paramName, paramValue>
	 */
	public void scheduleTaskForInstantRun(String sessionId, int idTask, boolean queueIfNecessary, String[][] contextParams) throws Exception {
		try {
			validateSessionId(sessionId);
			// Each row is read as name at index 0 and value at index 1. A repeated name keeps its
			// last value, and a null array is passed on as a null map.
			Map<String, String> contextParamsAsMap = new HashMap<String, String>();
			if(contextParams!=null){
				for (int i = 0; i< contextParams.length; i++) {
						contextParamsAsMap.put(contextParams[i][0], contextParams[i][1]);
				}
			}
			else{
				contextParamsAsMap = null;
			}
			Map<String, Object> triggeringLaunchParams = new HashMap<String, Object>();
			// SPECIAL PARAM USED TO KNOW THAT THE PARAMS (ALTERNATIVE CONTEXT OR ENVIRONMENT) IN TASK HAVE LESS PRIORITY THAN THE PARAMS GIVEN IN THIS CALL ABOVE
			triggeringLaunchParams.put("ContextParamsFromTaskHavePriority", Boolean.FALSE);
			WebServiceCallTaskHandler instance = ExecutionTaskHandler.getInstance();
			instance.scheduleTaskForInstantRun(idTask, queueIfNecessary, null, contextParamsAsMap, "WebService[sessionId=" + sessionId + "]", triggeringLaunchParams);
		} catch(Exception e) {
			throw e;
		}
	}

	private static synchronized String putUserInSession(String login) {
		if (currentsessions == null) {
			currentsessions = new HashMap<String, String>();
		}
		String sessionId = UUID.randomUUID().toString();
		currentsessions.put(sessionId,login + ";" + String.valueOf(System.currentTimeMillis()));
		return sessionId;
	}
	
	private static synchronized boolean validateSessionId(String sessionId) throws Exception {
		AdministratorWebService.removeAllObsoleteSessions();		
		if (currentsessions != null && currentsessions.containsKey(sessionId)) {
			// Puts back the same value, so the stored time stays the creation time and expiry
			// counts from login, not from last use.
			currentsessions.put(sessionId, currentsessions.get(sessionId));
			return true;
		}
		throw new Exception("Invalid SessionId");
	}
	
	/**
	 * Runs only inside validateSessionId and so under its class lock. The iterator's remove lets
	 * entries be dropped while the key set is being walked.
	 */
	private static void removeAllObsoleteSessions(){
		if (currentsessions != null) {
			Iterator<String> iterator = currentsessions.keySet().iterator();
			while(iterator.hasNext()) {
				String s = iterator.next();
				String oldTimeInMillisAsStr = currentsessions.get(s).split(";")[1];
				Long oldTimeInMillis = Long.parseLong(oldTimeInMillisAsStr);
				
				Long sessionDiff  = System.currentTimeMillis() - oldTimeInMillis;
				if (sessionDiff > SESSION_TIME_OUT*1000) {
					iterator.remove();
				}
			}
		}		
	}
	
}
