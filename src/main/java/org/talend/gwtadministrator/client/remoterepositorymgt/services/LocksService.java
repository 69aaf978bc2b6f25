/*
 * GWT RPC contract for listing and deleting locks, served at the "locks" path relative to the
 * module base URL. Util creates the async proxy that client code calls.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;

@RemoteServiceRelativePath("locks")
public interface LocksService extends RemoteService {

	List<LockBean> getLockList();
	
    /**
     * Takes a batch of locks in a single call.
     */
    void deleteLock(List<LockBean> locks);

	public static class Util {
		/**
		 * Creates the async instance of this service.
		 */
		public static LocksServiceAsync getInstance() {
			// Each call runs GWT.create again, and nothing is cached here.
			return (LocksServiceAsync) GWT.create(LocksService.class);
		}
	}

}
