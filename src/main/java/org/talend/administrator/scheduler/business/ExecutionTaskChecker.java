package org.talend.administrator.scheduler.business;

import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

public class ExecutionTaskChecker {

	private ExecutionTask executionTask;

	// Object fields
	private String taskLabel;

	private Project project;

	private int idProject;

	private String jobId;

	private String version;

	private String context;

	private ExecutionServer executionServer;

	private int idExecutionServer;

	private ExecutionVirtualServer virtualServer;

	private int idVirtualServer;

	private boolean applyContextToChildren;

	private boolean addStatisticsCodeEnabled;

	private String taskLabelOriginal;

	private Project projectOriginal;

	private int idProjectOriginal;

	private String jobIdOriginal;

	private String jobVersionOriginal;

	private String contextOriginal;

	private ExecutionTask executionTaskOriginal;

	private ExecutionServer executionServerOriginal;

	private int idExecutionServerOriginal;

	private ExecutionVirtualServer virtualServerOriginal;

	private int idVirtualServerOriginal;

	private boolean applyContextToChildrenOriginal;

	private boolean addStatisticsCodeEnabledOriginal;

	public ExecutionTaskChecker(ExecutionTask executionTask) {
		this.executionTask = executionTask;
	}

	/**
	 * Only this constructor fills the snapshot fields. After the one-argument constructor the
	 * change checks see a null project and return false, and hasToBeRegenerated and
	 * checkJobIdHasChanged return false because there is no original.
	 */
	public ExecutionTaskChecker(ExecutionTask executionTask, ExecutionTask executionTaskOriginal) {
		this.executionTask = executionTask;
		this.executionTaskOriginal = executionTaskOriginal;

		loadData();
	}

	/**
	 * Check if the archive can be generated. For a job, the project, job, version and a non-empty context must be set and
	 * the job must be neither deleted nor removed; otherwise the feature file URL, name and version must be set.
	 * 
	 * @return true if the archive can be generated
	 */
	public boolean archiveCanBeGenerated() {

		// The wrapper supplies the deleted and removed state of the job.
		ExecutionTaskWrapper executionTaskProxy = new ExecutionTaskWrapper(executionTask);

		String applicationType = executionTask.getApplicationType();

		// Any other application type, including a null one, is checked as a feature.
		if (ApplicationType.JOB.name().equals(applicationType)) {
			return (executionTask.getProject() != null && executionTask.getJobId() != null
					&& executionTask.getJobVersion() != null

					&& executionTask.getContext() != null && executionTask.getContext().length() > 0

					&& !executionTaskProxy.isJobDeleted() && !executionTaskProxy.isJobRemoved());
		} else {
			return executionTask.getFeaturesFileUrl() != null && executionTask.getFeatureName() != null
					&& executionTask.getFeatureVersion() != null;
		}
	}

	/**
	 * Check if an archive can be deployed. Valid if an ExecutionServer or a virtual server is set
	 * 
	 * @return true if possible
	 */
	public boolean archiveCanBeDeployed() {
		return (executionTask.getExecutionServer() != null || executionTask.getVirtualServer() != null);
	}

	/**
	 * Check if infos process have not changed (project, job, version, context, apply to children, statistics) but the
	 * execution/virtual server has changed
	 * 
	 * @return true if changed
	 */
	public boolean checkServerChangedOnly() {
		// Servers are compared by id, and a missing server counts as id 0. This guard and the
		// field list must stay in step with checkInfosProcessChanged so that the two results never
		// both hold.
		if (project == null || jobId == null || version == null || context == null)
			return false;
		else if (idProject != idProjectOriginal || !jobId.equals(jobIdOriginal) || !version.equals(jobVersionOriginal)
				|| !context.equals(contextOriginal) || applyContextToChildren != applyContextToChildrenOriginal
				|| addStatisticsCodeEnabled != addStatisticsCodeEnabledOriginal)
			return false;
		else if (idExecutionServer != idExecutionServerOriginal || idVirtualServer != idVirtualServerOriginal)
			return true;
		else
			return false;
	}

