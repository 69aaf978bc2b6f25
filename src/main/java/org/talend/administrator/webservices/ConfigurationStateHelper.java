/*
 * Reports the health of several administrator components, either as booleans or as delimited text.
 * Each method is a stateless static probe that reads the current state and builds its answer. The
 * text results share one format: records are separated by "|" and the fields of a record by ";".
 * The "|" is appended before every record except the first. For failed executions, the history is
 * queried first and all needed logs are fetched in one batch. One record is then written per
 * execution, with separators inside the log text escaped.
 */
package org.talend.administrator.webservices;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.commandline.CommandLineConfigChecker;
import org.talend.administrator.common.config.DbChecker;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionFilter;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryBeanComparator;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.scheduler.business.job.logs.JobExecLogDataRequestor;
import org.talend.administrator.scheduler.business.job.logs.JobExecutionLog;
import org.talend.administrator.scheduler.business.job.logs.SchedulerJobOutputManager;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBeanDesc;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ProjectViewAdapter;
import org.talend.gwtadministrator.server.scheduler.view.JobServerViewAdapter;
import org.talend.gwttoolkit.client.model.filter.FiltersContainer;
import org.talend.gwttoolkit.client.model.filter.GenericFilter;
import org.talend.gwttoolkit.client.model.filter.ListFilter;
import org.talend.gwttoolkit.client.model.filter.StringFilter;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.utils.sugars.ReturnCode;
import org.talend.utils.sugars.StringReturnCode;

public class ConfigurationStateHelper {

	private static Logger log = Logger.getLogger(ConfigurationStateHelper.class);

	/**
	 * The checker records its outcome in the return code passed to it instead of returning one;
	 * only that code's ok flag is reported.
	 */
	public static boolean getCommandLineState() {
		StringReturnCode rc = new StringReturnCode();
		CommandLineConfigChecker.getInstance().testCommandLinePort(rc);
		return rc.isOk();
	}

	public static boolean getDatabaseWebappState() {
		// Catching Throwable turns any failure, errors included, into a logged false instead of
		// letting it propagate.
		try {
			ReturnCode rc = DbChecker.isDbOk();
			return rc.isOk();
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
			return false;
		}
	}

	public static String getJobServersState() {
		// One bean is fetched per server, in list order, with the refresh flag set to true; all of
		// them are then formatted together.
		List<ExecutionServer> listExecutionServers = ExecutionServerHelper
				.getInstance().listExecutionServers();
		int listExecutionServersListSize = listExecutionServers.size();
		List<JobServerBean> list = new ArrayList<JobServerBean>();
		boolean forceRefresh = true;
		for (int i = 0; i < listExecutionServersListSize; i++) {
			ExecutionServer executionServer = listExecutionServers.get(i);
			JobServerBean jobServer = JobServerViewAdapter.getInstance()
					.getJobServer(executionServer.getId(), forceRefresh);
			list.add(jobServer);
		}
		return buildReturnValueForJobServers(list);
	}

	/**
	 * Produces "label;flag" records joined by "|", for example "A;true|B;false". The flag is true
	 * only when the command, file transfer and monitoring ports are all ok and all ports report
	 * the same owner server. An empty list gives an empty string.
	 */
	private static String buildReturnValueForJobServers(List<JobServerBean> list) {
		StringBuilder sb = new StringBuilder();
		int listListSize = list.size();
		for (int i = 0; i < listListSize; i++) {
			if (i > 0) {
				sb.append("|");
			}
			JobServerBean jobServerBean  = list.get(i);
			sb.append(jobServerBean.getLabel());
			sb.append(";");
			sb.append(jobServerBean.isCommandPortOk()
					&& jobServerBean.isFileTransfertPortOk()
					&& jobServerBean.isMonitoringPortOk()
					&& jobServerBean.isAllPortsHasSameOwnerServer());
		}
		return sb.toString();
	}

	public static String getRepositoryProjectsState() {
		List<Project> listProjects = ProjectHelper.getInstance().listProjects(
				false);
		List<ProjectBean> hib2Gwt = ProjectViewAdapter.getInstance().hib2Gwt(
				listProjects);
		StringBuilder sb = new StringBuilder();
		// Check connectivity
		int hib2GwtListSize = hib2Gwt.size();
		// A project is reported true when checkProjectConnection returns normally and false when
		// it throws. The exception is dropped, so one unreachable project does not stop the rest
		// from being listed.
		for (int i = 0; i < hib2GwtListSize; i++) {
			ProjectBean projectBean = hib2Gwt.get(i);			
			if (i > 0) {
				sb.append("|");
			}
			sb.append(projectBean.getLabel());
			sb.append(";");
			try {
				ProjectViewAdapter.getInstance()
						.checkProjectConnection(projectBean);
				sb.append(true);
			} catch (Exception e) {
				sb.append(false);
			}
		}
		return sb.toString();
	}

