/*
 * Declares the GWT-RPC contract at the dashjobsanalyses path that returns one JobAnalysesBean;
 * Util creates the asynchronous proxy through GWT.create on each call.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwtadministrator.client.dashboard.model.JobAnalysesBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

@RemoteServiceRelativePath("dashjobsanalyses")
public interface JobsAnalysesService extends RemoteService {

	/**
	 * Takes no arguments; a ClientBusinessException reaches the client through the callback's
	 * onFailure.
	 */
	JobAnalysesBean getJobAnalyses() throws ClientBusinessException ;
   
    public static class Util {
		
		public static JobsAnalysesServiceAsync getInstance() {
			JobsAnalysesServiceAsync instance = (JobsAnalysesServiceAsync) GWT.create(JobsAnalysesService.class);
			return instance;
		}
	}
}
