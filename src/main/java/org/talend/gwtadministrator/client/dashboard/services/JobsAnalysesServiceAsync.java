/*
 * Asynchronous form of JobsAnalysesService; the raw callback receives the JobAnalysesBean as an
 * Object.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface JobsAnalysesServiceAsync {
	
	void getJobAnalyses(AsyncCallback callback);
	
}