	public static String getJobErrors(String projectNameFilter, String jobNameFilter, Integer limit) {
		TaskExecutionHistoryFilterBean filterBean = new TaskExecutionHistoryFilterBean();
				
		// Each name filter is added only when its argument is non-null, so null means no
		// restriction on that column.
		List<GenericFilter> genericFilters = new ArrayList<GenericFilter>();	 
		if(projectNameFilter!=null) {
			genericFilters.add(new StringFilter(TaskExecutionHistoryBeanDesc.projectName.getName(), projectNameFilter));
		}
		if(jobNameFilter!=null) {
			genericFilters.add(new StringFilter(TaskExecutionHistoryBeanDesc.talendJobName.getName(), jobNameFilter));
		}
		boolean debug = false; // SET TO TRUE IF YOU WANT TO TEST THE WEBSERVICE
		if(debug) {
			genericFilters.add(new ListFilter(TaskExecutionHistoryBeanDesc.detailedStatus.getName(), Arrays.asList(TaskExecutionDetailedStatus.JOB_ERROR.name()))); // ONLY STATUS IN ERROR, NOT WARNINGS, NOT WARNINGS FROM JVM, NOT MISFIRED...	
			// PLEASE THROW AN EXCEPTION FOR CHECK log4j CONFIGURATION
			String message = "TESTING, DEBUGGING, THIS MESSAGE SHOULDN'T APPEAR IN NORMAL USE";
			Exception exception = new Exception(message);
			log.error(exception.getMessage(), exception);
			exception.printStackTrace();
		} else {
			// As the flag is set, this branch is the one that runs: it matches executions whose
			// basic status is ERROR, MISFIRED or UNKNOWN.
			genericFilters.add(new ListFilter(TaskExecutionHistoryBeanDesc.basicStatus.getName(), Arrays.asList(TaskExecutionBasicStatus.ERROR.name(), TaskExecutionBasicStatus.MISFIRED.name(), TaskExecutionBasicStatus.UNKNOWN.name()))); // STATUS IN ERROR OR MISFIRED OR UNKNOWN
		}
		FiltersContainer filtersContainer = new FiltersContainer(genericFilters);
		filterBean.setFiltersContainer(filtersContainer);
		// A null limit falls back to 50 before it is handed to the query filter.
		if(limit==null){
			limit = 50;
		}
		TaskExecutionFilter taskExecutionFilter = new TaskExecutionFilter(filterBean, null, limit, false);
	 
		// The query's descending order on expected triggering date is replaced by the in-memory
		// sort below, so the output order comes from that sort.
		TaskExecutionHistoryBeanComparator hibSearchcomparator = new TaskExecutionHistoryBeanComparator<>(TaskExecutionHistoryBeanDesc.expectedTriggeringDate.getName(), "DESC");
		List<TaskExecutionHistory> listExecutions = TaskExecutionHistoryHelper.getInstance().listExecutions(taskExecutionFilter, hibSearchcomparator);
		// A new formatter per call means no formatter instance is shared between concurrent calls.
		// Dates print as year-month-day hours:minutes:seconds on a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		JobExecLogDataRequestor logDataReq = new JobExecLogDataRequestor(); 
		
		// Comparateur pour trier les executions logs en entree de la boucle par dates
		Comparator<TaskExecutionHistory> comparator = new Comparator<TaskExecutionHistory>() {
			@Override
			public int compare(TaskExecutionHistory o1, TaskExecutionHistory o2) {
				int compareResult =0;
				if(compareResult==0) {
					Date d1 = o1.getTaskStartDate() != null ? o1.getTaskStartDate() : o1.getExpectedTriggeringDate();
					Date d2 = o2.getTaskStartDate() != null ? o2.getTaskStartDate() : o2.getExpectedTriggeringDate();
					if (d1 != null && d2 != null) {
						compareResult = d1.compareTo(d2);
					} else if (d1 != null || d2 != null) {
						compareResult = d1 == null ? -1 : 1;
					}
				}
				return compareResult;
			}
		};
		Collections.sort(listExecutions, comparator);
		
		int listExecutionsListSize = listExecutions.size();
		// Collects a log request for each execution that has a remote execution id, so that all
		// logs are extracted in a single call. Executions without that id get no request.
		for (int i = 0; i <listExecutionsListSize; i++) {
			TaskExecutionHistory taskExecutionHistory = listExecutions.get(i);
			int idQuartzJob = taskExecutionHistory.getIdQuartzJob();
			String idRemoteJobExecution = taskExecutionHistory.getIdRemoteJobExecution();
            if(idRemoteJobExecution != null){
	            logDataReq.add(idQuartzJob, idRemoteJobExecution);
            }
		}
		// A failed extraction is logged, and the report is still built from whatever the requestor
		// holds.
		try {
			SchedulerJobOutputManager.getInstance().extractExecutionLogs(logDataReq);
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listExecutionsListSize; i++) {
			TaskExecutionHistory taskExecutionHistory  = listExecutions.get(i);
			if (i > 0) {
                sb.append("|");
            }
			// The printed date is the server job start date, or the expected triggering date when
			// that is missing. It can differ from the task start date used for sorting.
			Date date = taskExecutionHistory.getServerJobStartDate();
			if (date == null) {
				date = taskExecutionHistory.getExpectedTriggeringDate();
			}
			sb.append(sdf.format(date));
			sb.append(";");
			sb.append(taskExecutionHistory.getProjectName());
			sb.append(";");
			sb.append(taskExecutionHistory.getTalendJobName());
            sb.append(";");
			sb.append(taskExecutionHistory.getDetailedStatus());
            // Looked up with the same id pair that was used when the request was added.
            JobExecutionLog executionLog = logDataReq.getExecutionLog(taskExecutionHistory.getIdQuartzJob(), taskExecutionHistory.getIdRemoteJobExecution());
		    // Written whatever the lookup returns, so every record has five fields, for example
		    // "date;project;job;status;" with an empty last field when there is no log.
		    sb.append(";");
            if(executionLog!=null){
	            if (executionLog.getLog() != null) {
	            	String execLog = executionLog.getLog();
	            	// Escape the field and record separators inside the log text
            	    execLog = execLog.replaceAll(";", "\\\\;");
            	    // Together with the line above, log text a;b|c is written as a\;b\|c. The four
            	    // backslashes in the literal give one escaped backslash in the replacement,
            	    // and the pipe is escaped in the pattern because it is a regex operator.
            	    execLog = execLog.replaceAll("\\|", "\\\\|");
		    		sb.append(execLog);
	            }
			}
		}		
		return sb.toString();
	}
}
