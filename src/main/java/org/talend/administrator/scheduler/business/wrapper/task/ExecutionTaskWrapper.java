/*
 * Wraps an ExecutionTask. Most members read or write the wrapped entity directly. The job the task
 * runs is looked up through ExecutionTaskHandler on first use and then cached. That cache is
 * cleared by setExecutionTask, setJob or a forced reload. A failed lookup leaves a null job and
 * records what the handler reports about the SVN connection. Queue counts come from the Quartz
 * triggers that TriggerHandler lists for the task.
 */
package org.talend.administrator.scheduler.business.wrapper.task;

import java.util.Date;
import java.util.List;

import org.quartz.Trigger;
import org.talend.administrator.executionplan.business.wrapper.ExecutionTriggerableWrapper;
import org.talend.administrator.remoterepositorymgt.project.ProjectManager;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.TriggerHandler;
import org.talend.core.model.properties.ProcessItem;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.scheduler.view.decorators.ClientExecutionQueueState;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

/**
 * An ExecutionTask with what is computed from it: its status, its triggers, and the job of the project repository it
 * runs (loaded once, on demand).
 */
public class ExecutionTaskWrapper extends ExecutionTriggerableWrapper {

    /**
     * Compared exactly and case-sensitively, so "latest" does not switch the task to follow the
     * newest version.
     */
    private static final String LATEST_VERSION = "Latest";

    private ExecutionTask executionTask;

    private ProcessItem processItem;

    /**
     * Tells "not looked up yet" apart from "looked up and not found", which both leave processItem
     * null.
     */
    private boolean processItemLoaded;

    /**
     * Null until a lookup fails. It then keeps the handler's answer, and neither a later
     * successful lookup nor setExecutionTask resets it.
     */
    private Boolean svnConnectionAvailable;

    /**
     * Used only by getProcessItemWithChildren, and only with an SvnProjectManager.
     */
    private boolean loadScreenshot;

    /**
     * Leaves executionTask null, so every delegating member throws a NullPointerException until
     * setExecutionTask is called.
     */
    public ExecutionTaskWrapper() {
    }

    public ExecutionTaskWrapper(ExecutionTask executionTask) {
        super(executionTask);
        this.executionTask = executionTask;
    }

    public ExecutionTask getExecutionTask() {
        return executionTask;
    }

    public void setExecutionTask(ExecutionTask executionTask) {
        // Gives the superclass the same task, then drops the cached job so the next lookup is made
        // for the new task.
        setTriggerable(executionTask);
        this.executionTask = executionTask;
        processItem = null;
        processItemLoaded = false;
    }

    /**
     * The accessors from here on act on the wrapped entity itself, so each setter changes that
     * ExecutionTask at once.
     */
    public int getId() {
        return executionTask.getId();
    }

    public int getIdQuartzJob() {
        return executionTask.getIdQuartzJob();
    }

    public String getLabel() {
        return executionTask.getLabel();
    }

    public void setLabel(String label) {
        executionTask.setLabel(label);
    }

    public String getDescription() {
        return executionTask.getDescription();
    }

    public void setDescription(String description) {
        executionTask.setDescription(description);
    }

    public boolean isActive() {
        return executionTask.isActive();
    }

    public void setActive(boolean active) {
        executionTask.setActive(active);
    }

    public ExecutionTaskStatus getStatus() {
        return ExecutionTaskStatus.get(executionTask.getStatus());
    }

    public ExecutionTaskStatusError getErrorStatus() {
        return ExecutionTaskStatusError.get(executionTask.getErrorStatus());
    }

    public String getErrorStackTrace() {
        return executionTask.getErrorStackTrace();
    }

    public String getProjectName() {
        Project project = executionTask.getProject();
        // A task with no project gives a null name and a null id, not an error.
        return project != null ? project.getLabel() : null;
    }

    public Integer getProjectId() {
        Project project = executionTask.getProject();
        return project != null ? Integer.valueOf(project.getId()) : null;
    }

    public void setProject(Project project) {
        executionTask.setProject(project);
    }

    public String getBranch() {
        return executionTask.getBranch();
    }

    public void setBranch(String branch) {
        executionTask.setBranch(branch);
    }

    public String getApplicationType() {
        return executionTask.getApplicationType();
    }

    public void setApplicationType(String applicationType) {
        executionTask.setApplicationType(applicationType);
    }

    public void setApplicationgroup(String applicationGroup) {
        executionTask.setApplicationGroup(applicationGroup);
    }

    public void setBundleName(String bundleName) {
        executionTask.setBundleName(bundleName);
    }

    public void setPid(String pid) {
        executionTask.setPropertyId(pid);
    }

