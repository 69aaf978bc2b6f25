/*
 * Callback-based mirror of StatisticsService for client code: each method takes the same arguments
 * plus an AsyncCallback that receives the result or the failure.
 */
package org.talend.gwtadministrator.client.statistics.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwtadministrator.client.statistics.model.JobNodeBean;
import org.talend.gwtadministrator.client.statistics.model.PerformanceIcons;

/**
 * Async counterpart of {@link StatisticsService}.
 */
public interface StatisticsServiceAsync {

    public void getJobTreeNodes(int taskExecutionHistoryId, AsyncCallback<JobNodeBean> callback);

    public void getPerformanceDataById(int taskExecutionHistoryId, String partId, AsyncCallback<PerformanceIcons> callback);
}
