/*
 * Exposes execution statistics to the client by delegating each call to the StatisticsViewAdapter
 * singleton with the given task execution history id. Any Throwable, Errors included, is passed to
 * the inherited processException, and null is returned if that method returns.
 */
package org.talend.gwtadministrator.server.statistics.services;

import org.talend.gwtadministrator.client.statistics.model.JobNodeBean;
import org.talend.gwtadministrator.client.statistics.model.PerformanceIcons;
import org.talend.gwtadministrator.client.statistics.services.StatisticsService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.statistics.view.StatisticsViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

public class StatisticsServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements StatisticsService {

	private static final long serialVersionUID = -1081946235970325870L;

	@Override
	public JobNodeBean getJobTreeNodes(int taskExecutionHistoryId) throws ClientBusinessException, ClientSystemException {
		try {
			// Returns the JobNodeBean that the adapter builds for this history id.
			return StatisticsViewAdapter.getInstance().getJobTreeNodes(taskExecutionHistoryId);
		} catch (Throwable e) {
			processException(e);
			return null;
		}
	}

	@Override
	public PerformanceIcons getPerformanceDataById(int taskExecutionHistoryId, String partId) throws ClientBusinessException,
			ClientSystemException {
		try {
			// Both ids go to the adapter's getPerformanceIconsById unchanged, and its
			// PerformanceIcons result is returned as is.
			return StatisticsViewAdapter.getInstance().getPerformanceIconsById(taskExecutionHistoryId, partId);
		} catch (Throwable e) {
			processException(e);
			return null;
		}
	}
}
