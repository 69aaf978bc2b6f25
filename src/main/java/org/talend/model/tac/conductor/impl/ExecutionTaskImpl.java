/*
 * Holds the settings and run bookkeeping of one task as plain fields. These cover the job it runs
 * (id, version, branch, project, repository, feature and bundle names), where it runs (a concrete
 * or a virtual server), details of the generated job archive, and the dates of its last
 * generation, deployment, triggering and runs. Three child lists hold command, job and property
 * parameters. Each scalar accessor reads or writes one field with no validation, so null Strings
 * and Dates pass through unchanged and the boolean flags start false. The child lists start empty
 * and have no setters; callers reach them only through the getters, which build a new ModelList
 * from the backing list on each call.
 */
package org.talend.model.tac.conductor.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.ModelList;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;
import org.talend.model.tac.conductor.ExecutionTaskProperties;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

/**
 * Inherits the triggerable base shared with ExecutionPlanImpl, so a TalendTrigger can point at
 * either a task or a plan.
 */
public class ExecutionTaskImpl extends ExecutionTriggerableImpl implements ExecutionTask {

    /**
     * Primitive flags start false on a new instance and change only through their setters.
     */
    private boolean active;
    private String applicationGroup;
    private String applicationType;
    private String branch;
    private String bundleName;
    private String checksumArchive;
    /**
     * The context is a single String name; the individual context values live in jobPrms.
     */
    private String context;
    private String errorStackTrace;
    private String featureName;
    private String featureVersion;
    private String featuresFileUrl;
    /**
     * The generated job name, version and project are kept apart from jobId and jobVersion, so
     * both the requested and the last generated job can be recorded.
     */
    private String generatedJobName;
    private String generatedJobVersion;
    private String generatedProjectName;
    /**
     * Boxed Long, so an unset revision stays null instead of reading 0; unboxing it into a long
     * without a null check would throw NullPointerException.
     */
    private Long generatedSvnRevision;
    private String idRemoteJob;
    private String idRemoteJobExecution;
    private String jobId;
    private String jobScriptArchiveFilename;
    private String jobVersion;
    /**
     * The five run dates are mutable Date objects stored and returned as the same instances, so
     * changing a returned Date changes this task's state.
     */
    private Date lastEndedRunDate;
    private Date lastScriptGenerationDate;
    private Date lastTriggeringDate;
    private Date lastDeploymentDate;
    private Date lastRunDate;
    /**
     * Free String with no check against a fixed set of values.
     */
    private String onUnknownStateJob;
    /**
     * Holds which scheduler instance owns the task; it is stored here and not compared or checked.
     */
    private String ownerSchedulerInstanceId;
    private String propertyId;
    private String repositoryName;
    private boolean addStatisticsCodeEnabled;
    private boolean applyContextToChildren;
    private boolean execStatisticsEnabled;
    /**
     * Defaults to false, so a new task does not regenerate its job on change until the flag is
     * set.
     */
    private boolean regenerateJobOnChange;
    /**
     * Stored independently of jobVersion; this class does not clear or change jobVersion when the
     * flag is set.
     */
    private boolean useLatestVersion;
    /**
     * Linked objects are held by reference and not copied, so two tasks given the same server
     * share one instance.
     */
    private Project project;
    private ExecutionServer executionServer;
    /**
     * A concrete executionServer and a virtualServer can both be set at once; nothing here makes
     * them exclusive.
     */
    private ExecutionVirtualServer virtualServer;
    /**
     * The three child lists are created empty with the instance and are never replaced, since no
     * setters for them exist.
     */
    private List<ExecutionTaskCmdPrm> cmdPrms = new ArrayList<ExecutionTaskCmdPrm>();
    private List<ExecutionTaskJobPrm> jobPrms = new ArrayList<ExecutionTaskJobPrm>();
    private List<ExecutionTaskProperties> esbPropertiesPrms = new ArrayList<ExecutionTaskProperties>();

    public boolean isActive() {
        return active;
    }