    public void setRepositoryName(String repositoryName) {
        executionTask.setRepositoryName(repositoryName);
    }

    public void setFeatureName(String featureName) {
        executionTask.setFeatureName(featureName);
    }

    public void setFeatureVersion(String featureVersion) {
        executionTask.setFeatureVersion(featureVersion);
    }

    public void setFeaturesFileUrl(String featuresFileUrl) {
        executionTask.setFeaturesFileUrl(featuresFileUrl);
    }

    public String getJobId() {
        return executionTask.getJobId();
    }

    /**
     * Sets the job of the repository the task runs; the version "Latest" follows the newest version of the job.
     */
    public void setJob(String jobId, String jobVersion) {
        executionTask.setJobId(jobId);
        executionTask.setJobVersion(jobVersion);
        // The version string is stored as given, so "Latest" itself stays in jobVersion beside the
        // flag.
        executionTask.setUseLatestVersion(LATEST_VERSION.equals(jobVersion));
        // Only the flag is reset. The next getProcessItem clears the old item before it loads, so
        // the stale item is never returned.
        processItemLoaded = false;
    }

    public boolean isUseLatestVersion() {
        return executionTask.isUseLatestVersion();
    }

    /** @return the name of the job in the repository, null if it can't be found there */
    public String getJobName() {
        // The first call of this or any member below that reads the job starts the repository
        // lookup.
        ProcessItem item = getProcessItem();
        return item != null ? item.getProperty().getLabel() : null;
    }

    /** @return the version of the job found in the repository, null if it can't be found there */
    public String getJobVersion() {
        ProcessItem item = getProcessItem();
        return item != null ? item.getProperty().getVersion() : null;
    }

    /** @return the context of the task, null if its job can't be found in the repository */
    public String getContextName() {
        // The context is stored on the task whatever happens, but it is shown only when the job
        // was found.
        return getProcessItem() != null ? executionTask.getContext() : null;
    }

    public void setContext(String context) {
        executionTask.setContext(context);
    }

    public String getDisplayJobName() {
        String jobName = getJobName();
        if (jobName == null) {
            // The fallback order is repository label, then generated job name, then job id. For
            // example, with no item and no generated name, the job id is returned.
            jobName = executionTask.getGeneratedJobName() != null ? executionTask.getGeneratedJobName() : executionTask
                    .getJobId();
        }
        return jobName;
    }

    public String getGeneratedJobName() {
        return executionTask.getGeneratedJobName();
    }

    public Long getGeneratedSvnRevision() {
        return executionTask.getGeneratedSvnRevision();
    }

    /** @return whether the job of the task is in the recycle bin of the repository */
    public boolean isJobDeleted() {
        ProcessItem item = getProcessItem();
        // Both the item and its state must be present. A missing state counts as not deleted.
        return item != null && item.getState() != null && item.getState().isDeleted();
    }

    /** @return whether the job of the task is no more in the repository */
    public boolean isJobRemoved() {
        // A job counts as removed when the lookup gave nothing and SVN is not known to be down
        // (svnConnectionAvailable null or TRUE). A task missing its project, job id or version
        // also counts as removed.
        return getProcessItem() == null && !Boolean.FALSE.equals(svnConnectionAvailable);
    }

    public ProcessItem getProcessItem() {
        return getProcessItem(false, false);
    }

    /**
     * @param forceReload load the job again even if already loaded by this wrapper
     * @param updateTempSvnData update the local copy of the SVN project first
     * @return the job of the task in the repository, null if none
     */
    public ProcessItem getProcessItem(boolean forceReload, boolean updateTempSvnData) {
        if (!processItemLoaded || forceReload) {
            // Cleared first, so a failed or skipped reload gives null rather than the earlier
            // item.
            processItem = null;
            Project project = executionTask.getProject();
            // Without a project, job id and job version, no lookup is made, yet the result is
            // still marked loaded as null.
            if (project != null && executionTask.getJobId() != null && executionTask.getJobVersion() != null) {
                try {
                    processItem = ExecutionTaskHandler.getInstance().retrieveProcessItem(project, executionTask.getBranch(),
                            executionTask.getJobId(), executionTask.getJobVersion(), updateTempSvnData, getItemType());
                } catch (Exception e) {
                    // The exception is consumed here. The item stays null, and the flag takes
                    // whatever manageSvnUnreachableError returns for this project and error.
                    svnConnectionAvailable = ExecutionTaskHandler.getInstance().manageSvnUnreachableError(project, e);
                }
            }
            // Set even after a failure, so later calls return null without retrying until a forced
            // reload or a reset through setExecutionTask or setJob.
            processItemLoaded = true;
        }
        return processItem;
    }