	/**
	 * A label change counts only when nothing else changed. If project, job, version or context is
	 * unset, both other checks return false, so the label comparison alone decides.
	 */
	public boolean checkTaskLabelChangedOnly() {
		if (taskLabel == null)
			return false;
		else if (checkInfosProcessChanged() || checkServerChangedOnly()) // Means that something else has changed
			return false;
		else if (!taskLabel.equals(taskLabelOriginal))
			return true;
		else
			return false;
	}

	/**
	 * Check if infos process have changed (project, job, version, context, apply to children, statistics)
	 * 
	 * @return true if changed, false if unchanged or if project, job, version or context is not set
	 */
	public boolean checkInfosProcessChanged() {
		if (project == null || jobId == null || version == null || context == null)
			return false;
		else if (idProject != idProjectOriginal || !jobId.equals(jobIdOriginal) || !version.equals(jobVersionOriginal)
				|| !context.equals(contextOriginal) || applyContextToChildren != applyContextToChildrenOriginal
				|| addStatisticsCodeEnabled != addStatisticsCodeEnabledOriginal)
			return true;
		else
			return false;
	}

	/**
	 * Check if the 'addStatisticsEnabled' field value is original or not: - if it is false before and is true now: the archive has
	 * to be regenerated entirely
	 * 
	 * @return true if changed
	 */
	public boolean hasToBeRegenerated() {
		// Only a switch from disabled to enabled forces regeneration. Turning statistics off, or
		// having no original, returns false.
		if (executionTaskOriginal != null) {
			if (!executionTaskOriginal.isAddStatisticsCodeEnabled() && executionTask.isAddStatisticsCodeEnabled())
				return true;
			else
				return false;
		} else
			return false;
	}

	public boolean checkJobIdHasChanged() {
		// This is a null-safe comparison. Null on both sides means no change, and a null original
		// job with a job now set counts as a change.
		return executionTaskOriginal != null && (executionTaskOriginal.getJobId() == null ? executionTask.getJobId() != null
				: !executionTaskOriginal.getJobId().equals(executionTask.getJobId()));
	}

	private void loadData() {
		// Fail fast, since every original field read below needs the second task.
		if (executionTaskOriginal == null)
			throw new IllegalStateException("You must load 'executionTaskOriginal' with the two tasks Constructor");

		// Load task fields
		this.taskLabel = executionTask.getLabel();

		this.project = executionTask.getProject();
		// A task without a project gets id 0, so two tasks without projects compare as unchanged.
		this.idProject = 0;
		if (this.project != null)
			this.idProject = this.project.getId();

		this.jobId = executionTask.getJobId();
		this.version = executionTask.getJobVersion();
		this.context = executionTask.getContext();
		this.applyContextToChildren = executionTask.isApplyContextToChildren();
		this.addStatisticsCodeEnabled = executionTask.isAddStatisticsCodeEnabled();

		this.executionServer = executionTask.getExecutionServer();
		if (this.executionServer != null)
			this.idExecutionServer = this.executionServer.getId();

		this.virtualServer = executionTask.getVirtualServer();
		if (this.virtualServer != null)
			this.idVirtualServer = this.virtualServer.getId();

		// Load original task fields
		this.taskLabelOriginal = executionTaskOriginal.getLabel();

		this.projectOriginal = null;
		this.idProjectOriginal = 0;
		if (executionTaskOriginal.getProject() != null) {
			this.projectOriginal = executionTaskOriginal.getProject();
			this.idProjectOriginal = this.projectOriginal.getId();
		}

		this.jobIdOriginal = executionTaskOriginal.getJobId();
		this.jobVersionOriginal = executionTaskOriginal.getJobVersion();
		this.contextOriginal = executionTaskOriginal.getContext();
		this.applyContextToChildrenOriginal = executionTaskOriginal.isApplyContextToChildren();
		this.addStatisticsCodeEnabledOriginal = executionTaskOriginal.isAddStatisticsCodeEnabled();

		this.executionServerOriginal = executionTaskOriginal.getExecutionServer();
		if (this.executionServerOriginal != null)
			this.idExecutionServerOriginal = this.executionServerOriginal.getId();

		this.virtualServerOriginal = executionTaskOriginal.getVirtualServer();
		if (this.virtualServerOriginal != null)
			this.idVirtualServerOriginal = this.virtualServerOriginal.getId();
	}

}
