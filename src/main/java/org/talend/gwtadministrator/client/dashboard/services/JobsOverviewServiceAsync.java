/*
 * Asynchronous form of JobsOverviewService; both getJobExec overloads keep their parameter lists
 * plus a trailing callback, so GWT can match them to the sync methods.
 */
package org.talend.gwtadministrator.client.dashboard.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.dashboard.model.JobExecBean;

public interface JobsOverviewServiceAsync {
	
    void getJobs(AsyncCallback callback);
    void getJobExec(String jobName, AsyncCallback callback);
    void getJobExecEvent(String jobName, AsyncCallback callback);
    void getJobExec(String[] jobNames, Integer limit, String status, AsyncCallback<List<JobExecBean>> callback);
	
}
