/*
 * Declares the synchronous GWT RPC contract for statistics, served at the "statistics" path
 * relative to the module base. One call returns the job node tree of a task execution, and the
 * other returns performance icons for one part of that execution. Clients call it through the
 * async counterpart that Util returns.
 */
package org.talend.gwtadministrator.client.statistics.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwtadministrator.client.statistics.model.JobNodeBean;
import org.talend.gwtadministrator.client.statistics.model.PerformanceIcons;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

@RemoteServiceRelativePath("statistics")
public interface StatisticsService extends RemoteService {

    public abstract JobNodeBean getJobTreeNodes(int taskExecutionHistoryId) throws ClientBusinessException,
            ClientSystemException;

    public abstract PerformanceIcons getPerformanceDataById(int taskExecutionHistoryId, String partId)
            throws ClientBusinessException, ClientSystemException;

    /**
     * Utility class for simplifying access to the instance of async service.
     */
    public static class Util {

        /**
         * Return an instance of the async service.
         * 
         * @return
         */
        public static StatisticsServiceAsync getInstance() {
            // No instance is cached here; every call goes through GWT.create.
            StatisticsServiceAsync instance = (StatisticsServiceAsync) GWT.create(StatisticsService.class);
            return instance;
        }
    }

}
