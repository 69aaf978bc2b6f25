/*
 * Serves remote calls for job servers: listing, saving, deleting, and checking a delete before it
 * happens, all through JobServerViewAdapter. Both listing methods fetch servers, with an optional
 * forced cache refresh, and rebuild each inactive entry by converting it to the persistence form
 * and back. getJobServersOnly also drops Talend Runtime servers. Failures go to processException,
 * and value-returning methods then return null.
 */
package org.talend.gwtadministrator.server.scheduler.services;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerConfirmDeleteBean;
import org.talend.gwtadministrator.client.scheduler.services.JobServerService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.scheduler.view.JobServerViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

public class JobServerServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements JobServerService {

	@Override
	public List<JobServerBean> getJobServers(boolean forceRefreshCache) throws ClientBusinessException,
			ClientSystemException {
		try {
			List<JobServerBean> list = JobServerViewAdapter.getInstance().getJobServers(forceRefreshCache);
			// A new list is filled so that the adapter's own list is never modified and replaced
			// entries are collected separately.
			List<JobServerBean> toReturn = new ArrayList<JobServerBean>();
			for (JobServerBean jb : list) {
				if (!jb.isActive()) {
					// inactive servers are converted again to refresh their state
					jb = JobServerViewAdapter.getInstance().hib2Gwt(JobServerViewAdapter.getInstance().gwt2Hib(jb));
				}
				// Every entry is kept here, including Talend Runtime servers, which
				// getJobServersOnly filters out.
				toReturn.add(jb);
			}
			return toReturn;
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public List<JobServerBean> getJobServersOnly(boolean forceRefreshCache) throws ClientBusinessException,
			ClientSystemException {
		try {
			List<JobServerBean> list = JobServerViewAdapter.getInstance().getJobServers(forceRefreshCache);
			List<JobServerBean> toReturn = new ArrayList<JobServerBean>();
			for (JobServerBean jb : list) {
				if (!jb.isActive()) {
					// inactive servers are converted again to refresh their state
					jb = JobServerViewAdapter.getInstance().hib2Gwt(JobServerViewAdapter.getInstance().gwt2Hib(jb));
				}
				// Talend Runtime servers are left out
				if (!jb.isTalendRuntime()) {
					toReturn.add(jb);
				}
			}
			return toReturn;
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public JobServerBean saveJobServer(JobServerBean jobServerBean) throws ClientBusinessException, ClientSystemException {
		try {
			return JobServerViewAdapter.getInstance().saveJobServer(jobServerBean);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

	@Override
	public void deleteJobServer(JobServerBean jobServerBean) throws ClientBusinessException, ClientSystemException {
		try {
			JobServerViewAdapter.getInstance().deleteJobServer(jobServerBean);
		} catch (Throwable e) {
			processException(e);
		}
	}

	@Override
	public JobServerConfirmDeleteBean confirmDeleteJobServer(JobServerBean jobServerBean)
			throws ClientBusinessException, ClientSystemException {
		try {
			// Returns a bean produced by the adapter for the given server without deleting
			// anything. The deletion itself is done by deleteJobServer.
			return JobServerViewAdapter.getInstance().confirmDelete(jobServerBean);
		} catch (Throwable e) {
			processException(e);
		}
		return null;
	}

}
