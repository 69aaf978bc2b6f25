/*
 * Feeds the connections grid. onRefresh loads the list from getConnections, and onDelete passes a
 * bean to deleteConnection, each through a freshly created ConnectionsService proxy. New rows
 * start from a new ConnectionBean.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class ConnectionsGridService extends GridService<ConnectionBean> {

	public ConnectionsGridService(EventBus teventBus) {
		super(teventBus);
	}

	protected void onRefresh(AsyncCallback<List<ConnectionBean>> asyncCallback) {
		ConnectionsService.Util.getInstance().getConnections(asyncCallback);
	}

	@Override
	protected void onDelete(ConnectionBean input, AsyncCallback<Void> asyncCallback) {
		// Completes with Void, so on success asyncCallback gets no value, only the signal that the
		// call finished.
		ConnectionsService.Util.getInstance().deleteConnection(input, asyncCallback);
	}

	@Override
	protected ConnectionBean getBeanIstance() {
		return new ConnectionBean();
	}

}
