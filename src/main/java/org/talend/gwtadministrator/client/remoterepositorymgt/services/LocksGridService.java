/*
 * Supplies a GridService of LockBean rows by overriding its refresh and delete hooks. Each hook
 * forwards to the locks RPC proxy and passes the grid's callback straight through.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class LocksGridService extends GridService<LockBean> {

	public LocksGridService(EventBus eventBus) {
		super(eventBus);
	}

	protected void onRefresh(AsyncCallback<List<LockBean> > asyncCallback) {
		// The callback is handed on unchanged, so the grid receives the server's list or failure
		// as is.
		LocksService.Util.getInstance().getLockList(asyncCallback);

	}

	@Override
	protected void onDelete(LockBean input, AsyncCallback<Void> asyncCallback) {
		// The remote call takes a list, so the single selected row is wrapped in a one-element
		// list.
		List<LockBean> lockList = new ArrayList<LockBean>();
		lockList.add(input);
		LocksService.Util.getInstance().deleteLock(lockList, asyncCallback);
	} 
  
	@Override 
	protected LockBean getBeanIstance() {
		// Supplies a fresh, empty LockBean whenever the base class asks for one.
		return new LockBean();
	}

}
