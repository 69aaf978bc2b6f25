package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {

    @DefaultStringValue("Pause all triggers on each selected task")
    @Key("executionTask.action.pauseTask.desc")
    String executionTask_action_pauseTask_desc();

    @DefaultStringValue("Resume frozen executions")
    @Key("executionTask.action.resumeFrozenExecutions")
    String executionTask_action_resumeFrozenExecutions();

    @DefaultStringValue("Are you sure to resume all frozen executions ?")
    @Key("executionTask.action.resumeFrozenExecutions.confirm")
    String executionTask_action_resumeFrozenExecutions_confirm();

    @DefaultStringValue("Resume task(s)")
    @Key("executionTask.action.resumeTask")
    String executionTask_action_resumeTask();

    @DefaultStringValue("Are you sure to resume all triggers of the task \"{0}\" ?")
    @Key("executionTask.action.resumeTask.confirm")
    String executionTask_action_resumeTask_confirm();

    @DefaultStringValue("Resume all triggers on each selected task")
    @Key("executionTask.action.resumeTask.desc")
    String executionTask_action_resumeTask_desc();

    @DefaultStringValue("Run")
    @Key("executionTask.action.run")
    String executionTask_action_run();

    @DefaultStringValue("Run the application for each selected task")
    @Key("executionTask.action.run.desc")
    String executionTask_action_run_desc();

    @DefaultStringValue("Show statistic view")
    @Key("executionTask.action.showStatisticView")
    String executionTask_action_showStatisticView();

    @DefaultStringValue("Output/error log of the job executions")
    @Key("executionTask.action.showStdOutErrJob")
    String executionTask_action_showStdOutErrJob();

    @DefaultStringValue("Start")
    @Key("executionTask.action.start")
    String executionTask_action_start();

    @DefaultStringValue("Start the application for each selected task")
    @Key("executionTask.action.start.desc")
    String executionTask_action_start_desc();

    @DefaultStringValue("Kill")
    @Key("executionTask.action.stop")
    String executionTask_action_stop();

    @DefaultStringValue("Stop the application for each selected task")
    @Key("executionTask.action.stop.desc")
    String executionTask_action_stop_desc();

    @DefaultStringValue("Undeploy")
    @Key("executionTask.action.undeploy")
    String executionTask_action_undeploy();

    @DefaultStringValue("Undeploy the application for each selected task")
    @Key("executionTask.action.undeploy.desc")
    String executionTask_action_undeploy_desc();

    @DefaultStringValue("It has been already assigned to plan(s) '{0}'")
    @Key("executionTask.already.assigned.plan")
    String executionTask_already_assigned_plan();

    @DefaultStringValue("Generic")
    @Key("executionTask.applicationType.GENERIC")
    String executionTask_applicationType_GENERIC();

    @DefaultStringValue("Job")
    @Key("executionTask.applicationType.JOB")
    String executionTask_applicationType_JOB();

    @DefaultStringValue("Route")
    @Key("executionTask.applicationType.ROUTE")
    String executionTask_applicationType_ROUTE();

    @DefaultStringValue("Service")
    @Key("executionTask.applicationType.SERVICE")
    String executionTask_applicationType_SERVICE();

    @DefaultStringValue("Archive generation failed : {0}")
    @Key("executionTask.businessError.archiveGenerationFailed")
    String executionTask_businessError_archiveGenerationFailed();

    @DefaultStringValue("Add task")
    @Key("executionTask.button.addTask")
    String executionTask_button_addTask();

    @DefaultStringValue("Concurrent execution")
    @Key("executionTask.concurrentExecution")
    String executionTask_concurrentExecution();

    @DefaultStringValue("Allow concurrent execution")
    @Key("executionTask.concurrentExecution.desc")
    String executionTask_concurrentExecution_desc();

    @DefaultStringValue("Enable/disable auto refresh")
    @Key("executionTask.configuration.autoRefresh")
    String executionTask_configuration_autoRefresh();

    @DefaultStringValue("Hide inactive tasks")
    @Key("executionTask.configuration.hideInactiveTasks")
    String executionTask_configuration_hideInactiveTasks();

    @DefaultStringValue("Configuration")
    @Key("executionTask.configuration.tip")
    String executionTask_configuration_tip();

    @DefaultStringValue("In the execution task \"{0}\", the context \"{1}\" does not exist for the specified job or is not set, check it!")
    @Key("executionTask.contextInvalid.prm")
    String executionTask_contextInvalid_prm();

    @DefaultStringValue("Context parameters")
    @Key("executionTask.contextParameters")
    String executionTask_contextParameters();

    @DefaultStringValue("Click to edit")
    @Key("executionTask.contextParameters.clickToEdit")
    String executionTask_contextParameters_clickToEdit();

    @DefaultStringValue("Reset")
    @Key("executionTask.contextParameters.reset")
    String executionTask_contextParameters_reset();

    @DefaultStringValue("Are you sure you want overwrite the existing values?")
    @Key("executionTask.contextParameters.reset.confirm")
    String executionTask_contextParameters_reset_confirm();

    @DefaultStringValue("Reset all parameter values with the current context")
    @Key("executionTask.contextParameters.reset.desc")
    String executionTask_contextParameters_reset_desc();

    @DefaultStringValue("Can't reset the parameters")
    @Key("executionTask.contextParameters.reset.error")
    String executionTask_contextParameters_reset_error();

    @DefaultStringValue("Parameters reset")
    @Key("executionTask.contextParameters.reset.ok")
    String executionTask_contextParameters_reset_ok();

    @DefaultStringValue("Can't save the parameter")
    @Key("executionTask.contextParameters.save.error")
    String executionTask_contextParameters_save_error();

    @DefaultStringValue("Parameter saved")
    @Key("executionTask.contextParameters.save.ok")
    String executionTask_contextParameters_save_ok();

    @DefaultStringValue("Cron trigger")
    @Key("executionTask.eastPanel.cronTrigger")
    String executionTask_eastPanel_cronTrigger();

    @DefaultStringValue("**: fill only one of these fields:")
    @Key("executionTask.eastPanel.cronTrigger.doubleAsterisk")
    String executionTask_eastPanel_cronTrigger_doubleAsterisk();

    @DefaultStringValue("Open UI configurer")
    @Key("executionTask.eastPanel.cronTrigger.openConfigurer")
    String executionTask_eastPanel_cronTrigger_openConfigurer();

    @DefaultStringValue("Open Cron Help")
    @Key("executionTask.eastPanel.cronTrigger.openHelp")
    String executionTask_eastPanel_cronTrigger_openHelp();

    @DefaultStringValue("*: field required")
    @Key("executionTask.eastPanel.cronTrigger.simpleAsterisk")
    String executionTask_eastPanel_cronTrigger_simpleAsterisk();

    @DefaultStringValue("This field can contain only digits and the following characters:")
    @Key("executionTask.eastPanel.cronTrigger.validator")
    String executionTask_eastPanel_cronTrigger_validator();

    @DefaultStringValue("Creating new task...")
    @Key("executionTask.eastPanel.duplicatePanel.title")
    String executionTask_eastPanel_duplicatePanel_title();

    @DefaultStringValue("Edition")
    @Key("executionTask.eastPanel.edition")
    String executionTask_eastPanel_edition();

    @DefaultStringValue("Creating new task...")
    @Key("executionTask.eastPanel.executionTask.newTask.title")
    String executionTask_eastPanel_executionTask_newTask_title();

    @DefaultStringValue("Execution Task :")
    @Key("executionTask.eastPanel.executionTask.title")
    String executionTask_eastPanel_executionTask_title();

    @DefaultStringValue("File trigger")
    @Key("executionTask.eastPanel.fileTrigger")
    String executionTask_eastPanel_fileTrigger();

    @DefaultStringValue("Information")
    @Key("executionTask.eastPanel.infos")
    String executionTask_eastPanel_infos();

    @DefaultStringValue("Simple trigger")
    @Key("executionTask.eastPanel.simpleTrigger")
    String executionTask_eastPanel_simpleTrigger();

    @DefaultStringValue("Statistic")
    @Key("executionTask.eastPanel.statistic")
    String executionTask_eastPanel_statistic();

    @DefaultStringValue("select one state")
    @Key("executionTask.eastPanel.statistic.emptyText")
    String executionTask_eastPanel_statistic_emptyText();

    @DefaultStringValue("disabled")
    @Key("executionTask.eastPanel.statistics.disabled")
    String executionTask_eastPanel_statistics_disabled();

    @DefaultStringValue("enabled")
    @Key("executionTask.eastPanel.statistics.enabled")
    String executionTask_eastPanel_statistics_enabled();

    @DefaultStringValue("enabled (regeneration needed)")
    @Key("executionTask.eastPanel.statistics.enabled.regenerationNeeded")
    String executionTask_eastPanel_statistics_enabled_regenerationNeeded();

    @DefaultStringValue("removed")
    @Key("executionTask.eastPanel.statistics.removed")
    String executionTask_eastPanel_statistics_removed();

    @DefaultStringValue("removed (fastest)")
    @Key("executionTask.eastPanel.statistics.removed.fastest")
    String executionTask_eastPanel_statistics_removed_fastest();

    @DefaultStringValue("removed (regeneration needed, fastest)")
    @Key("executionTask.eastPanel.statistics.removed.regenerationNeeded.fastest")
    String executionTask_eastPanel_statistics_removed_regenerationNeeded_fastest();

    @DefaultStringValue("The  field 'Time interval' has to be set with an integer greater than 0")
    @Key("executionTask.eastPanel.timeInterval.validator")
    String executionTask_eastPanel_timeInterval_validator();

    @DefaultStringValue("Task : {0}")
    @Key("executionTask.eastPanelTitle.existing")
    String executionTask_eastPanelTitle_existing();

    @DefaultStringValue("Creating a new task...")
    @Key("executionTask.eastPanelTitle.new")
    String executionTask_eastPanelTitle_new();

    @DefaultStringValue("Execution task")
    @Key("executionTask.edition.fieldSet.title")
    String executionTask_edition_fieldSet_title();

    @DefaultStringValue("Triggers")
    @Key("executionTask.emptyTriggersPanel.triggers")
    String executionTask_emptyTriggersPanel_triggers();

    @DefaultStringValue("\"{0}\" action forbidden when execution task status is {1}.")
    @Key("executionTask.error.actionForbidden")
    String executionTask_error_actionForbidden();

    @DefaultStringValue("Can't read archive job '{0}' to deploy it!")
    @Key("executionTask.error.cantReadArchiveJobToDeploy")
    String executionTask_error_cantReadArchiveJobToDeploy();

    @DefaultStringValue("At least one error has occured when deleting parameters, see errors on server")
    @Key("executionTask.error.deleteCmdPrms")
    String executionTask_error_deleteCmdPrms();

    @DefaultStringValue("Please wait while the task is processing...")
    @Key("executionTask.error.deleteProcessingTask")
    String executionTask_error_deleteProcessingTask();

    @DefaultStringValue("Invalid task status '{0}' to deploy the job!")
    @Key("executionTask.error.invalidTaskStatusToDeploy")
    String executionTask_error_invalidTaskStatusToDeploy();

    @DefaultStringValue("Can't retrieve branches, see errors on server.")
    @Key("executionTask.error.loadBranches")
    String executionTask_error_loadBranches();

    @DefaultStringValue("Can't retrieve contexts, see errors on server.")
    @Key("executionTask.error.loadContexts")
    String executionTask_error_loadContexts();

    @DefaultStringValue("Can't retrieve jobs, see errors on server.")
    @Key("executionTask.error.loadJobs")
    String executionTask_error_loadJobs();

    @DefaultStringValue("Can't retrieve projects, see errors on server.")
    @Key("executionTask.error.loadProjects")
    String executionTask_error_loadProjects();

    @DefaultStringValue("Can't retrieve versions, svn repository might be unreachable, see errors on server.")
    @Key("executionTask.error.loadVersions")
    String executionTask_error_loadVersions();

    @DefaultStringValue("No task or too many tasks selected")
    @Key("executionTask.error.noExecutionTaskSelected")
    String executionTask_error_noExecutionTaskSelected();

    @DefaultStringValue("no this task with id \"{0}\"")
    @Key("executionTask.error.noTask")
    String executionTask_error_noTask();

    @DefaultStringValue("No one valid execution server found from virtual server \"{0}\", task \"{1}\" !")
    @Key("executionTask.error.noValidExecutionServerFoundFromVirtualServer")
    String executionTask_error_noValidExecutionServerFoundFromVirtualServer();

    @DefaultStringValue("Can't retrieve Execution servers, see errors on server.")
    @Key("executionTask.error.refreshExecutionServers")
    String executionTask_error_refreshExecutionServers();

    @DefaultStringValue("Value must be an integer between 0 and 100000")
    @Key("executionTask.error.repetitionRange")
    String executionTask_error_repetitionRange();

    @DefaultStringValue("setTaskExecutionHistoryId for taskResumingSubModule error")
    @Key("executionTask.error.setTaskExecutionHistoryId")
    String executionTask_error_setTaskExecutionHistoryId();

    @DefaultStringValue("Error: 'Show statistics' can't be done, see logs on server.")
    @Key("executionTask.error.showStatisticView")
    String executionTask_error_showStatisticView();

    @DefaultStringValue("Can't stop when task state is \"{0}\"")
    @Key("executionTask.error.stopInvalid")
    String executionTask_error_stopInvalid();

    @DefaultStringValue("The requested action cannot be carried out because the execution task \"{0}\" is still processing")
    @Key("executionTask.error.taskIsInProcessingState")
    String executionTask_error_taskIsInProcessingState();

    @DefaultStringValue("The task with id \"{0}\" is temporary locked, the JobServer might be unreachable.")
    @Key("executionTask.error.taskLocked")
    String executionTask_error_taskLocked();

    @DefaultStringValue("An execution task with this name already exists")
    @Key("executionTask.error.uniqueLabel")
    String executionTask_error_uniqueLabel();

    @DefaultStringValue("Error status")
    @Key("executionTask.errorStatus")
    String executionTask_errorStatus();

    @DefaultStringValue("Connection to Generator failed (CommandLine)")
    @Key("executionTask.errorStatus.connectionToCommandLineFailed")
    String executionTask_errorStatus_connectionToCommandLineFailed();

    @DefaultStringValue("Connection to server failed")
    @Key("executionTask.errorStatus.connectionToServerFailed")
    String executionTask_errorStatus_connectionToServerFailed();

    @DefaultStringValue("Deploying error")
    @Key("executionTask.errorStatus.deployingError")
    String executionTask_errorStatus_deployingError();

    @DefaultStringValue("Error while generating job")
    @Key("executionTask.errorStatus.generatingError")
    String executionTask_errorStatus_generatingError();

    @DefaultStringValue("Killed by user")
    @Key("executionTask.errorStatus.killed")
    String executionTask_errorStatus_killed();

    @DefaultStringValue("")
    @Key("executionTask.errorStatus.noError")
    String executionTask_errorStatus_noError();

    @DefaultStringValue("Job ended with error(s)")
    @Key("executionTask.errorStatus.runningError")
    String executionTask_errorStatus_runningError();

    @DefaultStringValue("Sending error")
    @Key("executionTask.errorStatus.sendingError")
    String executionTask_errorStatus_sendingError();

    @DefaultStringValue("JobServer is inactive")
    @Key("executionTask.errorStatus.serverIsInactive")
    String executionTask_errorStatus_serverIsInactive();

    @DefaultStringValue("Unauthorized user for jobserver")
    @Key("executionTask.errorStatus.unauthorizedToJobserver")
    String executionTask_errorStatus_unauthorizedToJobserver();

    @DefaultStringValue("Unexpected error, contact your administrator")
    @Key("executionTask.errorStatus.unexpectedError")
    String executionTask_errorStatus_unexpectedError();

    @DefaultStringValue("Unreachable server timeout")
    @Key("executionTask.errorStatus.unreachableServerTimeoutRestartingTask")
    String executionTask_errorStatus_unreachableServerTimeoutRestartingTask();

    @DefaultStringValue("Stop")
    @Key("executionTask.esb.action.stop")
    String executionTask_esb_action_stop();

    @DefaultStringValue("Error: deployment of feature '{0}' might have failed")
    @Key("executionTask.esb.message.deploy.error")
    String executionTask_esb_message_deploy_error();

    @DefaultStringValue("Requesting to deploy the feature '{0}'...")
    @Key("executionTask.esb.message.deploy.info")
    String executionTask_esb_message_deploy_info();

    @DefaultStringValue("Feature '{0}' deployed.")
    @Key("executionTask.esb.message.deploy.ok")
    String executionTask_esb_message_deploy_ok();

    @DefaultStringValue("The bundle name is not set")
    @Key("executionTask.esb.message.error.bundleNotSet")
    String executionTask_esb_message_error_bundleNotSet();

    @DefaultStringValue("Error: bundle '{0}' can't be started")
    @Key("executionTask.esb.message.start.error")
    String executionTask_esb_message_start_error();

    @DefaultStringValue("Requesting to start the bundle '{0}'...")
    @Key("executionTask.esb.message.start.info")
    String executionTask_esb_message_start_info();

    @DefaultStringValue("Bundle '{0}' started.")
    @Key("executionTask.esb.message.start.ok")
    String executionTask_esb_message_start_ok();

    @DefaultStringValue("Are you sure you want to stop the bundle '{0}' ?")
    @Key("executionTask.esb.message.stop.confirm")
    String executionTask_esb_message_stop_confirm();

    @DefaultStringValue("Error: bundle '{0}' can't be stopped")
    @Key("executionTask.esb.message.stop.error")
    String executionTask_esb_message_stop_error();

    @DefaultStringValue("Requesting to stop the bundle '{0}'...")
    @Key("executionTask.esb.message.stop.info")
    String executionTask_esb_message_stop_info();

    @DefaultStringValue("Bundle '{0}' stopped.")
    @Key("executionTask.esb.message.stop.ok")
    String executionTask_esb_message_stop_ok();

    @DefaultStringValue("Are you sure you want to undeploy the feature '{0}' ?")
    @Key("executionTask.esb.message.undeploy.confirm")
    String executionTask_esb_message_undeploy_confirm();

    @DefaultStringValue("Error: undeployment of feature '{0}' might have failed")
    @Key("executionTask.esb.message.undeploy.error")
    String executionTask_esb_message_undeploy_error();

    @DefaultStringValue("Requesting to undeploy the feature '{0}'...")
    @Key("executionTask.esb.message.undeploy.info")
    String executionTask_esb_message_undeploy_info();

}
