package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

/**
 * Localized messages, each with its lookup key and default value.
 */
public interface Messages extends ConstantsWithLookup {

    @DefaultStringValue("Business modeler")
    @Key("businessModeler.title")
    String businessModeler_title();

    @DefaultStringValue("Upload done")
    @Key("businessModeler.window.uploadSuccess")
    String businessModeler_window_uploadSuccess();

    @DefaultStringValue("Upload")
    @Key("businessModeler.window.upload")
    String businessModeler_window_upload();

    @DefaultStringValue("Edit")
    @Key("businessModeler.edit")
    String businessModeler_edit();

    @DefaultStringValue("read only")
    @Key("businessModeler.readonly")
    String businessModeler_readonly();

    @DefaultStringValue("This item is already locked")
    @Key("businessModeler.islocked")
    String businessModeler_islocked();

    @DefaultStringValue("Restore")
    @Key("businessModeler.restore")
    String businessModeler_restore();

    @DefaultStringValue("Connection")
    @Key("businessModeler.connection")
    String businessModeler_connection();

    @DefaultStringValue("Add Business Model")
    @Key("businessModeler.add.businessModel")
    String businessModeler_add_businessModel();

    @DefaultStringValue("Add Document")
    @Key("businessModeler.add.document")
    String businessModeler_add_document();

    @DefaultStringValue("Show All Items")
    @Key("businessModeler.showAllItems")
    String businessModeler_showAllItems();

    @DefaultStringValue("Only a higher version is allowed!")
    @Key("businessModeler.onlyHigherVersionAllowed")
    String businessModeler_onlyHigherVersionAllowed();

    @DefaultStringValue("save")
    @Key("businessModeler.button.save")
    String businessModeler_button_save();

    @DefaultStringValue("load")
    @Key("businessModeler.button.load")
    String businessModeler_button_load();

    @DefaultStringValue("Repository browser")
    @Key("businessModelerBrowser.title")
    String businessModelerBrowser_title();

    @DefaultStringValue("Business model designer")
    @Key("businessModelerDesigner.title")
    String businessModelerDesigner_title();

    @DefaultStringValue("Delete")
    @Key("businessModeler.Delete")
    String businessModeler_Delete();

    @DefaultStringValue("Delete forever")
    @Key("businessModeler.DeleteForever")
    String businessModeler_DeleteForever();

    @DefaultStringValue("Open")
    @Key("businessModeler.Open")
    String businessModeler_Open();

    @DefaultStringValue("Update")
    @Key("businessModeler.Update")
    String businessModeler_Update();

    @DefaultStringValue("This item already exists. Check the Recycle bin and empty it if needed.")
    @Key("businessModeler.ItemExist")
    String businessModeler_ItemExist();
    
    @DefaultStringValue("The format should match: [0-9]+.[0-9]+")
    @Key("businessModeler.VersionFormatError")
    String businessModeler_VersionFormatError();
    
    @DefaultStringValue("Screenshot data are unavailable for job")
    @Key("businessModeler.ImageLoadErrorInfo")
    String businessModeler_ImageLoadErrorInfo();
    
    @DefaultStringValue("Close")
    @Key("businessModeler.JobCaptureClose")
    String businessModeler_JobCaptureClose();
    
    @DefaultStringValue("Show job capture")
    @Key("businessModeler.ShowJobCapture")
    String businessModeler_ShowJobCapture();
    
    @DefaultStringValue("Job capture")
    @Key("businessModeler.JobCaptureTitle")
    String businessModeler_JobCaptureTitle();




    @DefaultStringValue("Data unavailable!")
    @Key("combo.emptyText")
    String combo_emptyText();

    @DefaultStringValue("CommandLine Disconnected")
    @Key("commandline.info.status.disconnected")
    String commandline_info_status_disconnected();

    @DefaultStringValue("CommandLine Connected")
    @Key("commandline.info.status.connected")
    String commandline_info_status_connected();

    @DefaultStringValue("CommandLine is synchronizing data")
    @Key("commandline.info.status.syncdata")
    String commandline_info_status_syncdata();

    @DefaultStringValue("Connecting to CommandLine")
    @Key("commandline.info.status.connecting")
    String commandline_info_status_connecting();

    @DefaultStringValue("Primary CommandLine")
    @Key("commandline.info.primarycommandline")
    String commandline_info_primarycommandline();

    @DefaultStringValue("Fail to list commands <br/> <b> {0} </b>")
    @Key("commandline.error.listCommands")
    String commandline_error_listCommands();

    @DefaultStringValue("Fail to get command status from commandLine")
    @Key("commandline.error.getCommandStatus")
    String commandline_error_getCommandStatus();
    
