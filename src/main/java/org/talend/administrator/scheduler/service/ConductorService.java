/*
 * Builds an ExecutionTaskBean from plain names and saves it as a job task. Each name is resolved
 * to an id, in this order: the task itself, then the project, the job within that project and
 * branch, and finally a job server or virtual server. The first name that cannot be resolved stops
 * the save with an IllegalArgumentException. The filled bean is passed to
 * ExecutionTaskViewAdapter, which stores it on behalf of the given user.
 */
package org.talend.administrator.scheduler.service;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwtadministrator.shared.scheduler.executionserver.ExecutionServerUtil;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

public class ConductorService {

	/**
	 * CREATE fails when a task with the name already exists. UPDATE has no existence check here:
	 * if no task has the name, the bean goes to the save call with a null id.
	 */
	public enum ACTION {
		CREATE, UPDATE;
	}
	
	private static Logger log = Logger.getLogger(ConductorService.class);


	/**
	 * Returns the bean that the adapter saved, not the one built here. Errors are logged and then
	 * rethrown to the caller unchanged.
	 */
	public ExecutionTaskBean saveExecutionTask(User user, ACTION action,
			String taskName, boolean active,
			boolean applyContextToChildren, String description,
			String projectName, String branch, String jobName, String contextName,
			String jobVersion, boolean regenerateJobOnChange,
			String executionServerName,
			String onUnknownStateJob, boolean addStatisticsCodeEnabled, boolean execStatisticsEnabled)
			throws Exception {
		try {
			ExecutionTaskBean executionTaskBean = new ExecutionTaskBean();

			Integer idTask = null;
			// The id found here is what turns the save into an update of the existing task. A null
			// id means that no task has this name yet.
			ExecutionTask task = ExecutionTaskHelper.getInstance().findByName(taskName);
			if (task != null) {
				idTask = task.getId();
			}

			if (action == ACTION.CREATE && idTask != null) {
				throw new IllegalArgumentException("Can't create the task '" + taskName
						+ "' because it already exists.");
			}

			executionTaskBean.setId(idTask);
			executionTaskBean.setLabel(taskName);
			executionTaskBean.setActive(active);
			// Tasks saved through this method always have the JOB application type.
			executionTaskBean.setApplicationType(ApplicationType.JOB.name());
			executionTaskBean.setApplyContextToChildren(applyContextToChildren);
			executionTaskBean.setDescription(description);

			Project project = ProjectHelper.getInstance().findByName(projectName);
			if (project == null) {
				throw new IllegalArgumentException("Can't find the project from name '" + projectName
						+ "'.");
			}
			int projectId = project.getId();
			executionTaskBean.setProjectId(projectId);
			
			executionTaskBean.setBranch(branch);

			String jobId = null;
			// Only jobs in the named project and branch are searched. A job that exists only in
			// another branch is therefore reported as not found.
			List<TalendApplicationBeanIdName> talendJobBeans = ExecutionTaskViewAdapter.getInstance()
					.getTalendJobBeans(projectId, branch);
			// The loop does not stop at a match. If two entries share the name, the id of the
			// later one is kept.
			for (TalendApplicationBeanIdName talendJobBeanIdName : talendJobBeans) {
				if (talendJobBeanIdName.getName().equals(jobName)) {
					jobId = talendJobBeanIdName.getId();
				}
			}
			if (jobId == null) {
				throw new IllegalArgumentException("Can't find the job from name '" + jobName + "'");
			}
			executionTaskBean.setApplicationId(jobId);
			executionTaskBean.setContextName(contextName);
			executionTaskBean.setApplicationVersion(jobVersion);
			executionTaskBean.setRegenerateJobOnChange(regenerateJobOnChange);
			
			// Job servers are checked before virtual servers. If both kinds share a name, the job
			// server wins. The boolean given to buildIdView records which kind the view id refers
			// to.
			ExecutionServer executionServer = ExecutionServerHelper.getInstance().findByName(executionServerName);
			String executionServerViewId = null;
			if (executionServer != null) {
				executionServerViewId = ExecutionServerUtil.buildIdView(executionServer.getId(), false);
			} else {
				ExecutionVirtualServer virtualServer = ExecutionVirtualServerHelper.getInstance().findByName(executionServerName);
				if (virtualServer != null) {
					executionServerViewId = ExecutionServerUtil.buildIdView(virtualServer.getId(), true);
				}
			}
			if (executionServerViewId == null) {
				throw new IllegalArgumentException("Can't find the execution server (JobServer or VirtualServer) from name '" + executionServerName + "'");
			}
			executionTaskBean.setExecutionServerId(executionServerViewId);

			executionTaskBean.setAddStatisticsCodeEnabled(addStatisticsCodeEnabled);
			executionTaskBean.setExecStatisticsEnabled(execStatisticsEnabled);
			executionTaskBean.setOnUnknownStateJob(onUnknownStateJob);
			
			ExecutionTaskBean saveExecutionTask = ExecutionTaskViewAdapter.getInstance().saveExecutionTask(executionTaskBean, user);
			return saveExecutionTask;
		} catch (Exception e) {
			log.error(e.getMessage(), e);
			throw e;
		}
	}

}
