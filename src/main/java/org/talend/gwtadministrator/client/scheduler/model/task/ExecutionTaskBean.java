package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwtadministrator.client.executionplan.model.ITriggerableBean;
import org.talend.gwtadministrator.shared.common.Utils;
import org.talend.gwttoolkit.client.module.Bean;

/**
 * Java bean to represent a task.
 *
 */
public class ExecutionTaskBean implements Serializable, ITriggerableBean, Bean {

    /**
     * Changing this value makes instances serialized with the old value unreadable.
     */
    private static final long serialVersionUID = -9032998284909335399L;

    /**
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Each key names the value at the same position in values, so an entry added or moved in
        // one array must be added or moved in the other. Some keys differ from field names:
        // applicationFeatureURL pairs with featuresFileUrl and applicationBundleName with
        // bundleName. repositoryName and pid are not reported.
        String[] keys = { "svnConnectionAvailable", "id", "idQuartzJob", "label", "active", "concurrentExecution", 
                "processingState", "applyContextToChildren", "description",
                "projectId", "projectName", "branch", "applicationId", "contextName", "executionServerId", "jobServerLabelHost", "virtualServerLabel", "status", "errorStatus",
                "triggersStatus", "lastScriptGenerationDate", "lastDeploymentDate", "lastRunDate", "lastEndedRunDate",
                "awaitingExecutions", "frozenExecutions", "remaingTimeForNextFire", "nextFireDate",
                "lastTaskTraceError", "addStatisticsCodeEnabled", "execStatisticsEnabled", "svnRevision", "onUnknownStateJob", "regenerateJobOnChange", "applicationName", "applicationVersion", "applicationType",
                "applicationFeatureURL", "applicationGroup", "applicationBundleName" };
        // Primitive booleans and ints are boxed here; unset reference fields go in as null.
        Object[] values = { this.svnConnectionAvailable, this.id, this.idQuartzJob, this.label, this.active, this.concurrentExecution, 
                this.processingState, this.applyContextToChildren, this.description,
                this.projectId, this.projectName, this.branch, this.applicationId, this.contextName, this.executionServerId,
                this.jobServerLabelHost, this.virtualServerLabel, this.status, this.errorStatus, this.triggersStatus, this.lastScriptGenerationDate,
                this.lastDeploymentDate, this.lastRunDate, this.lastEndedRunDate, this.awaitingExecutions, this.frozenExecutions,
                this.remaingTimeForNextFire, this.nextFireDate, this.lastTaskTraceError,
                this.addStatisticsCodeEnabled, this.execStatisticsEnabled, this.svnRevision, this.onUnknownStateJob, this.regenerateJobOnChange, this.applicationName, this.applicationVersion,
                this.applicationType, this.featuresFileUrl, this.applicationGroup,this.bundleName};
        return Utils.buildJson(keys, values);
    }

    /**
     * Task ID.
     */
    private Integer id;

    /**
     * Quartz job ID.
     */
    private Integer idQuartzJob;

    /**
     * Task human label
     */
    private String label;

    /**
     * Flag to know if the task is active/inactive.
     */
    private boolean active;

    /**
     * Flag to know if the task allows concurrent execution or not.
     */
    private boolean concurrentExecution;

    /**
     * Processing state. True if processed by conductor. False otherwise.
     */
    private boolean processingState;
    
    /**
     * Whether the context is applied to children tasks.
     */
    private boolean applyContextToChildren;

    /**
     * Task human description.
     */
    private String description;

    /**
     * Talend project ID.
     */
    private Integer projectId;

    /**
     * Talend project name.
     */
    private String projectName;
    
    /**
     * Talend project branch.
     */
    private String branch;

    /**
     * Talend job identifier.
     */
    private String applicationId;

    /**
     * Talend job context name.
     */
    private String contextName;

    /**
     * Job server ID.
     */
    private String executionServerId;

    /**
     * Job server label + host.
     */
    private String jobServerLabelHost;
    

    /**
     * Virtual server label.
     */
    private String virtualServerLabel;

    /**
     * Task status.
     */
    private String status;

    /**
     * Error status.
     */
    private String errorStatus;

    /**
     * Triggers status.
     */
    private TriggersStatus triggersStatus;

    /**
     * Last script generation date.
     */
    private Date lastScriptGenerationDate;

    /**
     * Last deployment date.
     */
    private Date lastDeploymentDate;

    /**
     * Last run date.
     */
    private Date lastRunDate;

    /**
     * Last end date.
     */
    private Date lastEndedRunDate;

    /**
     * Awaiting execution number.
     */
    private int awaitingExecutions;

    /**
     * Frozen execution number.
     */
    private int frozenExecutions;