    @DefaultStringValue("Fail to connect to CommandLine")
    @Key("commandline.error.connection")
    String commandline_error_connection();
    
    @DefaultStringValue("the host is not reachable")
    @Key("commandline.error.reachable")
    String commandline_error_reachable();

    @DefaultStringValue("The host '{0}' could not be found")
    @Key("commandline.error.unknownHost")
    String commandline_error_unknownHost();
    
    @DefaultStringValue("NEW")
    @Key("commandline.form.status.new")
    String commandline_form_status_new();
    
    @DefaultStringValue("RUNNING")
    @Key("commandline.form.status.running")
    String commandline_form_status_running();
    
    @DefaultStringValue("WAITING")
    @Key("commandline.form.status.waiting")
    String commandline_form_status_waiting();
    
    @DefaultStringValue("COMPLETED")
    @Key("commandline.form.status.completed")
    String commandline_form_status_completed();
    
    @DefaultStringValue("FAILED")
    @Key("commandline.form.status.failed")
    String commandline_form_status_failed();

    @DefaultStringValue("Audit started for the project")
    @Key("audit.button.start.ok")
    String audit_button_start_ok();

    @DefaultStringValue("Can't start the Audit for the project '{0}', See errors on server.")
    @Key("audit.button.start.error")
    String audit_button_start_error();

    @DefaultStringValue("Start audit")
    @Key("audit.button.start")
    String audit_button_start();

    @DefaultStringValue("Start the audit")
    @Key("audit.button.start.desc")
    String audit_button_start_desc();

    @DefaultStringValue("Running...")
    @Key("audit.button.start.running")
    String audit_button_start_running();

    @DefaultStringValue("Requesting Audit stop")
    @Key("audit.button.stop.ok")
    String audit_button_stop_ok();

    @DefaultStringValue("Can't stop the Audit, see errors on server.")
    @Key("audit.button.stop.error")
    String audit_button_stop_error();

    @DefaultStringValue("Stop")
    @Key("audit.button.stop")
    String audit_button_stop();

    @DefaultStringValue("Kill the current audit processing")
    @Key("audit.button.stop.desc")
    String audit_button_stop_desc();

    @DefaultStringValue("Stopping")
    @Key("audit.button.stopping")
    String audit_button_stopping();

    @DefaultStringValue("Stopping the current audit processing")
    @Key("audit.button.stopping.desc")
    String audit_button_stopping_desc();

    @DefaultStringValue("The current audit has been killed")
    @Key("audit.state.stopped")
    String audit_state_stopped();

    @DefaultStringValue("Stopping...")
    @Key("audit.state.stopping")
    String audit_state_stopping();

    @DefaultStringValue("Can't retrieve Audits list, see errors on server.")
    @Key("audit.getAuditEntries.error")
    String audit_getAuditEntries_error();

    @DefaultStringValue("Can't retrieve projects, see errors on server.")
    @Key("audit.loadProjects.error")
    String audit_loadProjects_error();

    @DefaultStringValue("Can't retrieve Audit state, see errors on server.")
    @Key("audit.loadState.error")
    String audit_loadState_error();
    
    @DefaultStringValue("Populate audit of project \'{0}\'")
    @Key("audit.populate.origin")
    String audit_populate_origin();

    @DefaultStringValue("Generate job script for audit of project \'{0}\'")
    @Key("audit.message.origin")
    String audit_message_origin();

    @DefaultStringValue("Cannot connect to CommandLine, please check your configuration")
    @Key("audit.message.error.connection")
    String audit_message_error_connection();

    @DefaultStringValue("Can't find Audit home paths: \'{0}\' or \'{1}\'")
    @Key("audit.getAuditAppHomePath.error")
    String audit_getAuditAppHomePath_error();

    @DefaultStringValue("Can't write into directory:")
    @Key("audit.createAndCheckDirectoryRights.error")
    String audit_createAndCheckDirectoryRights_error();

    @DefaultStringValue("The administrator application must be accessed at least one time before generating jobScripts")
    @Key("audit.getAdministratorUrlValue.error")
    String audit_getAdministratorUrlValue_error();

    @DefaultStringValue("Failed to connect to CommandLine")
    @Key("audit.runExportProject.error")
    String audit_runExportProject_error();

    @DefaultStringValue("Error")
    @Key("audit.messagePanel.error")
    String audit_messagePanel_error();

    @DefaultStringValue("Standard Output")
    @Key("audit.standardOutput")
    String audit_standardOutput();

    @DefaultStringValue("Standard Error")
    @Key("audit.standardError")
    String audit_standardError();

    @DefaultStringValue("Standard Output/Error")
    @Key("audit.standardOutputError")
    String audit_standardOutputError();
    
