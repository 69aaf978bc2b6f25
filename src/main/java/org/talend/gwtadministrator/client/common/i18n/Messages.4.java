package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {
	
	/* Dashboard */
	
    @Key("dashboard.taskExecutionsHistory.executionInfos")
    @DefaultStringValue("Execution infos")
    String dashboard_taskExecutionsHistory_executionInfos();

    @Key("dashboard.taskExecutionsHistory.pagingToolbar.filteredBy")
    @DefaultStringValue("Filtered by")
    String dashboard_taskExecutionsHistory_pagingToolbar_filteredBy();

    @Key("dashboard.taskExecutionsHistory.button.disableFilters.desc")
    @DefaultStringValue("Disable all column filters")
    String dashboard_taskExecutionsHistory_button_disableFilters_desc();

    @Key("dashboard.taskExecutionsHistory.button.filter")
    @DefaultStringValue("Create filter")
    String dashboard_taskExecutionsHistory_button_filter();

    @Key("dashboard.taskExecutionsHistory.jobInfos")
    @DefaultStringValue("Job info")
    String dashboard_taskExecutionsHistory_jobInfos();

    @Key("dashboard.taskExecutionsHistory.button.disableFilters")
    @DefaultStringValue("Disable filters")
    String dashboard_taskExecutionsHistory_button_disableFilters();

    @Key("dashboard.taskExecutionsHistory.itemTitle")
    @DefaultStringValue("Filter")
    String dashboard_taskExecutionsHistory_itemTitle();

    @Key("dashboard.taskExecutionsHistory.taskInfos")
    @DefaultStringValue("Task info")
    String dashboard_taskExecutionsHistory_taskInfos();

    @Key("dashboard.taskExecutionsHistory.infos")
    @DefaultStringValue("Info")
    String dashboard_taskExecutionsHistory_infos();

    @Key("dashboard.taskExecutionsHistory.goToJobAnalyses.message")
    @DefaultStringValue("Go to job execution into \"Job analyses\"")
    String dashboard_taskExecutionsHistory_goToJobAnalyses_message();

    @Key("dashboard.taskExecutionsHistory.button.filtersMenu")
    @DefaultStringValue("Filter: &lt;Choose a filter&gt;")
    String dashboard_taskExecutionsHistory_button_filtersMenu();

    @Key("dashboard.taskExecutionsHistory.runThisTaskNow.message")
    @DefaultStringValue("Run this task now")
    String dashboard_taskExecutionsHistory_runThisTaskNow_message();

    @Key("dashboard.taskExecutionsHistory.limitedRows")
    @DefaultStringValue("Warning: next triggerings are limited by the field \"Future triggerings limit\"")
    String dashboard_taskExecutionsHistory_limitedRows();

    @Key("dashboard.taskExecutionsHistory.filterEdition")
    @DefaultStringValue("Filter edition")
    String dashboard_taskExecutionsHistory_filterEdition();

    @Key("dashboard.taskExecutionsHistory.futureTriggeringsLimit.error")
    @DefaultStringValue("Value must be an integer between {0} and {1}")
    String dashboard_taskExecutionsHistory_futureTriggeringsLimit_error();

    @Key("dashboard.taskExecutionsHistory.goToDate.title")
    @DefaultStringValue("Go to date...")
    String dashboard_taskExecutionsHistory_goToDate_title();

    @Key("dashboard.taskExecutionsHistory.pagingToolbar.goToCurrentTime")
    @DefaultStringValue("Go to current time")
    String dashboard_taskExecutionsHistory_pagingToolbar_goToCurrentTime();

    @Key("dashboard.taskExecutionsHistory.pagingToolbar.no_record_to_display")
    @DefaultStringValue("No record to display")
    String dashboard_taskExecutionsHistory_pagingToolbar_no_record_to_display();

    @Key("dashboard.taskExecutionsHistory.pagingToolbar.previous_next_exec_position")
    @DefaultStringValue("Items {0} to {1}")
    String dashboard_taskExecutionsHistory_pagingToolbar_previous_next_exec_position();

    @Key("dashboard.taskExecutionsHistory.openModuleErrorRecovery.message")
    @DefaultStringValue("Open the task recovery module to recover this execution")
    String dashboard_taskExecutionsHistory_openModuleErrorRecovery_message();

    @Key("dashboard.taskExecutionsHistory.openModuleErrorRecovery.cantOpen")
    @DefaultStringValue("Can't open the recovery module, the task '{0}' could be removed, the resuming logs could be removed or rights could be insufficient")
    String dashboard_taskExecutionsHistory_openModuleErrorRecovery_cantOpen();

    @Key("dashboard.taskExecutionsHistory.saveRecord.ok.created")
    @DefaultStringValue("created")
    String dashboard_taskExecutionsHistory_saveRecord_ok_created();

    @Key("dashboard.taskExecutionsHistory.saveRecord.ok.updated")
    @DefaultStringValue("updated")
    String dashboard_taskExecutionsHistory_saveRecord_ok_updated();

    @Key("dashboard.taskExecutionsHistory.saveRecord.error.notCreated")
    @DefaultStringValue("not created")
    String dashboard_taskExecutionsHistory_saveRecord_error_notCreated();

    @Key("dashboard.taskExecutionsHistory.saveRecord.error.notUpdated")
    @DefaultStringValue("not updated")
    String dashboard_taskExecutionsHistory_saveRecord_error_notUpdated();

    @Key("dashboard.taskExecutionsHistory.getExecutions.error")
    @DefaultStringValue("Error while loading data grid")
    String dashboard_taskExecutionsHistory_getExecutions_error();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.deploying")
    @DefaultStringValue("Deploying...")
    String dashboard_taskExecutionsHistory_detailedStatus_deploying();

    @Key("dashboard.taskExecutionsHistory.detailedStatus")
    @DefaultStringValue("Status OK")
    String dashboard_taskExecutionsHistory_detailedStatus();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.deployingError")
    @DefaultStringValue("Deploying error")
    String dashboard_taskExecutionsHistory_detailedStatus_deployingError();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.generating")
    @DefaultStringValue("Generating...")
    String dashboard_taskExecutionsHistory_detailedStatus_generating();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.generatingError")
    @DefaultStringValue("Error while generating job")
    String dashboard_taskExecutionsHistory_detailedStatus_generatingError();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.incomplete")
    @DefaultStringValue("Incomplete configuration")
    String dashboard_taskExecutionsHistory_detailedStatus_incomplete();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.interrupted")
    @DefaultStringValue("Interrupted")
    String dashboard_taskExecutionsHistory_detailedStatus_interrupted();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.jobError")
    @DefaultStringValue("Job ended with error(s)")
    String dashboard_taskExecutionsHistory_detailedStatus_jobError();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.misfired")
    @DefaultStringValue("Misfired!")
    String dashboard_taskExecutionsHistory_detailedStatus_misfired();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.unexpectedError")
    @DefaultStringValue("Unexpected error")
    String dashboard_taskExecutionsHistory_detailedStatus_unexpectedError();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.requestingStop")
    @DefaultStringValue("Requesting stop")
    String dashboard_taskExecutionsHistory_detailedStatus_requestingStop();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.requestingDeploy")
    @DefaultStringValue("Requesting deployment...")
    String dashboard_taskExecutionsHistory_detailedStatus_requestingDeploy();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.requestingRun")
    @DefaultStringValue("Requesting run...")
    String dashboard_taskExecutionsHistory_detailedStatus_requestingRun();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.connectionToCommandLineFailed")
    @DefaultStringValue("Connection to Generator failed (CommandLine)")
    String dashboard_taskExecutionsHistory_detailedStatus_connectionToCommandLineFailed();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.unknownRestarted")
    @DefaultStringValue("Unknown, JobServer was unreachable, task has been restarted")
    String dashboard_taskExecutionsHistory_detailedStatus_unknownRestarted();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.unknownKilled")
    @DefaultStringValue("Unknown job state, JobServer was unreachable, task has been killed")
    String dashboard_taskExecutionsHistory_detailedStatus_unknownKilled();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.unknownRecovered")
    @DefaultStringValue("Unknown job state, JobServer was unreachable, task has been recovered")
    String dashboard_taskExecutionsHistory_detailedStatus_unknownRecovered();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.unknown")
    @DefaultStringValue("Unknown, JobServer might be unreachable")
    String dashboard_taskExecutionsHistory_detailedStatus_unknown();
    
    @Key("dashboard.taskExecutionsHistory.detailedStatus.waitingForTriggering")
    @DefaultStringValue("Waiting for triggering...")
    String dashboard_taskExecutionsHistory_detailedStatus_waitingForTriggering();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.unreachableServerTimeout")
    @DefaultStringValue("Unreachable server timeout")
    String dashboard_taskExecutionsHistory_detailedStatus_unreachableServerTimeout();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.sending")
    @DefaultStringValue("Sending...")
    String dashboard_taskExecutionsHistory_detailedStatus_sending();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.sendingError")
    @DefaultStringValue("Sending error")
    String dashboard_taskExecutionsHistory_detailedStatus_sendingError();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.taskLaunched")
    @DefaultStringValue("Task launched")
    String dashboard_taskExecutionsHistory_detailedStatus_taskLaunched();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.unexpectedState")
    @DefaultStringValue("Unexpected state")
    String dashboard_taskExecutionsHistory_detailedStatus_unexpectedState();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.alreadyProcessingError")
    @DefaultStringValue("Task already processing error")
    String dashboard_taskExecutionsHistory_detailedStatus_alreadyProcessingError();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.running")
    @DefaultStringValue("Running...")
    String dashboard_taskExecutionsHistory_detailedStatus_running();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.runningError")
    @DefaultStringValue("Running error")
    String dashboard_taskExecutionsHistory_detailedStatus_runningError();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.endedWithWarning")
    @DefaultStringValue("Ended with warning")
    String dashboard_taskExecutionsHistory_detailedStatus_endedWithWarning();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.connectionToServerFailed")
    @DefaultStringValue("Connection to JobServer failed")
    String dashboard_taskExecutionsHistory_detailedStatus_connectionToServerFailed();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.killed")
    @DefaultStringValue("Killed")
    String dashboard_taskExecutionsHistory_detailedStatus_killed();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.endedWithUnknownState")
    @DefaultStringValue("Ended with unknown state")
    String dashboard_taskExecutionsHistory_detailedStatus_endedWithUnknownState();

    @Key("dashboard.taskExecutionsHistory.detailedStatus.endedOk")
    @DefaultStringValue("Ok")
    String dashboard_taskExecutionsHistory_detailedStatus_endedOk();

	/* common */

	@Key("dq.desc")
	@DefaultStringValue("Data Quality")
	String dq_desc();

	@Key("di.desc")
	@DefaultStringValue("Data Integration")
	String di_desc();
	
	@Key("di_esb.desc")
	@DefaultStringValue("Data Integration/ESB")
	String di_esb_desc();

	/* Executionplan */
	@DefaultStringValue("Creating new plan...")
	@Key("executionPlan.eastPanel.executionPlan.newPlan.title")
	String executionPlan_eastPanel_executionPlan_newPlan_title();

	@DefaultStringValue("Execution Plan:")
	@Key("executionPlan.eastPanel.executionPlan.title")
	String executionPlan_eastPanel_executionPlan_title();

	@DefaultStringValue("Add plan")
	@Key("executionPlan.button.addPlan")
	String executionPlan_button_addPlan();

	@DefaultStringValue("Add root")
	@Key("executionPlan.button.addRootTask")
	String executionPlan_button_addRootTask();

	@DefaultStringValue("Please delete relative parameters and nodes firstly.")
	@Key("executionPlan.delete.relative.firstly")
	String executionPlan_delete_relative_firstly();

	// Execution plan status

	@DefaultStringValue("Error")
	@Key("executionPlan.errorStatus.error")
	String executionPlan_errorStatus_error();

	@DefaultStringValue("Inactive task")
	@Key("executionPlan.errorStatus.inactiveTask")
	String executionPlan_errorStatus_inactiveTask();

	@DefaultStringValue("Illegal state")
	@Key("executionPlan.errorStatus.illegalState")
	String executionPlan_errorStatus_illegalState();

	@DefaultStringValue("Fatal error")
	@Key("executionPlan.errorStatus.fatalError")
	String executionPlan_errorStatus_fatalError();

	// Execution plan actions
	@DefaultStringValue("Send and deploy jobs for each selected plan")
	@Key("executionPlan.action.deploy.title")
	String executionPlan_action_deploy_title();

	@DefaultStringValue("Generate jobs for each selected plan")
	@Key("executionPlan.action.generate.title")
	String executionPlan_action_generate_title();

	@DefaultStringValue("Run jobs for each selected plan")
	@Key("executionPlan.action.run.title")
	String executionPlan_action_run_title();

	@DefaultStringValue("Stop jobs for each selected plan")
	@Key("executionPlan.action.stop.title")
	String executionPlan_action_stop_title();

	@DefaultStringValue("Are you sure you want to stop the plan '{0}' before its normal end? \n Please, stop the running task(s) manually if the plan continues to run.")
	@Key("executionPlan.action.stop.confirm")
	String executionPlan_action_stop_confirm();

	@DefaultStringValue("Pause jobs for each selected plan")
	@Key("executionPlan.action.pause.title")
	String executionPlan_action_pause_title();

	@DefaultStringValue("Resume jobs for each selected plan")
	@Key("executionPlan.action.resume.title")
	String executionPlan_action_resume_title();

	@DefaultStringValue("Resume plan")
	@Key("executionPlan.action.resume")
	String executionPlan_action_resume();

	@DefaultStringValue("Pause plan(s)")
	@Key("executionPlan.action.pause")
	String executionPlan_action_pause();

	@DefaultStringValue("Can't do the action on the execution plan '{0}' because it is already in processing...")
	@Key("executionPlan.error.processing")
	String executionPlan_error_processing();

	@DefaultStringValue("A execution Plan with this label already exists")
	@Key("executionPlan.error.uniqueLabel")
	String executionPlan_error_uniqueLabel();

	@Key("dynamic.link")
	@DefaultStringValue("Extended configuration")
	String dynamic_link();

	/* common error */
	
    @Key("error.anerroroccured")
    @DefaultStringValue("An error has occured (contact your administrator)")
    String error_anerroroccured();
    
    @Key("error.business")
    @DefaultStringValue("Error: {0}")
    String error_business();

    @Key("error.required")
    @DefaultStringValue("Required field \"{0}\" is missing")
    String error_required();

	@DefaultStringValue("One checkbox maximum should be checked for this action")
	@Key("ex.common.checkbox.maxOne")
	String ex_common_checkbox_maxOne();

	@DefaultStringValue("One checkbox minimum should be checked for this action")
	@Key("ex.common.checkbox.minOne")
	String ex_common_checkbox_minOne();

	/* ESB Conductor property grid */

	@DefaultStringValue("Config property '{0}' deleted")
	@Key("esbConductor.propertyGrid.delete.ok")
	String esbConductor_propertyGrid_delete_ok();

	@DefaultStringValue("Config properties")
	@Key("esbConductor.propertyGrid.configProperties")
	String esbConductor_propertyGrid_configProperties();

	@DefaultStringValue("Save")
	@Key("esbConductor.propertyGrid.save")
	String esbConductor_propertyGrid_save();

	@DefaultStringValue("Save succeed.")
	@Key("esbConductor.propertyGrid.save_ok")
	String esbConductor_propertyGrid_save_ok();

	@DefaultStringValue("Save failed :{0}")
	@Key("esbConductor.propertyGrid.save_error")
	String esbConductor_propertyGrid_save_error();

	@DefaultStringValue("Binding...")
	@Key("esbConductor.binding")
	String esbConductor_binding();

	@DefaultStringValue("Progress")
	@Key("esbConductor.binding.progress")
	String esbConductor_binding_progress();

	@DefaultStringValue("Loading data, please wait...")
	@Key("esbConductor.binding.infor")
	String esbConductor_binding_infor();

	@DefaultStringValue("Load default properties failed")
	@Key("esbConductor.propertyGrid.loadDefaultPropertiesFailed")
	String esbConductor_propertyGrid_loadDefaultPropertiesFailed();

	@DefaultStringValue("Are you sure to reset the properties for this task?")
	@Key("esbConductor.propertyGrid.loadDefaultProperties.confirm")
	String esbConductor_propertyGrid_loadDefaultProperties_confirm();

	@DefaultStringValue("Reset failed")
	@Key("esbConductor.propertyGrid.resetToDefaultProperties.failed")
	String esbConductor_propertyGrid_resetToDefaultProperties_failed();

	/* ESB Conductor property grid field set */

	@DefaultStringValue("Runtime")
	@Key("esbconductor.fieldSet.runtime")
	String esbconductor_fieldSet_runtime();

	@DefaultStringValue("Metadata")
	@Key("esbconductor.fieldSet.metadata")
	String esbconductor_fieldSet_metadata();

	@DefaultStringValue("Bundle")
	@Key("esbconductor.fieldSet.bundle")
	String esbconductor_fieldSet_bundle();

	@DefaultStringValue("Feature")
	@Key("esbconductor.fieldSet.feature")
	String esbconductor_fieldSet_feature();

	@DefaultStringValue("ESB task")
	@Key("esb.form.title")
	String esb_form_title();

}
