/*
 * Serves remote calls for triggers belonging to a triggerable: listing, fine-grained refresh,
 * saving, deleting, pausing and resuming, delegated to MainTriggerViewAdapter and TriggerHandler
 * with the session user where needed. Unlike the other services, most methods let
 * ClientBusinessException propagate to the caller. getTriggers is the exception: it logs the error
 * and returns null. Pause and resume share one private helper that takes a flag.
 */
package org.talend.gwtadministrator.server.scheduler.services;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.business.TriggerHandler;
import org.talend.administrator.scheduler.business.task.ModifiedTriggersManager;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.services.TriggerService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.scheduler.view.MainTriggerViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class TriggerServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements TriggerService {

	private static Logger log = Logger.getLogger(TriggerServiceImpl.class);

	@Override
	public List<TriggerBean> getTriggers(int parentTriggerableId) {
		List<TriggerBean> triggers = null;
		try {
			triggers = MainTriggerViewAdapter.getInstance().getTriggers(parentTriggerableId);
			// The update request is only marked for the session user after the triggers were
			// fetched. If the fetch throws, the error is logged and triggers stays null.
			ModifiedTriggersManager.getInstance().markUpdateRequest(getSessionUser());
		} catch (ClientBusinessException e) {
			log.error(e.getMessage(), e);
		}
		return triggers;
	}

	@Override
	public List<TriggerFineUpdateBean> getTriggersFineUpdate(int parentTriggerableId, List<Integer> triggerIdsToCheck)
			throws ClientBusinessException {
		// There is no catch here, so a ClientBusinessException from the adapter reaches the caller
		// directly.
		List<TriggerFineUpdateBean> triggersLight = MainTriggerViewAdapter.getInstance().getTriggersFineUpdate(
				getSessionUser(), parentTriggerableId, triggerIdsToCheck);
		return triggersLight;
	}

	@Override
	public void deleteTrigger(List<Integer> talendTriggerIds) throws ClientBusinessException {
		TriggerHandler.getInstance().deleteTrigger(talendTriggerIds, getSessionUser());
	}

	@Override
	public TriggerBean saveTrigger(TriggerBean viewBean) throws ClientBusinessException {
		return TriggerHandler.getInstance().saveTrigger(viewBean, getSessionUser());
	}

	@Override
	public void pauseTrigger(List<Integer> talendTriggerIds) {
		pauseOrResumeTrigger(talendTriggerIds, true);
	}

	@Override
	public void resumeTrigger(List<Integer> talendTriggerIds) {
		pauseOrResumeTrigger(talendTriggerIds, false);
	}

	/**
	 * The flag is passed straight to TriggerHandler: pauseTrigger sends true and resumeTrigger
	 * sends false.
	 */
	private void pauseOrResumeTrigger(List<Integer> talendTriggerIds, boolean pauseTrigger) {
		TriggerHandler.getInstance().pauseOrResumeTrigger(talendTriggerIds, pauseTrigger);
	}
}
