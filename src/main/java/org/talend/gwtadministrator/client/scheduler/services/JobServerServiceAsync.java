package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;

/** The Interface JobServerServiceAsync. */
public interface JobServerServiceAsync {

    /**
     * Async implementation of {@link JobServerService#getJobServers(boolean)} .
     * 
     * @param notAddLocal if not add default local server
     * @param callback the callback
     */
    void getJobServers(boolean notAddLocal, AsyncCallback<List<JobServerBean>> callback);

    /**
     * Async implementation of {@link JobServerService#getJobServersOnly(boolean) }.
     * 
     * @param notAddLocal if not add default local server
     * @param callback the callback
     */
    void getJobServersOnly(boolean notAddLocal, AsyncCallback<List<JobServerBean>> callback);

    /**
     * Save job server.
     * 
     * @param employee the job server
     * @param callback the callback
     * 
     */
    void saveJobServer(JobServerBean employee, AsyncCallback callback);

    /**
     * Delete job server.
     * 
     * @param employee the job server
     * @param callback the callback
     */
    void deleteJobServer(JobServerBean employee, AsyncCallback callback);

    /**
     * Confirm delete job server.
     * 
     * @param jobServer the job server
     * @param callback the callback
     */
    void confirmDeleteJobServer(JobServerBean jobServer, AsyncCallback callback);
}
