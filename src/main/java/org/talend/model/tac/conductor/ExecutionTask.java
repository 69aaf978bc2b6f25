/*
 * Describes a scheduled task as an ExecutionTriggerable: the job it runs (ids, version, context,
 * branch, project, repository), the generated artifact and its checksum, feature and bundle data,
 * run and deployment dates, an error trace, behaviour flags, and a server or virtual server to run
 * on. Three ELists hold its command parameters, job parameters and ESB properties. They have no
 * setters, so they are reached only through the returned lists.
 */
package org.talend.model.tac.conductor;

import java.util.Date;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.admin.Project;

public interface ExecutionTask extends ExecutionTriggerable {

    boolean isActive();

    String getApplicationGroup();

    String getApplicationType();

    String getBranch();

    String getBundleName();

    String getChecksumArchive();

    String getContext();

    String getErrorStackTrace();

    String getFeatureName();

    String getFeatureVersion();

    String getFeaturesFileUrl();

    String getGeneratedJobName();

    String getGeneratedJobVersion();

    String getGeneratedProjectName();

    /**
     * Long rather than long, so the revision can be null and must be checked before unboxing.
     */
    Long getGeneratedSvnRevision();

    String getIdRemoteJob();

    String getIdRemoteJobExecution();

    String getJobId();

    String getJobScriptArchiveFilename();

    String getJobVersion();

    /**
     * The date getters return java.util.Date, a mutable type, and the interface does not say
     * whether a copy is returned.
     */
    Date getLastEndedRunDate();

    Date getLastScriptGenerationDate();

    Date getLastTriggeringDate();

    String getOnUnknownStateJob();

    String getOwnerSchedulerInstanceId();

    String getPropertyId();

    String getRepositoryName();

    boolean isAddStatisticsCodeEnabled();

    boolean isApplyContextToChildren();

    boolean isExecStatisticsEnabled();

    boolean isRegenerateJobOnChange();

    boolean isUseLatestVersion();

    Project getProject();

    /**
     * A task exposes both a concrete server and a virtual server; this interface does not say
     * which one applies when both are set.
     */
    ExecutionServer getExecutionServer();

    ExecutionVirtualServer getVirtualServer();

    /**
     * Each of these three lists holds the objects built by the matching ConductorFactory create
     * method.
     */
    EList<ExecutionTaskCmdPrm> getCmdPrms();

    EList<ExecutionTaskJobPrm> getJobPrms();

    EList<ExecutionTaskProperties> getEsbPropertiesPrms();

    void setBranch(String value);

    void setChecksumArchive(String value);

    void setErrorStackTrace(String value);

    void setGeneratedJobName(String value);

    void setGeneratedJobVersion(String value);

    void setGeneratedProjectName(String value);

    void setGeneratedSvnRevision(Long value);

    void setIdRemoteJob(String value);

    void setIdRemoteJobExecution(String value);

    void setJobScriptArchiveFilename(String value);

    void setJobVersion(String value);

    void setLastEndedRunDate(Date value);

    void setLastScriptGenerationDate(Date value);

    void setLastTriggeringDate(Date value);

    void setLastDeploymentDate(Date value);

    void setLastRunDate(Date value);

    void setOwnerSchedulerInstanceId(String value);

    void setProject(Project value);

    void setExecutionServer(ExecutionServer value);

    /**
     * The getters for the deployment and run dates sit here, apart from the other getters, but
     * pair with the setters above.
     */
    Date getLastDeploymentDate();

    Date getLastRunDate();

    void setActive(boolean value);

    void setApplicationGroup(String value);

    void setApplicationType(String value);

    void setBundleName(String value);

    void setContext(String value);

    void setFeatureName(String value);

    void setFeatureVersion(String value);

    void setFeaturesFileUrl(String value);

    void setJobId(String value);

    void setOnUnknownStateJob(String value);

    void setPropertyId(String value);

    void setRepositoryName(String value);

    void setAddStatisticsCodeEnabled(boolean value);

    void setApplyContextToChildren(boolean value);

    void setExecStatisticsEnabled(boolean value);

    void setRegenerateJobOnChange(boolean value);

    void setUseLatestVersion(boolean value);

    void setVirtualServer(ExecutionVirtualServer value);
}