    @DefaultStringValue("Audits list")
    @Key("audit.AuditsListPanel")
    String audit_AuditsListPanel();

    @DefaultStringValue("Generating report of the project \"{0}\"...")
    @Key("audit.state.RUNNING_GENERATING_REPORT")
    String audit_state_RUNNING_GENERATING_REPORT();

    @DefaultStringValue("Populating audit of the project \"{0}\"...")
    @Key("audit.state.RUNNING_POPULATING_PROJECT")
    String audit_state_RUNNING_POPULATING_PROJECT();

    @DefaultStringValue("Audit already running...")
    @Key("audit.startAudit.error")
    String audit_startAudit_error();

    @DefaultStringValue("Retrieve data")
    @Key("auditconfig.retrieve")
    String auditconfig_retrieve();

    @DefaultStringValue("Creation new project [{0}]")
    @Key("businessLog.project.creation")
    String businessLog_project_creation();

    @DefaultStringValue("Modification of project [{0}]")
    @Key("businessLog.project.update")
    String businessLog_project_update();

    @DefaultStringValue("Delete project [{0}]")
    @Key("businessLog.project.deletion")
    String businessLog_project_deletion();

    @DefaultStringValue("Creation new ExecutionPlan [{0}] ")
    @Key("businessLog.execplan.creation")
    String businessLog_execplan_creation();

    @DefaultStringValue("Modification of  ExecutionPlan [{0}]")
    @Key("businessLog.execplan.update")
    String businessLog_execplan_update();

    @DefaultStringValue("Delete ExecutionPlan [{0}]")
    @Key("businessLog.execplan.deletion")
    String businessLog_execplan_deletion();

    @DefaultStringValue("User {0} request run of ExecutionPlan [{1}]")
    @Key("businessLog.execplan.run")
    String businessLog_execplan_run();

    @DefaultStringValue("User {0} request deployment of ExecutionPlan [{1}]")
    @Key("businessLog.execplan.deploy")
    String businessLog_execplan_deploy();

    @DefaultStringValue("User {0} request generation of ExecutionPlan [{1}]")
    @Key("businessLog.execplan.generate")
    String businessLog_execplan_generate();

    @DefaultStringValue("User {0} request stop of ExecutionPlan [{1}]")
    @Key("businessLog.execplan.stop")
    String businessLog_execplan_stop();

    @DefaultStringValue("Creation of new ExecutionTask [{0}] ")
    @Key("businessLog.exectask.creation")
    String businessLog_exectask_creation();

    @DefaultStringValue("Modification of ExecutionTask [{0}]")
    @Key("businessLog.exectask.update")
    String businessLog_exectask_update();

    @DefaultStringValue("Delete ExecutionTask [{0}]")
    @Key("businessLog.exectask.deletion")
    String businessLog_exectask_deletion();

    @DefaultStringValue("User {0} request run of ExecutionTask [{1}]")
    @Key("businessLog.exectask.run")
    String businessLog_exectask_run();

    @DefaultStringValue("User {0} request deployment of ExecutionTask [{1}]")
    @Key("businessLog.exectask.deploy")
    String businessLog_exectask_deploy();

    @DefaultStringValue("User {0} request generation of ExecutionTask [{1}]")
    @Key("businessLog.exectask.generate")
    String businessLog_exectask_generate();

    @DefaultStringValue("User {0} request stop of ExecutionTask [{1}]")
    @Key("businessLog.exectask.stop")
    String businessLog_exectask_stop();

    @DefaultStringValue("Creation of a new user [{0}]")
    @Key("businessLog.user.creation")
    String businessLog_user_creation();

    @DefaultStringValue("Delete user [{0}]")
    @Key("businessLog.user.deletion")
    String businessLog_user_deletion();

    @DefaultStringValue("Modification of user [{0}]")
    @Key("businessLog.user.update")
    String businessLog_user_update();

    @DefaultStringValue("Business log path is misconfigured")
    @Key("businessLog.warn.configIsWrong")
    String businessLog_warn_configIsWrong();

    @DefaultStringValue("Error occured while log message using BusinessLog")
    @Key("businessLog.error.logFailed")
    String businessLog_error_logFailed();


    @DefaultStringValue("Creation of new ExecutionPlan trigger [{0}]")
    @Key("businessLog.execplan.trigger.creation")
    String businessLog_execplan_trigger_creation();

    @DefaultStringValue("Deletion of ExecutionPlan trigger [{0}]")
    @Key("businessLog.execplan.trigger.deletion")
    String businessLog_execplan_trigger_deletion();

    @DefaultStringValue("Modification of ExecutionPlan trigger [{0}]")
    @Key("businessLog.execplan.trigger.update")
    String businessLog_execplan_trigger_update();

