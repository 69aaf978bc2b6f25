package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup
{

	// =================== Execution task ===================

	@DefaultStringValue("At least one Trigger is running")
	@Key("executionTask.triggersStatus.AT_LEAST_ONE_ACTIVE")
	String executionTask_triggersStatus_AT_LEAST_ONE_ACTIVE();

	@DefaultStringValue("Waiting for the task to end")
	@Key("executionTask.triggersStatus.AT_LEAST_ONE_BLOCKED")
	String executionTask_triggersStatus_AT_LEAST_ONE_BLOCKED();

	@DefaultStringValue("Trigger(s) invalid(s)")
	@Key("executionTask.triggersStatus.AT_LEAST_ONE_ERROR")
	String executionTask_triggersStatus_AT_LEAST_ONE_ERROR();

	@DefaultStringValue("Trigger(s) paused")
	@Key("executionTask.triggersStatus.AT_LEAST_ONE_PAUSED")
	String executionTask_triggersStatus_AT_LEAST_ONE_PAUSED();

	@DefaultStringValue("Incomplete")
	@Key("executionTask.triggersStatus.INCOMPLETE")
	String executionTask_triggersStatus_INCOMPLETE();

	@DefaultStringValue("No trigger")
	@Key("executionTask.triggersStatus.NO_TRIGGER")
	String executionTask_triggersStatus_NO_TRIGGER();

	@DefaultStringValue("Latest version")
	@Key("executionTask.version.latestVersion")
	String executionTask_version_latestVersion();

	@DefaultStringValue("The task '{0}' is linked to an unreachable SVN repository, you may encounter problems on 'Real time statistics' or other features")
	@Key("executionTask.warn.svnConnectionAvailable")
	String executionTask_warn_svnConnectionAvailable();

	// =================== Execution virtual servers ===================

	@DefaultStringValue("Virtual Server")
	@Key("executionVirtualServer")
	String executionVirtualServer();

	@DefaultStringValue("Active status")
	@Key("executionVirtualServer.active")
	String executionVirtualServer_active();

	@DefaultStringValue("Execution Virtual Server's Active status Description")
	@Key("executionVirtualServer.active.desc")
	String executionVirtualServer_active_desc();

	@DefaultStringValue("This Name is already used by another Physical Server")
	@Key("executionVirtualServer.alreadyExistingServer")
	String executionVirtualServer_alreadyExistingServer();

	@DefaultStringValue("This Name is already used by another Virtual Server")
	@Key("executionVirtualServer.alreadyExistingVirtualServer")
	String executionVirtualServer_alreadyExistingVirtualServer();

	@DefaultStringValue("Description")
	@Key("executionVirtualServer.description")
	String executionVirtualServer_description();

	@DefaultStringValue("Execution Virtual Server Description")
	@Key("executionVirtualServer.description.desc")
	String executionVirtualServer_description_desc();

	@DefaultStringValue("No Virtual Server selected")
	@Key("executionVirtualServer.error.noExecutionVirtualServerSelected")
	String executionVirtualServer_error_noExecutionVirtualServerSelected();

	@DefaultStringValue("Too many Virtual Server selected")
	@Key("executionVirtualServer.error.tooMuchExecutionVirtualServerSelected")
	String executionVirtualServer_error_tooMuchExecutionVirtualServerSelected();

	@DefaultStringValue("Drop a server (or many) to a virtual server to assign them. Right click an assignment to delete it.")
	@Key("executionVirtualServer.help")
	String executionVirtualServer_help();

	@DefaultStringValue("Job servers")
	@Key("executionVirtualServer.jobServers")
	String executionVirtualServer_jobServers();

	@DefaultStringValue("Execution Server")
	@Key("executionVirtualServer.label")
	String executionVirtualServer_label();

	@DefaultStringValue("This server cannot be removed (used by a task).")
	@Key("executionVirtualServer.locked")
	String executionVirtualServer_locked();

	@DefaultStringValue("You must set a label")
	@Key("executionVirtualServer.missingLabel")
	String executionVirtualServer_missingLabel();

	@DefaultStringValue("No Execution Server selected")
	@Key("executionVirtualServer.missingPhysicalServer")
	String executionVirtualServer_missingPhysicalServer();

	@DefaultStringValue("Name")
	@Key("executionVirtualServer.name")
	String executionVirtualServer_name();

	@DefaultStringValue("Execution Virtual Server Name")
	@Key("executionVirtualServer.name.desc")
	String executionVirtualServer_name_desc();

	@DefaultStringValue("Delete virtual server")
	@Key("executionVirtualServer.virtualServers.ContextMenu.delete")
	String executionVirtualServer_virtualServers_ContextMenu_delete();

	@DefaultStringValue("Edit virtual server")
	@Key("executionVirtualServer.virtualServers.ContextMenu.edit")
	String executionVirtualServer_virtualServers_ContextMenu_edit();

	@DefaultStringValue("Remove assignment")
	@Key("executionVirtualServer.virtualServers.ContextMenu.remove")
	String executionVirtualServer_virtualServers_ContextMenu_remove();

	@DefaultStringValue("Add a virtual server")
	@Key("executionVirtualServer.virtualServers.add")
	String executionVirtualServer_virtualServers_add();

	@DefaultStringValue("Add a virtual server")
	@Key("executionVirtualServer.virtualServers.add.desc")
	String executionVirtualServer_virtualServers_add_desc();

	@DefaultStringValue("Assignment done")
	@Key("executionVirtualServer.virtualServers.affectation.add.ok")
	String executionVirtualServer_virtualServers_affectation_add_ok();

	@DefaultStringValue("Affectation removed")
	@Key("executionVirtualServer.virtualServers.affectation.remove.ok")
	String executionVirtualServer_virtualServers_affectation_remove_ok();

	@DefaultStringValue("Collapse all")
	@Key("executionVirtualServer.virtualServers.collapseAll")
	String executionVirtualServer_virtualServers_collapseAll();

	@DefaultStringValue("Expand all")
	@Key("executionVirtualServer.virtualServers.expandAll")
	String executionVirtualServer_virtualServers_expandAll();

	@DefaultStringValue("Virtual server removed")
	@Key("executionVirtualServer.virtualServers.remove.ok")
	String executionVirtualServer_virtualServers_remove_ok();

	@DefaultStringValue("Can't retrieve Virtual servers data!")
	@Key("executionVirtualServer.virtualServers.retrieveData.error")
	String executionVirtualServer_virtualServers_retrieveData_error();

	@DefaultStringValue("Virtual servers")
	@Key("executionVirtualServer.virtualServers.title")
	String executionVirtualServer_virtualServers_title();

	// =================== Fields ===================

	@DefaultStringValue("URL")
	@Key("field.URL")
	String field_URL();

	@DefaultStringValue("Actions")
	@Key("field.actions")
	String field_actions();

	@DefaultStringValue("Active")
	@Key("field.active")
	String field_active();

	@DefaultStringValue("Additionnals parameters")
	@Key("field.addParams")
	String field_addParams();

	@DefaultStringValue("Add Task")
	@Key("field.addtasks")
	String field_addtasks();

	@DefaultStringValue("Number")
	@Key("field.adminConnectionNumber")
	String field_adminConnectionNumber();

	@DefaultStringValue("Admin Console port")
	@Key("field.admin_console_port")
	String field_admin_console_port();

	@DefaultStringValue("Application name")
	@Key("field.appName")
	String field_appName();

	@DefaultStringValue("Tag")
	@Key("field.applicationGroup")
	String field_applicationGroup();

	@DefaultStringValue("Name")
	@Key("field.applicationName")
	String field_applicationName();

	@DefaultStringValue("Type")
	@Key("field.applicationType")
	String field_applicationType();

	@DefaultStringValue("Version")
	@Key("field.applicationVersion")
	String field_applicationVersion();

	@DefaultStringValue("Apply context to children")
	@Key("field.applyContextToChildren")
	String field_applyContextToChildren();

	@DefaultStringValue("Apply context to children")
	@Key("field.apply_context_to_children")
	String field_apply_context_to_children();

	@DefaultStringValue("Artifact")
	@Key("field.artifactId")
	String field_artifactId();

	@DefaultStringValue("Svn login")
	@Key("field.authenticationLogin")
	String field_authenticationLogin();

	@DefaultStringValue("Svn password")
	@Key("field.authenticationPassword")
	String field_authenticationPassword();

	@DefaultStringValue("Author")
	@Key("field.author")
	String field_author();

	@DefaultStringValue("Basic status")
	@Key("field.basic_status_display")
	String field_basic_status_display();

	@DefaultStringValue("Branch")
	@Key("field.branch")
	String field_branch();

	@DefaultStringValue("Bundle Name")
	@Key("field.bundleName")
	String field_bundleName();

	@DefaultStringValue("Business model")
	@Key("field.businessModel")
	String field_businessModel();

	@DefaultStringValue("Connection")
	@Key("field.businessModel.emptyText")
	String field_businessModel_emptyText();

	@DefaultStringValue("Category")
	@Key("field.category")
	String field_category();

	@DefaultStringValue("Check file server")
	@Key("field.checkFileServer")
	String field_checkFileServer();

	@DefaultStringValue("Pollint (s)")
	@Key("field.check_time_interval")
	String field_check_time_interval();

	@DefaultStringValue("Status")
	@Key("field.checkpointStatus")
	String field_checkpointStatus();

	@DefaultStringValue("Command")
	@Key("field.command")
	String field_command();

	@DefaultStringValue("Command port")
	@Key("field.command_port")
	String field_command_port();

	@DefaultStringValue("Quality")
	@Key("field.connection_quality")
	String field_connection_quality();

	@DefaultStringValue("Contact")
	@Key("field.contact")
	String field_contact();

	@DefaultStringValue("Context")
	@Key("field.contextName")
	String field_contextName();

	@DefaultStringValue("Context values")
	@Key("field.contextValues")
	String field_contextValues();

	@DefaultStringValue("Context information")
	@Key("field.context_information")
	String field_context_information();

	@DefaultStringValue("Context")
	@Key("field.context_name")
	String field_context_name();

	@DefaultStringValue("Context parameter")
	@Key("field.context_parameter")
	String field_context_parameter();

	@DefaultStringValue("Creation")
	@Key("field.creation")
	String field_creation();

	@DefaultStringValue("Creation")
	@Key("field.creationDate")
	String field_creationDate();

	@DefaultStringValue("Custom value")
	@Key("field.custom_value")
	String field_custom_value();

	@DefaultStringValue("Data Integration Suite")
	@Key("field.dataIntegrationSuite")
	String field_dataIntegrationSuite();

	@DefaultStringValue("Data Quality Explorer")
	@Key("field.dataQualityExplorer")
	String field_dataQualityExplorer();

	@DefaultStringValue("Data Quality Monitor")
	@Key("field.dataQualityMonitor")
	String field_dataQualityMonitor();

	@DefaultStringValue("Data Quality Real Time Suite")
	@Key("field.dataQualityRealTimeSuite")
	String field_dataQualityRealTimeSuite();

	@DefaultStringValue("Datasource")
	@Key("field.dataSource")
	String field_dataSource();

	@DefaultStringValue("Database")
	@Key("field.database")
	String field_database();

	@DefaultStringValue("Date")
	@Key("field.date")
	String field_date();

	@DefaultStringValue("Days of month **")
	@Key("field.days_of_month")
	String field_days_of_month();

	@DefaultStringValue("Days of week **")
	@Key("field.days_of_week")
	String field_days_of_week();

	@DefaultStringValue("Default")
	@Key("field.defaultValue")
	String field_defaultValue();

	@DefaultStringValue("Default used value")
	@Key("field.default_used_value")
	String field_default_used_value();

	@DefaultStringValue("Description")
	@Key("field.description")
	String field_description();

	@DefaultStringValue("Detail")
	@Key("field.detail")
	String field_detail();

	@DefaultStringValue("Detailed status")
	@Key("field.detailed_status_display")
	String field_detailed_status_display();

	@DefaultStringValue("Details")
	@Key("field.details")
	String field_details();

	@DefaultStringValue("Db type")
	@Key("field.dialect")
	String field_dialect();

	@DefaultStringValue("Elapsed time (sec)")
	@Key("field.duration")
	String field_duration();

	@DefaultStringValue("Enable")
	@Key("field.enable")
	String field_enable();

	@DefaultStringValue("Enabled")
	@Key("field.enabled")
	String field_enabled();

	@DefaultStringValue("End time")
	@Key("field.end_date_str")
	String field_end_date_str();

	@DefaultStringValue("End time")
	@Key("field.end_time")
	String field_end_time();

	@DefaultStringValue("End date")
	@Key("field.enddate")
	String field_enddate();

	@DefaultStringValue("Endpoint")
	@Key("field.endpoint")
	String field_endpoint();

	@DefaultStringValue("Error code")
	@Key("field.errorCode")
	String field_errorCode();

	@DefaultStringValue("Error status")
	@Key("field.error_status")
	String field_error_status();

	@DefaultStringValue("Original value")
	@Key("field.esbOriginalValue")
	String field_esbOriginalValue();

	@DefaultStringValue("Custom Value")
	@Key("field.esbvalue")
	String field_esbvalue();

	@DefaultStringValue("Event")
	@Key("field.event")
	String field_event();

	@DefaultStringValue("Event date")
	@Key("field.eventDate")
	String field_eventDate();

	@DefaultStringValue("Instance")
	@Key("field.exec_server_instance")
	String field_exec_server_instance();

	@DefaultStringValue("Server")
	@Key("field.executionServerName")
	String field_executionServerName();

	@DefaultStringValue("Task:")
	@Key("field.execution_plan_task_label")
	String field_execution_plan_task_label();

	@DefaultStringValue("Execution server")
	@Key("field.execution_server_id")
	String field_execution_server_id();

	@DefaultStringValue("Execution server")
	@Key("field.execution_server_label_host")
	String field_execution_server_label_host();

	@DefaultStringValue("Expected triggering date")
	@Key("field.expectedTriggeringDate")
	String field_expectedTriggeringDate();

	@DefaultStringValue("Exposed ?")
	@Key("field.exposed")
	String field_exposed();

	@DefaultStringValue("Exp. name")
	@Key("field.expositionName")
	String field_expositionName();

	@DefaultStringValue("Failure instructions")
	@Key("field.failureInstructions")
	String field_failureInstructions();

	@DefaultStringValue("Feature")
	@Key("field.feature")
	String field_feature();

	@DefaultStringValue("Feature URL")
	@Key("field.featureURL")
	String field_featureURL();

	@DefaultStringValue("File mask")
	@Key("field.fileTriggerFileMask")
	String field_fileTriggerFileMask();

	@DefaultStringValue("Folder path")
	@Key("field.fileTriggerFolderPath")
	String field_fileTriggerFolderPath();

	@DefaultStringValue("File path")
	@Key("field.fileTriggerTriggeredFilePath")
	String field_fileTriggerTriggeredFilePath();

	@DefaultStringValue("File mask")
	@Key("field.file_mask")
	String field_file_mask();

	@DefaultStringValue("File transfer port")
	@Key("field.file_transfert_port")
	String field_file_transfert_port();

	@DefaultStringValue("Created")
	@Key("field.file_trigger_created")
	String field_file_trigger_created();

	@DefaultStringValue("Exist")
	@Key("field.file_trigger_exist")
	String field_file_trigger_exist();

	@DefaultStringValue("File situation")
	@Key("field.file_trigger_fileSituation")
	String field_file_trigger_fileSituation();

	@DefaultStringValue("Modified")
	@Key("field.file_trigger_modified")
	String field_file_trigger_modified();

	@DefaultStringValue("Filter name")
	@Key("field.filter_name")
	String field_filter_name();

	@DefaultStringValue("Final triggering on")
	@Key("field.final_fire_date")
	String field_final_fire_date();

	@DefaultStringValue("First")
	@Key("field.firstAdminConnectionDate")
	String field_firstAdminConnectionDate();

	@DefaultStringValue("First name")
	@Key("field.firstName")
	String field_firstName();

	@DefaultStringValue("First")
	@Key("field.firstStudioConnectionDate")
	String field_firstStudioConnectionDate();

	@DefaultStringValue("Flow meter table")
	@Key("field.flowMeterTable")
	String field_flowMeterTable();

	@DefaultStringValue("Folder path")
	@Key("field.folder_path")
	String field_folder_path();

	@DefaultStringValue("Free disk(s) space")
	@Key("field.free_disk_space")
	String field_free_disk_space();

	@DefaultStringValue("Free physical mem.")
	@Key("field.free_physical_mem")
	String field_free_physical_mem();

	@DefaultStringValue("Free swap mem.")
	@Key("field.free_swap_mem")
	String field_free_swap_mem();

	@DefaultStringValue("Future triggerings limit")
	@Key("field.future_triggerings_limit")
	String field_future_triggerings_limit();

	@DefaultStringValue("Group")
	@Key("field.group")
	String field_group();

	@DefaultStringValue("GroupId")
	@Key("field.groupId")
	String field_groupId();

	@DefaultStringValue("Has events ?")
	@Key("field.hasEvents")
	String field_hasEvents();

	@DefaultStringValue("Host")
	@Key("field.host")
	String field_host();

	@DefaultStringValue("Hours *")
	@Key("field.hours")
	String field_hours();

	@DefaultStringValue("Id")
	@Key("field.id")
	String field_id();

	@DefaultStringValue("idQuartzJob")
	@Key("field.idQuartzJob")
	String field_idQuartzJob();

	@DefaultStringValue("idQuartzTrigger")
	@Key("field.idQuartzTrigger")
	String field_idQuartzTrigger();

	@DefaultStringValue("idRemoteJob")
	@Key("field.idRemoteJob")
	String field_idRemoteJob();

}
