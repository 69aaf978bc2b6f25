package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerFineUpdateBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * GWT RPC service for a trigger (synchronous interface).
 * 
 * @see TriggerServiceAsync
 */
@RemoteServiceRelativePath("trigger")
public interface TriggerService extends RemoteService {

	/**
	 * Get triggers for the passed task id
	 * 
	 * @param taskId the task primary key
	 * 
	 * @return a list of {@link TriggerBean} representing persisted triggers for the passed taskId
	 * 
	 */
	List<TriggerBean> getTriggers(int taskId);

    /**
     * Get triggers for the passed task id
     * 
     * @param taskId the task primary key
     * @param displayedIds the ids of the currently displayed triggers
     * 
     * @return a list of {@link TriggerFineUpdateBean} representing persisted triggers for the passed taskId
     * 
     */
    List<TriggerFineUpdateBean> getTriggersFineUpdate(int taskId, List<Integer> displayedIds) throws ClientBusinessException;

	/**
	 * Save a trigger
	 * 
	 * @param trigger the {@link TriggerBean} to save
	 * 
	 * @return the saved {@link TriggerBean}
	 * @throws ClientBusinessException 
	 * 
	 */
	TriggerBean saveTrigger(TriggerBean trigger) throws ClientBusinessException;

	/**
	 * delete triggers
	 * 
	 * @param ids the ids of the triggers to delete
	 * @throws ClientBusinessException 
	 * 
	 */
    void deleteTrigger(List<Integer> ids) throws ClientBusinessException;
    
    /**
     * Pause an active trigger
     * 
     * @param ids The trigger list to pause
     * @throws ClientBusinessException
     */
    void pauseTrigger(List<Integer> ids) throws ClientBusinessException;
    
    /**
     * Resume a paused trigger
     * 
     * @param ids The trigger list to resume
     * @throws ClientBusinessException
     */
    void resumeTrigger(List<Integer> ids) throws ClientBusinessException;

	/**
	 * Utility/Convenience class. Use TriggerService.Util.getInstance() to access static instance of TriggerServiceAsync
	 */
	public static class Util {

		/**
		 * Retrieve an instance of TriggerServiceAsync
		 * 
		 * @return a TriggerServiceAsync implementation
		 */
		public static TriggerServiceAsync getInstance() {
			// No entry point is set here, unlike JobServerService.Util. The proxy uses the
			// @RemoteServiceRelativePath value "trigger", resolved against the module base URL, so
			// renaming the annotation changes the target URL.
			final TriggerServiceAsync inst = GWT.create(TriggerService.class);
			// A fresh proxy is returned on every call. TriggerGridService and TriggerFormService
			// fetch one per request.
			return inst;
		}
	}
}