    /**
     * Remaining time before next fire trigger.
     */
    private String remaingTimeForNextFire;

    /**
     * Next fire trigger date.
     */
    private Date nextFireDate;

    /**
     * Last task trace as error.
     */
    private String lastTaskTraceError;

    /**
     * Whether statistics code is added to the generated script.
     */
    private boolean addStatisticsCodeEnabled;

    /**
     * Whether execution statistics are enabled.
     */
    private boolean execStatisticsEnabled;

    /**
     * Svn revision associated with a task.
     */
    private Long svnRevision;

    /**
     * Determines whether the Svn Repository for this task is reachable or not.
     */
    private String svnConnectionAvailable;

    /**
     * @return the svnConnectionAvailable
     */
    public String getSvnConnectionAvailable() {
        // Held as text rather than a boolean, so callers compare strings instead of testing a
        // flag.
        return this.svnConnectionAvailable;
    }

    /**
     * @param svnConnectionAvailable the svnConnectionAvailable to set
     */
    public void setSvnConnectionAvailable(final String svnConnectionAvailable) {
        this.svnConnectionAvailable = svnConnectionAvailable;
    }

	/**
	 * Overrides from ITriggerableBean, like id, idQuartzJob, status and errorStatus, so their
	 * names and types are fixed by that interface.
	 */
	@Override
	public boolean isConcurrentExecution() {
		return concurrentExecution;
	}

	@Override
	public void setConcurrentExecution(boolean concurrentExecution) {
		this.concurrentExecution = concurrentExecution;
	}
	
	@Override
    public boolean isProcessingState() {
    	// A stored flag, separate from ExecutionTaskStatus.isProcessingState; setStatus does not
    	// update it.
    	return processingState;
    }

	@Override
    public void setProcessingState(boolean processingState) {
    	this.processingState = processingState;
    }

    
    /**
     * Behaviour when the task is in an unknown state.
     */
    private String onUnknownStateJob;

    /**
     * Whether the job is regenerated on change.
     */
    private boolean regenerateJobOnChange;

    /**
     * Holds an OnUnknownStateJob constant name as text; the descriptor default is the name of
     * WAIT.
     */
    public String getOnUnknownStateJob() {
        return this.onUnknownStateJob;
    }

    public void setOnUnknownStateJob(final String onUnknownJobState) {
        this.onUnknownStateJob = onUnknownJobState;
    }