    @DefaultStringValue("Pause ExecutionPlan trigger [{0}]")
    @Key("businessLog.execplan.trigger.pause")
    String businessLog_execplan_trigger_pause();

    @DefaultStringValue("Resume ExecutionPlan trigger [{0}]")
    @Key("businessLog.execplan.trigger.resume")
    String businessLog_execplan_trigger_resume();

    @DefaultStringValue("Creation of new ExecutionTask trigger [{0}]")
    @Key("businessLog.exectask.trigger.creation")
    String businessLog_exectask_trigger_creation();

    @DefaultStringValue("Deletion of ExecutionTask trigger [{0}]")
    @Key("businessLog.exectask.trigger.deletion")
    String businessLog_exectask_trigger_deletion();

    @DefaultStringValue("Modification of ExecutionTask trigger [{0}]")
    @Key("businessLog.exectask.trigger.update")
    String businessLog_exectask_trigger_update();

    @DefaultStringValue("Pause ExecutionTask trigger [{0}]")
    @Key("businessLog.exectask.trigger.pause")
    String businessLog_exectask_trigger_pause();

    @DefaultStringValue("Resume ExecutionTask trigger [{0}]")
    @Key("businessLog.exectask.trigger.resume")
    String businessLog_exectask_trigger_resume();

    @DefaultStringValue("{0} day{1}")
    @Key("DateUtils.computeDaysBetweenTwoDates.days")
    String DateUtils_computeDaysBetweenTwoDates_days();

    @DefaultStringValue("{0}s")
    @Key("DateUtils.computeDaysBetweenTwoDates.sec")
    String DateUtils_computeDaysBetweenTwoDates_sec();

    @DefaultStringValue("{0}min")
    @Key("DateUtils.computeDaysBetweenTwoDates.min")
    String DateUtils_computeDaysBetweenTwoDates_min();

    @DefaultStringValue("{0}h")
    @Key("DateUtils.computeDaysBetweenTwoDates.hours")
    String DateUtils_computeDaysBetweenTwoDates_hours();

    @DefaultStringValue("{0}ms")
    @Key("DateUtils.computeDaysBetweenTwoDates.millisec")
    String DateUtils_computeDaysBetweenTwoDates_millisec();

    @DefaultStringValue("please configure this node")
    @Key("businessLog.execplan.configure")
    String businessLog_execplan_configure();



    @DefaultStringValue("Collapse all")
    @Key("button.collapseAll")
    String button_collapseAll();

    @DefaultStringValue("Expand all")
    @Key("button.expandAll")
    String button_expandAll();

    @DefaultStringValue("Refresh")
    @Key("button.refresh")
    String button_refresh();

    @DefaultStringValue("User {0} request deployment of EsbTask [{1}]")
    @Key("businessLog.esbtask.deploy")
    String businessLog_esbtask_deploy();

    @DefaultStringValue("User {0} request undeployment of EsbTask [{1}]")
    @Key("businessLog.esbtask.undeploy")
    String businessLog_esbtask_undeploy();

    @DefaultStringValue("User {0} request run of EsbTask [{1}]")
    @Key("businessLog.esbtask.run")
    String businessLog_esbtask_run();

    @DefaultStringValue("User {0} request stop of EsbTask [{1}]")
    @Key("businessLog.esbtask.stop")
    String businessLog_esbtask_stop();

    @DefaultStringValue("Creation of new EsbTask [{0}] ")
    @Key("businessLog.esbtask.creation")
    String businessLog_esbtask_creation();

    @DefaultStringValue("Modification of EsbTask [{0}]")
    @Key("businessLog.esbtask.update")
    String businessLog_esbtask_update();

    @DefaultStringValue("Delete EsbTask [{0}]")
    @Key("businessLog.esbtask.deletion")
    String businessLog_esbtask_deletion();
    
    @DefaultStringValue("Fail to set UserComponent {0}")
    @Key("commandLine.setUserComponentPath.error")
    String commandLine_setUserComponentPath_error();
    
    @DefaultStringValue("Services")
    @Key("Services")
    String Services();
    
    @DefaultStringValue("Svn tree of project \'{0}\'")
    @Key("branch.SVNTree.title")
    String branch_SVNTree_title();

    @DefaultStringValue("Branch creation")
    @Key("branch.creation.title")
    String branch_creation_title();

    @DefaultStringValue("Server host")
    @Key("FileTrigger.checkFileServer.host")
    String FileTrigger_checkFileServer_host();

    @DefaultStringValue("Server name")
    @Key("FileTrigger.checkFileServer.name")
    String FileTrigger_checkFileServer_name();
}
