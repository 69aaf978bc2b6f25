/*
 * Asynchronous counterpart of LocksService. Each method takes the same arguments plus a callback
 * that receives the result or the failure.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;

public interface LocksServiceAsync {

	/**
	 * The callback is raw-typed, and because deletion returns nothing, its success value carries
	 * no data.
	 */
	void deleteLock(List<LockBean> locks, AsyncCallback callback);

	void getLockList(AsyncCallback<List<LockBean> > callback);

}
