/*
 * Remote service giving the dashboard its job monitoring data. It returns the jobs visible to the
 * session user, a job's executions, an execution's events, and the latest executions of several
 * named jobs on a given connection. Each method reads from JobBusiness and converts the result
 * into client beans with a view adapter. Data-source and SQL failures become
 * ClientBusinessException; other failures go to processException, after which the methods that
 * query one job or execution return null.
 */
package org.talend.gwtadministrator.server.dashboard.services;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.dashboard.business.JobBusiness;
import org.talend.amc.data.exceptions.DataSourceException;
import org.talend.amc.data.model.JobEvent;
import org.talend.amc.data.model.JobExecution;
import org.talend.gwtadministrator.client.dashboard.model.JobExecBean;
import org.talend.gwtadministrator.client.dashboard.model.JobExecEventBean;
import org.talend.gwtadministrator.client.dashboard.model.JobOverviewBean;
import org.talend.gwtadministrator.client.dashboard.services.JobsOverviewService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.dashboard.view.JobExecEventViewAdapter;
import org.talend.gwtadministrator.server.dashboard.view.JobExecViewAdapter;
import org.talend.gwtadministrator.server.dashboard.view.JobOverviewViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;

public class JobsOverviewServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements JobsOverviewService {

    private static Logger log = Logger.getLogger(JobsOverviewServiceImpl.class);

    public List<JobOverviewBean> getJobs() throws ClientBusinessException {
        List<JobExecution> listJobs;
        try {
            // An IOException becomes a ClientSystemException, and only the SQLException case is
            // logged here.
            listJobs = JobBusiness.listJobs(getSessionUser());
        } catch (DataSourceException e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        } catch (SQLException e) {
            log.warn(e.getMessage(), e);
            throw ClientBusinessExceptionAdapter.adapt(e);
        } catch (IOException e) {
            throw new ClientSystemException(e);
        }
        List<JobOverviewBean> hib2Gwt = JobOverviewViewAdapter.getInstance().hib2Gwt(listJobs);
        return hib2Gwt;
    }

    public List<JobExecBean> getJobExec(String jobId) throws ClientBusinessException {
        try {
            // Executions are filtered by the session user and the given job id.
            List<JobExecution> listJobsExec = JobBusiness.listJobsExec(getSessionUser(), jobId);
            List<JobExecBean> hib2Gwt = JobExecViewAdapter.getInstance().hib2Gwt(listJobsExec);
            return hib2Gwt;
        } catch (DataSourceException e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        } catch (SQLException e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    public List<JobExecEventBean> getJobExecEvent(String pid) throws ClientBusinessException {
        try {
            // Events are listed for the execution given by pid, filtered by the session user.
            List<JobEvent> listJobExecEvents = JobBusiness.listJobExecEvents(getSessionUser(), pid);
            List<JobExecEventBean> hib2Gwt = JobExecEventViewAdapter.getInstance().hib2Gwt(listJobExecEvents);
            return hib2Gwt;
        } catch (DataSourceException e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        } catch (SQLException e) {
            throw ClientBusinessExceptionAdapter.adapt(e);
        } catch (Throwable e) {
            processException(e);
            return null;
        }
    }

    /**
     * Collects, for each name in jobNames, the last nbExec entries of that job's list from the
     * connection labelled labelConnexion, last first, into one flat list. With 10 executions and
     * nbExec 3, the list is reversed and its first three are kept. nbExec must not be null, since
     * unboxing it throws inside the try. A failure for one job goes to processException and, if
     * that returns, the loop moves on to the next job.
     */
    public List<JobExecBean> getJobExec(String[] jobNames, Integer nbExec, String labelConnexion)
            throws ClientBusinessException {
        List<JobExecution> listJobsExec = null;
        List<JobExecBean> listJobExecBean = new ArrayList<JobExecBean>();

        for(String jobName : jobNames){
            try {
            	listJobsExec = JobBusiness.listJobsExec(labelConnexion, jobName);
                if (null != listJobsExec && !listJobsExec.isEmpty()) {
                	// keep only the latest nbExec executions
                	Collections.reverse(listJobsExec);
                	if(listJobsExec.size()>nbExec) listJobsExec =listJobsExec.subList(0, nbExec);
                	listJobExecBean.addAll(JobExecViewAdapter.getInstance().hib2Gwt(listJobsExec));
                }
            } catch (Exception e) {
                processException(e);
            }
        }
        return listJobExecBean;
    }

}