    /**
     * @return the job of the task with its nodes (and screenshot if asked), loaded again
     */
    public ProcessItem getProcessItemWithChildren(boolean forceUpdateSvnTemp) {
        // Loads again on every call through the project manager. It neither reads nor updates the
        // processItem cache.
        ProjectManager projectManager = ProjectManagerFactory.getProjectManager(executionTask.getProject(),
                executionTask.getBranch());
        // The screenshot flag is applied to SVN project managers only. Other managers do not
        // receive it.
        if (projectManager instanceof SvnProjectManager) {
            ((SvnProjectManager) projectManager).setLoadScreenshot(loadScreenshot);
        }
        return projectManager.getProcessItemWithNodes(forceUpdateSvnTemp, executionTask.getJobId(),
                executionTask.getJobVersion(), getItemType());
    }

    public void setLoadScreenshot(boolean loadScreenshot) {
        this.loadScreenshot = loadScreenshot;
    }

    private ApplicationType getItemType() {
        String applicationType = executionTask.getApplicationType();
        // A null type means JOB. A name that is not in ApplicationType makes valueOf throw an
        // IllegalArgumentException.
        return applicationType != null ? ApplicationType.valueOf(applicationType) : ApplicationType.JOB;
    }

    /** @return false if the SVN of the project was found unreachable while loading the job, else null */
    public Boolean getSvnConnectionAvailable() {
        return svnConnectionAvailable;
    }

    public ExecutionServer getJobServer() {
        return executionTask.getExecutionServer();
    }

    public void setExecutionServer(ExecutionServer executionServer) {
        executionTask.setExecutionServer(executionServer);
    }

    public String getExecutionServerLabel() {
        ExecutionServer server = executionTask.getExecutionServer();
        // For example, label "Server A" and host "jobhost" give "Server A (jobhost)". A task with
        // no server gives null.
        return server != null ? server.getLabel() + " (" + server.getHost() + ")" : null;
    }

    public ExecutionVirtualServer getExecutionVirtualServer() {
        return executionTask.getVirtualServer();
    }

    public void setExecutionVirtualServer(ExecutionVirtualServer virtualServer) {
        executionTask.setVirtualServer(virtualServer);
    }

    public Date getLastScriptGenerationDate() {
        return executionTask.getLastScriptGenerationDate();
    }

    public Date getLastDeploymentDate() {
        return executionTask.getLastDeploymentDate();
    }

    public Date getLastRunDate() {
        return executionTask.getLastRunDate();
    }

    public Date getLastEndedRunDate() {
        return executionTask.getLastEndedRunDate();
    }

    public String getOnUnknownStateJob() {
        return executionTask.getOnUnknownStateJob();
    }

    public void setOnUnknownStateJob(String onUnknownStateJob) {
        executionTask.setOnUnknownStateJob(onUnknownStateJob);
    }

    public boolean isAddStatisticsCodeEnabled() {
        return executionTask.isAddStatisticsCodeEnabled();
    }

    public void setAddStatisticsCodeEnabled(boolean enabled) {
        executionTask.setAddStatisticsCodeEnabled(enabled);
    }

    public boolean isExecStatisticsEnabled() {
        return executionTask.isExecStatisticsEnabled();
    }

    public void setExecStatisticsEnabled(boolean enabled) {
        executionTask.setExecStatisticsEnabled(enabled);
    }

    public boolean isApplyContextToChildren() {
        return executionTask.isApplyContextToChildren();
    }

    public void setApplyContextToChildren(boolean applyContextToChildren) {
        executionTask.setApplyContextToChildren(applyContextToChildren);
    }

    public boolean isRegenerateJobOnChange() {
        return executionTask.isRegenerateJobOnChange();
    }

    public void setRegenerateJobOnChange(boolean regenerateJobOnChange) {
        executionTask.setRegenerateJobOnChange(regenerateJobOnChange);
    }

    /** @return the "run now" executions waiting for the running one, and the frozen ones */
    public ClientExecutionQueueState getExecutionQueueState() {
        // Two separate Quartz queries, so the two counts are read at slightly different moments. A
        // scheduler error inside either query is logged there and yields an empty list, and that
        // count becomes 0.
        List<Trigger> awaitingTriggers = TriggerHandler.getInstance().getInstantRunBlockedTriggers(executionTask);
        List<Trigger> frozenTriggers = TriggerHandler.getInstance().getInstantRunPausedTriggers(executionTask);
        return new ClientExecutionQueueState(awaitingTriggers.size(), frozenTriggers.size());
    }
}
