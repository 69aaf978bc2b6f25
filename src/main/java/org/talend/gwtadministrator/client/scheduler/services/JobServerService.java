package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.google.gwt.user.client.rpc.ServiceDefTarget;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerConfirmDeleteBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/** The Interface JobServerService. */
@RemoteServiceRelativePath("executionServer")
public interface JobServerService extends RemoteService {

    /** Service uri, relative to the module base URL. */
    static final String SERVICE_URI = "executionServer";

    /**
     * Get job servers.
     * 
     * @param addLocal if add default local server
     * 
     * @return the job servers
     * 
     * @throws ClientBusinessException the client business exception
     * @throws ClientSystemException the client tech exception
     */
    List<JobServerBean> getJobServers(boolean addLocal) throws ClientBusinessException, ClientSystemException;

    /**
     * Return servers not default local server.
     * 
     * @param addLocal if add default local server
     * 
     * @return servers without default
     * 
     * @throws ClientBusinessException the client business exception
     * @throws ClientSystemException the client system exception
     */
    List<JobServerBean> getJobServersOnly(boolean addLocal) throws ClientBusinessException, ClientSystemException;

    /**
     * Save job server.
     * 
     * @param employee the job server
     * 
     * @return updated or new job server
     * 
     * @throws ClientBusinessException the client business exception
     * @throws ClientSystemException the client tech exception
     */
    JobServerBean saveJobServer(JobServerBean employee) throws ClientBusinessException, ClientSystemException;

    /**
     * Delete job server.
     * 
     * @param employee the job server
     * 
     * @throws ClientBusinessException the client business exception
     * @throws ClientSystemException the client tech exception
     */
    void deleteJobServer(JobServerBean employee) throws ClientBusinessException, ClientSystemException;

    /**
     * Confirm job server delete.
     * 
     * @param employee the job server
     * 
     * @return job server confirmation delete
     * 
     * @throws ClientBusinessException the client business exception
     * @throws ClientSystemException the client tech exception
     */
    JobServerConfirmDeleteBean confirmDeleteJobServer(JobServerBean employee) throws ClientBusinessException, ClientSystemException;

    /** The Class Util. */
    public static class Util {

        /**
         * Get the {@link JobServerServiceAsync} instance.
         * 
         * @return the {@link JobServerServiceAsync} instance
         */
        public static JobServerServiceAsync getInstance() {
            // GWT.create builds the generated RPC proxy for this synchronous interface. The cast
            // below relies on every GWT RPC proxy also implementing ServiceDefTarget.
            final JobServerServiceAsync inst = GWT.create(JobServerService.class);
            final ServiceDefTarget target = (ServiceDefTarget) inst;
            // The module base URL ends with a slash, so SERVICE_URI has no leading slash. A base
            // of "app/admin/" gives "app/admin/executionServer".
            final String moduleRelativeURL = GWT.getModuleBaseURL() + SERVICE_URI;

            // Setting the entry point here overrides the @RemoteServiceRelativePath value. Both
            // name "executionServer" and must be changed together.
            target.setServiceEntryPoint(moduleRelativeURL);
            // A new proxy is created on every call, and nothing is cached between callers.
            return inst;
        }
    }

}
