/*
 * Serves the dashboard's job monitoring: it turns a stored dashboard connection into a monitoring
 * data source, reads job executions, their full history and their events from it, and draws a
 * job's timing chart. Connections come either from the user's preferred connection or from a
 * lookup by label. User-based job listings are limited to the projects an EmfProjectFilter reports
 * as valid for that user. testDataSource probes a connection and grades it as OK, WARN or ERROR
 * from how the probe goes.
 */
package org.talend.administrator.dashboard.business;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jfree.chart.JFreeChart;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.dashboard.persistence.MyDBJobFactory;
import org.talend.administrator.esbconductor.business.config.ESBConfiguration;
import org.talend.administrator.projectFilter.EmfProjectFilter;
import org.talend.administrator.projectFilter.ProjectFilter;
import org.talend.amc.charts.model.AMCChartGenerator;
import org.talend.amc.charts.model.ChartParameterSet;
import org.talend.amc.data.DataSource;
import org.talend.amc.data.JobAllExecRetriever;
import org.talend.amc.data.JobEventsRetriever;
import org.talend.amc.data.JobsLastExecRetriever;
import org.talend.amc.data.exceptions.DataSourceException;
import org.talend.amc.data.model.JobEvent;
import org.talend.amc.data.model.JobExecution;
import org.talend.amc.model.job.IJob;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.dashboard.model.CheckConnecionWithStatus;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionStatus;
import org.talend.model.tac.admin.DashboardConnection;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;

public class JobBusiness {

    private static Logger log = Logger.getLogger(ESBConfiguration.class);

    public static IJob getJobByPK(String id, User user) throws DBException, BusinessException {
        IJob job = MyDBJobFactory.getInstance(user).getJob(id);
        return job;

    }

    /**
     * Builds a one-series line chart without error markers; a null job gives an empty list to the
     * generator rather than an exception here.
     */
    public static JFreeChart getTimeChart(IJob job) throws IOException {

        List<IJob> list = new ArrayList<IJob>();
        if (job != null) {
            list.add(job);
        }

        ChartParameterSet chartParameterSet = new ChartParameterSet();

        // Set parameters to charjparameterset
        chartParameterSet.setShowErrors(false);

        // show shapes when there are only a few data points
        if (job != null && job.getSimpleStats().size() < 5) {
            chartParameterSet.setShowShapes(true);
        }

        JFreeChart chart = AMCChartGenerator.generateLineChartForManyJobs(list, chartParameterSet);

        return chart;
    }

    /**
     * Copies the connection's dialect, host, port, database, credentials and catcher table names
     * into a new DataSource; a null connection yields null, and a null password becomes an empty
     * string so the constructor always gets a string.
     */
    private static DataSource getDataSource(DashboardConnection connection) throws DataSourceException {
        DataSource dataSource = null;
        if (null != connection) {
            String password = connection.getPassword() == null ? "" : connection.getPassword();
            dataSource = new DataSource(connection.getDialect(), connection.getHost(), connection.getPort(), connection
                    .getDatabase(), connection.getUsername(), password);
            dataSource.setAdditionnalParams(connection.getAdditionnalsParams());
            dataSource.setDataSource(connection.getDatasource());
            dataSource.setStatcatcherTable(connection.getStatTable());
            dataSource.setLogcatcherTable(connection.getLogTable());
            dataSource.setFlowmetercatcherTable(connection.getFlowMeterTable());
        }
        return dataSource;
    }

    public static CheckConnecionWithStatus testDataSource(DashboardConnection connection) throws DataSourceException {
        CheckConnecionWithStatus toReturn = new CheckConnecionWithStatus();
        DataSource dataSource = getDataSource(connection);
        // checks validity
        try {
            // First checks the connection itself, then times a full job listing with no project
            // filter to exercise the stat tables.
            dataSource.test();
            long startTime = System.currentTimeMillis();
            // test datasource tables by listing all jobs
            listJobs(connection, null);
            long elapsedTime = System.currentTimeMillis() - startTime;
            // Elapsed time is shown in whole seconds by integer division, so 2600 ms prints as 2
            // sec; the status cutoff uses milliseconds, so 3000 ms is still OK and 3001 ms is
            // WARN.
            toReturn.setMsg("Ok (" + elapsedTime / 1000 + " sec)");
            if (elapsedTime <= 3000) {
                toReturn.setStatus(ConnectionStatus.OK);
            } else {
                toReturn.setStatus(ConnectionStatus.WARN);
            }

        } catch (IOException e) {
            throw new SystemException(e);
        } catch (DataSourceException e) {
            // A data source error naming the FlowMeter table only downgrades to WARN, since that
            // table is optional; any other table error is reported as ERROR. IO and SQL failures
            // are rethrown as SystemException instead of being graded.
            if (e.getMessage().contains("FlowMeter")) {
                toReturn.setMsg("Optionnal table is not correct (" + e.getMessage() + ")");
                toReturn.setStatus(ConnectionStatus.WARN);
            } else {
                toReturn.setMsg("Required table is not correct (" + e.getMessage() + ")");
                toReturn.setStatus(ConnectionStatus.ERROR);
            }
        } catch (SQLException e) {
            throw new SystemException(e);
        }
        return toReturn;
    }

