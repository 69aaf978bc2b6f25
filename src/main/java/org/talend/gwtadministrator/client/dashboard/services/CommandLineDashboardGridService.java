/*
 * Loads the command list for the command-line dashboard grid through the CommandLineService RPC
 * proxy. refresh puts the caller's callback, an event-firing callback and a logging callback into
 * one composite callback. It then hands that composite to onRefresh, which starts getCommands with
 * it. The event bus given to the constructor is also kept in a field because refresh needs it to
 * build the event-firing callback.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.CommandBean;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackFireEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class CommandLineDashboardGridService extends GridService<CommandBean> {

	/**
	 * The same bus that is passed to GridService; refresh reads it when it builds the event-firing
	 * callback.
	 */
	private EventBus eventBus;
	
	public void refresh(AsyncCallback<List<CommandBean>> callback, boolean showLogMessage) {

		AsyncCallbackClientLog<List<CommandBean>> callbackLog;

		// With showLogMessage true, the logger gets a success text and a failure text; otherwise
		// its no-argument constructor is used.
		if (showLogMessage)
			callbackLog = new AsyncCallbackClientLog<List<CommandBean>>("Refresh Done", "Refresh Faild");
		else
			callbackLog = new AsyncCallbackClientLog<List<CommandBean>>();
		// Turned off in both branches, whichever logger was built.
		callbackLog.setShowMessageBoxAlert(false);

		// Built on the stored bus with a refresh-success SubModuleEvent and a refresh-failed
		// SubModuleEvent.
		AsyncCallbackFireEvent<List<CommandBean>> callbackFireEvent = new AsyncCallbackFireEvent<List<CommandBean>>(eventBus, 
				new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshSuccess),
				new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshFailed));
		
		// Places the caller's callback first, then the event callback and the logger, all in one
		// AsyncCallback that is handed to the single RPC below.
		AsyncCallbackComposite<List<CommandBean>> callbackComposite = new AsyncCallbackComposite<List<CommandBean>>(
				new AsyncCallback<?>[] { callback, callbackFireEvent, callbackLog });

		this.onRefresh(callbackComposite);

	}
	
	public CommandLineDashboardGridService(EventBus eventBus) {
		super(eventBus);
		this.eventBus = eventBus;
	}

	protected void onRefresh(AsyncCallback<List<CommandBean>> asyncCallback) {
		// Obtains a proxy and starts getCommands; the list arrives later through asyncCallback,
		// not as a return value.
		CommandLineService.Util.getInstance().getCommands(asyncCallback);
	}

	@Override
	protected void onDelete(CommandBean input, AsyncCallback<Void> asyncCallback) {
	}
	
	@Override
	protected CommandBean getBeanIstance() {
		return new CommandBean();
	}
	
}
