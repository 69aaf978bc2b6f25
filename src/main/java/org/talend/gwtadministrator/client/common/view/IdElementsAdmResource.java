/*
 * Declares a set of string constants for the admin client, where each method takes no arguments
 * and returns the string stored under the key in its @Key annotation. GWT.create binds the
 * interface at compile time to a generated class that reads those values from the properties
 * bundle matched to this interface, and the shared INSTANCE field is how callers reach it. Because
 * the interface extends ConstantsWithLookup, the same values can also be fetched at runtime by
 * passing a method name as a string. Methods are grouped by the first segment of their keys (user,
 * project, license, task and others), and none of them holds state.
 */
package org.talend.gwtadministrator.client.common.view;

import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface IdElementsAdmResource extends ConstantsWithLookup {

    /**
     * GWT.create triggers deferred binding: the compiler generates an implementation for each
     * locale permutation and fills each method from the matching properties file, so a key with no
     * value fails the GWT compile instead of returning null at runtime. Holding the result in a
     * static interface constant lets every caller share one instance rather than calling
     * GWT.create again.
     */
    public static final IdElementsAdmResource INSTANCE = GWT.create(IdElementsAdmResource.class);

    // ============================ USER ============================//

    @Key("user.login.input")
    public String idUserLoginInput();

    @Key("user.firstName.input")
    public String idUserFirstNameInput();

    @Key("user.lastName.input")
    public String idUserLastNameInput();

    @Key("user.password.input")
    public String idUserPasswordInput();

    /**
     * These method names drop the User and Input parts that their keys carry, so idSvnLogin reads
     * user.svnLogin.input. Lookup by name must use the short method name.
     */
    @Key("user.svnLogin.input")
    public String idSvnLogin();

    @Key("user.svnPwd.input")
    public String idSvnPwd();

    /**
     * Keys end in a segment such as .button, .input, .listBox, .comboBox, .checkBox, .combo,
     * .linkLabel or .Label. The generated code treats each whole key as an opaque string, so these
     * suffixes only serve to keep keys distinct.
     */
    @Key("user.role.button")
    public String idRoleButton();

    @Key("user.role.input")
    public String idRoleInput();

    /**
     * Two methods sharing a key would simply return the same value. Distinct keys are what keep
     * user.type.input apart from project.type.comboBox.
     */
    @Key("user.type.input")
    public String idTypeInput();

    /**
     * idActiveInput reads user.active.input, while idProjectActiveInput reads
     * project.active.input. Method names do not reliably show which group a constant belongs to,
     * so check the key.
     */
    @Key("user.active.input")
    public String idActiveInput();

    @Key("user.firstAdminConn.input")
    public String idFirstAdminConnInput();

    @Key("user.lastAdminConn.input")
    public String idLastAdminConnInput();

    /**
     * The generated implementation returns the same string on every call, so callers can call an
     * accessor repeatedly or keep the result with the same outcome.
     */
    @Key("user.adminConnNum.input")
    public String idAdminConnNumInput();

    @Key("user.firstStudioConn.input")
    public String idFirstStudioConnInput();

    @Key("user.lastStudioConn.input")
    public String idLastStudioConnInput();

    @Key("user.studioConnNum.input")
    public String idStudioConnNumInput();

    @Key("user.ldapId.input")
    public String idLdapIdInput();

    /**
     * Adding another user accessor like these takes only a new method and a new properties entry.
     * The generator picks it up with nothing else to register.
     */
    @Key("user.dataIntegrationSuite.input")
    public String idDataIntegrationSuiteInput();

    @Key("user.dataQualityRealTimeSuite.input")
    public String idDataQualityRealTimeSuiteInput();

    @Key("user.dataQualityExplorer.input")
    public String idDataQualityExplorerInput();

    @Key("user.dataQualityMonitor.input")
    public String idDataQualityMonitorInput();

    // ========================= PROJECT ===========================//

    @Key("project.branchManagement.button")
    public String idBranchManagementButton();

    /**
     * The source, target, create and close keys share the project.branchManagement prefix with
     * idBranchManagementButton. The shared prefix is only naming and creates no grouping in the
     * lookup.
     */
    @Key("project.branchManagementSource.input")
    public String idBranchManagementSourceInput();

    @Key("project.branchManagementTarget.input")
    public String idBranchManagementTargetInput();

    @Key("project.branchManagementCreate.button")
    public String idBranchManagementCreateButton();

    @Key("project.branchManagementClose.button")
    public String idBranchManagementCloseButton();

    @Key("project.label.input")
    public String idLabelInput();

    @Key("project.language.input")
    public String idLanguageInput();

    @Key("project.active.input")
    public String idProjectActiveInput();

    @Key("project.reference.input")
    public String idReferenceInput();

    @Key("project.description.input")
    public String idDescriptionInput();

    @Key("project.author.input")
    public String idAuthorInput();

    @Key("project.advance.input")
    public String idAdvanceInput();

    @Key("project.url.input")
    public String idUrlInput();

    /**
     * project.login.input and project.password.input are separate keys from user.login.input and
     * user.password.input, so idLoginInput and idUserLoginInput can hold different values.
     */
    @Key("project.login.input")
    public String idLoginInput();

    @Key("project.password.input")
    public String idPasswordInput();

    @Key("project.svnCommit.input")
    public String idSvnCommitInput();

    @Key("project.svnLock.input")
    public String idSvnLockInput();

    @Key("project.svnUserLog.input")
    public String idSvnUserLogInput();

    @Key("project.checkUrl.button")
    public String idCheckUrlButton();

    /**
     * Unlike the other project keys, this one ends in .comboBox, and the properties entry must
     * match that suffix and its case exactly.
     */
    @Key("project.type.comboBox")
    public String idProjectTypeComboBox();

    // ================= PROJECT AUTHORIZATION====================//
    @Key("projectAuthorization.refresh.button")
    public String idPARefreshButton();

    // ================= LICENSE ====================//
    @Key("license.edit.button")
    public String idEditButton();

    /**
     * idEditButton and idGenerateButton have no License in their names, while
     * idLicenseRefreshButton does. All three read license.* keys.
     */
    @Key("license.refresh.button")
    public String idLicenseRefreshButton();

    @Key("license.generate.button")
    public String idGenerateButton();

    // ================= BusinessModeler ====================//

    @Key("businessModeler.project.listBox")
    public String idProjectListBox();

    /**
     * The businessModeler, common.* and task.* list-box keys follow parallel shapes, such as
     * project, branch and version, but they are separate entries, so each group can hold its own
     * value.
     */
    @Key("businessModeler.branch.listBox")
    public String idBranchListBox();

    @Key("businessModeler.businessModel.listBox")
    public String idBusinessListBox();

    @Key("businessModeler.connections.listBox")
    public String idBusinessConnectionsListBox();

    @Key("businessModeler.load.button")
    public String idBusinessLoadButton();

    @Key("businessModeler.save.button")
    public String idBusinessSaveButton();

    @Key("businessModeler.close.button")
    public String idBusinessCloseButton();

    // ================= COMMON ====================//

    @Key("common.project.listBox")
    public String idCommonProjectListBox();

    @Key("common.branch.listBox")
    public String idCommonBranchListBox();

    /**
     * The common group has a job.listBox key, while the task group below uses application.listBox
     * in that position. Neither key can stand in for the other.
     */
    @Key("common.job.listBox")
    public String idCommonJobListBox();

    @Key("common.version.listBox")
    public String idCommonVersionListBox();

    @Key("common.context.listBox")
    public String idCommonContextListBox();

    // ================= TASK ====================//

    @Key("task.project.listBox")
    public String idTaskProjectListBox();

    @Key("task.branch.listBox")
    public String idTaskBranchListBox();

    @Key("task.application.listBox")
    public String idTaskApplicationListBox();

    @Key("task.version.listBox")
    public String idTaskVersionListBox();

    @Key("task.context.listBox")
    public String idTaskContextListBox();

    // ================= TASK: JOB ====================//
    @Key("jobConductor.task.label.input")
    public String idJobConductorTaskLabelInput();

    /**
     * jobConductor.task.* keys are declared in two separate blocks of this interface. Declaration
     * order has no effect on the generated lookup, so a new entry can go in either block.
     */
    @Key("jobConductor.task.desc.input")
    public String idJobConductorTaskDescInput();

    @Key("jobConductor.task.active.listBox")
    public String idJobConductorTaskActiveListBox();

    @Key("jobConductor.task.applyContext.checkBox")
    public String idJobConductorTaskApplyContextCheckBox();

    @Key("jobConductor.regenerateJobOnChange.checkBox")
    public String idJobConductorRegenerateJobOnChangeCheckBox();

    /**
     * The method name leaves out Task, which its key jobConductor.task.executionServer.listBox
     * contains, so search by key when tracing where a value comes from.
     */
    @Key("jobConductor.task.executionServer.listBox")
    public String idJobConductorExecutionServerListBox();

    // ================= TASK: ESB SERVICES ====================//

    @Key("ESBConductor.taskGrid.refresh.button")
    public String idESBConductorTaskGridRefreshButton();

    /**
     * Keys in the ESBConductor groups begin with upper-case letters. Properties keys are
     * case-sensitive, so an entry spelled esbConductor would not be matched.
     */
    @Key("ESBConductor.taskGrid.config.button")
    public String idESBConductorTaskGridConfigButton();

    @Key("ESBConductor.taskGrid.add.button")
    public String idESBConductorTaskGridAddButton();

    @Key("ESBConductor.taskGrid.duplicate.button")
    public String idESBConductorTaskGridDuplicateButton();

    @Key("ESBConductor.taskGrid.delete.button")
    public String idESBConductorTaskGridDeleteButton();

    @Key("ESBConductor.taskGrid.deploy.button")
    public String idESBConductorTaskGridDeployButton();

    @Key("ESBConductor.taskGrid.undeploy.button")
    public String idESBConductorTaskGridUndeployButton();

    @Key("ESBConductor.taskGrid.start.button")
    public String idESBConductorTaskGridStartButton();

    @Key("ESBConductor.taskGrid.stop.button")
    public String idESBConductorTaskGridStopButton();

    @Key("ESBConductor.taskGrid.adminRepo.button")
    public String idESBConductorTaskGridAdminRepoButton();

    @Key("ESBConductor.taskGrid.enableOffline.button")
    public String idESBConductorTaskGridEnableOfflineButton();

    @Key("ESBConductor.property.add.button")
    public String idESBConductorPropertyAddButton();

    /**
     * The ESBConductor.property.* keys form their own group beside ESBConductor.taskGrid.*, and
     * keys with the same action word, such as delete or refresh, stay independent across the two
     * groups.
     */
    @Key("ESBConductor.property.delete.button")
    public String idESBConductorPropertyDeleteButton();

    @Key("ESBConductor.property.duplicate.button")
    public String idESBConductorPropertyDuplicateButton();

    @Key("ESBConductor.property.reset.button")
    public String idESBConductorPropertyResetButton();

    @Key("ESBConductor.property.refresh.button")
    public String idESBConductorPropertyRefreshButton();

    @Key("ESBConductor.property.save.button")
    public String idESBConductorPropertySaveButton();

    @Key("ESBConductor.task.name.input")
    public String idESBConductorTaskNameInput();

    @Key("ESBConductor.task.featureUrl.input")
    public String idESBConductorTaskFeatureUrlInput();

    @Key("ESBConductor.task.select.button")
    public String idESBConductorTaskSelectButton();

    @Key("ESBConductor.task.version.input")
    public String idESBConductorTaskVersionInput();

    @Key("ESBConductor.task.applicationType.listBox")
    public String idESBConductorApplicationTypeListBox();

    @Key("ESBConductor.task.context.listBox")
    public String idESBConductorTaskContextListBox();

    /**
     * The key spells applicationgroup in lower case while the method uses ApplicationGroup, and
     * only the key has to match the properties file.
     */
    @Key("ESBConductor.task.applicationgroup.listBox")
    public String idESBConductorApplicationGroupListBox();

    @Key("ESBConductor.task.bundleName.input")
    public String idESBConductorTaskBundleNameInput();

    /**
     * PID stays upper-case inside ESBConductor.task.PID.input, and the properties entry must use
     * the same case.
     */
    @Key("ESBConductor.task.PID.input")
    public String idESBConductorTaskPIDInput();

    @Key("ESBConductor.task.label.input")
    public String idESBConductorTaskLabelInput();

    /**
     * The key segment here is des, not desc as in the jobConductor and soamanager keys, so copying
     * a key pattern from another group will not reach this entry.
     */
    @Key("ESBConductor.task.des.input")
    public String idESBConductorTaskDesInput();

    @Key("ESBConductor.task.save.button")
    public String idESBConductorTaskSaveButton();

    @Key("ESBConductor.task.cancel.button")
    public String idESBConductorTaskCancelButton();

    // ================= TASK: JOB ====================//
    @Key("jobConductor.task.OnUnavailableJobServer.listBox")
    public String idJobConductorOnUnavailableJobServerListBox();

    @Key("jobConductor.task.statistics.listBox")
    public String idJobConductorTaskStatisticsListBox();

    @Key("jobConductor.task.generate.button")
    public String idJobConductorTaskGenerateButton();

    @Key("jobConductor.task.deploy.button")
    public String idJobConductorTaskDeployButton();

    @Key("jobConductor.task.resumeTrigger.button")
    public String idJobConductorTaskResumeTriggerButton();

    @Key("jobConductor.task.run.button")
    public String idJobConductorTaskRunButton();

    @Key("jobConductor.task.stop.button")
    public String idJobConductorTaskStopButton();

    @Key("jobConductor.task.pause.button")
    public String idJobConductorTaskPauseButton();

    @Key("jobConductor.task.recover.button")
    public String idJobConductorTaskRecoverButton();

    /**
     * This key has an upper-case Statistic segment, while jobConductor.task.statistics.listBox
     * above uses lower case and a plural. The two keys differ in both case and spelling.
     */
    @Key("jobConductor.task.Statistic.button")
    public String idJobConductorTaskStatisticButton();

    /**
     * idItemListCombo reads jobConductor.task.item.listBox. Its name follows neither the
     * idJobConductor prefix nor the ListBox ending of the methods around it, which matters for
     * callers that look up values by method name.
     */
    @Key("jobConductor.task.item.listBox")
    public String idItemListCombo();

    // ========simple trigger ===

    @Key("jobConductor.simpleTrigger.label.input")
    public String idJobConductorSimpleTriggerLableInput();

    /**
     * The label accessor just above is spelled Lable in its method name but label in its key.
     * Lookup by name has to use the method's spelling, while the properties file uses the key's.
     */
    @Key("jobConductor.simpleTrigger.desc.input")
    public String idJobConductorSimpleTriggerDescInput();

    @Key("jobConductor.simpleTrigger.start.Time")
    public String idJobConductorSimpleTriggerStartTime();

    @Key("jobConductor.simpleTrigger.end.Time")
    public String idJobConductorSimpleTriggerEndTime();

    /**
     * Like every accessor here, it returns a String from the bundle, so any numeric meaning has to
     * be applied by the code that uses it.
     */
    @Key("jobConductor.simpleTrigger.rptCount.input")
    public String idJobConductorSimpleTriggerRptCountInput();

    @Key("jobConductor.simpleTrigger.rptInterval.input")
    public String idJobConductorSimpleTriggerRptIntervalInput();

    //========== cron trigger ======
    @Key("jobConductor.cronTrigger.label.input")
    public String idJobConductorCronTriggerLabelInput();

    @Key("jobConductor.cronTrigger.desc.input")
    public String idJobConductorCronTriggerDescInput();

    @Key("jobConductor.cronTrigger.openHelp.button")
    public String idJobConductorCronTriggerOpenHelpButton();

    /**
     * The method ends in Mint to match the key segment mint. The key and the method name are
     * independent, so renaming one leaves the other as it was.
     */
    @Key("jobConductor.cronTrigger.mint.input")
    public String idJobConductorCronTriggerMintInput();

    @Key("jobConductor.cronTrigger.hour.input")
    public String idJobConductorCronTriggerHourInput();

    @Key("jobConductor.cronTrigger.dayOfMonth.input")
    public String idJobConductorCronTriggerDayOfMonthInput();

    @Key("jobConductor.cronTrigger.month.input")
    public String idJobConductorCronTriggerMonthInput();

    @Key("jobConductor.cronTrigger.dayOfWeek.input")
    public String idJobConductorCronTriggerDayOfWeekInput();

    @Key("jobConductor.cronTrigger.year.input")
    public String idJobConductorCronTriggerYearInput();

    //=========== file trigger ========
    @Key("jobConductor.fileTrigger.label.input")
    public String idJobConductorFileTriggerLabelInput();

    @Key("jobConductor.fileTrigger.desc.input")
    public String idJobConductorFileTriggerDescInput();

    @Key("jobConductor.fileTrigger.checkTimeInterval.input")
    public String idJobConductorFileTriggerCheckTimeIntervalInput();

    @Key("jobConductor.fileTrigger.folderPath.input")
    public String idJobConductorFileTriggerFolderPathInput();

    @Key("jobConductor.fileTrigger.fileMask.input")
    public String idJobConductorFileTriggerFileMaskInput();

    /**
     * The ftExit, ftCreate and ftModified keys differ only in their third segment, so each check
     * box needs its own properties entry.
     */
    @Key("jobConductor.fileTrigger.ftExit.checkBox")
    public String idJobConductorFileTriggerFtExitCheckBox();

    @Key("jobConductor.fileTrigger.ftCreate.checkBox")
    public String idJobConductorFileTriggerFtCreateCheckBox();

    @Key("jobConductor.fileTrigger.ftModified.checkBox")
    public String idJobConductorFileTriggerFtModifiedCheckBox();

    @Key("jobConductor.fileTrigger.fileServer.listBox")
    public String idJobConductorFileTriggerFileServerListBox();

    // =========joblog=========

    @Key("jobConductor.jobLog.clearAll")
    public String idJobConductorJobLogClearLogButton();

    /**
     * These jobLog keys have no widget suffix, although the method names end in Button. The key
     * alone decides which properties entry is read.
     */
    @Key("jobConductor.jobLog.downloadEntireLog")
    public String idJobConductorJobLogDownloadEntireLogButton();

    // =======context Prm======
    @Key("jobConductor.contextPrm.refresh")
    public String idJobConductorContextPrmRefreshButton();

    @Key("jobConductor.contextPrm.reset")
    public String idJobConductorContextPrmResetButton();

    // ========cmdprm=====

    @Key("jobConductor.jvm.refresh")
    public String idJobConductorCmdPrmRefreshButton();

    /**
     * The CmdPrm methods read jobConductor.jvm.* keys, so method names and keys use different
     * words in this group.
     */
    @Key("jobConductor.jvm.add")
    public String idJobConductorCmdPrmAddButton();

    @Key("jobConductor.jvm.delete")
    public String idJobConductorCmdPrmDeleteButton();

    // ======prefix===========

    @Key("jobConductor.taskPrefix")
    public String idTask();

    @Key("jobConductor.triggerPrefix")
    public String idTrigger();

    @Key("jobConductor.simpleTriggerPrefix")
    public String idSimpleTrigger();

    /**
     * idCrontTrigger reads jobConductor.cronTriggerPrefix. Each prefix key in this block ends in
     * Prefix with no dot before it, unlike soamanager.operation.prefix further down.
     */
    @Key("jobConductor.cronTriggerPrefix")
    public String idCrontTrigger();

    @Key("jobConductor.fileTriggerPrefix")
    public String idFileTrigger();

    //========= soa manager ========//
    @Key("soamanager.service.name.input")
    public String idSoaServiceNameInput();

    /**
     * The method spells NameSpace while the key uses namespace in lower case.
     */
    @Key("soamanager.service.namespace.input")
    public String idSoaServiceNameSpaceInput();

    @Key("soamanager.service.contact.input")
    public String idSoaServiceContactInput();

    @Key("soamanager.service.desc.input")
    public String idSoaServiceDescInput();

    @Key("soamanager.service.createTime.input")
    public String idSoaServiceCreateTimeInput();

    @Key("soamanager.service.modfTime.input")
    public String idSoaServiceModfTimeInput();

    /**
     * The EndPointUrl and WsdlUrl methods end in Label, while their keys end in .linkLabel.
     */
    @Key("soamanager.service.endpointUrl.linkLabel")
    public String idSoaServiceEndPointUrlLabel();

    @Key("soamanager.service.wsdlUrl.linkLabel")
    public String idSoaServiceWsdlUrlLabel();

    @Key("soamanager.service.port.input")
    public String idSoaServicePortInput();

    @Key("soamanager.service.type.combo")
    public String idSoaServiceTypeCombo();

    @Key("soamanager.service.style.combo")
    public String idSoaServiceStyleCombo();

    @Key("soamanager.service.typeUsed.combo")
    public String idSoaServiceTypeUsedCombo();

    @Key("soamanager.service.paramStyle.combo")
    public String idSoaServiceParamStyleCombo();

    @Key("soamanager.service.generate.button")
    public String idSoaServiceGenerateButton();

    @Key("soamanager.service.deploy.button")
    public String idSoaServiceDeployButton();

    @Key("soamanager.service.run.button")
    public String idSoaServiceRunButton();

    @Key("soamanager.service.stop.button")
    public String idSoaServiceStopButton();

    //=========soa manager operation===

    @Key("soamanager.operation.label.input")
    public String idSoaOperationNameInput();

    /**
     * idSoaOperationNameInput, declared just above, reads soamanager.operation.label.input, so the
     * method's Name and the key's label refer to the same entry.
     */
    @Key("soamanager.operation.desc.input")
    public String idSoaOperationDescInput();

    @Key("soamanager.operation.returnStyle.combo")
    public String idSoaOperationReturnStyleCombo();

    @Key("soamanager.operation.minInstance.input")
    public String idSoaOperationMinInstanceInput();

    @Key("soamanager.operation.maxInstance.input")
    public String idSoaOperationMaxInstanceInput();

    @Key("soamanager.operation.idleTTLForAddInst.input")
    public String idSoaOperationIdleTTLForAddInstInput();

    @Key("soamanager.operation.queueMaxSize.input")
    public String idSoaOperationQueueMaxSizeInput();

    @Key("soamanager.operation.timeOutForReq.input")
    public String idSoaOperationTimeOutForReqInput();

    @Key("soamanager.operation.minJvmMemory.input")
    public String idSoaOperationMinJvmMemoryInput();

    @Key("soamanager.operation.maxJvmMemory.input")
    public String idSoaOperationMaxJvmMemoryInput();

    @Key("soamanager.operation.jvmParams.input")
    public String idSoaOperationJvmParamsInput();

    /**
     * The select.* keys sit directly under soamanager rather than under service or operation. The
     * Context segment of soamanager.select.Context.combo is upper-case and must appear the same
     * way in the properties file.
     */
    @Key("soamanager.select.project.combo")
    public String idSoaSelectProjectCombo();

    @Key("soamanager.select.branch.combo")
    public String idSoaSelectBranchCombo();

    @Key("soamanager.select.job.combo")
    public String idSoaSelectJobCombo();

    @Key("soamanager.select.version.combo")
    public String idSoaSelectVersionCombo();

    @Key("soamanager.select.Context.combo")
    public String idSoaSelectContextCombo();

    @Key("soamanager.operation.prefix")
    public String idSoaOperation();

    // ===============Task History===========
    @Key("taskHistory.basicStatus.Label")
    public String idTaskHistoryBasicStatusLabel();

    /**
     * taskHistory keys end in a capitalised .Label segment, while most other groups use lower-case
     * suffixes, and the properties file must repeat that capitalisation.
     */
    @Key("taskHistory.detailStatus.Label")
    public String idTaskHistoryDetailStatusLabel();

    @Key("taskHistory.id.Label")
    public String idTaskHistoryIdLabel();

    @Key("taskHistory.expectedTriggeringDate.Label")
    public String idTaskHistoryExpectedTriggeringDateLabel();

    @Key("taskHistory.taskStartDate.Label")
    public String idTaskHistoryTaskStartDateLabel();

    @Key("taskHistory.projectName.Label")
    public String idTaskHistoryProjectNameLabel();

    @Key("taskHistory.talendJobId.Label")
    public String idTaskHistoryTalendJobIdLabel();

    @Key("taskHistory.talendJobName.Label")
    public String idTaskHistoryTalendJobNameLabel();

    @Key("taskHistory.talendJobVersion.Label")
    public String idTaskHistoryTalendJobVersionLabel();

    @Key("taskHistory.contextName.Label")
    public String idTaskHistoryContextNameLabel();

    @Key("taskHistory.virtualServerName.Label")
    public String idTaskHistoryVirtualServerNameLabel();

    @Key("taskHistory.executionServerName.Label")
    public String idTaskHistoryExecutionServerNameLabel();

    @Key("taskHistory.applyContextToChildren.Label")
    public String idTaskHistoryApplyContextToChildrenLabel();

    @Key("taskHistory.triggeredBy.Label")
    public String idTaskHistoryTriggeredByLabel();

    @Key("taskHistory.triggerType.Label")
    public String idTaskHistoryTriggerTypeLabel();

    @Key("taskHistory.taskErrorStackTrace.Label")
    public String idTaskHistoryTaskErrorStackTraceLabel();

    // =========== executionPlan tree view=====
    @Key("executionPlan.treeView.onOk.button")
    public String idExecutionPlanTreeViewOnOkButton();

    @Key("executionPlan.treeView.onError.button")
    public String idExecutionPlanTreeViewOnErrorButton();

    @Key("executionPlan.treeView.after.button")
    public String idExecutionPlanTreeViewAfterButton();

    @Key("executionPlan.treeView.delete.button")
    public String idExecutionPlanTreeViewDeleteButton();

    @Key("executionPlan.treeView.refresh.button")
    public String idExecutionPlanTreeViewRefreshButton();

    @Key("executionPlan.treeForm.task.comboBox")
    public String idExecutionPlanTreeFormTaskComboBox();

    /**
     * treeForm.task.comboBox and planForm.task.comboBox are separate keys. Their method names
     * differ only in Tree versus Plan, so callers must pick between them carefully.
     */
    @Key("executionPlan.planForm.task.comboBox")
    public String idExecutionPlanPlanFormTaskComboBox();

    @Key("executionPlan.planForm.label.input")
    public String idExecutionPlanPlanFormLabelInput();

    @Key("executionPlan.planForm.desc.input")
    public String idExecutionPlanPlanFormDescInput();

    @Key("executionPlan.planGrid.resume.button")
    public String idExecutionPlanPlanGridResumeButton();

    @Key("executionPlan.planGrid.stop.button")
    public String idExecutionPlanPlanGridStopButton();

    @Key("executionPlan.planGrid.pause.button")
    public String idExecutionPlanPlanGridPauseButton();

    @Key("executionPlan.planGrid.add.button")
    public String idExecutionPlanPlanGridAddButton();

    // ============ connections ========

    @Key("connection.label.input")
    public String idConnectionLabelInput();

    @Key("connection.dbType.comboBox")
    public String idConnectionDbTypeComboBox();

    @Key("connection.host.input")
    public String idConnectionHostInput();

    @Key("connection.port.input")
    public String idConnectionPortInput();

    @Key("connection.dataBase.input")
    public String idConnectionDataBaseInput();

    @Key("connection.userName.input")
    public String idConnectionUserNameInput();

    @Key("connection.pwd.input")
    public String idConnectionPwdInput();

    /**
     * The key and the method name both spell addtionalParams this way, so a search has to use that
     * exact spelling.
     */
    @Key("connection.addtionalParams.input")
    public String idConnectionAddtionalParamsInput();

    @Key("connection.dataSource.input")
    public String idConnectionDataSourceInput();

    @Key("connection.statTable.input")
    public String idConnectionStatTableInput();

    @Key("connection.logTable.input")
    public String idConnectionLogTableInput();

    @Key("connection.flowMeterTable.input")
    public String idConnectionFlowMeterTableInput();

    // ========Notification========
    @Key("notification.jobserver.button")
    public String idNotificationJobserverButton();

    @Key("notification.task.button")
    public String idNotificationTaskButton();

    @Key("notification.repUser.button")
    public String idNotificationRepUserButton();

    // ========JobSelection===========

    @Key("jobConductor.jobselection.button")
    public String idJobConductorJobSelectionButton();

    /**
     * button.ok and button.cancel add a segment to the key of idJobConductorJobSelectionButton. In
     * a properties file these are still three separate flat entries with no nesting.
     */
    @Key("jobConductor.jobselection.button.ok")
    public String idJobConductorJobSelectionButtonOK();

    @Key("jobConductor.jobselection.button.cancel")
    public String idJobConductorJobSelectionButtonCancel();

    @Key("jobConductor.jobselection.field.project")
    public String idJobConductorJobSelectionFieldProject();

    @Key("jobConductor.jobselection.field.branch")
    public String idJobConductorJobSelectionFieldBranch();

    @Key("jobConductor.jobselection.field.job")
    public String idJobConductorJobSelectionFieldJob();

    @Key("jobConductor.jobselection.field.version")
    public String idJobConductorJobSelectionFieldVersion();

    /**
     * The jobselection field.* keys match the project, branch, job, version and context keys of
     * the common.* group. They are still separate entries, so this selection can carry its own
     * values.
     */
    @Key("jobConductor.jobselection.field.context")
    public String idJobConductorJobSelectionFieldContext();

}