    public static List<JobExecution> listJobs(DashboardConnection connection, String[] validProjects)
            throws DataSourceException, SQLException, IOException {

        // Retrieving
        DataSource dataSource = getDataSource(connection);

        // The testDataSource probe reaches this with a null project array.
        return JobsLastExecRetriever.retrieve(dataSource, validProjects);
    }

    /**
     * Returns an empty list when the user has no preferred connection instead of querying; the
     * project filter is still computed first.
     */
    public static List<JobExecution> listJobs(User user) throws DataSourceException, SQLException, IOException {

        DashboardConnection activeConnection = DbConnectionBusiness.getActiveConnectionForUser(user);

        // Retrieving
        ProjectFilter<Project> projectFilter = new EmfProjectFilter(user);
        String[] validProjects = projectFilter.getValidProjects();
        List<JobExecution> result = null;
        if (null != activeConnection) {
            result = listJobs(activeConnection, validProjects);
        } else {
            result = new ArrayList<JobExecution>();
        }

        return result;
    }

    /**
     * Uses the given connection rather than the user's preferred one, while still restricting to
     * the user's valid projects.
     */
    public static List<JobExecution> listJobs(User user, DashboardConnection connection) throws DataSourceException,
            SQLException, IOException {

        // Retrieving
        ProjectFilter<Project> projectFilter = new EmfProjectFilter(user);
        String[] validProjects = projectFilter.getValidProjects();

        return listJobs(connection, validProjects);
    }

    /**
     * Resolves the data source from the user's preferred connection and reads every execution of
     * the named job; no project filter is applied here.
     */
    public static List<JobExecution> listJobsExec(User user, String jobName) throws DataSourceException, SQLException,
            IOException {

        // Retrieving
        DashboardConnection activeConnection = DbConnectionBusiness.getActiveConnectionForUser(user);
        DataSource dataSource = getDataSource(activeConnection);
        return JobAllExecRetriever.retrieve(dataSource, jobName);

    }

    /**
     * Same as above but picks the connection by label; the lookup may throw UnicityException,
     * which is passed on to the caller.
     */
    public static List<JobExecution> listJobsExec(String labelConnexion, String jobName) throws DataSourceException,
            SQLException, IOException, UnicityException {

        if (log.isDebugEnabled()) {
            log.debug("labelConnexion:" + labelConnexion + "|jobName:" + jobName);
        }
        DashboardConnection activeConnection = DbConnectionBusiness.getDbConnectionByLabel(labelConnexion);
        DataSource dataSource = getDataSource(activeConnection);
        return JobAllExecRetriever.retrieve(dataSource, jobName);

    }

    /**
     * Reads the events of one execution, identified by pid, from the user's preferred connection.
     */
    public static List<JobEvent> listJobExecEvents(User user, String pid) throws DataSourceException, SQLException,
            IOException {

        DashboardConnection activeConnection = DbConnectionBusiness.getActiveConnectionForUser(user);
        DataSource dataSource = getDataSource(activeConnection);
        return JobEventsRetriever.retrieve(dataSource, pid);
    }

    /**
     * Label-based counterpart of the method above, passing on UnicityException from the label
     * lookup.
     */
    public static List<JobEvent> listJobExecEvents(String labelConnexion, String pid) throws DataSourceException,
            SQLException, IOException, UnicityException {
        DashboardConnection activeConnection = DbConnectionBusiness.getDbConnectionByLabel(labelConnexion);
        DataSource dataSource = getDataSource(activeConnection);
        return JobEventsRetriever.retrieve(dataSource, pid);
    }

}
