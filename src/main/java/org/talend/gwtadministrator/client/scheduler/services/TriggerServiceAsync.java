package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerFineUpdateBean;

/**
 * The async counterpart to {@code TriggerService}.
 * 
 * @see TriggerService
 */
public interface TriggerServiceAsync {

	/**
	 * Get triggers for the passed task id
	 * 
	 * @param taskId the task primary key
	 * @param callback receives the list of {@link TriggerBean} for the passed taskId
	 * 
	 */
	void getTriggers(int taskId, AsyncCallback<List<TriggerBean>> callback);
	
    /**
     * Get triggers for the passed task id for the fine update policy
     * 
     * @param taskId the task primary key
     * @param displayedIds the ids of the currently displayed triggers
     * @param callback receives the list of {@link TriggerFineUpdateBean} for the passed taskId
     * 
     */
    void getTriggersFineUpdate(int taskId, List<Integer> displayedIds, AsyncCallback<List<TriggerFineUpdateBean>> callback);
    
	/**
	 * Save a trigger
	 * 
	 * @param trigger the {@link TriggerBean} to save
	 * 
	 * 
	 */
	void saveTrigger(TriggerBean trigger, AsyncCallback callback);

    /**
     * delete triggers
     * 
     * @param ids the ids of the triggers to delete
     * 
     */
    void deleteTrigger(List<Integer> ids, AsyncCallback callback);

    /**
     * Pause an active trigger
     * 
     * @param trigger the ids of the triggers to pause
     * 
     */
    void pauseTrigger(List<Integer> trigger, AsyncCallback callback);
    
    /**
     * Resume a paused trigger
     * 
     * @param trigger the ids of the triggers to resume
     * 
     */
    void resumeTrigger(List<Integer> trigger, AsyncCallback callback);
    
}
