/*
 * Gives the SOA dashboard grid its rows of OperationStats, fetched through the SOA manager
 * service's getStats RPC. A bean is created fresh from the no-argument constructor whenever the
 * grid needs one.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.soamanager.model.OperationStats;
import org.talend.gwtadministrator.client.soamanager.services.SoaManagerService;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class SoaDashboardGridService extends GridService<OperationStats> {

	public SoaDashboardGridService(EventBus teventBus) {
		super(teventBus);
	}

	@Override
	protected OperationStats getBeanIstance() {
		return new OperationStats();
	}

	@Override
	protected void onDelete(OperationStats input, AsyncCallback<Void> asyncCallback) {
	}

	protected void onRefresh(AsyncCallback<List<OperationStats>> asyncCallback) {
		// Uses the SOA manager module's service rather than a dashboard service; the statistics
		// list arrives through asyncCallback.
		SoaManagerService.Util.getInstance().getStats(asyncCallback);
	}
}
