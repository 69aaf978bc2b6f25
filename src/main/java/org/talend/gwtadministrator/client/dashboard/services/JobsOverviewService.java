/*
 * Declares the GWT-RPC contract at the dashjobs path for job dashboard data. It returns the job
 * overview list, the executions and execution events of one job by name, and the executions of
 * several jobs filtered by a limit and a status. Util builds the asynchronous proxy.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.JobExecBean;
import org.talend.gwtadministrator.client.dashboard.model.JobExecEventBean;
import org.talend.gwtadministrator.client.dashboard.model.JobOverviewBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

@RemoteServiceRelativePath("dashjobs")
public interface JobsOverviewService extends RemoteService {
	
    List<JobOverviewBean> getJobs() throws ClientBusinessException ;
    List<JobExecBean> getJobExec(String jobName) throws ClientBusinessException;
    List<JobExecEventBean> getJobExecEvent(String jobName) throws ClientBusinessException;
    /**
     * Overloads getJobExec; the names come as an array and the limit is a boxed Integer.
     */
    List<JobExecBean> getJobExec(String[] jobNames, Integer limit, String status)throws ClientBusinessException;
    
    
    public static class Util {
		
		public static JobsOverviewServiceAsync getInstance() {
			JobsOverviewServiceAsync instance = (JobsOverviewServiceAsync) GWT.create(JobsOverviewService.class);
			return instance;
		}
	}
}
