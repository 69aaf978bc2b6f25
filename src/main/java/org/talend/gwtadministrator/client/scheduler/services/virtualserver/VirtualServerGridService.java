/*
 * Grid service for virtual server beans: it passes the event bus up to GridService and supplies
 * new VirtualServerBean instances through getBeanIstance.
 */
package org.talend.gwtadministrator.client.scheduler.services.virtualserver;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class VirtualServerGridService extends GridService<VirtualServerBean> {

	public VirtualServerGridService(EventBus teventBus) {
		super(teventBus);
	}

	@Override
	protected void onRefresh(AsyncCallback<List<VirtualServerBean>> asyncCallback) {
	}

	@Override
	protected void onDelete(VirtualServerBean input, AsyncCallback<Void> asyncCallback) {
	}

	@Override
	protected VirtualServerBean getBeanIstance() {
		// Each call returns a new instance, so callers never share one bean.
		return new VirtualServerBean();
	}

}