	/**
	 * repositoryName and pid are carried by the bean but left out of toString.
	 */
	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}

	/**
	 * Reported in toString under the key applicationFeatureURL.
	 */
	public String getFeaturesFileUrl() {
		return featuresFileUrl;
	}

	public void setFeaturesFileUrl(String featuresFileUrl) {
		this.featuresFileUrl = featuresFileUrl;
	}

	public String getApplicationGroup() {
		return applicationGroup;
	}

	public void setApplicationGroup(String applicationGroup) {
		this.applicationGroup = applicationGroup;
	}

	/**
	 * Reported in toString under the key applicationBundleName.
	 */
	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String applicationBundleName) {
		this.bundleName = applicationBundleName;
	}
	
	private String applicationName;
	
	private String applicationVersion;
	
	private String applicationType;
	
	private String repositoryName;
	
	private String featuresFileUrl;
	
	private String applicationGroup;
	
	private String bundleName;

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getApplicationVersion() {
		return applicationVersion;
	}

	public void setApplicationVersion(String jobVersion) {
		this.applicationVersion = jobVersion;
	}

	/**
	 * @return the pid
	 */
	public String getPid() {
		return pid;
	}

	/**
	 * @param pid the pid to set
	 */
	public void setPid(String pid) {
		this.pid = pid;
	}
	
	private String pid;
	

    /**
     * @return the id
     */
    @Override
    public Integer getId() {
        // Boxed, so it stays null until set.
        return this.id;
    }

    /**
     * @param id the id to set
     */
    @Override
    public void setId(final Integer id) {
        this.id = id;
    }

    /**
     * @return the active
     */
    public boolean isActive() {
        // The field defaults to false on a new bean, while the descriptor declares true as its
        // default; the descriptor value is not applied here.
        return this.active;
    }

    /**
     * @param active the active to set
     */
    public void setActive(final boolean active) {
        this.active = active;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(final String label) {
        this.label = label;
    }
    
    /**
     * @return the applyContextToChildren
     */
    public boolean isApplyContextToChildren() {
		return applyContextToChildren;
	}

	/**
	 * @param applyContextToChildren the applyContextToChildren to set
	 */
	public void setApplyContextToChildren(boolean applyContextToChildren) {
		this.applyContextToChildren = applyContextToChildren;
	}
	
	 /**
     * @return the regenerateJobOnChange
     */
    public boolean isRegenerateJobOnChange() {
		// Both isRegenerateJobOnChange and getRegenerateJobOnChange return the same field, so
		// either accessor style finds the property.
		return regenerateJobOnChange;
	}
	
	 /**
     * @return the regenerateJobOnChange
     */
    public boolean getRegenerateJobOnChange() {
		return regenerateJobOnChange;
	}

	/**
	 * @param regenerateJobOnChange the regenerateJobOnChange to set
	 */
	public void setRegenerateJobOnChange(boolean regenerateJobOnChange) {
		this.regenerateJobOnChange = regenerateJobOnChange;
	}

    /**
     * @return the idProject
     */
    public Integer getProjectId() {
        return this.projectId;
    }

    /**
     * @param idProject the idProject to set
     */
    public void setProjectId(final Integer idProject) {
        this.projectId = idProject;
    }

    /**
     * @return the projectName
     */
    public String getProjectName() {
        return this.projectName;
    }

    /**
     * @param projectName the projectName to set
     */
    public void setProjectName(final String projectName) {
        this.projectName = projectName;
    }

    /**
     * @return the branch
     */
	public String getBranch() {
		return branch;
	}

	/**
	 * @param branch the branch to set
	 */
	public void setBranch(String branch) {
		this.branch = branch;
	}
	
	public String getApplicationType() {
		return applicationType;
	}

	public void setApplicationType(String applicationType) {
		this.applicationType = applicationType;
	}

	/**
     * @return the jobId
     */
    public String getApplicationId() {
        return this.applicationId;
    }

    /**
     * @param jobId the jobId to set
     */
    public void setApplicationId(final String jobId) {
        this.applicationId = jobId;
    }

    /**
     * @return the contextName
     */
    public String getContextName() {
        return this.contextName;
    }

    /**
     * @param contextName the contextName to set
     */
    public void setContextName(final String contextName) {
        this.contextName = contextName;
    }

    /**
     * @return the server
     */
    public String getExecutionServerId() {
        return this.executionServerId;
    }

    /**
     * @param server the server to set
     */
    public void setExecutionServerId(final String server) {
        this.executionServerId = server;
    }

    /**
	 * @return the jobServerLabelHost
	 */
	public String getJobServerLabelHost() {
		return jobServerLabelHost;
	}

	/**
	 * @param jobServerLabelHost the jobServerLabelHost to set
	 */
	public void setJobServerLabelHost(String jobServerLabelHost) {
		this.jobServerLabelHost = jobServerLabelHost;
	}

	/**
     * @return the virtualServerName
     */
    public String getVirtualServerLabel() {
        return this.virtualServerLabel;
    }

    /**
     * @param virtualServerName the virtual server name to set
     */
    public void setVirtualServerLabel(final String virtualServerName) {
        this.virtualServerLabel = virtualServerName;
    }

    /**
     * @return the status
     */
    @Override
	public String getStatus() {
        // A status name as text. ExecutionTaskStatus.get turns null into INCOMPLETE_CONFIGURATION
        // and any other unmatched text into UNKNOWN.
        return this.status;
    }

    /**
     * @param status the status to set
     */
    @Override
	public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * @return the errorStatus
     */
    @Override
	public String getErrorStatus() {
        // The descriptor converter has an entry only for ExecutionTaskStatusError names; any other
        // text has no rendered label.
        return this.errorStatus;
    }

    /**
     * @param errorStatus the errorStatus to set
     */
    @Override
	public void setErrorStatus(final String errorStatus) {
        this.errorStatus = errorStatus;
    }

    /**
     * @param lastEndedRunDate the lastEndedRunDate to set
     */
    public void setLastEndedRunDate(final Date lastEndedRunDate) {
        this.lastEndedRunDate = lastEndedRunDate;
    }

    /**
     * @return the lastGenerationDate
     */
    public Date getLastScriptGenerationDate() {
        return this.lastScriptGenerationDate;
    }

    /**
     * @param lastGenerationDate the lastGenerationDate to set
     */
    public void setLastScriptGenerationDate(final Date lastGenerationDate) {
        this.lastScriptGenerationDate = lastGenerationDate;
    }

    /**
     * @return the lastDeploymentDate
     */
    public Date getLastDeploymentDate() {
        return this.lastDeploymentDate;
    }

    /**
     * @param lastDeploymentDate the lastDeploymentDate to set
     */
    public void setLastDeploymentDate(final Date lastDeploymentDate) {
        this.lastDeploymentDate = lastDeploymentDate;
    }

    /**
     * @return the lastRunDate
     */
    public Date getLastRunDate() {
        return this.lastRunDate;
    }

    /**
     * 
     * @param lastRunDate to set
     */
    public void setLastRunDate(final Date lastRunDate) {
        this.lastRunDate = lastRunDate;
    }

    /**
     * @return the lastEndedRunDate
     */
    public Date getLastEndedRunDate() {
        return this.lastEndedRunDate;
    }

    /**
     * @return the triggersStatus
     */
    public TriggersStatus getTriggersStatus() {
        // Held as the enum itself, while the descriptor converter is keyed by its name.
        return this.triggersStatus;
    }

    /**
     * @param triggersStatus the triggersStatus to set
     */
    public void setTriggersStatus(final TriggersStatus triggersStatus) {
        this.triggersStatus = triggersStatus;
    }
    
    /**
     * @return the awaitingExecutions
     */
    public int getAwaitingExecutions() {
        // A count that stays 0 until set, the same as frozenExecutions.
        return this.awaitingExecutions;
    }

    /**
     * @param awaitingExecutions the awaitingExecutions to set
     */
    public void setAwaitingExecutions(final int awaitingExecutions) {
        this.awaitingExecutions = awaitingExecutions;
    }

    /**
     * @return the frozenExecutions
     */
    public int getFrozenExecutions() {
        return this.frozenExecutions;
    }

    /**
     * @param frozenExecutions the frozenExecutions to set
     */
    public void setFrozenExecutions(final int frozenExecutions) {
        this.frozenExecutions = frozenExecutions;
    }

    /**
     * @return the nextFireDate
     */
    public Date getNextFireDate() {
        return this.nextFireDate;
    }

    /**
     * @return the remaingTimeForNextFire
     */
    public String getRemaingTimeForNextFire() {
        // Text kept independently of nextFireDate; setting one does not update the other.
        return this.remaingTimeForNextFire;
    }

    /**
     * @param nextFireDate the nextFireDate to set
     */
    public void setNextFireDate(final Date nextFireDate) {
        this.nextFireDate = nextFireDate;
    }

    /**
     * @param remaingTimeForNextFire the remaingTimeForNextFire to set
     */
    public void setRemaingTimeForNextFire(final String remaingTimeForNextFire) {
        this.remaingTimeForNextFire = remaingTimeForNextFire;
    }

    /**
     * @return the lastTaskTraceError
     */
    public String getLastTaskTraceError() {
        return this.lastTaskTraceError;
    }

    /**
     * @param lastTaskTraceError the lastTaskTraceError to set
     */
    public void setLastTaskTraceError(final String lastTaskTraceError) {
        this.lastTaskTraceError = lastTaskTraceError;
    }

    /**
     * @return the idQuartzJob
     */
    @Override
	public Integer getIdQuartzJob() {
        // A separate identifier from id; the two setters never touch each other's field.
        return this.idQuartzJob;
    }

    /**
     * 
     * @param idQuartzJob to set
     */
    @Override
	public void setIdQuartzJob(final Integer idQuartzJob) {
        this.idQuartzJob = idQuartzJob;
    }

    /**
     * @return the addStatisticsCode
     */
    public boolean isAddStatisticsCodeEnabled() {
        // Both isAddStatisticsCodeEnabled and getAddStatisticsCodeEnabled read the same flag, as
        // do the two execStatisticsEnabled accessors.
        return this.addStatisticsCodeEnabled;
    }

    /**
     * @return the addStatisticsCode
     */
    public boolean getAddStatisticsCodeEnabled() {
        return this.addStatisticsCodeEnabled;
    }
    

    /**
     * @param addStatisticsCodeEnabled the addStatisticsCodeEnabled to set
     */
    public void setAddStatisticsCodeEnabled(final boolean addStatisticsCodeEnabled) {
        this.addStatisticsCodeEnabled = addStatisticsCodeEnabled;
    }

	/**
	 * @return the execStatisticsEnabled
	 */
	public boolean getExecStatisticsEnabled() {
		return execStatisticsEnabled;
	}

	/**
	 * @return the execStatisticsEnabled
	 */
	public boolean isExecStatisticsEnabled() {
		return execStatisticsEnabled;
	}

	/**
	 * @param execStatisticsEnabled the execStatisticsEnabled to set
	 */
	public void setExecStatisticsEnabled(boolean execStatisticsEnabled) {
		this.execStatisticsEnabled = execStatisticsEnabled;
	}

    /**
     * @return the svnRevision
     */
    public Long getSvnRevision() {
        // Boxed, so it is null when no revision is known.
        return this.svnRevision;
    }

    /**
     * 
     * @param svnRevision to set
     */
    public void setSvnRevision(final Long svnRevision) {
        this.svnRevision = svnRevision;
    }

}