    public String getApplicationGroup() {
        return applicationGroup;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public String getBranch() {
        return branch;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getChecksumArchive() {
        return checksumArchive;
    }

    public String getContext() {
        return context;
    }

    public String getErrorStackTrace() {
        return errorStackTrace;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureVersion() {
        return featureVersion;
    }

    public String getFeaturesFileUrl() {
        return featuresFileUrl;
    }

    public String getGeneratedJobName() {
        return generatedJobName;
    }

    public String getGeneratedJobVersion() {
        return generatedJobVersion;
    }

    public String getGeneratedProjectName() {
        return generatedProjectName;
    }

    public Long getGeneratedSvnRevision() {
        return generatedSvnRevision;
    }

    public String getIdRemoteJob() {
        return idRemoteJob;
    }

    public String getIdRemoteJobExecution() {
        return idRemoteJobExecution;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobScriptArchiveFilename() {
        return jobScriptArchiveFilename;
    }

    public String getJobVersion() {
        return jobVersion;
    }

    public Date getLastEndedRunDate() {
        return lastEndedRunDate;
    }

    public Date getLastScriptGenerationDate() {
        return lastScriptGenerationDate;
    }

    public Date getLastTriggeringDate() {
        return lastTriggeringDate;
    }

    public String getOnUnknownStateJob() {
        return onUnknownStateJob;
    }

    public String getOwnerSchedulerInstanceId() {
        return ownerSchedulerInstanceId;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public boolean isAddStatisticsCodeEnabled() {
        return addStatisticsCodeEnabled;
    }

    public boolean isApplyContextToChildren() {
        return applyContextToChildren;
    }

    public boolean isExecStatisticsEnabled() {
        return execStatisticsEnabled;
    }

    public boolean isRegenerateJobOnChange() {
        return regenerateJobOnChange;
    }

    public boolean isUseLatestVersion() {
        return useLatestVersion;
    }

    public Project getProject() {
        return project;
    }

    public ExecutionServer getExecutionServer() {
        return executionServer;
    }

    public ExecutionVirtualServer getVirtualServer() {
        return virtualServer;
    }

    /**
     * Builds a new ModelList from cmdPrms on every call, so two calls return distinct objects;
     * whether edits through the result reach cmdPrms depends on ModelList.
     */
    public EList<ExecutionTaskCmdPrm> getCmdPrms() {
        return new ModelList<ExecutionTaskCmdPrm>(cmdPrms);
    }

    /**
     * Same pattern as getCmdPrms, over the job parameter list.
     */
    public EList<ExecutionTaskJobPrm> getJobPrms() {
        return new ModelList<ExecutionTaskJobPrm>(jobPrms);
    }

    /**
     * Same pattern as getCmdPrms, over the property parameter list.
     */
    public EList<ExecutionTaskProperties> getEsbPropertiesPrms() {
        return new ModelList<ExecutionTaskProperties>(esbPropertiesPrms);
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setChecksumArchive(String checksumArchive) {
        this.checksumArchive = checksumArchive;
    }

    /**
     * Holds the text of the last error; setting null clears it.
     */
    public void setErrorStackTrace(String errorStackTrace) {
        this.errorStackTrace = errorStackTrace;
    }

    public void setGeneratedJobName(String generatedJobName) {
        this.generatedJobName = generatedJobName;
    }

    public void setGeneratedJobVersion(String generatedJobVersion) {
        this.generatedJobVersion = generatedJobVersion;
    }

    public void setGeneratedProjectName(String generatedProjectName) {
        this.generatedProjectName = generatedProjectName;
    }

    /**
     * Accepts null to mark the revision as unknown, which is why the field is boxed.
     */
    public void setGeneratedSvnRevision(Long generatedSvnRevision) {
        this.generatedSvnRevision = generatedSvnRevision;
    }

    public void setIdRemoteJob(String idRemoteJob) {
        this.idRemoteJob = idRemoteJob;
    }

    public void setIdRemoteJobExecution(String idRemoteJobExecution) {
        this.idRemoteJobExecution = idRemoteJobExecution;
    }

    public void setJobScriptArchiveFilename(String jobScriptArchiveFilename) {
        this.jobScriptArchiveFilename = jobScriptArchiveFilename;
    }

    public void setJobVersion(String jobVersion) {
        this.jobVersion = jobVersion;
    }

    public void setLastEndedRunDate(Date lastEndedRunDate) {
        this.lastEndedRunDate = lastEndedRunDate;
    }

    public void setLastScriptGenerationDate(Date lastScriptGenerationDate) {
        this.lastScriptGenerationDate = lastScriptGenerationDate;
    }

    /**
     * Stores the Date instance given, not a copy; the caller should not change it afterwards.
     */
    public void setLastTriggeringDate(Date lastTriggeringDate) {
        this.lastTriggeringDate = lastTriggeringDate;
    }

    public void setLastDeploymentDate(Date lastDeploymentDate) {
        this.lastDeploymentDate = lastDeploymentDate;
    }

    public void setLastRunDate(Date lastRunDate) {
        this.lastRunDate = lastRunDate;
    }

    public void setOwnerSchedulerInstanceId(String ownerSchedulerInstanceId) {
        this.ownerSchedulerInstanceId = ownerSchedulerInstanceId;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Does not clear virtualServer; both server links are stored independently.
     */
    public void setExecutionServer(ExecutionServer executionServer) {
        this.executionServer = executionServer;
    }

    /**
     * Getter placed after the setters; it returns the same field set by setLastDeploymentDate.
     */
    public Date getLastDeploymentDate() {
        return lastDeploymentDate;
    }

    public Date getLastRunDate() {
        return lastRunDate;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setApplicationGroup(String applicationGroup) {
        this.applicationGroup = applicationGroup;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public void setFeatureVersion(String featureVersion) {
        this.featureVersion = featureVersion;
    }

    public void setFeaturesFileUrl(String featuresFileUrl) {
        this.featuresFileUrl = featuresFileUrl;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setOnUnknownStateJob(String onUnknownStateJob) {
        this.onUnknownStateJob = onUnknownStateJob;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public void setAddStatisticsCodeEnabled(boolean addStatisticsCodeEnabled) {
        this.addStatisticsCodeEnabled = addStatisticsCodeEnabled;
    }

    public void setApplyContextToChildren(boolean applyContextToChildren) {
        this.applyContextToChildren = applyContextToChildren;
    }

    public void setExecStatisticsEnabled(boolean execStatisticsEnabled) {
        this.execStatisticsEnabled = execStatisticsEnabled;
    }

    /**
     * Only stores the flag; no regeneration is started from this class.
     */
    public void setRegenerateJobOnChange(boolean regenerateJobOnChange) {
        this.regenerateJobOnChange = regenerateJobOnChange;
    }

    public void setUseLatestVersion(boolean useLatestVersion) {
        this.useLatestVersion = useLatestVersion;
    }

    /**
     * Stores the virtual server reference with no check against executionServer.
     */
    public void setVirtualServer(ExecutionVirtualServer virtualServer) {
        this.virtualServer = virtualServer;
    }
}
