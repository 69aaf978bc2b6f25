package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {

    /*******************
     * EXECUTION TASK
     *******************/

    // Error
    @DefaultStringValue("The execution task \"{0}\" is inactive, the task can't be launched!")
    @Key("executionTask.inactive")
    String executionTask_inactive();

    @DefaultStringValue("This execution task configuration is incomplete, check it!")
    @Key("executionTask.incompleteConf")
    String executionTask_incompleteConf();

    @DefaultStringValue("The execution task \"{0}\" is incomplete, check it!")
    @Key("executionTask.incompleteConf.prm")
    String executionTask_incompleteConf_prm();

    @DefaultStringValue("This task is locked as it is currently processing")
    @Key("executionTask.locked")
    String executionTask_locked();

    @DefaultStringValue("Another operation is locking the task '{0}', please retry later")
    @Key("executionTask.locked2")
    String executionTask_locked2();

    // Generate job
    @DefaultStringValue("-- Select a server --")
    @Key("executionTask.selectServer")
    String executionTask_selectServer();

    @DefaultStringValue("Script generator error")
    @Key("executionTask.generatingScript.error.scriptGeneratorError")
    String executionTask_generatingScript_error_scriptGeneratorError();

    @DefaultStringValue("Script generator unreachable")
    @Key("executionTask.generatingScript.error.scriptGeneratorUnreachable")
    String executionTask_generatingScript_error_scriptGeneratorUnreachable();

    // Status
    @DefaultStringValue("Incomplete configuration")
    @Key("executionTask.status.incomplete")
    String executionTask_status_incomplete();

    @DefaultStringValue("Ready to run")
    @Key("executionTask.status.readyToRun")
    String executionTask_status_readyToRun();

    @DefaultStringValue("Ready to generate")
    @Key("executionTask.status.readyToGenerate")
    String executionTask_status_readyToGenerate();

    @DefaultStringValue("Generating...")
    @Key("executionTask.status.generating")
    String executionTask_status_generating();

    // Parameters
    @DefaultStringValue("Job")
    @Key("executionTask.jobselection.job.title")
    String executionTask_jobselection_job_title();

    @DefaultStringValue("Version")
    @Key("executionTask.jobselection.version.title")
    String executionTask_jobselection_version_title();

    @DefaultStringValue("Context")
    @Key("executionTask.jobselection.context.title")
    String executionTask_jobselection_context_title();

    @DefaultStringValue("Select Job From SVN Repository")
    @Key("executionTask.jobselection.window.title")
    String executionTask_jobselection_window_title();

    @DefaultStringValue("JVM parameters")
    @Key("executionTask.jvmParameters")
    String executionTask_jvmParameters();

    @DefaultStringValue("Can't save the parameter")
    @Key("executionTask.jvmParameters.save.error")
    String executionTask_jvmParameters_save_error();

    @DefaultStringValue("Parameter saved")
    @Key("executionTask.jvmParameters.save.ok")
    String executionTask_jvmParameters_save_ok();

    @DefaultStringValue("Parameter '{0}' deleted")
    @Key("executionTask.jvmParameters.delete.ok")
    String executionTask_jvmParameters_delete_ok();

    // Combos values
    @DefaultStringValue("-- Select Group --")
    @Key("executionTask.selectGroup")
    String executionTask_selectGroup();

    @DefaultStringValue("-- Select Artifact --")
    @Key("executionTask.selectArtifact")
    String executionTask_selectArtifact();

    @DefaultStringValue("-- Select Version --")
    @Key("executionTask.selectVersion")
    String executionTask_selectVersion();

    @DefaultStringValue("-- Select repository --")
    @Key("executionTask.selectRepository")
    String executionTask_selectRepository();

    @DefaultStringValue("-- Select a project --")
    @Key("executionTask.selectProject")
    String executionTask_selectProject();

    @DefaultStringValue("-- Select a type --")
    @Key("executionTask.selectType")
    String executionTask_selectType();

    @DefaultStringValue("-- Select a item --")
    @Key("executionTask.selectItem")
    String executionTask_selectItem();

    @DefaultStringValue("-- Select a branch --")
    @Key("executionTask.selectBranch")
    String executionTask_selectBranch();

    @DefaultStringValue("-- Select a job --")
    @Key("executionTask.selectJob")
    String executionTask_selectJob();

    @DefaultStringValue("-- Select a job version --")
    @Key("executionTask.selectJobVersion")
    String executionTask_selectJobVersion();

    @DefaultStringValue("-- Select a context --")
    @Key("executionTask.selectContext")
    String executionTask_selectContext();

    @DefaultStringValue("-- Select a route --")
    @Key("executionTask.selectRoute")
    String executionTask_selectRoute();

    @DefaultStringValue("-- Select an execution server --")
    @Key("executionTask.selectExecutionServer")
    String executionTask_selectExecutionServer();

    // Form
    @DefaultStringValue("Execution task")
    @Key("executionTask.form.title")
    String executionTask_form_title();

    @DefaultStringValue("Status")
    @Key("executionTask.status")
    String executionTask_status();

    @DefaultStringValue("Are you sure you want to stop the task '{0}' before its normal end ?")
    @Key("executionTask.stop.confirm")
    String executionTask_stop_confirm();

    @DefaultStringValue("Triggers")
    @Key("executionTask.triggers")
    String executionTask_triggers();

    @DefaultStringValue("Add trigger...")
    @Key("executionTask.triggers.add")
    String executionTask_triggers_add();

    @DefaultStringValue("Creating a new")
    @Key("executionTask.triggers.createTrigger")
    String executionTask_triggers_createTrigger();

    @DefaultStringValue("Add")
    @Key("executionTask.triggers.addItems")
    String executionTask_triggers_addItems();

    @DefaultStringValue("Trigger Status")
    @Key("executionTask.triggersStatus")
    String executionTask_triggersStatus();

    @DefaultStringValue("All triggers running")
    @Key("executionTask.triggersStatus.ALL_RUNNING")
    String executionTask_triggersStatus_ALL_RUNNING();

    @DefaultStringValue("All triggers paused")
    @Key("executionTask.triggersStatus.ALL_PAUSED")
    String executionTask_triggersStatus_ALL_PAUSED();

    @DefaultStringValue("All triggers completed")
    @Key("executionTask.triggersStatus.ALL_TRIGGERS_COMPLETED")
    String executionTask_triggersStatus_ALL_TRIGGERS_COMPLETED();

    @DefaultStringValue("Show Preview")
    @Key("executionTask.logs.showPreview")
    String executionTask_logs_showPreview();

    @DefaultStringValue("No records to display, select a task above")
    @Key("executionTask.logs.message.empty")
    String executionTask_logs_message_empty();

    @DefaultStringValue("Enter page size")
    @Key("executionTask.logs.pageSize.tip")
    String executionTask_logs_pageSize_tip();

    @DefaultStringValue("Displaying execution logs {0} - {1} of {2}")
    @Key("executionTask.logs.message")
    String executionTask_logs_message();

    // Message
    @DefaultStringValue("There is at least active task")
    @Key("executionTask.message.noActiveTask")
    String executionTask_message_noActiveTask();

    @DefaultStringValue("Error: 'Run' can't be done:")
    @Key("executionTask.message.requestTaskRun.error")
    String executionTask_message_requestTaskRun_error();

    @DefaultStringValue("'Run' request received by server.")
    @Key("executionTask.message.requestTaskRun.ok")
    String executionTask_message_requestTaskRun_ok();

    @DefaultStringValue("Error: 'Stop' can't be done:")
    @Key("executionTask.message.stop.error")
    String executionTask_message_stop_error();

    @DefaultStringValue("'Stop' request received by server.")
    @Key("executionTask.message.stop.ok")
    String executionTask_message_stop_ok();

    // Search
    @DefaultStringValue("open/close search toolbar")
    @Key("executionTask.search.tip")
    String executionTask_search_tip();

    // Category
    @DefaultStringValue("Virtual servers")
    @Key("executionTask.select.category.virtualServers")
    String executionTask_select_category_virtualServers();

    @DefaultStringValue("Execution servers")
    @Key("executionTask.select.category.executionServers")
    String executionTask_select_category_executionServers();

    // Confirm trigger
    @DefaultStringValue("Are you sure you want to resume the selected tasks and enable all their triggers?")
    @Key("executionTask.resumeTask.confirm")
    String executionTask_resumeTask_confirm();

    @DefaultStringValue("Are you sure you want to pause the selected tasks?")
    @Key("executionTask.pauseTask.confirm")
    String executionTask_pauseTask_confirm();

    @DefaultStringValue("'Resume all triggers' done by server.")
    @Key("executionTask.resumeTask.confirm.ok")
    String executionTask_resumeTask_confirm_ok();

    @DefaultStringValue("Error: 'Resume all triggers' can't be done, see logs on server.")
    @Key("executionTask.resumeTask.confirm.error")
    String executionTask_resumeTask_confirm_error();

    @DefaultStringValue("'Pause all triggers' done by server.")
    @Key("executionTask.pauseTask.confirm.ok")
    String executionTask_pauseTask_confirm_ok();

    @DefaultStringValue("Error: 'Pause all triggers' can't be done, see logs on server.")
    @Key("executionTask.pauseTask.confirm.error")
    String executionTask_pauseTask_confirm_error();

    // Paused trigger
    @DefaultStringValue("Selected triggers has been paused.")
    @Key("executionTask.message.pauseTrigger.ok")
    String executionTask_message_pauseTrigger_ok();

    @DefaultStringValue("No trigger can be paused:")
    @Key("executionTask.message.pauseTrigger.error")
    String executionTask_message_pauseTrigger_error();

    @DefaultStringValue("All triggers have been paused/resumed.")
    @Key("executionTask.message.triggers.ok")
    String executionTask_message_triggers_ok();

    // Suspended trigger
    @DefaultStringValue("Selected triggers has been resumed.")
    @Key("executionTask.message.resumeTrigger.ok")
    String executionTask_message_resumeTrigger_ok();

    @DefaultStringValue("No trigger can be resumed.")
    @Key("executionTask.message.resumeTrigger.error")
    String executionTask_message_resumeTrigger_error();

    // Plan actions
    @DefaultStringValue("Stop")
    @Key("executionTask.plan.action.stop")
    String executionTask_plan_action_stop();

    @DefaultStringValue("'Run' request received by server.")
    @Key("executionTask.message.run.ok")
    String executionTask_message_run_ok();

    @DefaultStringValue("Error: 'Run' can't be done:")
    @Key("executionTask.message.run.error")
    String executionTask_message_run_error();

    @DefaultStringValue("'Generate' request received by server.")
    @Key("executionTask.message.generate.ok")
    String executionTask_message_generate_ok();

    @DefaultStringValue("Error: 'Generate' can't be done:")
    @Key("executionTask.message.generate.error")
    String executionTask_message_generate_error();

    @DefaultStringValue("Error when killing frozen executions")
    @Key("executionTask.message.killFrozenExecutions.error")
    String executionTask_message_killFrozenExecutions_error();

    @DefaultStringValue("All frozen executions killed successfully")
    @Key("executionTask.message.killFrozenExecutions.ok")
    String executionTask_message_killFrozenExecutions_ok();

    @DefaultStringValue("Error when resuming frozen executions")
    @Key("executionTask.message.resumeFrozenExecutions.error")
    String executionTask_message_resumeFrozenExecutions_error();

    @DefaultStringValue("All frozen executions resumed successfully")
    @Key("executionTask.message.resumeFrozenExecutions.ok")
    String executionTask_message_resumeFrozenExecutions_ok();

    @DefaultStringValue("Error: 'Resume the last execution' can't be done, see logs on server.")
    @Key("executionTask.resumeLastExecution.error")
    String executionTask_resumeLastExecution_error();

    @DefaultStringValue("'Deploy' request received by server.")
    @Key("executionTask.message.deploy.ok")
    String executionTask_message_deploy_ok();

    @DefaultStringValue("Error: 'Deploy' can't be done:")
    @Key("executionTask.message.deploy.error")
    String executionTask_message_deploy_error();

    @DefaultStringValue("Feature '{0}' undeployed.")
    @Key("executionTask.esb.message.undeploy.ok")
    String executionTask_esb_message_undeploy_ok();

    @DefaultStringValue("The feature '{0}' has been installed but the main bundle '{1}' can't be found to be started.")
    @Key("executionTask.message.error.featureInstalledButIncorrectMainBundle")
    String executionTask_message_error_featureInstalledButIncorrectMainBundle();

    @DefaultStringValue("The feature '{0}' has been uninstalled but an error occurred when stopping the main bundle")
    @Key("executionTask.message.error.featureUninstalledButErrorOnBundle")
    String executionTask_message_error_featureUninstalledButErrorOnBundle();

    @DefaultStringValue("The bundle '{0}' does not exist on the TalendRuntime.")
    @Key("executionTask.message.error.bundleDoesNotExist")
    String executionTask_message_error_bundleDoesNotExist();

    // Statistics
    @DefaultStringValue("Real time statistics")
    @Key("executionTask.statistics.title")
    String executionTask_statistics_title();

    @DefaultStringValue("Error: 'Show statistics' can't be done, see logs on server.")
    @Key("executionTask.message.statistics.error")
    String executionTask_message_statistics_error();

    @DefaultStringValue("Button disabled because statistics are disabled for the selected task")
    @Key("executionTask.statistics.statisticsTooltip.statisticsDisabled")
    String executionTask_statistics_statisticsTooltip_statisticsDisabled();

    @DefaultStringValue("Button disabled because it is not generated for the selected task")
    @Key("executionTask.statistics.statisticsTooltip.notGenerated")
    String executionTask_statistics_statisticsTooltip_notGenerated();

    // No selected task
    @DefaultStringValue("Error: no one task selected.")
    @Key("executionTask.message.save.error")
    String executionTask_message_save_error();

    @DefaultStringValue("Generate job for task '{0}'")
    @Key("executionTask.message.origin")
    String executionTask_message_origin();

    @DefaultStringValue("Task")
    @Key("executionTask.message.task")
    String executionTask_message_task();

    // Status
    @DefaultStringValue("Unknown")
    @Key("executionTask.status.unknown")
    String executionTask_status_unknown();

    @DefaultStringValue("Started")
    @Key("executionTask.status.requestingStart")
    String executionTask_status_requestingStart();

    @DefaultStringValue("Requesting start...")
    @Key("executionTask.status.starting")
    String executionTask_status_starting();

    @DefaultStringValue("Started")
    @Key("executionTask.status.started")
    String executionTask_status_started();

    @DefaultStringValue("Requesting stop...")
    @Key("executionTask.status.requestingStop")
    String executionTask_status_requestingStop();

    @DefaultStringValue("Stopped")
    @Key("executionTask.status.stopped")
    String executionTask_status_stopped();

    @DefaultStringValue("Running...")
    @Key("executionTask.status.running")
    String executionTask_status_running();

    @DefaultStringValue("Killing task...")
    @Key("executionTask.status.killingTask")
    String executionTask_status_killingTask();

    @DefaultStringValue("Recovering task from last validated checkpoint...")
    @Key("executionTask.status.recoveringTask")
    String executionTask_status_recoveringTask();

    @DefaultStringValue("Restarting task...")
    @Key("executionTask.status.restartingTask")
    String executionTask_status_restartingTask();

    @DefaultStringValue("Warning")
    @Key("executionTask.log.status.WARNING")
    String executionTask_log_status_WARNING();

    @DefaultStringValue("Ok")
    @Key("executionTask.log.status.OK")
    String executionTask_log_status_OK();

    @DefaultStringValue("Error")
    @Key("executionTask.log.status.ERROR")
    String executionTask_log_status_ERROR();

    @DefaultStringValue("Reset task")
    @Key("executionTask.onUnknownStateJob.killTask")
    String executionTask_onUnknownStateJob_killTask();

    @DefaultStringValue("Recover task")
    @Key("executionTask.onUnknownStateJob.recoverTask")
    String executionTask_onUnknownStateJob_recoverTask();

    @DefaultStringValue("Restart task")
    @Key("executionTask.onUnknownStateJob.restartTask")
    String executionTask_onUnknownStateJob_restartTask();

    @DefaultStringValue("Wait")
    @Key("executionTask.onUnknownStateJob.wait")
    String executionTask_onUnknownStateJob_wait();

    @DefaultStringValue("Ready to deploy")
    @Key("executionTask.status.readyToSend")
    String executionTask_status_readyToSend();

    @DefaultStringValue("Sending...")
    @Key("executionTask.status.sending")
    String executionTask_status_sending();

    @DefaultStringValue("Deployed")
    @Key("executionTask.status.deployed")
    String executionTask_status_deployed();

    @DefaultStringValue("Ready to deploy")
    @Key("executionTask.status.readyToDeploy")
    String executionTask_status_readyToDeploy();

    @DefaultStringValue("Ready to redeploy")
    @Key("executionTask.status.readyToRedeploy")
    String executionTask_status_readyToRedeploy();

    @DefaultStringValue("Undeployed")
    @Key("executionTask.status.undeployed")
    String executionTask_status_undeployed();

    @DefaultStringValue("Deploying...")
    @Key("executionTask.status.deploying")
    String executionTask_status_deploying();

    @DefaultStringValue("Requesting deployment...")
    @Key("executionTask.status.requestingDeploy")
    String executionTask_status_requestingDeploy();

    @DefaultStringValue("Requesting run...")
    @Key("executionTask.status.requestingRun")
    String executionTask_status_requestingRun();

    @DefaultStringValue("Deployed and started")
    @Key("executionTask.status.deployedAndStarted")
    String executionTask_status_deployedAndStarted();

    @DefaultStringValue("Ready to run")
    @Key("executionTask.status.ended")
    String executionTask_status_ended();

    @DefaultStringValue("Maximum concurrent executions")
    @Key("executionTask.maxConcurrentExecutions")
    String executionTask_maxConcurrentExecutions();

    @DefaultStringValue("Maximum concurrent executions")
    @Key("executionTask.maxConcurrentExecutions.desc")
    String executionTask_maxConcurrentExecutions_desc();

    @DefaultStringValue("Previously executed on <BR/>\"{0}\"")
    @Key("executionTask.executionServer.previouslyExecuted")
    String executionTask_executionServer_previouslyExecuted();

    @DefaultStringValue("{0} frozen exec.")
    @Key("executionTask.executionQueueState.frozenExecutions")
    String executionTask_executionQueueState_frozenExecutions();

    @DefaultStringValue("{0} awaiting exec.")
    @Key("executionTask.executionQueueState.awaitingExecutions")
    String executionTask_executionQueueState_awaitingExecutions();
}
