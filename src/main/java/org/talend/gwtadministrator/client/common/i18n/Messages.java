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

    @Key("commandline.messageBox.title")
    @DefaultStringValue("CommandLine Message")
    String commandline_messageBox_title();

    @Key("commandline.srcmsg")
    @DefaultStringValue("CommandLine")
    String commandline_srcmsg();

    @Key("commandline.warning.bothdown")
    @DefaultStringValue("Both CommandLines are down")
    String commandline_warning_bothdown();

    @Key("commandline.warning.secondarycommandline")
    @DefaultStringValue("Secondary CommandLine")
    String commandline_warning_secondarycommandline();

    /**
     * Common's Messages
     */
    @Key("common.InputCheckboxDecorator.allChecked")
    @DefaultStringValue("X")
    String common_InputCheckboxDecorator_allChecked();

    @Key("common.InputCheckboxDecorator.allUnchecked")
    @DefaultStringValue("O")
    String common_InputCheckboxDecorator_allUnchecked();

    @Key("common.ActivateStatus")
    @DefaultStringValue("Activate status")
    String common_ActivateStatus();

    @Key("common.action.add.ok")
    @DefaultStringValue("Addition done")
    String common_action_add_ok();

    @Key("common.action.backToList")
    @DefaultStringValue("Back to list")
    String common_action_backToList();

    @Key("common.action.backToList.desc")
    @DefaultStringValue("Back to list")
    String common_action_backToList_desc();

    @Key("common.action.cancel")
    @DefaultStringValue("Cancel")
    String common_action_cancel();

    @Key("common.action.cancel.desc")
    @DefaultStringValue("Cancel")
    String common_action_cancel_desc();

    @Key("common.action.cancelConfirm")
    @DefaultStringValue("Cancel")
    String common_action_cancelConfirm();

    @Key("common.action.cancelConfirm.desc")
    @DefaultStringValue("Cancel")
    String common_action_cancelConfirm_desc();

    @Key("common.action.confirm")
    @DefaultStringValue("Confirm")
    String common_action_confirm();

    @Key("common.action.confirm.desc")
    @DefaultStringValue("Confirm")
    String common_action_confirm_desc();

    @Key("common.action.deactivate")
    @DefaultStringValue("Disable")
    String common_action_deactivate();

    @Key("common.action.deactivate.desc")
    @DefaultStringValue("Disable")
    String common_action_deactivate_desc();

    @Key("common.action.deactivate.ok")
    @DefaultStringValue("Disable done")
    String common_action_deactivate_ok();

    @Key("common.action.delete.ok")
    @DefaultStringValue("Deletion done")
    String common_action_delete_ok();

    @Key("common.action.edit")
    @DefaultStringValue("Edit")
    String common_action_edit();

    @Key("common.action.edit.desc")
    @DefaultStringValue("Edit")
    String common_action_edit_desc();

    @Key("common.action.ok")
    @DefaultStringValue("OK")
    String common_action_ok();

    @Key("common.action.print")
    @DefaultStringValue("Print")
    String common_action_print();

    @Key("common.action.print.desc")
    @DefaultStringValue("Print")
    String common_action_print_desc();

    @Key("common.action.removeLock")
    @DefaultStringValue("Remove lock")
    String common_action_removeLock();

    @Key("common.action.update.ok")
    @DefaultStringValue("Modification done")
    String common_action_update_ok();

    @Key("common.add")
    @DefaultStringValue("Add")
    String common_add();

    @Key("common.addToList")
    @DefaultStringValue("Add >>>")
    String common_addToList();

    @Key("common.button.validate")
    @DefaultStringValue("Authentication")
    String common_button_validate();

    @Key("common.button.validate.desc")
    @DefaultStringValue("Authentication")
    String common_button_validate_desc();

    @Key("common.confirm.title")
    @DefaultStringValue("Confirm action ?")
    String common_confirm_title();

    @Key("common.confirmdeactivate.errors.title")
    @DefaultStringValue("Error occured while disabling")
    String common_confirmdeactivate_errors_title();

    @Key("common.confirmdeactivate.impossible")
    @DefaultStringValue("Disable {0} \"{1}\" is impossible!")
    String common_confirmdeactivate_impossible();

    @Key("common.confirmdeactivate.message")
    @DefaultStringValue("Disable {0} \"{1}\":")
    String common_confirmdeactivate_message();

    @Key("common.confirmdeactivate.messages.title")
    @DefaultStringValue("Disable Done")
    String common_confirmdeactivate_messages_title();

    @Key("common.confirmdelete.errors.title")
    @DefaultStringValue("Error occured while deleting")
    String common_confirmdelete_errors_title();

    @Key("common.confirmdelete.impossible")
    @DefaultStringValue("Delete {0} \"{1}\" is impossible!")
    String common_confirmdelete_impossible();

    @Key("common.confirmdelete.message")
    @DefaultStringValue("Delete {0} \"{1}\":")
    String common_confirmdelete_message();

    @Key("common.confirmdelete.messages.title")
    @DefaultStringValue("Deletion Done")
    String common_confirmdelete_messages_title();

    @Key("common.deleteFromList")
    @DefaultStringValue("<<< Remove")
    String common_deleteFromList();

    @Key("common.description")
    @DefaultStringValue("Description")
    String common_description();

    @Key("common.error.databaseUnreachable")
    @DefaultStringValue("The database \"{0}\" is currently unreachable.")
    String common_error_databaseUnreachable();

    @Key("common.error.sessionlost")
    @DefaultStringValue("Session Lost")
    String common_error_sessionlost();

    @Key("common.footer.copyright")
    @DefaultStringValue("Copyright &copy; Acme. All rights reserved")
    String common_footer_copyright();

    @Key("common.header.title")
    @DefaultStringValue("Administrator Interface")
    String common_header_title();

    @Key("common.info.databaseRecovered")
    @DefaultStringValue("The connection with the database \"{0}\" has been recovered.")
    String common_info_databaseRecovered();

    @Key("common.multiServiceCallBack.error")
    @DefaultStringValue("Callback has already been used, use a new one !")
    String common_multiServiceCallBack_error();

    @Key("common.name")
    @DefaultStringValue("Name")
    String common_name();

    @Key("common.openSubMenu.unknownModule")
    @DefaultStringValue("Unknown module")
    String common_openSubMenu_unknownModule();

    @Key("common.serviceCaller.error")
    @DefaultStringValue("order have to be greater than 0")
    String common_serviceCaller_error();

    @Key("common.session.checkUserInSession")
    @DefaultStringValue("Not logged")
    String common_session_checkUserInSession();

    @Key("common.session.getSessionUser")
    @DefaultStringValue("No user logged")
    String common_session_getSessionUser();

    @Key("common.talend.website.jasper")
    @DefaultStringValue("http://www.jaspersoft.com/JasperSoft_JasperETL.html")
    String common_talend_website_jasper();

    @Key("common.talend.website.talend")
    @DefaultStringValue("http://www.acme.example")
    String common_talend_website_talend();

    @Key("common.talend.website.talendondemand")
    @DefaultStringValue("http://www.acmeondemand.example")
    String common_talend_website_talendondemand();

    @Key("common.talend.websiteLabel.jasper")
    @DefaultStringValue("JasperSoft.com")
    String common_talend_websiteLabel_jasper();

    @Key("common.talend.websiteLabel.talend")
    @DefaultStringValue("Acme.example")
    String common_talend_websiteLabel_talend();

    @Key("common.talend.websiteLabel.talendondemand")
    @DefaultStringValue("AcmeOnDemand.example")
    String common_talend_websiteLabel_talendondemand();

    /**
     * Config's Messages
     */
    @Key("config.audit")
    @DefaultStringValue("Audit")
    String config_audit();

    @Key("config.audit.reportPath")
    @DefaultStringValue("Reports stored path")
    String config_audit_reportPath();

    @Key("config.businessLog.path")
    @DefaultStringValue("Business log file path")
    String config_businessLog_path();

    @Key("config.businessLog.pathIsWrong")
    @DefaultStringValue("({0}) path doesn't exist or is not allowed to write,please check it!")
    String config_businessLog_pathIsWrong();

    @Key("config.button.downloadLog")
    @DefaultStringValue("Download Log")
    String config_button_downloadLog();

    @Key("config.button.export")
    @DefaultStringValue("Export parameters")
    String config_button_export();

    @Key("config.commandLine.archivePath")
    @DefaultStringValue("Job generation folder")
    String config_commandLine_archivePath();

    @Key("config.commandLine.archivePathEmpty")
    @DefaultStringValue("ArchivePath cannot be empty")
    String config_commandLine_archivePathEmpty();

    @Key("config.commandLine.host")
    @DefaultStringValue("Host")
    String config_commandLine_host();

    @Key("config.commandLine.port")
    @DefaultStringValue("Port")
    String config_commandLine_port();

    @Key("config.commandLine.userComponentPath")
    @DefaultStringValue("User component path")
    String config_commandLine_userComponentPath();

    @Key("config.dashboard")
    @DefaultStringValue("Dashboard")
    String config_dashboard();

    @Key("config.dashboard.jobsAnalysesUrl")
    @DefaultStringValue("AMC url")
    String config_dashboard_jobsAnalysesUrl();

    @Key("config.database")
    @DefaultStringValue("Database")
    String config_database();

    @Key("config.database.driver")
    @DefaultStringValue("Driver")
    String config_database_driver();

    @Key("config.database.link")
    @DefaultStringValue("Web Console")
    String config_database_link();

    @Key("config.database.password")
    @DefaultStringValue("Password")
    String config_database_password();

    @Key("config.database.url")
    @DefaultStringValue("Url")
    String config_database_url();

    @Key("config.database.user")
    @DefaultStringValue("User")
    String config_database_user();

    @Key("config.downLog.error")
    @DefaultStringValue("An error occured while downloading log.")
    String config_downLog_error();

    @Key("config.downLog.noLogFiles")
    @DefaultStringValue("No log files found.")
    String config_downLog_noLogFiles();

    @Key("config.downLog.readPath.error")
    @DefaultStringValue("No log files found. Maybe log4j is configured to output directly in tomcat logs")
    String config_downLog_readPath_error();

    @Key("config.edit.desc")
    @DefaultStringValue("Click to edit")
    String config_edit_desc();

    @Key("config.esb")
    @DefaultStringValue("ESB")
    String config_esb();

    @Key("config.esb.sam.server")
    @DefaultStringValue("Service Activity Monitoring Server")
    String config_esb_sam_server();

    @Key("config.esb.sam.server.urlIsWrong")
    @DefaultStringValue("SAM Server for this url is unavailable")
    String config_esb_sam_server_urlIsWrong();

    @Key("config.esb.zookeeper.server")
    @DefaultStringValue("Apache Zookeeper Server(s)")
    String config_esb_zookeeper_server();

    @Key("config.esbconductor")
    @DefaultStringValue("ESB conductor")
    String config_esbconductor();

    @Key("config.esbconductor.archiva.url.label")
    @DefaultStringValue("Artifact repository url")
    String config_esbconductor_archiva_url_label();

    @Key("config.esbconductor.archiva.url.password")
    @DefaultStringValue("Artifact repository password")
    String config_esbconductor_archiva_url_password();

    @Key("config.esbconductor.archiva.url.username")
    @DefaultStringValue("Artifact repository username")
    String config_esbconductor_archiva_url_username();

    @Key("config.esbconductor.mavenProtocol")
    @DefaultStringValue("Maven protocol")
    String config_esbconductor_mavenProtocol();

    @Key("config.export.error")
    @DefaultStringValue("chart creation error!")
    String config_export_error();

    @Key("config.export.exportedAtMessage")
    @DefaultStringValue("Exported at")
    String config_export_exportedAtMessage();

    @Key("config.form.status.false")
    @DefaultStringValue("Problem")
    String config_form_status_false();

    @Key("config.form.status.null")
    @DefaultStringValue("NA")
    String config_form_status_null();

    @Key("config.form.status.true")
    @DefaultStringValue("Ok")
    String config_form_status_true();

    @Key("config.general")
    @DefaultStringValue("General")
    String config_general();

    @Key("config.general.dbModelVersion")
    @DefaultStringValue("Db model version")
    String config_general_dbModelVersion();

    @Key("config.general.location")
    @DefaultStringValue("Location")
    String config_general_location();

    @Key("config.general.webAppVersion")
    @DefaultStringValue("WebApp version")
    String config_general_webAppVersion();

    @Key("config.importParameters.ko")
    @DefaultStringValue("{\"failure\":false}")
    String config_importParameters_ko();

    @Key("config.importParameters.ok")
    @DefaultStringValue("{\"success\":true}")
    String config_importParameters_ok();

    @Key("config.ldap")
    @DefaultStringValue("LDAP")
    String config_ldap();

    @Key("config.ldap.adminPassword")
    @DefaultStringValue("Admin password")
    String config_ldap_adminPassword();

    @Key("config.ldap.emailField")
    @DefaultStringValue("Email field")
    String config_ldap_emailField();

    @Key("config.ldap.firstName")
    @DefaultStringValue("Firstname field")
    String config_ldap_firstName();

    @Key("config.ldap.host")
    @DefaultStringValue("Host")
    String config_ldap_host();

    @Key("config.ldap.lastName")
    @DefaultStringValue("Lastname field")
    String config_ldap_lastName();

    @Key("config.ldap.loginField")
    @DefaultStringValue("Login field")
    String config_ldap_loginField();

    @Key("config.ldap.port")
    @DefaultStringValue("Port")
    String config_ldap_port();

    @Key("config.ldap.principalDNPrefix")
    @DefaultStringValue("Ldap principal DN prefix")
    String config_ldap_principalDNPrefix();

    @Key("config.ldap.root")
    @DefaultStringValue("Ldap root")
    String config_ldap_root();

    @Key("config.ldap.svnLoginField")
    @DefaultStringValue("SvnLogin field")
    String config_ldap_svnLoginField();

    @Key("config.ldap.useLDAPAutentication")
    @DefaultStringValue("UseLDAPAuthentication")
    String config_ldap_useLDAPAutentication();

    @Key("config.log4j")
    @DefaultStringValue("Log4j")
    String config_log4j();

    @Key("config.log4j.badLevel")
    @DefaultStringValue("No this level, you can set OFF, FATAL, ERROR, WARN, INFO, DEBUG, TRACE or ALL.")
    String config_log4j_badLevel();

    @Key("config.log4j.badPath")
    @DefaultStringValue("Bad path. See in log4j.xml")
    String config_log4j_badPath();

    @Key("config.log4j.filepath.empty")
    @DefaultStringValue("Path is empty")
    String config_log4j_filepath_empty();

    @Key("config.log4j.isDirectory.error")
    @DefaultStringValue("File path cannot be a directory path.")
    String config_log4j_isDirectory_error();

    @Key("config.log4j.noFileAppender")
    @DefaultStringValue("Not a file appender. See in log4j.xml")
    String config_log4j_noFileAppender();

    @Key("config.log4j.noRightToWrite.error")
    @DefaultStringValue("No right to write")
    String config_log4j_noRightToWrite_error();

    @Key("config.log4j.parentFileCannotWrite.error")
    @DefaultStringValue("No right to write in parent directory ({0})")
    String config_log4j_parentFileCannotWrite_error();

    @Key("config.log4j.parentFileIsNotDirectory.error")
    @DefaultStringValue("Parent file ({0}) must be a directory")
    String config_log4j_parentFileIsNotDirectory_error();

    @Key("config.log4j.parentFileNoExists.error")
    @DefaultStringValue("Parent directory ({0}) path doesn't exist.")
    String config_log4j_parentFileNoExists_error();

    @Key("config.log4j.talendAppender")
    @DefaultStringValue("Technical log file path")
    String config_log4j_talendAppender();

    @Key("config.log4j.talendAppender.threshold")
    @DefaultStringValue("Technical log threshold")
    String config_log4j_talendAppender_threshold();

    @Key("config.primary.commandLine")
    @DefaultStringValue("CommandLine/primary")
    String config_primary_commandLine();

    @Key("config.projects")
    @DefaultStringValue("Projects")
    String config_projects();

    @Key("config.scheduler")
    @DefaultStringValue("Job conductor")
    String config_scheduler();

    @Key("config.scheduler.archiva.url.inavailable")
    @DefaultStringValue("Artifacts repository is unreachable")
    String config_scheduler_archiva_url_inavailable();

    @Key("config.scheduler.archiva.url.label")
    @DefaultStringValue("Archiva Url")
    String config_scheduler_archiva_url_label();

    @Key("config.scheduler.archiva.url.password")
    @DefaultStringValue("Artifact repository password")
    String config_scheduler_archiva_url_password();

    @Key("config.scheduler.archiva.url.username")
    @DefaultStringValue("Artifact repository username")
    String config_scheduler_archiva_url_username();

    @Key("config.scheduler.archiveAndExecutionLogsPath")
    @DefaultStringValue("Archive and execution logs path")
    String config_scheduler_archiveAndExecutionLogsPath();

    @Key("config.scheduler.checkMavenProtocol.notReachable")
    @DefaultStringValue("Not reachable")
    String config_scheduler_checkMavenProtocol_notReachable();

    @Key("config.scheduler.checkMavenProtocol.reachable")
    @DefaultStringValue("Reachable")
    String config_scheduler_checkMavenProtocol_reachable();

    @Key("config.scheduler.mavenProtocol")
    @DefaultStringValue("Maven protocol")
    String config_scheduler_mavenProtocol();

    @Key("config.scheduler.quarzServlet")
    @DefaultStringValue("Quartz servlet")
    String config_scheduler_quarzServlet();

    @Key("config.scheduler.recoveryLogsPath")
    @DefaultStringValue("Recovery logs path")
    String config_scheduler_recoveryLogsPath();

    @Key("config.scheduler.testQuartzServlet.initialized")
    @DefaultStringValue("Initialized")
    String config_scheduler_testQuartzServlet_initialized();

    @DefaultStringValue("Not initialized")
    @Key("config.scheduler.testQuartzServlet.notInitialized")
    String config_scheduler_testQuartzServlet_notInitialized();

    @DefaultStringValue("CommandLine/secondary")
    @Key("config.secondary.commandLine")
    String config_secondary_commandLine();

    @DefaultStringValue("SMTP")
    @Key("config.smtp")
    String config_smtp();

    @DefaultStringValue("Host")
    @Key("config.smtp.host")
    String config_smtp_host();

    @DefaultStringValue("Can not connect to SMTP server:")
    @Key("config.smtp.messagingException")
    String config_smtp_messagingException();

    @DefaultStringValue("Password")
    @Key("config.smtp.password")
    String config_smtp_password();

    @DefaultStringValue("Port")
    @Key("config.smtp.port")
    String config_smtp_port();

    @DefaultStringValue("Require SSL")
    @Key("config.smtp.requireSSL")
    String config_smtp_requireSSL();

    @DefaultStringValue("Use SMTP")
    @Key("config.smtp.useSmtp")
    String config_smtp_useSmtp();

    @DefaultStringValue("Username")
    @Key("config.smtp.userName")
    String config_smtp_userName();

    @DefaultStringValue("Username cannot be empty")
    @Key("config.smtp.userNameEmpty")
    String config_smtp_userNameEmpty();

    @DefaultStringValue("Soa manager")
    @Key("config.soaManager")
    String config_soaManager();

    @DefaultStringValue("Default service name space")
    @Key("config.soaManager.defaultServiceNameSpace")
    String config_soaManager_defaultServiceNameSpace();

    @DefaultStringValue("Host")
    @Key("config.soaManager.host")
    String config_soaManager_host();

    @DefaultStringValue("Jobs deploy folder")
    @Key("config.soaManager.jobsDeployFolder")
    String config_soaManager_jobsDeployFolder();

    @DefaultStringValue("Port")
    @Key("config.soaManager.port")
    String config_soaManager_port();

    @DefaultStringValue("Software Update")
    @Key("config.softwareupdate")
    String config_softwareupdate();

    @DefaultStringValue("Admin password")
    @Key("config.softwareupdate.archiva.manager.password")
    String config_softwareupdate_archiva_manager_password();

    @DefaultStringValue("Admin username")
    @Key("config.softwareupdate.archiva.manager.username")
    String config_softwareupdate_archiva_manager_username();

    @DefaultStringValue("Reader password")
    @Key("config.softwareupdate.archiva.observer.password")
    String config_softwareupdate_archiva_observer_password();

    @DefaultStringValue("Reader username")
    @Key("config.softwareupdate.archiva.observer.username")
    String config_softwareupdate_archiva_observer_username();

    @DefaultStringValue("Repository url")
    @Key("config.softwareupdate.archiva.url")
    String config_softwareupdate_archiva_url();

    @DefaultStringValue("Svn")
    @Key("config.svn")
    String config_svn();

    @DefaultStringValue("Password")
    @Key("config.svn.password")
    String config_svn_password();

    @DefaultStringValue("Server location url")
    @Key("config.svn.serverLocationUrl")
    String config_svn_serverLocationUrl();

    @DefaultStringValue("Username")
    @Key("config.svn.username")
    String config_svn_username();

    @DefaultStringValue("Timeout occurs while retrieving this parameter")
    @Key("config.timeout.error")
    String config_timeout_error();

    @DefaultStringValue("Zookeeper for this url is unavailable")
    @Key("config.zookeeper.urlIsWrong")
    String config_zookeeper_urlIsWrong();

    @DefaultStringValue("Check connection")
    @Key("connection.checkConnection")
    String connection_checkConnection();

    @DefaultStringValue("Check connection")
    @Key("connection.error.title")
    String connection_error_title();

    @DefaultStringValue("Connection ok")
    @Key("connection.ok.message")
    String connection_ok_message();

    @DefaultStringValue("Check connection")
    @Key("connection.ok.title")
    String connection_ok_title();

    @DefaultStringValue("chart creation error!!!")
    @Key("dashboard.ChartCreatorServlet.createChar.error")
    String dashboard_ChartCreatorServlet_createChar_error();

    @DefaultStringValue("Cannot retrieve data for job=")
    @Key("dashboard.ChartCreatorServlet.findJob.error")
    String dashboard_ChartCreatorServlet_findJob_error();

    @DefaultStringValue("Cannot find user id=")
    @Key("dashboard.ChartCreatorServlet.findUser.error")
    String dashboard_ChartCreatorServlet_findUser_error();

    @DefaultStringValue("Manage connections")
    @Key("dashboard.action.manageconnections")
    String dashboard_action_manageconnections();

    @DefaultStringValue("Manage connections to log databases")
    @Key("dashboard.action.manageconnections.desc")
    String dashboard_action_manageconnections_desc();

    @DefaultStringValue("Loading...")
    @Key("dashboard.amc.loading")
    String dashboard_amc_loading();

    @DefaultStringValue("AMC url is unavailable, please check it!")
    @Key("dashboard.amc.url.unavailable")
    String dashboard_amc_url_unavailable();

    @DefaultStringValue("AMC url can't be empty")
    @Key("dashboard.amc.url.unavailable.reason.notempty")
    String dashboard_amc_url_unavailable_reason_notempty();

    @DefaultStringValue("AMC webapp is not running")
    @Key("dashboard.amc.url.unavailable.reason.notrunning")
    String dashboard_amc_url_unavailable_reason_notrunning();

    @DefaultStringValue("AMC url is not correctly set")
    @Key("dashboard.amc.url.unavailable.reason.notsetcorrectly")
    String dashboard_amc_url_unavailable_reason_notsetcorrectly();

    @DefaultStringValue("Connection unreachable")
    @Key("dashboard.connQuality.error")
    String dashboard_connQuality_error();

    @DefaultStringValue("Good connection")
    @Key("dashboard.connQuality.ok")
    String dashboard_connQuality_ok();

    @DefaultStringValue("Slow connection")
    @Key("dashboard.connQuality.slow")
    String dashboard_connQuality_slow();

    @DefaultStringValue("Database connection \"{0}\" is now active")
    @Key("dashboard.dbconnectionaction.nowactive")
    String dashboard_dbconnectionaction_nowactive();

    @DefaultStringValue("Check connection")
    @Key("dashboard.dbconnectionform.checkConnection")
    String dashboard_dbconnectionform_checkConnection();

    @DefaultStringValue("Select dialect")
    @Key("dashboard.dbconnectionform.dbType.emptyText")
    String dashboard_dbconnectionform_dbType_emptyText();

    @DefaultStringValue("Cannot connect to database \"{0}\" (Caused by {1})")
    @Key("dashboard.dbconnectionform.error.cannotConnect")
    String dashboard_dbconnectionform_error_cannotConnect();

    @DefaultStringValue("Cannot delete connection \"{0}\" because it's active for at least one user")
    @Key("dashboard.dbconnectionform.error.cannotDeleteBecauseUsed")
    String dashboard_dbconnectionform_error_cannotDeleteBecauseUsed();

    @DefaultStringValue("Cannot delete connection \"{0}\" because it's active for user(s) {1}")
    @Key("dashboard.dbconnectionform.error.cannotDeleteBecauseUsedDetailled")
    String dashboard_dbconnectionform_error_cannotDeleteBecauseUsedDetailled();

    @DefaultStringValue("Cannot save object, see log for more information")
    @Key("dashboard.dbconnectionform.error.canotSaveObject")
    String dashboard_dbconnectionform_error_canotSaveObject();

    @DefaultStringValue("Database is required to check connection")
    @Key("dashboard.dbconnectionform.error.checkConnection.database")
    String dashboard_dbconnectionform_error_checkConnection_database();

    @DefaultStringValue("Dialect is required to check connection")
    @Key("dashboard.dbconnectionform.error.checkConnection.dialect")
    String dashboard_dbconnectionform_error_checkConnection_dialect();

    @DefaultStringValue("Host is required to check connection")
    @Key("dashboard.dbconnectionform.error.checkConnection.host")
    String dashboard_dbconnectionform_error_checkConnection_host();

    @DefaultStringValue("Port is required to check connection")
    @Key("dashboard.dbconnectionform.error.checkConnection.port")
    String dashboard_dbconnectionform_error_checkConnection_port();

    @DefaultStringValue("No database connection selected")
    @Key("dashboard.dbconnectionform.error.noDbConnectionSelected")
    String dashboard_dbconnectionform_error_noDbConnectionSelected();

    @DefaultStringValue("A connection with this name already exists")
    @Key("dashboard.dbconnectionform.error.uniqueLabel")
    String dashboard_dbconnectionform_error_uniqueLabel();

    @DefaultStringValue("Flow meter table")
    @Key("dashboard.dbconnectionform.flowMeterTable")
    String dashboard_dbconnectionform_flowMeterTable();

    @DefaultStringValue("Database connection")
    @Key("dashboard.dbconnectionform.formname")
    String dashboard_dbconnectionform_formname();

    @DefaultStringValue("Activate")
    @Key("dashboard.dbconnectionlist.active")
    String dashboard_dbconnectionlist_active();

    @DefaultStringValue("Set this connection as default for current user")
    @Key("dashboard.dbconnectionlist.active.desc")
    String dashboard_dbconnectionlist_active_desc();

    @DefaultStringValue("Error")
    @Key("dashboard.executionstatus.error")
    String dashboard_executionstatus_error();

    @DefaultStringValue("Ok")
    @Key("dashboard.executionstatus.info")
    String dashboard_executionstatus_info();

    @DefaultStringValue("Ok")
    @Key("dashboard.executionstatus.ok")
    String dashboard_executionstatus_ok();

    @DefaultStringValue("Running")
    @Key("dashboard.executionstatus.running")
    String dashboard_executionstatus_running();

    @DefaultStringValue("Warning")
    @Key("dashboard.executionstatus.warning")
    String dashboard_executionstatus_warning();

    @DefaultStringValue("This execution has events. Click 'Show events' to see them.")
    @Key("dashboard.jobAnalyses.hasEventsMsg")
    String dashboard_jobAnalyses_hasEventsMsg();

    @DefaultStringValue("Searching...")
    @Key("dashboard.jobAnalyses.searching")
    String dashboard_jobAnalyses_searching();

    @DefaultStringValue("Select a connection")
    @Key("dashboard.jobAnalyses.selconnection")
    String dashboard_jobAnalyses_selconnection();

    @DefaultStringValue("JobExecEvent")
    @Key("dashboard.jobexec.eventGrid.itemTitle")
    String dashboard_jobexec_eventGrid_itemTitle();

    @DefaultStringValue("Execution events")
    @Key("dashboard.jobexec.showEvents")
    String dashboard_jobexec_showEvents();

    @DefaultStringValue("Show events")
    @Key("dashboard.jobexec.showEvents.button")
    String dashboard_jobexec_showEvents_button();

    @DefaultStringValue("Job execution")
    @Key("dashboard.jobexecGrid")
    String dashboard_jobexecGrid();

    @DefaultStringValue("Job execution analysis")
    @Key("dashboard.jobexecform.chartInfoPanel")
    String dashboard_jobexecform_chartInfoPanel();

    @DefaultStringValue("Active connection")
    @Key("dashboard.jobexecform.connection")
    String dashboard_jobexecform_connection();

    @DefaultStringValue("Data")
    @Key("dashboard.jobexecform.jobExecPanel")
    String dashboard_jobexecform_jobExecPanel();

    @DefaultStringValue("Loading chart...")
    @Key("dashboard.jobexecform.jobExecPanel.afterLoad")
    String dashboard_jobexecform_jobExecPanel_afterLoad();

    @DefaultStringValue("Loading data...")
    @Key("dashboard.jobexecform.jobExecPanel.beforeLoad")
    String dashboard_jobexecform_jobExecPanel_beforeLoad();

    @DefaultStringValue("Show events")
    @Key("dashboard.jobexecform.openeventspopup")
    String dashboard_jobexecform_openeventspopup();

    @DefaultStringValue("Not implemented yet, see JobsOverviewSubModule.selectJobExecution")
    @Key("dashboard.jobexecform.selectJobExecution")
    String dashboard_jobexecform_selectJobExecution();

    @DefaultStringValue("Jobs Overview")
    @Key("dashboard.jobsOverview")
    String dashboard_jobsOverview();

    @DefaultStringValue("detected.")
    @Key("dashboard.jobsOverview.addedMessage.detected")
    String dashboard_jobsOverview_addedMessage_detected();

    @DefaultStringValue("New")
    @Key("dashboard.jobsOverview.addedMessage.new")
    String dashboard_jobsOverview_addedMessage_new();

    @DefaultStringValue("Loading...")
    @Key("dashboard.jobsOverview.getData")
    String dashboard_jobsOverview_getData();

    @DefaultStringValue("Loading data, please wait...")
    @Key("dashboard.jobsOverview.getData.desc")
    String dashboard_jobsOverview_getData_desc();

    @DefaultStringValue("Dashboard-Cannot retrieve data using this connection")
    @Key("dashboard.jobsOverview.getJobs")
    String dashboard_jobsOverview_getJobs();

    @DefaultStringValue("Cannot retrieve data using this connection. See log for more information.")
    @Key("dashboard.jobsOverview.getJobs.desc")
    String dashboard_jobsOverview_getJobs_desc();

    @DefaultStringValue("No database selected for current user (Use \"Manage connections\" to define connections and set your default one).")
    @Key("dashboard.nodbconnectionspecified")
    String dashboard_nodbconnectionspecified();

    @DefaultStringValue("Scanning database connection:")
    @Key("dashboard.scanningconnection")
    String dashboard_scanningconnection();

    @DefaultStringValue("Reset stats")
    @Key("dashboard.soa.resetstats")
    String dashboard_soa_resetstats();

    @DefaultStringValue("Are you sure you want to reset soa manager stats file")
    @Key("dashboard.soa.resetstats.confirmdelete")
    String dashboard_soa_resetstats_confirmdelete();

    @DefaultStringValue("reset soa manager stats file")
    @Key("dashboard.soa.resetstats.desc")
    String dashboard_soa_resetstats_desc();

    @DefaultStringValue("Stats successfully reset")
    @Key("dashboard.soa.resetstats.ok")
    String dashboard_soa_resetstats_ok();

    @DefaultStringValue("Task execution monitoring")
    @Key("dashboard.taskExecutionsHistory")
    String dashboard_taskExecutionsHistory();

    @DefaultStringValue("Are you sure you want to run the task \"{0}\" now?")
    @Key("dashboard.taskExecutionsHistory.areYouSureRunTask.message")
    String dashboard_taskExecutionsHistory_areYouSureRunTask_message();

    @DefaultStringValue("Error")
    @Key("dashboard.taskExecutionsHistory.basicStatus.error")
    String dashboard_taskExecutionsHistory_basicStatus_error();

    @DefaultStringValue("error.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.error.image")
    String dashboard_taskExecutionsHistory_basicStatus_error_image();

    @DefaultStringValue("Interrupted")
    @Key("dashboard.taskExecutionsHistory.basicStatus.interrupted")
    String dashboard_taskExecutionsHistory_basicStatus_interrupted();

    @DefaultStringValue("exclamation.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.interrupted.image")
    String dashboard_taskExecutionsHistory_basicStatus_interrupted_image();

    @DefaultStringValue("Killed")
    @Key("dashboard.taskExecutionsHistory.basicStatus.killed")
    String dashboard_taskExecutionsHistory_basicStatus_killed();

    @DefaultStringValue("exclamation.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.killed.image")
    String dashboard_taskExecutionsHistory_basicStatus_killed_image();

    @DefaultStringValue("Misfired!")
    @Key("dashboard.taskExecutionsHistory.basicStatus.misfired")
    String dashboard_taskExecutionsHistory_basicStatus_misfired();

    @DefaultStringValue("date_error.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.misfired.image")
    String dashboard_taskExecutionsHistory_basicStatus_misfired_image();

    @DefaultStringValue("Ok")
    @Key("dashboard.taskExecutionsHistory.basicStatus.ok")
    String dashboard_taskExecutionsHistory_basicStatus_ok();

    @DefaultStringValue("accept.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.ok.image")
    String dashboard_taskExecutionsHistory_basicStatus_ok_image();

    @DefaultStringValue("Running...")
    @Key("dashboard.taskExecutionsHistory.basicStatus.running")
    String dashboard_taskExecutionsHistory_basicStatus_running();

    @DefaultStringValue("lightning.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.running.image")
    String dashboard_taskExecutionsHistory_basicStatus_running_image();

    @DefaultStringValue("Unknown")
    @Key("dashboard.taskExecutionsHistory.basicStatus.unknown")
    String dashboard_taskExecutionsHistory_basicStatus_unknown();

    @DefaultStringValue("unknown.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.unknown.image")
    String dashboard_taskExecutionsHistory_basicStatus_unknown_image();

    @DefaultStringValue("Waiting for triggering...")
    @Key("dashboard.taskExecutionsHistory.basicStatus.waitingForTriggering")
    String dashboard_taskExecutionsHistory_basicStatus_waitingForTriggering();

    @DefaultStringValue("date.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.waitingForTriggering.image")
    String dashboard_taskExecutionsHistory_basicStatus_waitingForTriggering_image();

    @DefaultStringValue("Warning")
    @Key("dashboard.taskExecutionsHistory.basicStatus.warning")
    String dashboard_taskExecutionsHistory_basicStatus_warning();

    @DefaultStringValue("warning.png")
    @Key("dashboard.taskExecutionsHistory.basicStatus.warning.image")
    String dashboard_taskExecutionsHistory_basicStatus_warning_image();

    @DefaultStringValue("Delete filter")
    @Key("dashboard.taskExecutionsHistory.button.deleteFilter")
    String dashboard_taskExecutionsHistory_button_deleteFilter();

	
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

    @DefaultStringValue("Interrupted")
    @Key("executionPlan.errorStatus.interrupted")
    String executionPlan_errorStatus_interrupted();

    @DefaultStringValue("Ok")
    @Key("executionPlan.errorStatus.ok")
    String executionPlan_errorStatus_ok();

    @DefaultStringValue("Unexpected error")
    @Key("executionPlan.errorStatus.unexpectedError")
    String executionPlan_errorStatus_unexpectedError();

    @DefaultStringValue("Warning")
    @Key("executionPlan.errorStatus.warning")
    String executionPlan_errorStatus_warning();

    @DefaultStringValue("Save")
    @Key("executionPlan.form.save.button")
    String executionPlan_form_save_button();

    @DefaultStringValue("please select a task")
    @Key("executionPlan.form.save.noTask")
    String executionPlan_form_save_noTask();

    @DefaultStringValue("please select a task...")
    @Key("executionPlan.form.taskComboBox.emptyText")
    String executionPlan_form_taskComboBox_emptyText();

    @DefaultStringValue("Execution plan")
    @Key("executionPlan.form.title")
    String executionPlan_form_title();

    @DefaultStringValue("History")
    @Key("executionPlan.history.panel.title")
    String executionPlan_history_panel_title();

    @DefaultStringValue("Parameter")
    @Key("executionPlan.parameter.panel.title")
    String executionPlan_parameter_panel_title();

    @DefaultStringValue("&lt;not used&gt;")
    @Key("executionPlan.parameter.part.not.used")
    String executionPlan_parameter_part_not_used();

    @DefaultStringValue("Parameter is reduplicated.")
    @Key("executionPlan.parameter.reduplicate")
    String executionPlan_parameter_reduplicate();

    @DefaultStringValue("After")
    @Key("executionPlan.part.action.type.AFTER")
    String executionPlan_part_action_type_AFTER();

    @DefaultStringValue("None")
    @Key("executionPlan.part.action.type.NONE")
    String executionPlan_part_action_type_NONE();

    @DefaultStringValue("OnError")
    @Key("executionPlan.part.action.type.ON_ERROR")
    String executionPlan_part_action_type_ON_ERROR();

    @DefaultStringValue("OnOk")
    @Key("executionPlan.part.action.type.ON_OK")
    String executionPlan_part_action_type_ON_OK();

    @DefaultStringValue("Parallel")
    @Key("executionPlan.part.action.type.PARALLEL")
    String executionPlan_part_action_type_PARALLEL();

    @DefaultStringValue("Please delete its children firstly.")
    @Key("executionPlan.part.delete.children.firstly")
    String executionPlan_part_delete_children_firstly();

    @DefaultStringValue("Click to edit")
    @Key("executionPlan.part.jobPrmsFieldsConfig.clickToEdit")
    String executionPlan_part_jobPrmsFieldsConfig_clickToEdit();

    @DefaultStringValue("Override successfully")
    @Key("executionPlan.part.override.ok")
    String executionPlan_part_override_ok();

    @DefaultStringValue("A planned task with this type {0} already exists")
    @Key("executionPlan.part.saveError.uniqueType")
    String executionPlan_part_saveError_uniqueType();

    @DefaultStringValue("MAX")
    @Key("executionPlan.part.simultaneous.MAX")
    String executionPlan_part_simultaneous_MAX();

    @DefaultStringValue("After")
    @Key("executionPlan.part.status.AFTER")
    String executionPlan_part_status_AFTER();

    @DefaultStringValue("After ended")
    @Key("executionPlan.part.status.AFTER_ENDED")
    String executionPlan_part_status_AFTER_ENDED();

    @DefaultStringValue("After running")
    @Key("executionPlan.part.status.AFTER_RUNNING")
    String executionPlan_part_status_AFTER_RUNNING();

    @DefaultStringValue("None")
    @Key("executionPlan.part.status.NONE")
    String executionPlan_part_status_NONE();

    @DefaultStringValue("OnError")
    @Key("executionPlan.part.status.ON_ERROR")
    String executionPlan_part_status_ON_ERROR();

    @DefaultStringValue("OnError ended")
    @Key("executionPlan.part.status.ON_ERROR_ENDED")
    String executionPlan_part_status_ON_ERROR_ENDED();

    @DefaultStringValue("OnError running")
    @Key("executionPlan.part.status.ON_ERROR_RUNNING")
    String executionPlan_part_status_ON_ERROR_RUNNING();

    @DefaultStringValue("OnOk")
    @Key("executionPlan.part.status.ON_OK")
    String executionPlan_part_status_ON_OK();

    @DefaultStringValue("OnOk ended")
    @Key("executionPlan.part.status.ON_OK_ENDED")
    String executionPlan_part_status_ON_OK_ENDED();

    @DefaultStringValue("OnOk running")
    @Key("executionPlan.part.status.ON_OK_RUNNING")
    String executionPlan_part_status_ON_OK_RUNNING();

    @DefaultStringValue("Parallel")
    @Key("executionPlan.part.status.PARALLEL")
    String executionPlan_part_status_PARALLEL();

    @DefaultStringValue("Parallel")
    @Key("executionPlan.part.status.PARALLEL_ENDED")
    String executionPlan_part_status_PARALLEL_ENDED();

    @DefaultStringValue("Parallel")
    @Key("executionPlan.part.status.PARALLEL_RUNNING")
    String executionPlan_part_status_PARALLEL_RUNNING();

    @DefaultStringValue("Are you sure you want to pause the selected plan?")
    @Key("executionPlan.pausePlan.confirm")
    String executionPlan_pausePlan_confirm();

    @DefaultStringValue("Are you sure you want to resume the selected plan and enable all its triggers?")
    @Key("executionPlan.resumePlan.confirm")
    String executionPlan_resumePlan_confirm();

    @DefaultStringValue("Ready to run")
    @Key("executionPlan.status.DEPLOYED")
    String executionPlan_status_DEPLOYED();

    @DefaultStringValue("Deploying...")
    @Key("executionPlan.status.DEPLOYING")
    String executionPlan_status_DEPLOYING();

    @DefaultStringValue("Ready to run")
    @Key("executionPlan.status.ENDED")
    String executionPlan_status_ENDED();

    @DefaultStringValue("Ready to deploy")
    @Key("executionPlan.status.GENERATED")
    String executionPlan_status_GENERATED();

    @DefaultStringValue("Generating...")
    @Key("executionPlan.status.GENERATING")
    String executionPlan_status_GENERATING();

    @DefaultStringValue("Running...")
    @Key("executionPlan.status.RUNNING")
    String executionPlan_status_RUNNING();

    @DefaultStringValue("Stopping...")
    @Key("executionPlan.status.STOPPING")
    String executionPlan_status_STOPPING();

    @DefaultStringValue("It is used only for Root task's addition")
    @Key("executionPlan.treeView.action.add.alert")
    String executionPlan_treeView_action_add_alert();

    @DefaultStringValue("There is a OnOk or OnError child node, if you add a After node, will remove the OnOk and OnError node, do you want to continue?")
    @Key("executionPlan.treeView.action.after.confirm")
    String executionPlan_treeView_action_after_confirm();

    @DefaultStringValue("Add After for planned task")
    @Key("executionPlan.treeView.action.after.fieldSet")
    String executionPlan_treeView_action_after_fieldSet();

    @DefaultStringValue("Add After")
    @Key("executionPlan.treeView.action.button.after.name")
    String executionPlan_treeView_action_button_after_name();

    @DefaultStringValue("Add 'after' node")
    @Key("executionPlan.treeView.action.button.after.title")
    String executionPlan_treeView_action_button_after_title();

    @DefaultStringValue("Add OnError")
    @Key("executionPlan.treeView.action.button.onError.name")
    String executionPlan_treeView_action_button_onError_name();

    @DefaultStringValue("Add 'onError' node")
    @Key("executionPlan.treeView.action.button.onError.title")
    String executionPlan_treeView_action_button_onError_title();

    @DefaultStringValue("Add OnOk")
    @Key("executionPlan.treeView.action.button.onOk.name")
    String executionPlan_treeView_action_button_onOk_name();

    @DefaultStringValue("Add 'onOk' node")
    @Key("executionPlan.treeView.action.button.onOk.title")
    String executionPlan_treeView_action_button_onOk_title();

    @DefaultStringValue("Are you sure to delete this node?")
    @Key("executionPlan.treeView.action.delete")
    String executionPlan_treeView_action_delete();

    @DefaultStringValue("This task is root task, can't remove it.")
    @Key("executionPlan.treeView.action.delete.rootTask")
    String executionPlan_treeView_action_delete_rootTask();

    @DefaultStringValue("Add 'after' node")
    @Key("executionPlan.treeView.action.editPanel.add_after_node.label")
    String executionPlan_treeView_action_editPanel_add_after_node_label();

    @DefaultStringValue("Add 'onError' node")
    @Key("executionPlan.treeView.action.editPanel.add_onError_node.label")
    String executionPlan_treeView_action_editPanel_add_onError_node_label();

    @DefaultStringValue("Add 'onOk' node")
    @Key("executionPlan.treeView.action.editPanel.add_onOk_node.label")
    String executionPlan_treeView_action_editPanel_add_onOk_node_label();

    @DefaultStringValue("node has been existed")
    @Key("executionPlan.treeView.action.editPanel.node.existed")
    String executionPlan_treeView_action_editPanel_node_existed();

    @DefaultStringValue("Edit planned task")
    @Key("executionPlan.treeView.action.editPanel.title")
    String executionPlan_treeView_action_editPanel_title();

    @DefaultStringValue("There is a After child node, if you add a OnError node, will remove the After node, do you want to continue?")
    @Key("executionPlan.treeView.action.onError.confirm")
    String executionPlan_treeView_action_onError_confirm();

    @DefaultStringValue("Add OnError for planned task")
    @Key("executionPlan.treeView.action.onError.fieldSet")
    String executionPlan_treeView_action_onError_fieldSet();

    @DefaultStringValue("There is a After child node, if you add a OnOk node, will remove the After node, do you want to continue?")
    @Key("executionPlan.treeView.action.onOk.confirm")
    String executionPlan_treeView_action_onOk_confirm();

    @DefaultStringValue("Add OnOk for planned task")
    @Key("executionPlan.treeView.action.onOk.fieldSet")
    String executionPlan_treeView_action_onOk_fieldSet();

    @DefaultStringValue("Please configure root node before")
    @Key("executionPlan.treeView.action.warn.configureroot")
    String executionPlan_treeView_action_warn_configureroot();

    @DefaultStringValue("Please select one plan.")
    @Key("executionPlan.treeView.action.warn.select.plan")
    String executionPlan_treeView_action_warn_select_plan();

    @DefaultStringValue("Please select one task!")
    @Key("executionPlan.treeView.action.warn.select.task")
    String executionPlan_treeView_action_warn_select_task();

    @DefaultStringValue("Tree view is beginning to update.")
    @Key("executionPlan.treeView.loader.update.info")
    String executionPlan_treeView_loader_update_info();

    @DefaultStringValue("Planned task tree view")
    @Key("executionPlan.treeView.name")
    String executionPlan_treeView_name();

    @DefaultStringValue("Please assign a task")
    @Key("executionPlan.treeView.node.assign.task")
    String executionPlan_treeView_node_assign_task();

    @DefaultStringValue("Execution Server")
    @Key("executionServer")
    String executionServer();

    // deployment server configuration

    @DefaultStringValue("Add server")
    @Key("executionServer.button.addServer")
    String executionServer_button_addServer();

    @DefaultStringValue("There should always be at least one JobServer in a virtual server, the current JobServer is the only one server in the virtual servers below:")
    @Key("executionServer.confirmDelete.cantRemoveServerFromVirtualServer")
    String executionServer_confirmDelete_cantRemoveServerFromVirtualServer();

    @DefaultStringValue("Confirm delete...")
    @Key("executionServer.confirmDelete.deleteRecord")
    String executionServer_confirmDelete_deleteRecord();

    @DefaultStringValue("The following items are dependant on the JobServer")
    @Key("executionServer.confirmDelete.deleteRecord.dependent")
    String executionServer_confirmDelete_deleteRecord_dependent();

    @DefaultStringValue("Delete currently locked on this server...")
    @Key("executionServer.confirmDelete.deleteRecord.locked")
    String executionServer_confirmDelete_deleteRecord_locked();

    @DefaultStringValue("The following tasks are bound to the JobServer you want to delete:")
    @Key("executionServer.confirmDelete.removeFromTasks")
    String executionServer_confirmDelete_removeFromTasks();

    @DefaultStringValue("The following tasks Triggers use the JobServer you want to delete (all these triggers will be set as \"Invalid\" status and will be paused):")
    @Key("executionServer.confirmDelete.removeFromTriggers")
    String executionServer_confirmDelete_removeFromTriggers();

    @DefaultStringValue("The following virtual servers use the JobServer you want to delete:")
    @Key("executionServer.confirmDelete.removeFromVirtualServers")
    String executionServer_confirmDelete_removeFromVirtualServers();

    @DefaultStringValue("This server configuration is locked because a related execution task is in process, or the server is the only last server of one of your virtual server.")
    @Key("executionServer.delete.locked")
    String executionServer_delete_locked();

    @DefaultStringValue("Server has been disabled by user")
    @Key("executionServer.disabled.desc")
    String executionServer_disabled_desc();

    @DefaultStringValue("No server or too many servers selected")
    @Key("executionServer.error.noExecutionServerSelected")
    String executionServer_error_noExecutionServerSelected();

    @DefaultStringValue("Value must be an integer between 1024 and 65535")
    @Key("executionServer.error.portValueRange")
    String executionServer_error_portValueRange();

    @DefaultStringValue("An execution server with this name already exists")
    @Key("executionServer.error.uniqueLabel")
    String executionServer_error_uniqueLabel();

    @DefaultStringValue("Given {0} is not a valid number.")
    @Key("executionServer.errorOnNumeric")
    String executionServer_errorOnNumeric();

    @DefaultStringValue("Given {0} is not valid.")
    @Key("executionServer.errorOnString")
    String executionServer_errorOnString();

    @DefaultStringValue("Execution server")
    @Key("executionServer.form.title")
    String executionServer_form_title();

    @DefaultStringValue("Free disk(s) space")
    @Key("executionServer.freeDiskSpace")
    String executionServer_freeDiskSpace();

    @DefaultStringValue("Free physical memory")
    @Key("executionServer.freePhysicalMem")
    String executionServer_freePhysicalMem();

    @DefaultStringValue("Free swap memory")
    @Key("executionServer.freeSwapMem")
    String executionServer_freeSwapMem();

    @DefaultStringValue("Job Server")
    @Key("executionServer.jobServer")
    String executionServer_jobServer();

    @DefaultStringValue("{0} ({1})")
    @Key("executionServer.labelNameHost")
    String executionServer_labelNameHost();

    @DefaultStringValue("This server configuration is locked because a related execution task is in process")
    @Key("executionServer.locked")
    String executionServer_locked();

    @DefaultStringValue("Monitoring port")
    @Key("executionServer.monitoringPort")
    String executionServer_monitoringPort();

    @DefaultStringValue("Number of CPUs")
    @Key("executionServer.nbCPUs")
    String executionServer_nbCPUs();

    @DefaultStringValue("OS")
    @Key("executionServer.osName")
    String executionServer_osName();

    @DefaultStringValue("Precise rate")
    @Key("executionServer.ratedServer")
    String executionServer_ratedServer();

    @DefaultStringValue("Rate")
    @Key("executionServer.ratedServerStars")
    String executionServer_ratedServerStars();

    @DefaultStringValue("Refreshing...")
    @Key("executionServer.refreshing")
    String executionServer_refreshing();

    @DefaultStringValue("Talend Runtime")
    @Key("executionServer.talendRuntime")
    String executionServer_talendRuntime();

    /**
     * Monitoring server labels
     */
    @DefaultStringValue("Total CPU usage")
    @Key("executionServer.totalCpuUsage")
    String executionServer_totalCpuUsage();

    @DefaultStringValue("Server unavailable or bad host/monitoring port")
    @Key("executionServer.unavailable")
    String executionServer_unavailable();

    @DefaultStringValue("Execution Task")
    @Key("executionTask")
    String executionTask();

    @DefaultStringValue("Open Artifact repository")
    @Key("executionTask.action.Adm")
    String executionTask_action_Adm();

    @DefaultStringValue("Open an new web console with Archiva")
    @Key("executionTask.action.Adm.desc")
    String executionTask_action_Adm_desc();

    @DefaultStringValue("Add Task for Service")
    @Key("executionTask.action.addTaskDataService")
    String executionTask_action_addTaskDataService();

    @DefaultStringValue("Add Task for Generic")
    @Key("executionTask.action.addTaskJavaService")
    String executionTask_action_addTaskJavaService();

    @DefaultStringValue("Add Task for Job")
    @Key("executionTask.action.addTaskJob")
    String executionTask_action_addTaskJob();

    @DefaultStringValue("Add Task for Route")
    @Key("executionTask.action.addTaskRoute")
    String executionTask_action_addTaskRoute();

    @DefaultStringValue("Deploy")
    @Key("executionTask.action.deploy")
    String executionTask_action_deploy();

    @DefaultStringValue("Deploy the application for each selected task")
    @Key("executionTask.action.deploy.desc")
    String executionTask_action_deploy_desc();

    @DefaultStringValue("Generate")
    @Key("executionTask.action.generate")
    String executionTask_action_generate();

    @DefaultStringValue("Generate the job for each selected task")
    @Key("executionTask.action.generate.desc")
    String executionTask_action_generate_desc();

    @DefaultStringValue("Kill all unstarted executions (awaiting + frozen)")
    @Key("executionTask.action.killFrozenExecutions")
    String executionTask_action_killFrozenExecutions();

    @DefaultStringValue("Are you sure to kill all unstarted executions (awaiting + frozen) ?")
    @Key("executionTask.action.killFrozenExecutions.confirm")
    String executionTask_action_killFrozenExecutions_confirm();

    @DefaultStringValue("Pause task(s)")
    @Key("executionTask.action.pauseTask")
    String executionTask_action_pauseTask();

    @DefaultStringValue("Are you sure to pause all triggers of the task \"{0}\" ?")
    @Key("executionTask.action.pauseTask.confirm")
    String executionTask_action_pauseTask_confirm();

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

    @DefaultStringValue("Requesting start...")
    @Key("executionTask.status.requestingStart")
    String executionTask_status_requestingStart();

    @DefaultStringValue("Starting...")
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

    @DefaultStringValue("idQuartzJob")
    @Key("field.id_quartz_job")
    public String field_id_quartz_job();

    @DefaultStringValue("idRemoteJobExecution")
    @Key("field.idRemoteJobExecution")
    public String field_idRemoteJobExecution();

    @DefaultStringValue("Idle TTL Additional instances")
    @Key("field.idle_ttl_add_instances")
    public String field_idle_ttl_add_instances();

    @DefaultStringValue("Info")
    @Key("field.info")
    public String field_info();

    @DefaultStringValue("Recover from...")
    @Key("field.isResumeFromHere")
    public String field_isResumeFromHere();

    @DefaultStringValue("Locked item")
    @Key("field.item")
    public String field_item();

    @DefaultStringValue("Job")
    @Key("field.job")
    public String field_job();

    @DefaultStringValue("Archive file")
    @Key("field.jobArchiveFileName")
    public String field_jobArchiveFileName();

    @DefaultStringValue("Job duration")
    @Key("field.jobDuration")
    public String field_jobDuration();

    @DefaultStringValue("Job id")
    @Key("field.job_id")
    public String field_job_id();

    @DefaultStringValue("Job")
    @Key("field.job_name")
    public String field_job_name();

    @DefaultStringValue("Server")
    @Key("field.job_server")
    public String field_job_server();

    @DefaultStringValue("Version")
    @Key("field.job_version")
    public String field_job_version();

    @DefaultStringValue("JVM additionnal parameters")
    @Key("field.jvmParams")
    public String field_jvmParams();

    @DefaultStringValue("JVM values")
    @Key("field.jvmValues")
    public String field_jvmValues();

    @DefaultStringValue("Label")
    @Key("field.label")
    public String field_label();

    @DefaultStringValue("Language")
    @Key("field.language")
    public String field_language();

    @DefaultStringValue("Last")
    @Key("field.lastAdminConnectionDate")
    public String field_lastAdminConnectionDate();

    @DefaultStringValue("Last job generation date")
    @Key("field.lastJobGenerationDate")
    public String field_lastJobGenerationDate();

    @DefaultStringValue("Last name")
    @Key("field.lastName")
    public String field_lastName();

    @DefaultStringValue("Last")
    @Key("field.lastStudioConnectionDate")
    public String field_lastStudioConnectionDate();

    @DefaultStringValue("Last deployment")
    @Key("field.last_deployment_date")
    public String field_last_deployment_date();

    @DefaultStringValue("Last ended run")
    @Key("field.last_ended_run_date")
    public String field_last_ended_run_date();

    @DefaultStringValue("Last run")
    @Key("field.last_run_date")
    public String field_last_run_date();

    @DefaultStringValue("Last script generation")
    @Key("field.last_script_generation_date")
    public String field_last_script_generation_date();

    @DefaultStringValue("Last occurred error")
    @Key("field.last_task_trace_error")
    public String field_last_task_trace_error();

    @DefaultStringValue("Distinguished name")
    @Key("field.ldapId")
    public String field_ldapId();

    @DefaultStringValue("Level")
    @Key("field.level")
    public String field_level();

    @DefaultStringValue("Locking date")
    @Key("field.lockDate")
    public String field_lockDate();

    @DefaultStringValue("Locked")
    @Key("field.locked")
    public String field_locked();

    @DefaultStringValue("Locker")
    @Key("field.locker")
    public String field_locker();

    @DefaultStringValue("Job execution log")
    @Key("field.log")
    public String field_log();

    @DefaultStringValue("Log priority")
    @Key("field.logPriority")
    public String field_logPriority();

    @DefaultStringValue("Login")
    @Key("field.login")
    public String field_login();

    @DefaultStringValue("Log table")
    @Key("field.logtable")
    public String field_logtable();

    @DefaultStringValue("Max instance")
    @Key("field.max_instance")
    public String field_max_instance();

    @DefaultStringValue("Message")
    @Key("field.message")
    public String field_message();

    @DefaultStringValue("Mgmt-Reg port")
    @Key("field.mgmt_reg_port")
    public String field_mgmt_reg_port();

    @DefaultStringValue("Mgmt-Server port")
    @Key("field.mgmt_server_port")
    public String field_mgmt_server_port();

    @DefaultStringValue("Min instance")
    @Key("field.min_instance")
    public String field_min_instance();

    @DefaultStringValue("Minutes *")
    @Key("field.minutes")
    public String field_minutes();

    @DefaultStringValue("Modification")
    @Key("field.modification")
    public String field_modification();

    @DefaultStringValue("Modification date")
    @Key("field.modificationDate")
    public String field_modificationDate();

    @DefaultStringValue("Module")
    @Key("field.module")
    public String field_module();

    @DefaultStringValue("Monitoring port")
    @Key("field.monitoring_port")
    public String field_monitoring_port();

    @DefaultStringValue("Months *")
    @Key("field.months")
    public String field_months();

    @DefaultStringValue("Name")
    @Key("field.name")
    public String field_name();

    @DefaultStringValue("Name space")
    @Key("field.nameSpace")
    public String field_nameSpace();

    @DefaultStringValue("Rejected")
    @Key("field.nbRejected")
    public String field_nbRejected();

    @DefaultStringValue("Removed from queue")
    @Key("field.nbRemoved")
    public String field_nbRemoved();

    @DefaultStringValue("Total requests")
    @Key("field.nbRequests")
    public String field_nbRequests();

    @DefaultStringValue("CPU(s)")
    @Key("field.nb_cpus")
    public String field_nb_cpus();

    @DefaultStringValue("Next triggering on")
    @Key("field.next_fire_date")
    public String field_next_fire_date();

    @DefaultStringValue("Status")
    @Key("field.ok")
    public String field_ok();

    @DefaultStringValue("On unavailable JobServer")
    @Key("field.on_unknown_job_state")
    public String field_on_unknown_job_state();

    @DefaultStringValue("Operation")
    @Key("field.operationName")
    public String field_operationName();

    @DefaultStringValue("Origin")
    @Key("field.origin")
    public String field_origin();

    @DefaultStringValue("Original value")
    @Key("field.original_value")
    public String field_original_value();

    @DefaultStringValue("OS")
    @Key("field.os_name")
    public String field_os_name();

    @DefaultStringValue("OS version")
    @Key("field.os_version")
    public String field_os_version();

    @DefaultStringValue("Active")
    @Key("field.override")
    public String field_override();

    @DefaultStringValue("Param style")
    @Key("field.paramStyle")
    public String field_paramStyle();

    @DefaultStringValue("JVM parameter")
    @Key("field.parameter")
    public String field_parameter();

    @DefaultStringValue("PartId")
    @Key("field.partId")
    public String field_partId();

    @DefaultStringValue("Password")
    @Key("field.password")
    public String field_password();

    @DefaultStringValue("User Password")
    @Key("field.password_fieldSetName")
    public String field_password_fieldSetName();

    @DefaultStringValue("Path")
    @Key("field.path")
    public String field_path();

    @DefaultStringValue("Property ID(PID)")
    @Key("field.pid")
    public String field_pid();

    @DefaultStringValue("Plan parameter")
    @Key("field.plan_parameter")
    public String field_plan_parameter();

    @DefaultStringValue("Name")
    @Key("field.plan_parameter_name")
    public String field_plan_parameter_name();

    @DefaultStringValue("Override")
    @Key("field.plan_parameter_override")
    public String field_plan_parameter_override();

    @DefaultStringValue("Value")
    @Key("field.plan_parameter_value")
    public String field_plan_parameter_value();

    @DefaultStringValue("Pool size")
    @Key("field.poolSize")
    public String field_poolSize();

    @DefaultStringValue("Port")
    @Key("field.port")
    public String field_port();

    @DefaultStringValue("Previous triggering on")
    @Key("field.previous_fire_date")
    public String field_previous_fire_date();

    @DefaultStringValue("Project")
    @Key("field.project")
    public String field_project();

    @DefaultStringValue("Project")
    @Key("field.projectName")
    public String field_projectName();

    @DefaultStringValue("Project type")
    @Key("field.projectType")
    public String field_projectType();

    @DefaultStringValue("Project")
    @Key("field.project_name")
    public String field_project_name();

    @DefaultStringValue("Name")
    @Key("field.property")
    public String field_property();

    @DefaultStringValue("Properties")
    @Key("field.props")
    public String field_props();

    @DefaultStringValue("Purpose")
    @Key("field.purpose")
    public String field_purpose();

    @DefaultStringValue("Queue size")
    @Key("field.queueSize")
    public String field_queueSize();

    @DefaultStringValue("Queue max size")
    @Key("field.queue_max_size")
    public String field_queue_max_size();

    @DefaultStringValue("State")
    @Key("field.queue_state")
    public String field_queue_state();

    @DefaultStringValue("Rate")
    @Key("field.rated_server")
    public String field_rated_server();

    @DefaultStringValue("Size")
    @Key("field.real_length")
    public String field_real_length();

    @DefaultStringValue("Reference")
    @Key("field.reference")
    public String field_reference();

    @DefaultStringValue("Regenerate job on change")
    @Key("field.regenerate_job_on_change")
    public String field_regenerate_job_on_change();

    @DefaultStringValue("Time left before next triggering")
    @Key("field.remaing_time_next_fire")
    public String field_remaing_time_next_fire();

    @DefaultStringValue("Number of repetitions")
    @Key("field.repeat_count")
    public String field_repeat_count();

    @DefaultStringValue("Time interval (s)")
    @Key("field.repeat_interval")
    public String field_repeat_interval();

    @DefaultStringValue("Repository")
    @Key("field.repositoryName")
    public String field_repositoryName();

    @DefaultStringValue("Repository")
    @Key("field.repositoryType")
    public String field_repositoryType();

    @DefaultStringValue("Resume from here")
    @Key("field.resumeFromHere")
    public String field_resumeFromHere();

    @DefaultStringValue("Return style")
    @Key("field.returnstyle")
    public String field_returnstyle();

    @DefaultStringValue("Role")
    @Key("field.role")
    public String field_role();

    @DefaultStringValue("Root pid")
    @Key("field.rootPid")
    public String field_rootPid();

    @DefaultStringValue("RootTask")
    @Key("field.rootTask")
    public String field_rootTask();

    @DefaultStringValue("Item")
    @Key("field.scheduler_item")
    public String field_scheduler_item();

    @DefaultStringValue("Select Feature")
    @Key("field.selectFeature")
    public String field_selectFeature();

    @DefaultStringValue("Select Feature from Talend repository")
    @Key("field.selectFeaturefromTalendrepository")
    public String field_selectFeaturefromTalendrepository();

    @DefaultStringValue("Select Job")
    @Key("field.selectJob")
    public String field_selectJob();

    @DefaultStringValue("Job end date")
    @Key("field.serverJobEndDate")
    public String field_serverJobEndDate();

    @DefaultStringValue("Job start date")
    @Key("field.serverJobStartDate")
    public String field_serverJobStartDate();

    @DefaultStringValue("Service")
    @Key("field.serviceName")
    public String field_serviceName();

    @DefaultStringValue("Simultaneous exec.")
    @Key("field.simultaneous")
    public String field_simultaneous();

    @DefaultStringValue("Source")
    @Key("field.source")
    public String field_source();

    @DefaultStringValue("Source File")
    @Key("field.source.file")
    public String field_source_file();

    @DefaultStringValue("Stack trace")
    @Key("field.stackTrace")
    public String field_stackTrace();

    @DefaultStringValue("Start time")
    @Key("field.start_date_str")
    public String field_start_date_str();

    @DefaultStringValue("Start component")
    @Key("field.start_resuming_component")
    public String field_start_resuming_component();

    @DefaultStringValue("Start time")
    @Key("field.start_time")
    public String field_start_time();

    @DefaultStringValue("Start date")
    @Key("field.startdate")
    public String field_startdate();

    @DefaultStringValue("Statistics")
    @Key("field.statistics")
    public String field_statistics();

    @DefaultStringValue("Statistics state")
    @Key("field.statistics_state")
    public String field_statistics_state();

    @DefaultStringValue("Stat table")
    @Key("field.statstable")
    public String field_statstable();

    @DefaultStringValue("Status")
    @Key("field.status")
    public String field_status();

    @DefaultStringValue("Number")
    @Key("field.studioConnectionNumber")
    public String field_studioConnectionNumber();

    @DefaultStringValue("Style")
    @Key("field.style")
    public String field_style();

    @DefaultStringValue("Type")
    @Key("field.stype")
    public String field_stype();

    @DefaultStringValue("Svn commit mode")
    @Key("field.svnCommitType")
    public String field_svnCommitType();

    @DefaultStringValue("Svn user log ?")
    @Key("field.svnCustomLog")
    public String field_svnCustomLog();

    @DefaultStringValue("Svn lock mode")
    @Key("field.svnLockType")
    public String field_svnLockType();

    @DefaultStringValue("Svn Account")
    @Key("field.svn_fieldSetName")
    public String field_svn_fieldSetName();

    @DefaultStringValue("SVN revision")
    @Key("field.svn_revision")
    public String field_svn_revision();

    @DefaultStringValue("Internal job id")
    @Key("field.talendJobId")
    public String field_talendJobId();

    @DefaultStringValue("Job")
    @Key("field.talendJobName")
    public String field_talendJobName();

    @DefaultStringValue("Job version")
    @Key("field.talendJobVersion")
    public String field_talendJobVersion();

    @DefaultStringValue("Server type")
    @Key("field.talendRuntime")
    public String field_talendRuntime();

    @DefaultStringValue("Task description")
    @Key("field.taskDescription")
    public String field_taskDescription();

    @DefaultStringValue("Task duration")
    @Key("field.taskDuration")
    public String field_taskDuration();

    @DefaultStringValue("Task end date")
    @Key("field.taskEndDate")
    public String field_taskEndDate();

    @DefaultStringValue("Error stack trace")
    @Key("field.taskErrorStackTrace")
    public String field_taskErrorStackTrace();

    @DefaultStringValue("Task")
    @Key("field.taskLabel")
    public String field_taskLabel();

    @DefaultStringValue("Type")
    @Key("field.taskResuming_Type")
    public String field_taskResuming_Type();

    @DefaultStringValue("Task start date")
    @Key("field.taskStartDate")
    public String field_taskStartDate();

    @DefaultStringValue("Parent task id")
    @Key("field.task_id")
    public String field_task_id();

    @DefaultStringValue("Execution task filter")
    @Key("field.task_text_filter")
    public String field_task_text_filter();

    @DefaultStringValue("Task value")
    @Key("field.task_value")
    public String field_task_value();

    @DefaultStringValue("Task")
    @Key("field.tasks")
    public String field_tasks();

    @DefaultStringValue("Time")
    @Key("field.time")
    public String field_time();

    @DefaultStringValue("Time left")
    @Key("field.timeLeftBeforeNextFire")
    public String field_timeLeftBeforeNextFire();

    @DefaultStringValue("Timeout for incoming request")
    @Key("field.timeOutIncoming")
    public String field_timeOutIncoming();

    @DefaultStringValue("Timeout on unknown state (s)")
    @Key("field.timeout_unknown_state")
    public String field_timeout_unknown_state();

    @DefaultStringValue("CPU(s) usage")
    @Key("field.total_cpu_usage")
    public String field_total_cpu_usage();

    @DefaultStringValue("Trigger description")
    @Key("field.triggerDescription")
    public String field_triggerDescription();

    @DefaultStringValue("Trigger")
    @Key("field.triggerName")
    public String field_triggerName();

    @DefaultStringValue("Trigger type")
    @Key("field.triggerType")
    public String field_triggerType();

    @DefaultStringValue("Trigger type")
    @Key("field.trigger_type")
    public String field_trigger_type();

    @DefaultStringValue("Triggered by")
    @Key("field.triggeredBy")
    public String field_triggeredBy();

    @DefaultStringValue("Number of triggerings")
    @Key("field.triggered_count")
    public String field_triggered_count();

    @DefaultStringValue("Triggering end date")
    @Key("field.triggering_end_date")
    public String field_triggering_end_date();

    @DefaultStringValue("Triggering start date")
    @Key("field.triggering_start_date")
    public String field_triggering_start_date();

    @DefaultStringValue("Triggers status")
    @Key("field.triggers_status")
    public String field_triggers_status();

    @DefaultStringValue("Item type")
    @Key("field.type")
    public String field_type();

    @DefaultStringValue("Type used")
    @Key("field.typeUsed")
    public String field_typeUsed();

    @DefaultStringValue("Url")
    @Key("field.url")
    public String field_url();

    @DefaultStringValue("Use parallel execution")
    @Key("field.useParallelExecution")
    public String field_useParallelExecution();

    @DefaultStringValue("Use SSL")
    @Key("field.useSSL")
    public String field_useSSL();

    @DefaultStringValue("Type")
    @Key("field.userType")
    public String field_userType();

    @DefaultStringValue("Username")
    @Key("field.username")
    public String field_username();

    @DefaultStringValue("Value")
    @Key("field.value")
    public String field_value();

    @DefaultStringValue("Version")
    @Key("field.version")
    public String field_version();

    @DefaultStringValue("Virtual server")
    @Key("field.virtualServer")
    public String field_virtualServer();

    @DefaultStringValue("Virtual server")
    @Key("field.virtual_server")
    public String field_virtual_server();

    @Key("field.warning")
    @DefaultStringValue("Warning")
    String field_warning();

    @Key("field.webConsoleUrl")
    @DefaultStringValue("Admin server")
    String field_webConsoleUrl();

    @Key("field.wsdl")
    @DefaultStringValue("WSDL")
    String field_wsdl();

    @Key("field.xms")
    @DefaultStringValue("Min memory (jvm xms)")
    String field_xms();

    @Key("field.xmx")
    @DefaultStringValue("Max memory (jvm xmx)")
    String field_xmx();

    @Key("field.years")
    @DefaultStringValue("Years")
    String field_years();

    @Key("fileTrigger.name")
    @DefaultStringValue("File trigger name")
    String fileTrigger_name();

    @Key("gwt.error.enableToRetrieveData")
    @DefaultStringValue("Unable to retrieve data")
    String gwt_error_enableToRetrieveData();

    @Key("job_execution_logs.clear_logs_tooltip")
    @DefaultStringValue("Clear all job execution logs for the current task")
    String job_execution_logs_clear_logs_tooltip();

    @Key("job_execution_logs.confirm_clear_logs")
    @DefaultStringValue("Are you sure you want clear the job execution logs for the current task?")
    String job_execution_logs_confirm_clear_logs();

    @Key("job_execution_logs.download_entire_log")
    @DefaultStringValue("Download entire log")
    String job_execution_logs_download_entire_log();

    @Key("job_execution_logs.empty_log")
    @DefaultStringValue("&lt;empty&gt;")
    String job_execution_logs_empty_log();

    @Key("job_execution_logs.entire_length")
    @DefaultStringValue("The entire log size")
    String job_execution_logs_entire_length();

    @Key("job_execution_logs.error_clearing_log")
    @DefaultStringValue("Error when clearing logs, see error on server")
    String job_execution_logs_error_clearing_log();

    @Key("job_execution_logs.log_cleared")
    @DefaultStringValue("Job execution logs cleared for the current task")
    String job_execution_logs_log_cleared();

    @Key("job_execution_logs.title")
    @DefaultStringValue("Logs")
    String job_execution_logs_title();

    @Key("job_execution_logs.title.infos")
    @DefaultStringValue("Execution log")
    String job_execution_logs_title_infos();

    @Key("jobconductor.jvm.add")
    @DefaultStringValue("Add")
    String jobconductor_jvm_add();

    @Key("jobconductor.jvm.delete")
    @DefaultStringValue("Delete")
    String jobconductor_jvm_delete();

    @Key("jobconductor.jvm.title")
    @DefaultStringValue("JVM parameter")
    String jobconductor_jvm_title();

    @Key("label.suite")
    @DefaultStringValue("Examplesoft suite")
    String label_suite();

    @Key("ldap.error.autenthicate")
    @DefaultStringValue("Failed to authentice as {0} (Error number: {1})")
    String ldap_error_autenthicate();

    @Key("ldap.error.autenthicate_simple")
    @DefaultStringValue("Failed to authentice as {0} ")
    String ldap_error_autenthicate_simple();

    @Key("ldap.error.canNotConnectToServer")
    @DefaultStringValue("Cannot connect to the LDAP server")
    String ldap_error_canNotConnectToServer();

    @Key("ldap.error.getAttrAsString")
    @DefaultStringValue("Attribute \'{0}\' not present")
    String ldap_error_getAttrAsString();

    @Key("ldap.error.notExists")
    @DefaultStringValue("DN=\'{0}\' doesn\'t exist in Ldap server")
    String ldap_error_notExists();

    @Key("license.customerName")
    @DefaultStringValue("Company")
    String license_customerName();

    @Key("license.date")
    @DefaultStringValue("Expires On")
    String license_date();

    @Key("license.error.expired")
    @DefaultStringValue("License has expired")
    String license_error_expired();

    @Key("license.error.invalid")
    @DefaultStringValue("License invalid")
    String license_error_invalid();

    @Key("license.error.invalidVersion")
    @DefaultStringValue("Not a valid {0} version")
    String license_error_invalidVersion();

    @Key("license.error.twoKeys")
    @DefaultStringValue("License invalid: two license keys in database !")
    String license_error_twoKeys();

    @Key("license.error.unavailable")
    @DefaultStringValue("No license available, please input your valid license")
    String license_error_unavailable();

    @Key("license.help")
    @DefaultStringValue("You must logout to see changes after having set a new license.")
    String license_help();

    @Key("license.invalidLicenseDate")
    @DefaultStringValue("License Expired")
    String license_invalidLicenseDate();

    @Key("license.invalidLicenseNbRole")
    @DefaultStringValue("No more {0} user available with this license")
    String license_invalidLicenseNbRole();

    @Key("license.invalidLicenseNbUser")
    @DefaultStringValue("No more user available with this license")
    String license_invalidLicenseNbUser();

    @Key("license.licenseKeyEnterButton")
    @DefaultStringValue("Edit license key")
    String license_licenseKeyEnterButton();

    @Key("license.licenseMode")
    @DefaultStringValue("License mode")
    String license_licenseMode();

    @Key("license.licenseType")
    @DefaultStringValue("License type")
    String license_licenseType();

    @Key("license.mode.NAMED")
    @DefaultStringValue("Named users")
    String license_mode_NAMED();

    @Key("license.mode.SIMULTANEOUS")
    @DefaultStringValue("Simultaneous users")
    String license_mode_SIMULTANEOUS();

    @Key("license.noLicense")
    @DefaultStringValue("No license yet")
    String license_noLicense();

    @Key("license.noLicenseSetted")
    @DefaultStringValue("No license available, please input your valid license")
    String license_noLicenseSetted();

    @Key("license.noToken")
    @DefaultStringValue("No token set")
    String license_noToken();

    @Key("license.parameters")
    @DefaultStringValue("License Parameters")
    String license_parameters();

    @Key("license.progressBar.connectedDI")
    @DefaultStringValue("Connected Data Integration users")
    String license_progressBar_connectedDI();

    @Key("license.progressBar.connectedDIESB")
    @DefaultStringValue("Connected Data Integration/ESB users")
    String license_progressBar_connectedDIESB();

    @Key("license.progressBar.connectedDQ")
    @DefaultStringValue("Connected Data Quality users")
    String license_progressBar_connectedDQ();

    @Key("license.progressBar.connectedMDM")
    @DefaultStringValue("Connected Master Data Management users")
    String license_progressBar_connectedMDM();

    @Key("license.progressBar.definedDI")
    @DefaultStringValue("Defined Data Integration users")
    String license_progressBar_definedDI();

    @Key("license.progressBar.definedDIESB")
    @DefaultStringValue("Defined Data Integration/ESB users")
    String license_progressBar_definedDIESB();

    @Key("license.progressBar.definedDQ")
    @DefaultStringValue("Defined Data Quality users")
    String license_progressBar_definedDQ();

    @Key("license.progressBar.definedMDM")
    @DefaultStringValue("Defined Master Data Management users")
    String license_progressBar_definedMDM();

    @Key("license.prompt.error")
    @DefaultStringValue("License not set")
    String license_prompt_error();

    @Key("license.prompt.msg")
    @DefaultStringValue("Enter your license key")
    String license_prompt_msg();

    @Key("license.prompt.title")
    @DefaultStringValue("License key")
    String license_prompt_title();

    @Key("license.setOk")
    @DefaultStringValue("New license set")
    String license_setOk();

    @Key("license.title")
    @DefaultStringValue("License")
    String license_title();

    @Key("license.type.DEFINITIVE")
    @DefaultStringValue("Definitive version")
    String license_type_DEFINITIVE();

    @Key("license.type.EVALUATION")
    @DefaultStringValue("Evaluation version")
    String license_type_EVALUATION();

    @Key("license.type.EVALUATION.warn")
    @DefaultStringValue("TRIAL VERSION - This is a trial version of TIS Administration Center")
    String license_type_EVALUATION_warn();

    @Key("license.type.INTERNAL")
    @DefaultStringValue("Internal license")
    String license_type_INTERNAL();

    @Key("license.type.NOTFORRESALE")
    @DefaultStringValue("Not for resale")
    String license_type_NOTFORRESALE();

    @Key("license.type.NOTFORRESALE.warn")
    @DefaultStringValue("NOT FOR RESALE - The resale of this TIS Administration Center version is not allowed")
    String license_type_NOTFORRESALE_warn();

    @Key("license.type.TEMPORARY")
    @DefaultStringValue("Temporary version")
    String license_type_TEMPORARY();

    @Key("license.warning.exceedUsersLimit")
    @DefaultStringValue("You are using {0} {1}, but your license allows only {2}, please contact your Examplesoft account manager")
    String license_warning_exceedUsersLimit();

    @Key("license.warning.soonExpire")
    @DefaultStringValue("The License will expire in {0} days. Go to the License page and click \'Get a new security token\' to update it.")
    String license_warning_soonExpire();

    @Key("lock.date")
    @DefaultStringValue("Locking Date")
    String lock_date();

    @Key("lock.deleteLock.error")
    @DefaultStringValue("Lock cannot be deleted")
    String lock_deleteLock_error();

    @Key("lock.deleteLock.ok")
    @DefaultStringValue("Lock deleted")
    String lock_deleteLock_ok();

    @Key("lock.error.noLockSelected")
    @DefaultStringValue("No locked item selected")
    String lock_error_noLockSelected();

    @Key("lock.foldertype")
    @DefaultStringValue("Item Type")
    String lock_foldertype();

    @Key("lock.initGrid.beforeLoad.msg")
    @DefaultStringValue("Please wait while loading data")
    String lock_initGrid_beforeLoad_msg();

    @Key("lock.initGrid.beforeLoad.title")
    @DefaultStringValue("Loading")
    String lock_initGrid_beforeLoad_title();

    @Key("lock.itemLabel")
    @DefaultStringValue("Locked Item")
    String lock_itemLabel();

    @Key("lock.locker")
    @DefaultStringValue("Locker Name")
    String lock_locker();

    @Key("lock.project")
    @DefaultStringValue("Project")
    String lock_project();

    @Key("login.error.authentification")
    @DefaultStringValue("Authentication Error")
    String login_error_authentification();

    @Key("login.error.badDate")
    @DefaultStringValue("Bad time error ! Did you change time on your server ?")
    String login_error_badDate();

    @Key("login.error.badPassword")
    @DefaultStringValue("Incorrect password")
    String login_error_badPassword();

    @Key("login.error.badUserType")
    @DefaultStringValue("You are using a Ldap account with non Ldap authentication.")
    String login_error_badUserType();

    @Key("login.error.dbnotavailable")
    @DefaultStringValue("Database Configuration Error.<BR>Please report this error to the administrator.")
    String login_error_dbnotavailable();

    @Key("login.error.unactiveUser")
    @DefaultStringValue("User \'{0}\' is disabled")
    String login_error_unactiveUser();

    @Key("login.error.unknownSessionID")
    @DefaultStringValue("Unknown session id")
    String login_error_unknownSessionID();

    @Key("login.error.unknownUser")
    @DefaultStringValue("Unknown user \'{0}\'")
    String login_error_unknownUser();

    @Key("login.error.unknownUserInLdap")
    @DefaultStringValue("No such user in LDAP")
    String login_error_unknownUserInLdap();

    @Key("login.error.wrongUserOrPassword")
    @DefaultStringValue("Incorrect user name or password")
    String login_error_wrongUserOrPassword();

    @Key("login.password")
    @DefaultStringValue("Password")
    String login_password();

    @Key("login.password.desc")
    @DefaultStringValue("Password Description")
    String login_password_desc();

    @Key("login.user")
    @DefaultStringValue("Login")
    String login_user();

    @Key("login.welcome")
    @DefaultStringValue("Welcome")
    String login_welcome();

    @Key("login.welcome.description")
    @DefaultStringValue("Administration Center is the centralized place where you can manage")
    String login_welcome_description();

    @Key("login.welcome.helpLinks")
    @DefaultStringValue("Here are a few links to help you get started with")
    String login_welcome_helpLinks();

    @Key("login.welcome.license")
    @DefaultStringValue("You have currently subscribed to a license with {0} users, and you are using {1} users")
    String login_welcome_license();

    @Key("login.welcome.linkDashboard.label")
    @DefaultStringValue("View dashboard informations")
    String login_welcome_linkDashboard_label();

    @Key("login.welcome.linkLicense.label")
    @DefaultStringValue("View detailed license information")
    String login_welcome_linkLicense_label();

    @Key("login.welcome.linkProject.label")
    @DefaultStringValue("Add or manage projects")
    String login_welcome_linkProject_label();

    @Key("login.welcome.linkServer.label")
    @DefaultStringValue("Add or manage servers")
    String login_welcome_linkServer_label();

    @Key("login.welcome.linkTask.label")
    @DefaultStringValue("Add or manage tasks")
    String login_welcome_linkTask_label();

    @Key("login.welcome.linkUser.label")
    @DefaultStringValue("Add or manage users")
    String login_welcome_linkUser_label();

    @Key("login.welcome.linkVirtualServer.label")
    @DefaultStringValue("Add or manage virtual servers")
    String login_welcome_linkVirtualServer_label();

    @Key("login.welcomeTo")
    @DefaultStringValue("Welcome to")
    String login_welcomeTo();

    @Key("mdm.desc")
    @DefaultStringValue("Master Data Management")
    String mdm_desc();

    @Key("menu.audit")
    @DefaultStringValue("Audit")
    String menu_audit();

    @Key("menu.audit.desc")
    @DefaultStringValue("Audit a Examplesoft project")
    String menu_audit_desc();

    @Key("menu.auditConfig")
    @DefaultStringValue("Audit DB Configuration")
    String menu_auditConfig();

    @Key("menu.auditConfig.desc")
    @DefaultStringValue("check, set and update audit configuration")
    String menu_auditConfig_desc();

    @Key("menu.auditModules")
    @DefaultStringValue("Audit")
    String menu_auditModules();

    @Key("menu.auditModules.desc")
    @DefaultStringValue("Audit Examplesoft projects")
    String menu_auditModules_desc();

    @Key("menu.businessModeler")
    @DefaultStringValue("Business modeler")
    String menu_businessModeler();

    @Key("menu.businessModeler.browser")
    @DefaultStringValue("Repository browser")
    String menu_businessModeler_browser();

    @Key("menu.businessModeler.browser.desc")
    @DefaultStringValue("browse business model")
    String menu_businessModeler_browser_desc();

    @Key("menu.businessModeler.desc")
    @DefaultStringValue("design business model")
    String menu_businessModeler_desc();

    @Key("menu.businessModeler.designer")
    @DefaultStringValue("BM designer")
    String menu_businessModeler_designer();

    @Key("menu.businessModeler.designer.desc")
    @DefaultStringValue("design business model")
    String menu_businessModeler_designer_desc();

    @Key("menu.businessmodeler.desc")
    @DefaultStringValue("Design business model")
    String menu_businessmodeler_desc();

    @Key("menu.changePassword")
    @DefaultStringValue("User settings")
    String menu_changePassword();

    @Key("menu.changePassword.desc")
    @DefaultStringValue("Change your password and svn account")
    String menu_changePassword_desc();

    @Key("menu.commandline.dashboard")
    @DefaultStringValue("CommandLine")
    String menu_commandline_dashboard();

    @Key("menu.commandline.dashboard.desc")
    @DefaultStringValue("Display all commands executed in CommandLine")
    String menu_commandline_dashboard_desc();

    @Key("menu.component")
    @DefaultStringValue("Components")
    String menu_component();

    @Key("menu.config")
    @DefaultStringValue("Configuration")
    String menu_config();

    @Key("menu.config.desc")
    @DefaultStringValue("Check web-app configuration")
    String menu_config_desc();

    @Key("menu.connections")
    @DefaultStringValue("Connections")
    String menu_connections();

    @Key("menu.connections.desc")
    @DefaultStringValue("Manage connections to log databases")
    String menu_connections_desc();

    @Key("menu.dashamc")
    @DefaultStringValue("AMC")
    String menu_dashamc();

    @Key("menu.dashboard")
    @DefaultStringValue("Dashboard")
    String menu_dashboard();

    @Key("menu.dashboard.desc")
    @DefaultStringValue("See jobs performance analyses")
    String menu_dashboard_desc();

    @Key("menu.dashjobs")
    @DefaultStringValue("Jobs analyses")
    String menu_dashjobs();

    @Key("menu.dashjobs.desc")
    @DefaultStringValue("See jobs performance analyses")
    String menu_dashjobs_desc();

    @Key("menu.documentation")
    @DefaultStringValue("Documentation")
    String menu_documentation();

    @Key("menu.documentation.desc")
    @DefaultStringValue("manage documentation")
    String menu_documentation_desc();

    @Key("menu.dqportal")
    @DefaultStringValue("DQ portal")
    String menu_dqportal();

    @Key("menu.drools")
    @DefaultStringValue("Drools")
    String menu_drools();

    @Key("menu.drools.desc")
    @DefaultStringValue("Drools Management")
    String menu_drools_desc();

    @Key("menu.dynamicLink")
    @DefaultStringValue("Extended configuration")
    String menu_dynamicLink();

    @Key("menu.dynamicLink.desc")
    @DefaultStringValue("Extended configuration Management")
    String menu_dynamicLink_desc();

    @Key("menu.dynamicLink.tooltip")
    @DefaultStringValue("Opens {0} in a new window")
    String menu_dynamicLink_tooltip();

    @Key("menu.dynamicLink.url")
    @DefaultStringValue("Dynamic link url")
    String menu_dynamicLink_url();

    @Key("menu.esb")
    @DefaultStringValue("ESB Infrastructure")
    String menu_esb();

    /**
     * Translated "ESB Infrastructure".
     *
     * @return translated "ESB Infrastructure"
     */
    @DefaultStringValue("ESB Infrastructure")
    @Key("menu.esb.desc")
    String menu_esb_desc();

    /**
     * Translated "ESB Conductor".
     *
     * @return translated "ESB Conductor"
     */
    @DefaultStringValue("ESB Conductor")
    @Key("menu.esbconductor")
    String menu_esbconductor();

    /**
     * Translated "Deploy and run ESB applications on distant servers".
     *
     * @return translated "Deploy and run ESB applications on distant servers"
     */
    @DefaultStringValue("Deploy and run ESB applications on distant servers")
    @Key("menu.esbconductor.desc")
    String menu_esbconductor_desc();

    /**
     * Translated "Execution Plan".
     *
     * @return translated "Execution Plan"
     */
    @DefaultStringValue("Execution Plan")
    @Key("menu.executionPlan")
    String menu_executionPlan();

    /**
     * Translated "A conditioned sequence of tasks: each task execution (except the first) is launched according the end status of the previous task (OK or KO)".
     *
     * @return translated "A conditioned sequence of tasks: each task execution (except the first) is launched according the end status of the previous task (OK or KO)"
     */
    @DefaultStringValue("A conditioned sequence of tasks: each task execution (except the first) is launched according the end status of the previous task (OK or KO)")
    @Key("menu.executionPlan.desc")
    String menu_executionPlan_desc();

    /**
     * Translated "Servers".
     *
     * @return translated "Servers"
     */
    @DefaultStringValue("Servers")
    @Key("menu.executionServers")
    String menu_executionServers();

    /**
     * Translated "Create, update and delete execution servers".
     *
     * @return translated "Create, update and delete execution servers"
     */
    @DefaultStringValue("Create, update and delete execution servers")
    @Key("menu.executionServers.desc")
    String menu_executionServers_desc();

    /**
     * Translated "Job Conductor".
     *
     * @return translated "Job Conductor"
     */
    @DefaultStringValue("Job Conductor")
    @Key("menu.executionTasks")
    String menu_executionTasks();

    /**
     * Translated "Deploy, run and plan job executions on distant servers".
     *
     * @return translated "Deploy, run and plan job executions on distant servers"
     */
    @DefaultStringValue("Deploy, run and plan job executions on distant servers")
    @Key("menu.executionTasks.desc")
    String menu_executionTasks_desc();

    /**
     * Translated "Graphic".
     *
     * @return translated "Graphic"
     */
    @DefaultStringValue("Graphic")
    @Key("menu.graphic_task_executions_history")
    String menu_graphic_task_executions_history();

    /**
     * Translated "Display triggered/misfired executions and future triggerings graphically".
     *
     * @return translated "Display triggered/misfired executions and future triggerings graphically"
     */
    @DefaultStringValue("Display triggered/misfired executions and future triggerings graphically")
    @Key("menu.graphic_task_executions_history.desc")
    String menu_graphic_task_executions_history_desc();

    /**
     * Translated "Grid".
     *
     * @return translated "Grid"
     */
    @DefaultStringValue("Grid")
    @Key("menu.grid_task_executions_history")
    String menu_grid_task_executions_history();

    /**
     * Translated "Display executions history and future triggerings in a grid".
     *
     * @return translated "Display executions history and future triggerings in a grid"
     */
    @DefaultStringValue("Display executions history and future triggerings in a grid")
    @Key("menu.grid_task_executions_history.desc")
    String menu_grid_task_executions_history_desc();

    /**
     * Translated "Job Conductor".
     *
     * @return translated "Job Conductor"
     */
    @DefaultStringValue("Job Conductor")
    @Key("menu.jobConductor")
    String menu_jobConductor();

    /**
     * Translated "Deploy, run and plan job executions on distant servers".
     *
     * @return translated "Deploy, run and plan job executions on distant servers"
     */
    @DefaultStringValue("Deploy, run and plan job executions on distant servers")
    @Key("menu.jobConductor.desc")
    String menu_jobConductor_desc();

    /**
     * Translated "License".
     *
     * @return translated "License"
     */
    @DefaultStringValue("License")
    @Key("menu.license")
    String menu_license();

    /**
     * Translated "Check license parameters, set and update license key".
     *
     * @return translated "Check license parameters, set and update license key"
     */
    @DefaultStringValue("Check license parameters, set and update license key")
    @Key("menu.license.desc")
    String menu_license_desc();

    /**
     * Translated "Locks".
     *
     * @return translated "Locks"
     */
    @DefaultStringValue("Locks")
    @Key("menu.lock")
    String menu_lock();

    /**
     * Translated "Remove locks on items".
     *
     * @return translated "Remove locks on items"
     */
    @DefaultStringValue("Remove locks on items")
    @Key("menu.lock.desc")
    String menu_lock_desc();

    /**
     * Translated "MDM".
     *
     * @return translated "MDM"
     */
    @DefaultStringValue("MDM")
    @Key("menu.mdm")
    String menu_mdm();

    /**
     * Translated "Notification".
     *
     * @return translated "Notification"
     */
    @DefaultStringValue("Notification")
    @Key("menu.notification")
    String menu_notification();

    /**
     * Translated "Notification Management".
     *
     * @return translated "Notification Management"
     */
    @DefaultStringValue("Notification Management")
    @Key("menu.notification.desc")
    String menu_notification_desc();

    /**
     * Translated "Password".
     *
     * @return translated "Password"
     */
    @DefaultStringValue("Password")
    @Key("menu.password")
    String menu_password();

    /**
     * Translated "Projects".
     *
     * @return translated "Projects"
     */
    @DefaultStringValue("Projects")
    @Key("menu.project")
    String menu_project();

    /**
     * Translated "Create, update and delete projects".
     *
     * @return translated "Create, update and delete projects"
     */
    @DefaultStringValue("Create, update and delete projects")
    @Key("menu.project.desc")
    String menu_project_desc();

    /**
     * Translated "Projects authorizations".
     *
     * @return translated "Projects authorizations"
     */
    @DefaultStringValue("Projects authorizations")
    @Key("menu.projectsauthorizations")
    String menu_projectsauthorizations();

    /**
     * Translated "Manage user authorizations on projects".
     *
     * @return translated "Manage user authorizations on projects"
     */
    @DefaultStringValue("Manage user authorizations on projects")
    @Key("menu.projectsauthorizations.desc")
    String menu_projectsauthorizations_desc();

    /**
     * Translated "Quit".
     *
     * @return translated "Quit"
     */
    @DefaultStringValue("Quit")
    @Key("menu.quit")
    String menu_quit();

    /**
     * Translated "Projects references".
     *
     * @return translated "Projects references"
     */
    @DefaultStringValue("Projects references")
    @Key("menu.refprojects")
    String menu_refprojects();

    /**
     * Translated "Manage reference projects".
     *
     * @return translated "Manage reference projects"
     */
    @DefaultStringValue("Manage reference projects")
    @Key("menu.refprojects.desc")
    String menu_refprojects_desc();

    /**
     * Translated "Administrator".
     *
     * @return translated "Administrator"
     */
    @DefaultStringValue("Administrator")
    @Key("menu.role.administrator")
    String menu_role_administrator();

    /**
     * Translated "Designer".
     *
     * @return translated "Designer"
     */
    @DefaultStringValue("Designer")
    @Key("menu.role.designer")
    String menu_role_designer();

    /**
     * Translated "Operation manager".
     *
     * @return translated "Operation manager"
     */
    @DefaultStringValue("Operation manager")
    @Key("menu.role.operationManager")
    String menu_role_operationManager();

    /**
     * Translated "Viewer".
     *
     * @return translated "Viewer"
     */
    @DefaultStringValue("Viewer")
    @Key("menu.role.viewer")
    String menu_role_viewer();

    /**
     * Translated "Service Activity Monitoring".
     *
     * @return translated "Service Activity Monitoring"
     */
    @DefaultStringValue("Service Activity Monitoring")
    @Key("menu.serviceactivity")
    String menu_serviceactivity();

    /**
     * Translated "Service Activity Monitoring".
     *
     * @return translated "Service Activity Monitoring"
     */
    @DefaultStringValue("Service Activity Monitoring")
    @Key("menu.serviceactivity.desc")
    String menu_serviceactivity_desc();

    /**
     * Translated "Service Locator".
     *
     * @return translated "Service Locator"
     */
    @DefaultStringValue("Service Locator")
    @Key("menu.servicelocator")
    String menu_servicelocator();

    /**
     * Translated "Service Locator".
     *
     * @return translated "Service Locator"
     */
    @DefaultStringValue("Service Locator")
    @Key("menu.servicelocator.desc")
    String menu_servicelocator_desc();

    /**
     * Translated "Settings".
     *
     * @return translated "Settings"
     */
    @DefaultStringValue("Settings")
    @Key("menu.settings")
    String menu_settings();

    /**
     * Translated "Manage users, projects, license".
     *
     * @return translated "Manage users, projects, license"
     */
    @DefaultStringValue("Manage users, projects, license")
    @Key("menu.settings.desc")
    String menu_settings_desc();

    /**
     * Translated "SOA Manager".
     *
     * @return translated "SOA Manager"
     */
    @DefaultStringValue("SOA Manager")
    @Key("menu.soamanager")
    String menu_soamanager();

    /**
     * Translated "SOA".
     *
     * @return translated "SOA"
     */
    @DefaultStringValue("SOA")
    @Key("menu.soamanager.dashboard")
    String menu_soamanager_dashboard();

    /**
     * Translated "".
     *
     * @return translated ""
     */
    @DefaultStringValue("")
    @Key("menu.soamanager.dashboard.complete")
    String menu_soamanager_dashboard_complete();

    /**
     * Translated "SOA Manager Dashboard".
     *
     * @return translated "SOA Manager Dashboard"
     */
    @DefaultStringValue("SOA Manager Dashboard")
    @Key("menu.soamanager.dashboard.desc")
    String menu_soamanager_dashboard_desc();

    /**
     * Translated "Expose your jobs as Web Services and manage them".
     *
     * @return translated "Expose your jobs as Web Services and manage them"
     */
    @DefaultStringValue("Expose your jobs as Web Services and manage them")
    @Key("menu.soamanager.desc")
    String menu_soamanager_desc();

    /**
     * Translated "Software update".
     *
     * @return translated "Software update"
     */
    @DefaultStringValue("Software update")
    @Key("menu.softwareupdate")
    String menu_softwareupdate();

    /**
     * Translated "Check for Updates".
     *
     * @return translated "Check for Updates"
     */
    @DefaultStringValue("Check for Updates")
    @Key("menu.softwareupdate.desc")
    String menu_softwareupdate_desc();

    /**
     * Translated "Real time statistics".
     *
     * @return translated "Real time statistics"
     */
    @DefaultStringValue("Real time statistics")
    @Key("menu.statistics")
    String menu_statistics();

    /**
     * Translated "Real time statistics for jobs executed".
     *
     * @return translated "Real time statistics for jobs executed"
     */
    @DefaultStringValue("Real time statistics for jobs executed")
    @Key("menu.statistics.desc")
    String menu_statistics_desc();

    /**
     * Translated "Error recovery management".
     *
     * @return translated "Error recovery management"
     */
    @DefaultStringValue("Error recovery management")
    @Key("menu.taskResuming")
    String menu_taskResuming();

    /**
     * Translated "Error recovery management offers an execution restore facility for Jobs executed with errors".
     *
     * @return translated "Error recovery management offers an execution restore facility for Jobs executed with errors"
     */
    @DefaultStringValue("Error recovery management offers an execution restore facility for Jobs executed with errors")
    @Key("menu.taskResuming.desc")
    String menu_taskResuming_desc();

    /**
     * Translated "Task execution monitoring".
     *
     * @return translated "Task execution monitoring"
     */
    @DefaultStringValue("Task execution monitoring")
    @Key("menu.task_executions_history")
    String menu_task_executions_history();

    /**
     * Translated "Display execution history and future triggerings".
     *
     * @return translated "Display execution history and future triggerings"
     */
    @DefaultStringValue("Display execution history and future triggerings")
    @Key("menu.task_executions_history.desc")
    String menu_task_executions_history_desc();

    /**
     * Translated "Users".
     *
     * @return translated "Users"
     */
    @DefaultStringValue("Users")
    @Key("menu.user")
    String menu_user();

    /**
     * Translated "Create users, manage their rights".
     *
     * @return translated "Create users, manage their rights"
     */
    @DefaultStringValue("Create users, manage their rights")
    @Key("menu.user.desc")
    String menu_user_desc();

    /**
     * Translated "Virtual servers".
     *
     * @return translated "Virtual servers"
     */
    @DefaultStringValue("Virtual servers")
    @Key("menu.virtual_server")
    String menu_virtual_server();

    /**
     * Translated "Create, update and delete virtual servers".
     *
     * @return translated "Create, update and delete virtual servers"
     */
    @DefaultStringValue("Create, update and delete virtual servers")
    @Key("menu.virtual_server.desc")
    String menu_virtual_server_desc();

    /**
     * Translated "Virtual servers assignment".
     *
     * @return translated "Virtual servers assignment"
     */
    @DefaultStringValue("Virtual servers assignment")
    @Key("menu.virtual_server_affectations")
    String menu_virtual_server_affectations();

    /**
     * Translated "Manage Job Servers assignment on Virtual servers".
     *
     * @return translated "Manage Job Servers assignment on Virtual servers"
     */
    @DefaultStringValue("Manage Job Servers assignment on Virtual servers")
    @Key("menu.virtual_server_affectations.desc")
    String menu_virtual_server_affectations_desc();

    /**
     * Translated "On jobServer change status".
     *
     * @return translated "On jobServer change status"
     */
    @DefaultStringValue("On jobServer change status")
    @Key("notification.JobServerAlertNotification")
    String notification_JobServerAlertNotification();

    /**
     * Translated "Subscribe to receive a mail when the jobserver has changed status".
     *
     * @return translated "Subscribe to receive a mail when the jobserver has changed status"
     */
    @DefaultStringValue("Subscribe to receive a mail when the jobserver has changed status")
    @Key("notification.JobServerAlertNotification.desc")
    String notification_JobServerAlertNotification_desc();

    /**
     * Translated "JobServerAlertNotification".
     *
     * @return translated "JobServerAlertNotification"
     */
    @DefaultStringValue("JobServerAlertNotification")
    @Key("notification.JobServerAlertNotification.title")
    String notification_JobServerAlertNotification_title();

    /**
     * Translated "The JobServer '<b>{0}</b>' is down.<br/>Fix this to enable job executions. See in Talend Administration Center for more information about the current error.<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>".
     *
     * @return translated "The JobServer '<b>{0}</b>' is down.<br/>Fix this to enable job executions. See in Talend Administration Center for more information about the current error.<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>"
     */
    @DefaultStringValue("The JobServer '<b>{0}</b>' is down.<br/>Fix this to enable job executions. See in Talend Administration Center for more information about the current error.<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>")
    @Key("notification.JobServerDownNotification.body")
    String notification_JobServerDownNotification_body();

    /**
     * Translated "Talend Administration Center/JobServer '{0}' is down".
     *
     * @return translated "Talend Administration Center/JobServer '{0}' is down"
     */
    @DefaultStringValue("Talend Administration Center/JobServer '{0}' is down")
    @Key("notification.JobServerDownNotification.subject")
    String notification_JobServerDownNotification_subject();

    /**
     * Translated "The JobServer '<b>{0}</b>' is back to normal (was down before).<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>".
     *
     * @return translated "The JobServer '<b>{0}</b>' is back to normal (was down before).<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>"
     */
    @DefaultStringValue("The JobServer '<b>{0}</b>' is back to normal (was down before).<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>")
    @Key("notification.JobServerDowntoNormalNotification.body")
    String notification_JobServerDowntoNormalNotification_body();

    /**
     * Translated "Talend Administration Center/JobServer '{0}' is back to normal".
     *
     * @return translated "Talend Administration Center/JobServer '{0}' is back to normal"
     */
    @DefaultStringValue("Talend Administration Center/JobServer '{0}' is back to normal")
    @Key("notification.JobServerDowntoNormalNotification.subject")
    String notification_JobServerDowntoNormalNotification_subject();

    /**
     * Translated "The JobServer '<b>{0}</b>' is back to running with warnings(was down before).It is able to execute tasks, but for better experience try to fix the following problems:<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>".
     *
     * @return translated "The JobServer '<b>{0}</b>' is back to running with warnings(was down before).It is able to execute tasks, but for better experience try to fix the following problems:<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>"
     */
    @DefaultStringValue("The JobServer '<b>{0}</b>' is back to running with warnings(was down before).It is able to execute tasks, but for better experience try to fix the following problems:<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>")
    @Key("notification.JobServerDowntoWarnNotification.body")
    String notification_JobServerDowntoWarnNotification_body();

    /**
     * Translated "Talend Administration Center/JobServer '{0}' is back to running with warnings".
     *
     * @return translated "Talend Administration Center/JobServer '{0}' is back to running with warnings"
     */
    @DefaultStringValue("Talend Administration Center/JobServer '{0}' is back to running with warnings")
    @Key("notification.JobServerDowntoWarnNotification.subject")
    String notification_JobServerDowntoWarnNotification_subject();

    /**
     * Translated "The JobServer '<b>{0}</b>' is able to execute tasks, but for better experience try to fix the following problems:<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>".
     *
     * @return translated "The JobServer '<b>{0}</b>' is able to execute tasks, but for better experience try to fix the following problems:<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>"
     */
    @DefaultStringValue("The JobServer '<b>{0}</b>' is able to execute tasks, but for better experience try to fix the following problems:<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>")
    @Key("notification.JobServerNormaltoWarnNotification.body")
    String notification_JobServerNormaltoWarnNotification_body();

    /**
     * Translated "Talend Administration Center/JobServer '{0}' is running with warnings".
     *
     * @return translated "Talend Administration Center/JobServer '{0}' is running with warnings"
     */
    @DefaultStringValue("Talend Administration Center/JobServer '{0}' is running with warnings")
    @Key("notification.JobServerNormaltoWarnNotification.subject")
    String notification_JobServerNormaltoWarnNotification_subject();

    /**
     * Translated "The JobServer '<b>{0}</b>' is back to normal (had warnings before).<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>".
     *
     * @return translated "The JobServer '<b>{0}</b>' is back to normal (had warnings before).<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>"
     */
    @DefaultStringValue("The JobServer '<b>{0}</b>' is back to normal (had warnings before).<br/><br/>Host: <b>{1}</b><br/>Port: <b>{2}</b><br/><br/>")
    @Key("notification.JobServerWarntoNormalNotification.body")
    String notification_JobServerWarntoNormalNotification_body();

    /**
     * Translated "Talend Administration Center/JobServer '{0}' is back to normal".
     *
     * @return translated "Talend Administration Center/JobServer '{0}' is back to normal"
     */
    @DefaultStringValue("Talend Administration Center/JobServer '{0}' is back to normal")
    @Key("notification.JobServerWarntoNormalNotification.subject")
    String notification_JobServerWarntoNormalNotification_subject();

    /**
     * Translated "On license expiration".
     *
     * @return translated "On license expiration"
     */
    @DefaultStringValue("On license expiration")
    @Key("notification.LicenseAlertNotification")
    String notification_LicenseAlertNotification();

    /**
     * Translated "Suscribe to receive a mail when the license is going to expire".
     *
     * @return translated "Suscribe to receive a mail when the license is going to expire"
     */
    @DefaultStringValue("Suscribe to receive a mail when the license is going to expire")
    @Key("notification.LicenseAlertNotification.desc")
    String notification_LicenseAlertNotification_desc();

    /**
     * Translated "Talend Administration Center: license is going to expire".
     *
     * @return translated "Talend Administration Center: license is going to expire"
     */
    @DefaultStringValue("Talend Administration Center: license is going to expire")
    @Key("notification.LicenseAlertNotification.subject")
    String notification_LicenseAlertNotification_subject();

    /**
     * Translated "LicenseAlertNotification".
     *
     * @return translated "LicenseAlertNotification"
     */
    @DefaultStringValue("LicenseAlertNotification")
    @Key("notification.LicenseAlertNotification.title")
    String notification_LicenseAlertNotification_title();

    /**
     * Translated "{3} {4},<br/> Your password for <b>Talend Administration Center</b> has been changed.<br/>You can change this new password by clicking the \"User settings\" page in the left menu.<br/><br/>To use this application, follow this link <i><a href=\"{0}\">{0}</a></i><br/><br/>Here is your login information:<br/><b>Login:</b> <i>{1}</i><br/><b>Password:</b> <i>{2}</i>".
     *
     * @return translated "{3} {4},<br/> Your password for <b>Talend Administration Center</b> has been changed.<br/>You can change this new password by clicking the \"User settings\" page in the left menu.<br/><br/>To use this application, follow this link <i><a href=\"{0}\">{0}</a></i><br/><br/>Here is your login information:<br/><b>Login:</b> <i>{1}</i><br/><b>Password:</b> <i>{2}</i>"
     */
    @DefaultStringValue("{3} {4},<br/> Your password for <b>Talend Administration Center</b> has been changed.<br/>You can change this new password by clicking the \"User settings\" page in the left menu.<br/><br/>To use this application, follow this link <i><a href=\"{0}\">{0}</a></i><br/><br/>Here is your login information:<br/><b>Login:</b> <i>{1}</i><br/><b>Password:</b> <i>{2}</i>")
    @Key("notification.MailChangePwdNotification.body")
    String notification_MailChangePwdNotification_body();

    /**
     * Translated "Password info from Talend Administration Center".
     *
     * @return translated "Password info from Talend Administration Center"
     */
    @DefaultStringValue("Password info from Talend Administration Center")
    @Key("notification.MailChangePwdNotification.subject")
    String notification_MailChangePwdNotification_subject();

    /**
     * Translated "On creation mailTo itself".
     *
     * @return translated "On creation mailTo itself"
     */
    @DefaultStringValue("On creation mailTo itself")
    @Key("notification.MailNewUserNotification")
    String notification_MailNewUserNotification();

    /**
     * Translated "{3} {4},<br/> Your account for <b>Talend Administration Center</b> has been created.<br/><br/>To use this application, follow this link <i><a href=\"{0}\">{0}</a></i><br/><br/>Here is your login information:<br/><b>Login:</b> <i>{1}</i><br/><b>Password:</b> <i>{2}</i>".
     *
     * @return translated "{3} {4},<br/> Your account for <b>Talend Administration Center</b> has been created.<br/><br/>To use this application, follow this link <i><a href=\"{0}\">{0}</a></i><br/><br/>Here is your login information:<br/><b>Login:</b> <i>{1}</i><br/><b>Password:</b> <i>{2}</i>"
     */
    @DefaultStringValue("{3} {4},<br/> Your account for <b>Talend Administration Center</b> has been created.<br/><br/>To use this application, follow this link <i><a href=\"{0}\">{0}</a></i><br/><br/>Here is your login information:<br/><b>Login:</b> <i>{1}</i><br/><b>Password:</b> <i>{2}</i>")
    @Key("notification.MailNewUserNotification.body")
    String notification_MailNewUserNotification_body();

    /**
     * Translated "Send an email notification to the new user to alert them that their account has been created".
     *
     * @return translated "Send an email notification to the new user to alert them that their account has been created"
     */
    @DefaultStringValue("Send an email notification to the new user to alert them that their account has been created")
    @Key("notification.MailNewUserNotification.desc")
    String notification_MailNewUserNotification_desc();

    /**
     * Translated "Talend Administration Center account created".
     *
     * @return translated "Talend Administration Center account created"
     */
    @DefaultStringValue("Talend Administration Center account created")
    @Key("notification.MailNewUserNotification.subject")
    String notification_MailNewUserNotification_subject();

    /**
     * Translated "MailNewUserNotification".
     *
     * @return translated "MailNewUserNotification"
     */
    @DefaultStringValue("MailNewUserNotification")
    @Key("notification.MailNewUserNotification.title")
    String notification_MailNewUserNotification_title();

    /**
     * Translated "Hello,<br/>Here is the list of available patch(es) in Talend Administration Center: {0}</b><br/>To accept them (or part of them), log in to Talend Administration Center (<i><a href=\"{1}\">{1}</a></i>), and go to 'Software Update' module.".
     *
     * @return translated "Hello,<br/>Here is the list of available patch(es) in Talend Administration Center: {0}</b><br/>To accept them (or part of them), log in to Talend Administration Center (<i><a href=\"{1}\">{1}</a></i>), and go to 'Software Update' module."
     */
    @DefaultStringValue("Hello,<br/>Here is the list of available patch(es) in Talend Administration Center: {0}</b><br/>To accept them (or part of them), log in to Talend Administration Center (<i><a href=\"{1}\">{1}</a></i>), and go to 'Software Update' module.")
    @Key("notification.NewPatch.body")
    String notification_NewPatch_body();

    /**
     * Translated "On new patch available".
     *
     * @return translated "On new patch available"
     */
    @DefaultStringValue("On new patch available")
    @Key("notification.NewPatchNotification")
    String notification_NewPatchNotification();

    /**
     * Translated "Talend Administration Center: new patch available".
     *
     * @return translated "Talend Administration Center: new patch available"
     */
    @DefaultStringValue("Talend Administration Center: new patch available")
    @Key("notification.NewPatchNotification.body")
    String notification_NewPatchNotification_body();

    /**
     * Translated "Suscribe to receive a mail when new patch available".
     *
     * @return translated "Suscribe to receive a mail when new patch available"
     */
    @DefaultStringValue("Suscribe to receive a mail when new patch available")
    @Key("notification.NewPatchNotification.desc")
    String notification_NewPatchNotification_desc();

    /**
     * Translated "Talend Administration Center: new patch available".
     *
     * @return translated "Talend Administration Center: new patch available"
     */
    @DefaultStringValue("Talend Administration Center: new patch available")
    @Key("notification.NewPatchNotification.subject")
    String notification_NewPatchNotification_subject();

    /**
     * Translated "NewPatchNotification".
     *
     * @return translated "NewPatchNotification"
     */
    @DefaultStringValue("NewPatchNotification")
    @Key("notification.NewPatchNotification.title")
    String notification_NewPatchNotification_title();

    /**
     * Translated "Hello,<br/>Here is the list of available version(s) in Talend Administration Center: {0}</b><br/>To accept them (or part of them), log in to Talend Administration Center (<i><a href=\"{1}\">{1}</a></i>), and go to 'Software Update' module.".
     *
     * @return translated "Hello,<br/>Here is the list of available version(s) in Talend Administration Center: {0}</b><br/>To accept them (or part of them), log in to Talend Administration Center (<i><a href=\"{1}\">{1}</a></i>), and go to 'Software Update' module."
     */
    @DefaultStringValue("Hello,<br/>Here is the list of available version(s) in Talend Administration Center: {0}</b><br/>To accept them (or part of them), log in to Talend Administration Center (<i><a href=\"{1}\">{1}</a></i>), and go to 'Software Update' module.")
    @Key("notification.NewVersion.body")
    String notification_NewVersion_body();

    /**
     * Translated "On new version available".
     *
     * @return translated "On new version available"
     */
    @DefaultStringValue("On new version available")
    @Key("notification.NewVersionNotification")
    String notification_NewVersionNotification();

    /**
     * Translated "Talend Administration Center: new version available".
     *
     * @return translated "Talend Administration Center: new version available"
     */
    @DefaultStringValue("Talend Administration Center: new version available")
    @Key("notification.NewVersionNotification.body")
    String notification_NewVersionNotification_body();

    /**
     * Translated "Suscribe to receive a mail when new version available".
     *
     * @return translated "Suscribe to receive a mail when new version available"
     */
    @DefaultStringValue("Suscribe to receive a mail when new version available")
    @Key("notification.NewVersionNotification.desc")
    String notification_NewVersionNotification_desc();

    /**
     * Translated "Talend Administration Center: new version available".
     *
     * @return translated "Talend Administration Center: new version available"
     */
    @DefaultStringValue("Talend Administration Center: new version available")
    @Key("notification.NewVersionNotification.subject")
    String notification_NewVersionNotification_subject();

    /**
     * Translated "NewVersionNotification".
     *
     * @return translated "NewVersionNotification"
     */
    @DefaultStringValue("NewVersionNotification")
    @Key("notification.NewVersionNotification.title")
    String notification_NewVersionNotification_title();

    /**
     * Translated "Talend Administration Center/New version or patch available".
     *
     * @return translated "Talend Administration Center/New version or patch available"
     */
    @DefaultStringValue("Talend Administration Center/New version or patch available")
    @Key("notification.NewVersionOrPatch.subject")
    String notification_NewVersionOrPatch_subject();

    /**
     * Translated "On task failed".
     *
     * @return translated "On task failed"
     */
    @DefaultStringValue("On task failed")
    @Key("notification.TaskFailedNotification")
    String notification_TaskFailedNotification();

    /**
     * Translated "The task '<b>{0}</b>' has failed. <br/><br/>Project: <b>{3}</b><br/>Job name: <b>{4}</b><br/>Job version: <b>{5}</b><br/>Context: <b>{6}</b><br/>Execution server: <b>{7}</b><br/>Triggered by: <b>{8}</b><br/><br/><br/>Error: <b>{1}</b><br/><i>{2}</i>".
     *
     * @return translated "The task '<b>{0}</b>' has failed. <br/><br/>Project: <b>{3}</b><br/>Job name: <b>{4}</b><br/>Job version: <b>{5}</b><br/>Context: <b>{6}</b><br/>Execution server: <b>{7}</b><br/>Triggered by: <b>{8}</b><br/><br/><br/>Error: <b>{1}</b><br/><i>{2}</i>"
     */
    @DefaultStringValue("The task '<b>{0}</b>' has failed. <br/><br/>Project: <b>{3}</b><br/>Job name: <b>{4}</b><br/>Job version: <b>{5}</b><br/>Context: <b>{6}</b><br/>Execution server: <b>{7}</b><br/>Triggered by: <b>{8}</b><br/><br/><br/>Error: <b>{1}</b><br/><i>{2}</i>")
    @Key("notification.TaskFailedNotification.body")
    String notification_TaskFailedNotification_body();

    /**
     * Translated "Subscribe to receive a mail when specified tasks failed".
     *
     * @return translated "Subscribe to receive a mail when specified tasks failed"
     */
    @DefaultStringValue("Subscribe to receive a mail when specified tasks failed")
    @Key("notification.TaskFailedNotification.desc")
    String notification_TaskFailedNotification_desc();

    /**
     * Translated "Task {0} failed.".
     *
     * @return translated "Task {0} failed."
     */
    @DefaultStringValue("Task {0} failed.")
    @Key("notification.TaskFailedNotification.subject")
    String notification_TaskFailedNotification_subject();

    /**
     * Translated "TaskFailedNotification".
     *
     * @return translated "TaskFailedNotification"
     */
    @DefaultStringValue("TaskFailedNotification")
    @Key("notification.TaskFailedNotification.title")
    String notification_TaskFailedNotification_title();

    /**
     * Translated "On token expiration".
     *
     * @return translated "On token expiration"
     */
    @DefaultStringValue("On token expiration")
    @Key("notification.TokenAlertNotification")
    String notification_TokenAlertNotification();

    /**
     * Translated "Suscribe to receive a mail when the token is going to expire".
     *
     * @return translated "Suscribe to receive a mail when the token is going to expire"
     */
    @DefaultStringValue("Suscribe to receive a mail when the token is going to expire")
    @Key("notification.TokenAlertNotification.desc")
    String notification_TokenAlertNotification_desc();

    /**
     * Translated "Talend Administration Center: token is going to expire".
     *
     * @return translated "Talend Administration Center: token is going to expire"
     */
    @DefaultStringValue("Talend Administration Center: token is going to expire")
    @Key("notification.TokenAlertNotification.subject")
    String notification_TokenAlertNotification_subject();

    /**
     * Translated "TokenAlertNotification".
     *
     * @return translated "TokenAlertNotification"
     */
    @DefaultStringValue("TokenAlertNotification")
    @Key("notification.TokenAlertNotification.title")
    String notification_TokenAlertNotification_title();

    /**
     * Translated "On user creation".
     *
     * @return translated "On user creation"
     */
    @DefaultStringValue("On user creation")
    @Key("notification.UserCreationNotification")
    String notification_UserCreationNotification();

    /**
     * Translated "Talend Administration Center: new user {0} created".
     *
     * @return translated "Talend Administration Center: new user {0} created"
     */
    @DefaultStringValue("Talend Administration Center: new user {0} created")
    @Key("notification.UserCreationNotification.body")
    String notification_UserCreationNotification_body();

    /**
     * Translated "Suscribe to receive a mail when a user is created".
     *
     * @return translated "Suscribe to receive a mail when a user is created"
     */
    @DefaultStringValue("Suscribe to receive a mail when a user is created")
    @Key("notification.UserCreationNotification.desc")
    String notification_UserCreationNotification_desc();

    /**
     * Translated "Talend Administration Center: new user created".
     *
     * @return translated "Talend Administration Center: new user created"
     */
    @DefaultStringValue("Talend Administration Center: new user created")
    @Key("notification.UserCreationNotification.subject")
    String notification_UserCreationNotification_subject();

    /**
     * Translated "UserCreationNotification".
     *
     * @return translated "UserCreationNotification"
     */
    @DefaultStringValue("UserCreationNotification")
    @Key("notification.UserCreationNotification.title")
    String notification_UserCreationNotification_title();

    /**
     * Translated "user creation".
     *
     * @return translated "user creation"
     */
    @DefaultStringValue("user creation")
    @Key("notification.UserCreationNotificationPanel")
    String notification_UserCreationNotificationPanel();

    /**
     * Translated "On user deletion".
     *
     * @return translated "On user deletion"
     */
    @DefaultStringValue("On user deletion")
    @Key("notification.UserDeletionNotification")
    String notification_UserDeletionNotification();

    /**
     * Translated "Talend Administration Center: user {0} deleted".
     *
     * @return translated "Talend Administration Center: user {0} deleted"
     */
    @DefaultStringValue("Talend Administration Center: user {0} deleted")
    @Key("notification.UserDeletionNotification.body")
    String notification_UserDeletionNotification_body();

    /**
     * Translated "Suscribe to receive a mail when a user is deleted".
     *
     * @return translated "Suscribe to receive a mail when a user is deleted"
     */
    @DefaultStringValue("Suscribe to receive a mail when a user is deleted")
    @Key("notification.UserDeletionNotification.desc")
    String notification_UserDeletionNotification_desc();

	@DefaultStringValue("Talend Administration Center: user deleted")
	@Key("notification.UserDeletionNotification.subject")
	String notification_UserDeletionNotification_subject();

	@DefaultStringValue("UserDeletionNotification")
	@Key("notification.UserDeletionNotification.title")
	String notification_UserDeletionNotification_title();

	@DefaultStringValue("Cannot delete object, see log for more information")
	@Key("notification.deleteNotification.error")
	String notification_deleteNotification_error();

	@DefaultStringValue("Notification")
	@Key("notification.form.title")
	String notification_form_title();

	@DefaultStringValue("Mails might not be sent correctly because there is a SMTP server connection error:")
	@Key("notification.mail.smtp.warning")
	String notification_mail_smtp_warning();

	@DefaultStringValue("External recipients")
	@Key("notification.property.externalRecipients")
	String notification_property_externalRecipients();

	@DefaultStringValue("jobServers")
	@Key("notification.property.jobServers")
	String notification_property_jobServers();

	@DefaultStringValue("Recipients")
	@Key("notification.property.recipients")
	String notification_property_recipients();

	@DefaultStringValue("Tasks")
	@Key("notification.property.tasks")
	String notification_property_tasks();

	@DefaultStringValue("Searching...")
	@Key("notification.searching")
	String notification_searching();

	@DefaultStringValue("-- Select a category --")
	@Key("notification_selectcategory")
	String notification_selectcategory();

	@DefaultStringValue("-- Select a event --")
	@Key("notification_selectevent")
	String notification_selectevent();

	@DefaultStringValue("A business problem occurs")
	@Key("password.businessProblem")
	String password_businessProblem();

	@DefaultStringValue("Change your password and click Save to validate the modification.")
	@Key("password.description")
	String password_description();

	@DefaultStringValue("New password is empty")
	@Key("password.emptyPassword")
	String password_emptyPassword();

	@DefaultStringValue("Password not changed")
	@Key("password.error")
	String password_error();

	@DefaultStringValue("Password changed")
	@Key("password.ok")
	String password_ok();

	@DefaultStringValue("Password doesn't match")
	@Key("password.passwordDontMatch")
	String password_passwordDontMatch();

	@DefaultStringValue("Old password is incorrect")
	@Key("password.wrongPassword")
	String password_wrongPassword();

	@DefaultStringValue("Do you want to remove all of the related logs and archives")
	@Key("plan.delete.confirm.message")
	String plan_delete_confirm_message();

	@DefaultStringValue("Projects available as reference")
	@Key("project.as.reference")
	String project_as_reference();

	@DefaultStringValue("close")
	@Key("project.branchManagement.close")
	String project_branchManagement_close();

	@DefaultStringValue("Confirm")
	@Key("project.branchManagement.confirm")
	String project_branchManagement_confirm();

	@DefaultStringValue("create")
	@Key("project.branchManagement.create")
	String project_branchManagement_create();

	@DefaultStringValue("Are you sure the branch as follows will be created? <br><b>Source: {0} <br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Target: {1} </b> <br>")
	@Key("project.branchManagement.create.confirm")
	String project_branchManagement_create_confirm();

	@DefaultStringValue("Branch successfully created")
	@Key("project.branchManagement.create.ok")
	String project_branchManagement_create_ok();

	@DefaultStringValue("Are you sure  you want to delete this branch?")
	@Key("project.branchManagement.delete.confirm")
	String project_branchManagement_delete_confirm();

	@DefaultStringValue("Source")
	@Key("project.branchManagement.source")
	String project_branchManagement_source();

	@DefaultStringValue("---select a source---")
	@Key("project.branchManagement.source.emptyText")
	String project_branchManagement_source_emptyText();

	@DefaultStringValue("Target")
	@Key("project.branchManagement.target")
	String project_branchManagement_target();

	@DefaultStringValue("This branch is used in Tasks")
	@Key("project.branchManagement.usedInJobConductor")
	String project_branchManagement_usedInJobConductor();

	@DefaultStringValue("This branch is used in SOAManager")
	@Key("project.branchManagement.usedInSOAManager")
	String project_branchManagement_usedInSOAManager();

	@DefaultStringValue("Creating your data, please wait...")
	@Key("project.branchManagement.wait")
	String project_branchManagement_wait();

	@DefaultStringValue("Branch management")
	@Key("project.button.BranchManagment")
	String project_button_BranchManagment();

	@DefaultStringValue("Add project")
	@Key("project.button.addProject")
	String project_button_addProject();

	@DefaultStringValue("Target should start with 'branches/'")
	@Key("project.checkBranch.error")
	String project_checkBranch_error();

	@DefaultStringValue("Authorized components")
	@Key("project.components")
	String project_components();

	@DefaultStringValue("Project's Authorized components")
	@Key("project.components.desc")
	String project_components_desc();

	@DefaultStringValue("Creation Date")
	@Key("project.creationdate")
	String project_creationdate();

	@DefaultStringValue("Project Creation Date")
	@Key("project.creationdate.desc")
	String project_creationdate_desc();

	@DefaultStringValue("Cannot delete object, see log for more information")
	@Key("project.deleteProject.error")
	String project_deleteProject_error();

	@DefaultStringValue("Authentication failed while connecting to {0}")
	@Key("project.error.authenticationFailed")
	String project_error_authenticationFailed();

	@DefaultStringValue("'{0}' is not allowed.")
	@Key("project.error.branchNameInvalid")
	String project_error_branchNameInvalid();

	@DefaultStringValue("An error has occurred while deleting this project.<BR>Contact your administrator.")
	@Key("project.error.cantdelete")
	String project_error_cantdelete();

	@DefaultStringValue("Specified URL is null")
	@Key("project.error.checkProjectConnection")
	String project_error_checkProjectConnection();

	@DefaultStringValue("There is child folder(s) which contains another project in this url '{0}'")
	@Key("project.error.childFolderContainProject")
	String project_error_childFolderContainProject();

	@DefaultStringValue("Project already contains a branch '{0}'")
	@Key("project.error.createBranch")
	String project_error_createBranch();

	@DefaultStringValue("This project is currently used in Execution Tasks. Delete them before deleting this project.")
	@Key("project.error.deleteTasks")
	String project_error_deleteTasks();

	@DefaultStringValue("The url '{0}' does not exist, delete project '{1}'")
	@Key("project.error.deletedSVNUrl")
	String project_error_deletedSVNUrl();

	@DefaultStringValue("This project contains at least one job used in SOAManager, please delete them first")
	@Key("project.error.delrefsoamanager")
	String project_error_delrefsoamanager();

	@DefaultStringValue("You cannot use a different jdbc url")
	@Key("project.error.ensureValidUrl")
	String project_error_ensureValidUrl();

	@DefaultStringValue("Project not initialized for branches management")
	@Key("project.error.getExistingBranches")
	String project_error_getExistingBranches();

	@DefaultStringValue("Invalid project name (alphabetical and numeric characters only)")
	@Key("project.error.invalidCharacters")
	String project_error_invalidCharacters();

	@DefaultStringValue("Project already initialized for branches management")
	@Key("project.error.migrateProject")
	String project_error_migrateProject();

	@DefaultStringValue("No project selected")
	@Key("project.error.noProjectSelected")
	String project_error_noProjectSelected();

	@DefaultStringValue("{0} is not a valid url")
	@Key("project.error.notAValidUrl")
	String project_error_notAValidUrl();

	@DefaultStringValue("This project is referenced by others projects.")
	@Key("project.error.referenced")
	String project_error_referenced();

	@DefaultStringValue("Branch management is available only for SVN projects")
	@Key("project.error.testStorage")
	String project_error_testStorage();

	@DefaultStringValue("Cannot reach svn server for {0}")
	@Key("project.error.testsvn")
	String project_error_testsvn();

	@DefaultStringValue("Too many project selected")
	@Key("project.error.tooMuchProjectSelected")
	String project_error_tooMuchProjectSelected();

	@DefaultStringValue("A project with this name already exists")
	@Key("project.error.uniqueLabel")
	String project_error_uniqueLabel();

	@DefaultStringValue("The project '{0}' with the svn url '{1}' is unreachable")
	@Key("project.error.unreachableSvnUrl")
	String project_error_unreachableSvnUrl();

	@DefaultStringValue("User '{0}' is currently logged in this project. Are you sure to delete it?")
	@Key("project.error.userloggedInStudio")
	String project_error_userloggedInStudio();

	@DefaultStringValue("Users '{0}' are currently logged in this project. Are you sure to delete it?")
	@Key("project.error.usersloggedInStudio")
	String project_error_usersloggedInStudio();

	@DefaultStringValue("Advanced settings")
	@Key("project.form.advancedSettings")
	String project_form_advancedSettings();

	@DefaultStringValue("Select repository type")
	@Key("project.form.repositoryType.emptyText")
	String project_form_repositoryType_emptyText();

	@DefaultStringValue("Select a language...")
	@Key("project.form.roleEmptyValue")
	String project_form_roleEmptyValue();

	@DefaultStringValue("Select svn commit type")
	@Key("project.form.svnCommitType.emptyText")
	String project_form_svnCommitType_emptyText();

	@DefaultStringValue("Select svn lock type")
	@Key("project.form.svnLockType.emptyText")
	String project_form_svnLockType_emptyText();

	@DefaultStringValue("Project")
	@Key("project.form.title")
	String project_form_title();

	@DefaultStringValue("Select a type...")
	@Key("project.form.type.emptyValue")
	String project_form_type_emptyValue();

	@DefaultStringValue("Cannot save object, see log for more information")
	@Key("project.innerSaveProject.error")
	String project_innerSaveProject_error();

	@DefaultStringValue("Project")
	@Key("project.label")
	String project_label();

	@DefaultStringValue("No access users")
	@Key("project.noAccessUsers")
	String project_noAccessUsers();

	@DefaultStringValue("Read-Only Users")
	@Key("project.readOnlyUsers")
	String project_readOnlyUsers();

	@DefaultStringValue("Read-Write Users")
	@Key("project.readWriteUsers")
	String project_readWriteUsers();

	@DefaultStringValue("Reference Projects")
	@Key("project.refprojects")
	String project_refprojects();

	@DefaultStringValue("Reference Project Names")
	@Key("project.refprojects.desc")
	String project_refprojects_desc();

	@DefaultStringValue("You are changing the svn url of this project. The content of the original url will be copied to the new url. Are you sure to proceed?")
	@Key("project.saveProject.confirm.svnChanged")
	String project_saveProject_confirm_svnChanged();

	@DefaultStringValue("Cannot be unchecked, because this project is currently used as reference")
	@Key("project.saveProject.error")
	String project_saveProject_error();

	@DefaultStringValue("Deletion Date")
	@Key("project.suppressiondate")
	String project_suppressiondate();

	@DefaultStringValue("Project Deletion Date")
	@Key("project.suppressiondate.desc")
	String project_suppressiondate_desc();

	@DefaultStringValue("Branch '{0}' removed")
	@Key("project.svnStructure.remove_ok")
	String project_svnStructure_remove_ok();

	@DefaultStringValue("Authorized users")
	@Key("project.users")
	String project_users();

	@DefaultStringValue("Project's Authorized users")
	@Key("project.users.desc")
	String project_users_desc();

	@DefaultStringValue("Authorization(s) not added")
	@Key("projectAuthorizations.addKo")
	String projectAuthorizations_addKo();

	@DefaultStringValue("Authorization(s) added")
	@Key("projectAuthorizations.addOk")
	String projectAuthorizations_addOk();

	@DefaultStringValue("This user has already right on this project")
	@Key("projectAuthorizations.alreadyExists")
	String projectAuthorizations_alreadyExists();

	@DefaultStringValue("Authorization changed")
	@Key("projectAuthorizations.changeAuthorization.ok")
	String projectAuthorizations_changeAuthorization_ok();

	@DefaultStringValue("Delete")
	@Key("projectAuthorizations.context.delete")
	String projectAuthorizations_context_delete();

	@DefaultStringValue("Toggle Read & write")
	@Key("projectAuthorizations.context.readAndWrite")
	String projectAuthorizations_context_readAndWrite();

	@DefaultStringValue("Toggle Read only")
	@Key("projectAuthorizations.context.readOnly")
	String projectAuthorizations_context_readOnly();

	@DefaultStringValue("The users with privilege of getting access to PROJECT is shown as follows:")
	@Key("projectAuthorizations.explain")
	String projectAuthorizations_explain();

	@DefaultStringValue("Drop a user (or many) to a project to give authorization. Right-click on an authorization to delete it or switch it from read-write to read-only.")
	@Key("projectAuthorizations.help")
	String projectAuthorizations_help();

	@DefaultStringValue("Only designers appear here. Other types of users are not affected by authorizations. See Talend Administration Center User Guide for more information.")
	@Key("projectAuthorizations.instruction")
	String projectAuthorizations_instruction();

	@DefaultStringValue("An authorization already exists and so haven't been added")
	@Key("projectAuthorizations.oneAlreadyExists")
	String projectAuthorizations_oneAlreadyExists();

	@DefaultStringValue("Projects")
	@Key("projectAuthorizations.projectsPanel.title")
	String projectAuthorizations_projectsPanel_title();

	@DefaultStringValue("Authorization removed")
	@Key("projectAuthorizations.removeAuthorization.ok")
	String projectAuthorizations_removeAuthorization_ok();

	@DefaultStringValue("Designers")
	@Key("projectAuthorizations.usersPanel.title")
	String projectAuthorizations_usersPanel_title();

	@DefaultStringValue("Reference cannot be added")
	@Key("refprojects.addReference.error")
	String refprojects_addReference_error();

	@DefaultStringValue("Reference added")
	@Key("refprojects.addReference.ok")
	String refprojects_addReference_ok();

	@DefaultStringValue("Added")
	@Key("refprojects.added")
	String refprojects_added();

	@DefaultStringValue("Reference already exists")
	@Key("refprojects.alreadyExists")
	String refprojects_alreadyExists();

	@DefaultStringValue("This reference will cause a cycle")
	@Key("refprojects.cycle")
	String refprojects_cycle();

	@DefaultStringValue("Drag the project to be referenced to the selected project where you need to access the references project resources.")
	@Key("refprojects.helpmessage")
	String refprojects_helpmessage();

	@DefaultStringValue("Projects")
	@Key("refprojects.projectsPanel.title")
	String refprojects_projectsPanel_title();

	@DefaultStringValue("Are you sure to remove referencement between those two projects ?")
	@Key("refprojects.remove")
	String refprojects_remove();

	@DefaultStringValue("Remove reference")
	@Key("refprojects.removeReference")
	String refprojects_removeReference();

	@DefaultStringValue("Reference cannot be removed")
	@Key("refprojects.removeReference.error")
	String refprojects_removeReference_error();

	@DefaultStringValue("Reference removed")
	@Key("refprojects.removeReference.ok")
	String refprojects_removeReference_ok();

	@DefaultStringValue("Remove reference required")
	@Key("refprojects.removeReference.required")
	String refprojects_removeReference_required();

	@DefaultStringValue("Removed")
	@Key("refprojects.removed")
	String refprojects_removed();

	@DefaultStringValue("Reference Projects")
	@Key("refprojects.title")
	String refprojects_title();

	@DefaultStringValue("auth problem :")
	@Key("remoteconnection.meta.authProblem")
	String remoteconnection_meta_authProblem();

	@DefaultStringValue("auth problem : is not an admin")
	@Key("remoteconnection.meta.authProblem.notAdmin")
	String remoteconnection_meta_authProblem_notAdmin();

	@DefaultStringValue("Author not found")
	@Key("remoteconnection.meta.authorNotFound.error")
	String remoteconnection_meta_authorNotFound_error();

	@DefaultStringValue("ERROR:")
	@Key("remoteconnection.meta.error")
	String remoteconnection_meta_error();

	@DefaultStringValue("Login already in use")
	@Key("remoteconnection.meta.loginInUse.error")
	String remoteconnection_meta_loginInUse_error();

	@DefaultStringValue("Name already in use")
	@Key("remoteconnection.meta.nameInUse.error")
	String remoteconnection_meta_nameInUse_error();

	@DefaultStringValue("Project not found")
	@Key("remoteconnection.meta.projectNotFound.error")
	String remoteconnection_meta_projectNotFound_error();

	@DefaultStringValue("RESPONSE:")
	@Key("remoteconnection.meta.response")
	String remoteconnection_meta_response();

	@DefaultStringValue("Server with id {0} not found in the database")
	@Key("remoteconnection.meta.serverNotFound.error")
	String remoteconnection_meta_serverNotFound_error();

	@DefaultStringValue("Type not found")
	@Key("remoteconnection.meta.typeNotFound.error")
	String remoteconnection_meta_typeNotFound_error();

	@DefaultStringValue("Unknown action")
	@Key("remoteconnection.meta.unknowAction")
	String remoteconnection_meta_unknowAction();

	@DefaultStringValue("User not found")
	@Key("remoteconnection.meta.userNotFound.error")
	String remoteconnection_meta_userNotFound_error();

	@DefaultStringValue("Cannot find an administrator user")
	@Key("remoteconnection.otp.cannotFindAdmin")
	String remoteconnection_otp_cannotFindAdmin();

	@DefaultStringValue("Business Models")
	@Key("repository.businessProcess")
	String repository_businessProcess();

	@DefaultStringValue("Column")
	@Key("repository.column")
	String repository_column();

	@DefaultStringValue("Contexts")
	@Key("repository.context")
	String repository_context();

	@DefaultStringValue("Documentation")
	@Key("repository.documentation")
	String repository_documentation();

	@DefaultStringValue("Folder")
	@Key("repository.folder")
	String repository_folder();

	@DefaultStringValue("Job Documentation")
	@Key("repository.jobdoc")
	String repository_jobdoc();

    @DefaultStringValue("JOBDOC")
    @Key("repository.jobdoc.alias")
    public String repository_jobdoc_alias();

    @DefaultStringValue("Joblet Designs")
    @Key("repository.joblet")
    public String repository_joblet();

    @DefaultStringValue("Joblet Documentation")
    @Key("repository.jobletdoc")
    public String repository_jobletdoc();

    @DefaultStringValue("JOBLETDOC")
    @Key("repository.jobletdoc.alias")
    public String repository_jobletdoc_alias();

    @DefaultStringValue("Job Scripts")
    @Key("repository.jobscript")
    public String repository_jobscript();

    @DefaultStringValue("Metadata")
    @Key("repository.metadata")
    public String repository_metadata();

    @DefaultStringValue("Db Connections")
    @Key("repository.metadataConnections")
    public String repository_metadataConnections();

    @DefaultStringValue("DB")
    @Key("repository.metadataConnections.alias")
    public String repository_metadataConnections_alias();

    @DefaultStringValue("File delimited")
    @Key("repository.metadataFileDelimited")
    public String repository_metadataFileDelimited();

    @DefaultStringValue("DELIM")
    @Key("repository.metadataFileDelimited.alias")
    public String repository_metadataFileDelimited_alias();

    @DefaultStringValue("Copybook")
    @Key("repository.metadataFileEDCDIC")
    public String repository_metadataFileEDCDIC();

    @DefaultStringValue("File Excel")
    @Key("repository.metadataFileExcel")
    public String repository_metadataFileExcel();

    @DefaultStringValue("File ldif")
    @Key("repository.metadataFileLdif")
    public String repository_metadataFileLdif();

    @DefaultStringValue("LDIF")
    @Key("repository.metadataFileLdif.alias")
    public String repository_metadataFileLdif_alias();

    @DefaultStringValue("File positional")
    @Key("repository.metadataFilePositional")
    public String repository_metadataFilePositional();

    @DefaultStringValue("POS")
    @Key("repository.metadataFilePositional.alias")
    public String repository_metadataFilePositional_alias();

    @DefaultStringValue("File regex")
    @Key("repository.metadataFileRegexp")
    public String repository_metadataFileRegexp();

    @DefaultStringValue("REGX")
    @Key("repository.metadataFileRegexp.alias")
    public String repository_metadataFileRegexp_alias();

    @DefaultStringValue("Rules")
    @Key("repository.metadataFileRules")
    public String repository_metadataFileRules();

    @DefaultStringValue("File xml")
    @Key("repository.metadataFileXml")
    public String repository_metadataFileXml();

    @DefaultStringValue("XML")
    @Key("repository.metadataFileXml.alias")
    public String repository_metadataFileXml_alias();

    @DefaultStringValue("Generic schemas")
    @Key("repository.metadataGenericSchema")
    public String repository_metadataGenericSchema();

    @DefaultStringValue("LDAP")
    @Key("repository.metadataLDAPSchema")
    public String repository_metadataLDAPSchema();

    @DefaultStringValue("SAP Connections")
    @Key("repository.metadataSAPConnections")
    public String repository_metadataSAPConnections();

    @DefaultStringValue("Metadata SQL Patterns")
    @Key("repository.metadataSQLPatterns")
    public String repository_metadataSQLPatterns();

    @DefaultStringValue("Metadata schema")
    @Key("repository.metadataTable")
    public String repository_metadataTable();

    @DefaultStringValue("WSDL")
    @Key("repository.metadataWSDLSchema")
    public String repository_metadataWSDLSchema();

    @DefaultStringValue("Job Designs")
    @Key("repository.process")
    public String repository_process();

    @DefaultStringValue("Recycle bin")
    @Key("repository.recyclebin")
    public String repository_recyclebin();

    @DefaultStringValue("Routines")
    @Key("repository.routines")
    public String repository_routines();

    @DefaultStringValue("Snippets")
    @Key("repository.snippets")
    public String repository_snippets();

    @DefaultStringValue("TDQ item")
    @Key("repository.tdqelement")
    public String repository_tdqelement();

    @DefaultStringValue("TDQ Analyses")
    @Key("repository.tdqelement.analysis")
    public String repository_tdqelement_analysis();

    @DefaultStringValue("TDQ Business Rules")
    @Key("repository.tdqelement.businessrule")
    public String repository_tdqelement_businessrule();

    @DefaultStringValue("TDQ DB Connections")
    @Key("repository.tdqelement.dbconnection")
    public String repository_tdqelement_dbconnection();

    @DefaultStringValue("TDQ Indicators")
    @Key("repository.tdqelement.indicator")
    public String repository_tdqelement_indicator();

    @DefaultStringValue("TDQ MDM Connections")
    @Key("repository.tdqelement.mdmconnection")
    public String repository_tdqelement_mdmconnection();

    @DefaultStringValue("TDQ Patterns")
    @Key("repository.tdqelement.pattern")
    public String repository_tdqelement_pattern();

    @DefaultStringValue("TDQ Reports")
    @Key("repository.tdqelement.report")
    public String repository_tdqelement_report();

    @DefaultStringValue("Repository")
    @Key("repository.title")
    public String repository_title();

    @DefaultStringValue("No rights to access this module")
    @Key("rights.error.module")
    String rights_error_module();

    @DefaultStringValue("Binding")
    @Key("soamanager.binding")
    public String soamanager_binding();

    @DefaultStringValue("Deploy")
    @Key("soamanager.button.deploy")
    public String soamanager_button_deploy();

    @DefaultStringValue("Deploy selected service")
    @Key("soamanager.button.deploy.desc")
    public String soamanager_button_deploy_desc();

    @DefaultStringValue("Generate")
    @Key("soamanager.button.generate")
    public String soamanager_button_generate();

    @DefaultStringValue("Generate job for all operations of selected service")
    @Key("soamanager.button.generate.desc")
    public String soamanager_button_generate_desc();

    @DefaultStringValue("'Generate' can't be done")
    @Key("soamanager.button.generate.error")
    public String soamanager_button_generate_error();

    @DefaultStringValue("Service correctly generated")
    @Key("soamanager.button.generate.ok")
    public String soamanager_button_generate_ok();

    @DefaultStringValue("Start")
    @Key("soamanager.button.start")
    public String soamanager_button_start();

    @DefaultStringValue("Start selected service")
    @Key("soamanager.button.start.desc")
    public String soamanager_button_start_desc();

    @DefaultStringValue("Start service required.")
    @Key("soamanager.button.start.required")
    public String soamanager_button_start_required();

    @DefaultStringValue("May take few minutes if code needs to be regenerated.")
    @Key("soamanager.button.start.run")
    public String soamanager_button_start_run();

    @DefaultStringValue("Stop")
    @Key("soamanager.button.stop")
    public String soamanager_button_stop();

    @DefaultStringValue("Stop selected service")
    @Key("soamanager.button.stop.desc")
    public String soamanager_button_stop_desc();

    @DefaultStringValue("select...")
    @Key("soamanager.defaultCombo.emptyText")
    public String soamanager_defaultCombo_emptyText();

    @DefaultStringValue("Edition")
    @Key("soamanager.editionPanel")
    public String soamanager_editionPanel();

    @DefaultStringValue("Infos")
    @Key("soamanager.infosPanel")
    public String soamanager_infosPanel();

    @DefaultStringValue("Generate job script for operation '{0}' of service '{1}'")
    @Key("soamanager.message.origin")
    public String soamanager_message_origin();

    @DefaultStringValue("Metadata")
    @Key("soamanager.metadata")
    public String soamanager_metadata();

    @DefaultStringValue("JVM setup")
    @Key("soamanager.operation.JVMSetup")
    public String soamanager_operation_JVMSetup();

    @DefaultStringValue("select...")
    @Key("soamanager.operation.defaultCombo")
    public String soamanager_operation_defaultCombo();

    @DefaultStringValue("Deployment")
    @Key("soamanager.operation.deployment")
    public String soamanager_operation_deployment();

    @DefaultStringValue("Operation : {0}")
    @Key("soamanager.operation.eastPanelTitle.existing")
    public String soamanager_operation_eastPanelTitle_existing();

    @DefaultStringValue("Creating a new Operation...")
    @Key("soamanager.operation.eastPanelTitle.new")
    public String soamanager_operation_eastPanelTitle_new();

    @DefaultStringValue("No operations to launch")
    @Key("soamanager.operation.error.noOperations")
    public String soamanager_operation_error_noOperations();

    @DefaultStringValue("No operations to generate")
    @Key("soamanager.operation.error.noOperations.generate")
    public String soamanager_operation_error_noOperations_generate();

    @DefaultStringValue("A SoaManager operation with this name already exists")
    @Key("soamanager.operation.error.uniqueLabel")
    public String soamanager_operation_error_uniqueLabel();

    @DefaultStringValue("Input parameters")
    @Key("soamanager.operation.inputParameters")
    public String soamanager_operation_inputParameters();

    @DefaultStringValue("Instance setup")
    @Key("soamanager.operation.instanceSetup")
    public String soamanager_operation_instanceSetup();

    @DefaultStringValue("Can't retrieve contexts, see errors on server.")
    @Key("soamanager.operation.loadContexts.error")
    public String soamanager_operation_loadContexts_error();

    @DefaultStringValue("Can't retrieve jobs, see errors on server.")
    @Key("soamanager.operation.loadJobs.error")
    public String soamanager_operation_loadJobs_error();

    @DefaultStringValue("Can't retrieve projects, see errors on server.")
    @Key("soamanager.operation.loadProjects.error")
    public String soamanager_operation_loadProjects_error();

    @DefaultStringValue("Metadata")
    @Key("soamanager.operation.metadata")
    public String soamanager_operation_metadata();

    @DefaultStringValue("Output parameters")
    @Key("soamanager.operation.outputParameters")
    public String soamanager_operation_outputParameters();

    @DefaultStringValue("Can't create two operation with the same parameters name.<br/>Please choose a RPC as a Binging Style for your service.")
    @Key("soamanager.parameter.error")
    public String soamanager_parameter_error();

    @DefaultStringValue("deployed")
    @Key("soamanager.service.deployed")
    public String soamanager_service_deployed();

    @DefaultStringValue("Service : {0}")
    @Key("soamanager.service.eastPanelTitle.existing")
    public String soamanager_service_eastPanelTitle_existing();

    @DefaultStringValue("Creating a new Service...")
    @Key("soamanager.service.eastPanelTitle.new")
    public String soamanager_service_eastPanelTitle_new();

    @DefaultStringValue("Can't deploy '{0}' when running")
    @Key("soamanager.service.error.deployService")
    public String soamanager_service_error_deployService();

    @DefaultStringValue("Failed to generate service <br/><b>Command: </b>{0}<br/><b>Caused by: </b>{1}")
    @Key("soamanager.service.error.generation")
    public String soamanager_service_error_generation();

    @DefaultStringValue("Fail to remove service file,{0}.")
    @Key("soamanager.service.error.removeservice")
    public String soamanager_service_error_removeservice();

    @DefaultStringValue("Fail to send service file,{0}.")
    @Key("soamanager.service.error.sendJobs")
    public String soamanager_service_error_sendJobs();

    @DefaultStringValue("Fail to create '{0}' service path!")
    @Key("soamanager.service.error.sendJobs.createServicePath")
    public String soamanager_service_error_sendJobs_createServicePath();

    @DefaultStringValue("No jobs under")
    @Key("soamanager.service.error.sendJobs.noJobs")
    public String soamanager_service_error_sendJobs_noJobs();

    @DefaultStringValue("Fail to zip jobs")
    @Key("soamanager.service.error.sendJobs.zipJobs")
    public String soamanager_service_error_sendJobs_zipJobs();

    @DefaultStringValue("Fail to connect to CommandLine.")
    @Key("soamanager.service.error.sendJobsByCommandLine.connect")
    public String soamanager_service_error_sendJobsByCommandLine_connect();

    @DefaultStringValue("Fail to disconnect to CommandLine.")
    @Key("soamanager.service.error.sendJobsByCommandLine.disconnect")
    public String soamanager_service_error_sendJobsByCommandLine_disconnect();

    @DefaultStringValue("Folder '{0}' doesn't exist on target server")
    @Key("soamanager.service.error.sendJobsByCommandLine.putServerFile")
    public String soamanager_service_error_sendJobsByCommandLine_putServerFile();

    @DefaultStringValue("Fail to deploy service.")
    @Key("soamanager.service.error.startService.deployService")
    public String soamanager_service_error_startService_deployService();

    @DefaultStringValue("A SoaManager server with this name already exists")
    @Key("soamanager.service.error.uniqueLabel")
    public String soamanager_service_error_uniqueLabel();

    @DefaultStringValue("Fail to delete {0}")
    @Key("soamanager.service.error.zipJobs.deleteFile")
    public String soamanager_service_error_zipJobs_deleteFile();

    @DefaultStringValue("Service")
    @Key("soamanager.service.formname")
    public String soamanager_service_formname();

    @DefaultStringValue("SoaManager server needs to be running for this action, currently, it's not")
    @Key("soamanager.service.message.ConnectException")
    public String soamanager_service_message_ConnectException();

    @DefaultStringValue("Service :{0} is started")
    @Key("soamanager.service.message.start")
    public String soamanager_service_message_start();

    @DefaultStringValue("Service:{0} is stopped")
    @Key("soamanager.service.message.stop")
    public String soamanager_service_message_stop();

    @DefaultStringValue("Bare")
    @Key("soamanager.service.paramStyle.BARE")
    public String soamanager_service_paramStyle_BARE();

    @DefaultStringValue("Wrapped")
    @Key("soamanager.service.paramStyle.WRAPPED")
    public String soamanager_service_paramStyle_WRAPPED();

    @DefaultStringValue("Matrix")
    @Key("soamanager.service.returnStyle.Matrix")
    public String soamanager_service_returnStyle_Matrix();

    @DefaultStringValue("Normalized matrix")
    @Key("soamanager.service.returnStyle.MatrixNormalized")
    public String soamanager_service_returnStyle_MatrixNormalized();

    @DefaultStringValue("Job Output Schema")
    @Key("soamanager.service.returnStyle.OutputSchema")
    public String soamanager_service_returnStyle_OutputSchema();

    @DefaultStringValue("Single value")
    @Key("soamanager.service.returnStyle.SingleValue")
    public String soamanager_service_returnStyle_SingleValue();

    @DefaultStringValue("Void")
    @Key("soamanager.service.returnStyle.Void")
    public String soamanager_service_returnStyle_Void();

    @DefaultStringValue("Service")
    @Key("soamanager.service.service")
    public String soamanager_service_service();

    @DefaultStringValue("started")
    @Key("soamanager.service.started")
    public String soamanager_service_started();

    @DefaultStringValue("stopped")
    @Key("soamanager.service.stopped")
    public String soamanager_service_stopped();

    @DefaultStringValue("Document")
    @Key("soamanager.service.style.DOCUMENT")
    public String soamanager_service_style_DOCUMENT();

    @DefaultStringValue("RPC")
    @Key("soamanager.service.style.RPC")
    public String soamanager_service_style_RPC();

    @DefaultStringValue("REST")
    @Key("soamanager.service.type.REST")
    public String soamanager_service_type_REST();

    @DefaultStringValue("SOAP over HTTP")
    @Key("soamanager.service.type.SOAP_HTTP")
    public String soamanager_service_type_SOAP_HTTP();

    @DefaultStringValue("SOAP over JMS")
    @Key("soamanager.service.type.SOAP_JMS")
    public String soamanager_service_type_SOAP_JMS();

    @DefaultStringValue("Encoded")
    @Key("soamanager.service.typeUsed.ENCODED")
    public String soamanager_service_typeUsed_ENCODED();

    @DefaultStringValue("Literal")
    @Key("soamanager.service.typeUsed.LITERAL")
    public String soamanager_service_typeUsed_LITERAL();

    @DefaultStringValue("Patch available for your version: {0} ({1}, {2}, {3})")
    @Key("software.update.patch")
    String software_update_patch();

    @DefaultStringValue("New Version is available:{0}")
    @Key("software.update.version")
    String software_update_version();

    @DefaultStringValue("Current Version is")
    @Key("softwareupdate.AbstractSoftwareUpdatePanel.currentVersionLabel")
    String softwareupdate_AbstractSoftwareUpdatePanel_currentVersionLabel();

    @DefaultStringValue("See all accepted patches")
    @Key("softwareupdate.AbstractSoftwareUpdatePanel.showAllAvailablesHref")
    String softwareupdate_AbstractSoftwareUpdatePanel_showAllAvailablesHref();

    @DefaultStringValue("Unknown Version")
    @Key("softwareupdate.AbstractSoftwareUpdatePanel.unknownVersion")
    String softwareupdate_AbstractSoftwareUpdatePanel_unknownVersion();

    @DefaultStringValue("Your version is up to date")
    @Key("softwareupdate.VersionIsUpToDataPanel.versionInfo")
    String softwareupdate_VersionIsUpToDataPanel_versionInfo();

    @DefaultStringValue("Patches for current version:")
    @Key("softwareupdate.VersionsAndPatchsPanel.patchesHeading")
    String softwareupdate_VersionsAndPatchsPanel_patchesHeading();

    @DefaultStringValue("New versions available:")
    @Key("softwareupdate.VersionsAndPatchsPanel.versionsHeading")
    String softwareupdate_VersionsAndPatchsPanel_versionsHeading();

    @DefaultStringValue("To do that, click {0} to download the war file")
    @Key("softwareupdate.downloadInfo")
    String softwareupdate_downloadInfo();

    @DefaultStringValue("here")
    @Key("softwareupdate.downloadInfo.link")
    String softwareupdate_downloadInfo_link();

    @DefaultStringValue("Cannot access service {0} from repository url {1}.")
    @Key("softwareupdate.error.archivaRESTServiceNotExist")
    String softwareupdate_error_archivaRESTServiceNotExist();

    @DefaultStringValue("Username or password is not correct")
    @Key("softwareupdate.error.authorizationfail")
    String softwareupdate_error_authorizationfail();

    @DefaultStringValue("Software update repository cannot be reached ({0}).")
    @Key("softwareupdate.error.cannotconnect")
    String softwareupdate_error_cannotconnect();

    @DefaultStringValue("Cannot retrieve artifact {0} from remote location")
    @Key("softwareupdate.error.cannotretrieve")
    String softwareupdate_error_cannotretrieve();

    // softwareupdate
    @Key("softwareupdate.error.repositoryNotExist")
    @DefaultStringValue("Software update repository is misconfigured (missing repository \'{0}\').<br/>See Talend Administration Center Installation Guide for more information.")
    public String softwareupdate_error_repositoryNotExist();

    @Key("softwareupdate.tipsInfo")
    @DefaultStringValue("and then refer to your Installation Guide for migration process")
    public String softwareupdate_tipsInfo();

    @Key("softwareupdate.title")
    @DefaultStringValue("Software update")
    public String softwareupdate_title();

    @Key("softwareupdate.versionInfo")
    @DefaultStringValue("You have accepted a more recent version of Talend Administration Center, click here to install it")
    public String softwareupdate_versionInfo();

    // statistics
    @Key("statistics.jobTree")
    @DefaultStringValue("Job (tree)")
    String statistics_jobTree();

    @Key("statistics.loading")
    @DefaultStringValue("Waiting for execution...")
    public String statistics_loading();

    @Key("statistics.title")
    @DefaultStringValue("Real time statistics")
    public String statistics_title();

    // svn
    @Key("svn.delete.ContextMenu.delete")
    @DefaultStringValue("Delete this branch")
    String svn_delete_ContextMenu_delete();

    @Key("svn.error")
    @DefaultStringValue("Svn account not change")
    public String svn_error();

    @Key("svn.ok")
    @DefaultStringValue("Svn account change")
    public String svn_ok();

    // task
    @Key("task.delete.confirm.message")
    @DefaultStringValue("Do you want to remove all of the related logs and archives")
    public String task_delete_confirm_message();

    // taskresuming
    @Key("taskresuming.button.launch_resuming.title")
    @DefaultStringValue("Launch recovery")
    public String taskresuming_button_launch_resuming_title();

    @Key("taskresuming.button.resume_last_execution.message")
    @DefaultStringValue("Open the \'Error Recovery Management\' module on the last execution of this task")
    public String taskresuming_button_resume_last_execution_message();

    @Key("taskresuming.button.resume_last_execution.title")
    @DefaultStringValue("Recover last execution")
    public String taskresuming_button_resume_last_execution_title();

    @Key("taskresuming.checkpoint.screenshot.title")
    @DefaultStringValue("Screenshot")
    public String taskresuming_checkpoint_screenshot_title();

    @Key("taskresuming.checkpoint.status.CURRENTLY_LOGICAL_NOT_VALIDATED")
    @DefaultStringValue("Checkpoint logical not validated")
    public String taskresuming_checkpoint_status_CURRENTLY_LOGICAL_NOT_VALIDATED();

    @Key("taskresuming.checkpoint.status.CURRENTLY_NOT_VALIDATED")
    @DefaultStringValue("Checkpoint not validated")
    public String taskresuming_checkpoint_status_CURRENTLY_NOT_VALIDATED();

    @Key("taskresuming.checkpoint.status.CURRENTLY_VALIDATED")
    @DefaultStringValue("Checkpoint validated")
    public String taskresuming_checkpoint_status_CURRENTLY_VALIDATED();

    @Key("taskresuming.checkpoint.status.PREVIOUSLY_LOGICAL_NOT_VALIDATED")
    @DefaultStringValue("Checkpoint previously logical not validated")
    public String taskresuming_checkpoint_status_PREVIOUSLY_LOGICAL_NOT_VALIDATED();

    @Key("taskresuming.checkpoint.status.PREVIOUSLY_NOT_VALIDATED")
    @DefaultStringValue("Checkpoint previously not validated")
    public String taskresuming_checkpoint_status_PREVIOUSLY_NOT_VALIDATED();

    @Key("taskresuming.checkpoint.status.PREVIOUSLY_VALIDATED")
    @DefaultStringValue("Checkpoint previously validated")
    public String taskresuming_checkpoint_status_PREVIOUSLY_VALIDATED();

    @Key("taskresuming.checkpoint.status.START_LOGICAL_NOT_VALIDATED")
    @DefaultStringValue("Checkpoint logical not validated and set as start of next recovery")
    public String taskresuming_checkpoint_status_START_LOGICAL_NOT_VALIDATED();

    @Key("taskresuming.checkpoint.status.START_NOT_VALIDATED")
    @DefaultStringValue("Checkpoint not validated and set as start of next recovery")
    public String taskresuming_checkpoint_status_START_NOT_VALIDATED();

    @Key("taskresuming.checkpoint.status.START_VALIDATED")
    @DefaultStringValue("Checkpoint validated and set as start of next recovery")
    public String taskresuming_checkpoint_status_START_VALIDATED();

    @Key("taskresuming.config.showHaveContextInformation")
    @DefaultStringValue("Show/hide lines with \'Context informations\'")
    public String taskresuming_config_showHaveContextInformation();

    @Key("taskresuming.config.showOtherlogs")
    @DefaultStringValue("Show other logs")
    public String taskresuming_config_showOtherlogs();

    @Key("taskresuming.contextParameters")
    @DefaultStringValue("Context Parameters")
    public String taskresuming_contextParameters();

    @Key("taskresuming.contextParameters.contextValues")
    @DefaultStringValue("Context Values")
    public String taskresuming_contextParameters_contextValues();

    @Key("taskresuming.jobExecution")
    @DefaultStringValue("Job Execution")
    public String taskresuming_jobExecution();

    @Key("taskresuming.jobExecution.duration")
    @DefaultStringValue("Duration")
    public String taskresuming_jobExecution_duration();

    @Key("taskresuming.jobExecution.endDate")
    @DefaultStringValue("End Date")
    public String taskresuming_jobExecution_endDate();

    @Key("taskresuming.jobExecution.job")
    @DefaultStringValue("Job")
    public String taskresuming_jobExecution_job();

    @Key("taskresuming.jobExecution.jobServer")
    @DefaultStringValue("Job Server")
    public String taskresuming_jobExecution_jobServer();

    @Key("taskresuming.jobExecution.startDate")
    @DefaultStringValue("Start Date")
    public String taskresuming_jobExecution_startDate();

    @Key("taskresuming.jvmParameters")
    @DefaultStringValue("JVM Parameters")
    public String taskresuming_jvmParameters();

    @Key("taskresuming.jvmParameters.jvmValues")
    @DefaultStringValue("JVM Values")
    public String taskresuming_jvmParameters_jvmValues();

    @Key("taskresuming.launching.select.one")
    @DefaultStringValue("Please, select a Checkpoint before launching the resuming")
    public String taskresuming_launching_select_one();

    @Key("taskresuming.launching.waiting.message")
    @DefaultStringValue("Waiting for the recovery execution, please wait...")
    public String taskresuming_launching_waiting_message();

    @Key("taskresuming.launching.waiting.title")
    @DefaultStringValue("Waiting")
    public String taskresuming_launching_waiting_title();

    @Key("taskresuming.loadData.error")
    @DefaultStringValue("Too many errors, refresh of statistics is disabled")
    public String taskresuming_loadData_error();

    @Key("taskresuming.loadData.ok")
    @DefaultStringValue("Refresh statistics canceled")
    public String taskresuming_loadData_ok();

    @Key("taskresuming.loadNode.loading")
    @DefaultStringValue("Waiting for execution...")
    public String taskresuming_loadNode_loading();

    @Key("taskresuming.log.priority.DEBUG")
    @DefaultStringValue("Debug message")
    public String taskresuming_log_priority_DEBUG();

    @Key("taskresuming.log.priority.ERROR")
    @DefaultStringValue("Error message")
    public String taskresuming_log_priority_ERROR();

    @Key("taskresuming.log.priority.FATAL")
    @DefaultStringValue("Fatal error message")
    public String taskresuming_log_priority_FATAL();

    @Key("taskresuming.log.priority.INFO")
    @DefaultStringValue("Information message")
    public String taskresuming_log_priority_INFO();

    @Key("taskresuming.log.priority.SYSTEM_FATAL")
    @DefaultStringValue("Fatal error")
    public String taskresuming_log_priority_SYSTEM_FATAL();

    @Key("taskresuming.log.priority.TRACE")
    @DefaultStringValue("Trace message")
    public String taskresuming_log_priority_TRACE();

    @Key("taskresuming.log.priority.WARN")
    @DefaultStringValue("Warning message")
    public String taskresuming_log_priority_WARN();

    @Key("taskresuming.log.type.CHECKPOINT")
    @DefaultStringValue("Checkpoint")
    public String taskresuming_log_type_CHECKPOINT();

    @Key("taskresuming.log.type.JOB_ENDED")
    @DefaultStringValue("Job ended")
    public String taskresuming_log_type_JOB_ENDED();

    @Key("taskresuming.log.type.JOB_STARTED")
    @DefaultStringValue("Job started")
    public String taskresuming_log_type_JOB_STARTED();

    @Key("taskresuming.log.type.NODE")
    @DefaultStringValue("Node")
    public String taskresuming_log_type_NODE();

    @Key("taskresuming.log.type.SYSTEM_LOG")
    @DefaultStringValue("System log")
    public String taskresuming_log_type_SYSTEM_LOG();

    @Key("taskresuming.log.type.USER_DEF_LOG")
    @DefaultStringValue("User defined log")
    public String taskresuming_log_type_USER_DEF_LOG();

    @Key("taskresuming.recoveryCheckPoints.eastInfoPanel")
    @DefaultStringValue("info")
    public String taskresuming_recoveryCheckPoints_eastInfoPanel();

    @Key("taskresuming.recoveryCheckPoints.executionStatus")
    @DefaultStringValue("Execution status:")
    public String taskresuming_recoveryCheckPoints_executionStatus();

    @Key("taskresuming.recoveryCheckPoints.screenshot.title")
    @DefaultStringValue("Job:")
    public String taskresuming_recoveryCheckPoints_screenshot_title();

    @Key("taskresuming.recoveryCheckPoints.startedOn")
    @DefaultStringValue("Started on:")
    public String taskresuming_recoveryCheckPoints_startedOn();

    @Key("taskresuming.recoveryCheckPoints.task")
    @DefaultStringValue("Task:")
    public String taskresuming_recoveryCheckPoints_task();

    @Key("taskresuming.recoveryCheckPoints.upToParent.desc")
    @DefaultStringValue("up to parent job")
    public String taskresuming_recoveryCheckPoints_upToParent_desc();

    @Key("taskresuming.tab.checkpoints_resuming.title")
    @DefaultStringValue("Recovery checkpoints")
    public String taskresuming_tab_checkpoints_resuming_title();

    @Key("taskresuming.tab.execution_infos.title")
    @DefaultStringValue("Execution info")
    public String taskresuming_tab_execution_infos_title();

    @Key("taskresuming.task")
    @DefaultStringValue("Task")
    public String taskresuming_task();

    @Key("taskresuming.task.context")
    @DefaultStringValue("Context")
    public String taskresuming_task_context();

    @Key("taskresuming.task.endDate")
    @DefaultStringValue("End Date")
    public String taskresuming_task_endDate();

    @Key("taskresuming.task.executeTime")
    @DefaultStringValue("Execution Time")
    public String taskresuming_task_executeTime();

    @Key("taskresuming.task.project")
    @DefaultStringValue("Project")
    public String taskresuming_task_project();

    @Key("taskresuming.task.startDate")
    @DefaultStringValue("Start Date")
    public String taskresuming_task_startDate();

    @Key("taskresuming.task.task")
    @DefaultStringValue("Task")
    public String taskresuming_task_task();

    @Key("taskresuming.task.taskDetail")
    @DefaultStringValue("Task Detail")
    public String taskresuming_task_taskDetail();

    @Key("taskresuming.task.version")
    @DefaultStringValue("Version")
    public String taskresuming_task_version();

    // token
    @Key("token.invalid")
    @DefaultStringValue("License token invalid")
    public String token_invalid();

    @Key("token.malformed")
    @DefaultStringValue("Malformed token")
    public String token_malformed();

    @Key("token.warning.willExpire")
    @DefaultStringValue("License token will expire in {0} days.")
    public String token_warning_willExpire();

    // tree
    @Key("tree.bin")
    @DefaultStringValue("Recycle Bin")
    public String tree_bin();

    @Key("tree.businessProcess")
    @DefaultStringValue("Business Models")
    public String tree_businessProcess();

    @Key("tree.code")
    @DefaultStringValue("Code")
    public String tree_code();

    @Key("tree.context")
    @DefaultStringValue("Contexts")
    public String tree_context();

    @Key("tree.documentations")
    @DefaultStringValue("Documentation")
    public String tree_documentations();

    @Key("tree.joblets")
    @DefaultStringValue("Joblet Designs")
    public String tree_joblets();

    @Key("tree.metadata")
    @DefaultStringValue("Metadata")
    public String tree_metadata();

    @Key("tree.process")
    @DefaultStringValue("Job Designs")
    public String tree_process();

    @Key("tree.sqlPatterns")
    @DefaultStringValue("SQL Templates")
    public String tree_sqlPatterns();

    // trigger
    @Key("trigger.CronTrigger.daysOfMonth")
    @DefaultStringValue("Dates")
    public String trigger_CronTrigger_daysOfMonth();

    @Key("trigger.CronTrigger.daysOfWeek")
    @DefaultStringValue("Week days")
    public String trigger_CronTrigger_daysOfWeek();

    @Key("trigger.CronTrigger.hours")
    @DefaultStringValue("Hours")
    public String trigger_CronTrigger_hours();

    @Key("trigger.CronTrigger.invalidCronExpression")
    @DefaultStringValue("Cron expression is invalid:{0}")
    public String trigger_CronTrigger_invalidCronExpression();

    @Key("trigger.CronTrigger.minutes")
    @DefaultStringValue("Minutes")
    public String trigger_CronTrigger_minutes();

    @Key("trigger.CronTrigger.months")
    @DefaultStringValue("Months")
    public String trigger_CronTrigger_months();

    @Key("trigger.CronTrigger.years")
    @DefaultStringValue("Years")
    public String trigger_CronTrigger_years();

    @Key("trigger.CronUITrigger.at")
    @DefaultStringValue("at")
    public String trigger_CronUITrigger_at();

    @Key("trigger.CronUITrigger.date")
    @DefaultStringValue("Week day")
    public String trigger_CronUITrigger_date();

    @Key("trigger.CronUITrigger.daysOfMonth")
    @DefaultStringValue("Date")
    public String trigger_CronUITrigger_daysOfMonth();

    @Key("trigger.CronUITrigger.error.eitherDaysOfWeekOrDaysOfMonth")
    @DefaultStringValue("You must select either a \"Week day\" or a \"date\"")
    public String trigger_CronUITrigger_error_eitherDaysOfWeekOrDaysOfMonth();

    @Key("trigger.CronUITrigger.error.emptyHours")
    @DefaultStringValue("You must select one or more hours")
    public String trigger_CronUITrigger_error_emptyHours();

    @Key("trigger.CronUITrigger.error.emptyMinutes")
    @DefaultStringValue("You must select one or more minutes")
    public String trigger_CronUITrigger_error_emptyMinutes();

    @Key("trigger.CronUITrigger.error.emptyMonths")
    @DefaultStringValue("You must select  one or more months")
    public String trigger_CronUITrigger_error_emptyMonths();

    @Key("trigger.CronUITrigger.hours")
    @DefaultStringValue("Hours")
    public String trigger_CronUITrigger_hours();

    @Key("trigger.CronUITrigger.hoursMinutesSeparator")
    @DefaultStringValue(":")
    public String trigger_CronUITrigger_hoursMinutesSeparator();

    @Key("trigger.CronUITrigger.minutes")
    @DefaultStringValue("Minutes")
    public String trigger_CronUITrigger_minutes();

    @Key("trigger.FileTrigger.checkFileServer")
    @DefaultStringValue("Check file server")
    public String trigger_FileTrigger_checkFileServer();

    @Key("trigger.FileTrigger.checkTimeInterval")
    @DefaultStringValue("Pollint (s)")
    public String trigger_FileTrigger_checkTimeInterval();

    @Key("trigger.FileTrigger.checkTimeInterval.info")
    @DefaultStringValue("Time (in seconds) between each check for file")
    public String trigger_FileTrigger_checkTimeInterval_info();

    @Key("trigger.FileTrigger.error.checkTimeInterval")
    @DefaultStringValue("Time interval must be a number greater than 0")
    public String trigger_FileTrigger_error_checkTimeInterval();

    @Key("trigger.FileTrigger.error.emptyFileMask")
    @DefaultStringValue("File mask cannot be empty")
    public String trigger_FileTrigger_error_emptyFileMask();

    @Key("trigger.FileTrigger.error.emptyFolderPath")
    @DefaultStringValue("Folder path cannot be empty")
    public String trigger_FileTrigger_error_emptyFolderPath();

    @Key("trigger.FileTrigger.error.executionServerEmpty")
    @DefaultStringValue("Check file server cannot be empty")
    public String trigger_FileTrigger_error_executionServerEmpty();

    @Key("trigger.FileTrigger.fileMask")
    @DefaultStringValue("File mask")
    public String trigger_FileTrigger_fileMask();

    @Key("trigger.FileTrigger.fileMask.info")
    @DefaultStringValue("File mask")
    public String trigger_FileTrigger_fileMask_info();

    @Key("trigger.FileTrigger.folderPath")
    @DefaultStringValue("Folder path")
    public String trigger_FileTrigger_folderPath();

    @Key("trigger.FileTrigger.selectCheckFileServer")
    @DefaultStringValue("-- Select the server which will check the files --")
    public String trigger_FileTrigger_selectCheckFileServer();

    @Key("trigger.SimpleTrigger.endTime")
    @DefaultStringValue("End time")
    public String trigger_SimpleTrigger_endTime();

    @Key("trigger.SimpleTrigger.endTime.info")
    @DefaultStringValue("If no End time, leave empty")
    public String trigger_SimpleTrigger_endTime_info();

    @Key("trigger.SimpleTrigger.error.emptyName")
    @DefaultStringValue("Name cannot be empty")
    public String trigger_SimpleTrigger_error_emptyName();

    @Key("trigger.SimpleTrigger.error.endTimeLessThanCurrentTime")
    @DefaultStringValue("End time should be later than current time")
    public String trigger_SimpleTrigger_error_endTimeLessThanCurrentTime();

    @Key("trigger.SimpleTrigger.error.endTimeLessThanStartTime")
    @DefaultStringValue("End time should be later than Start time")
    public String trigger_SimpleTrigger_error_endTimeLessThanStartTime();

    @Key("trigger.SimpleTrigger.error.repeatCount")
    @DefaultStringValue("Number of execution must be greater than 0")
    public String trigger_SimpleTrigger_error_repeatCount();

  /**
   * Translated "Time interval must be greater than 0".
   * 
   * @return translated "Time interval must be greater than 0"
   */
  @DefaultStringValue("Time interval must be greater than 0")
  @Key("trigger.SimpleTrigger.error.repeatInterval")
  String trigger_SimpleTrigger_error_repeatInterval();

  /**
   * Translated "Start time should be later than current time, or leave empty
   * to start now".
   * 
   * @return translated "Start time should be later than current time, or leave empty to
   *         start now"
   */
  @DefaultStringValue("Start time should be later than current time, or leave empty to start now")
  @Key("trigger.SimpleTrigger.error.startTimeLessThanCurrentTime")
  String trigger_SimpleTrigger_error_startTimeLessThanCurrentTime();

  /**
   * Translated "Start time is unparseable".
   * 
   * @return translated "Start time is unparseable"
   */
  @DefaultStringValue("Start time is unparseable")
  @Key("trigger.SimpleTrigger.error.unparseableStartTime")
  String trigger_SimpleTrigger_error_unparseableStartTime();

  /**
   * Translated "End time is unparseable".
   * 
   * @return translated "End time is unparseable"
   */
  @DefaultStringValue("End time is unparseable")
  @Key("trigger.SimpleTrigger.error.unparseableendTime")
  String trigger_SimpleTrigger_error_unparseableendTime();

  /**
   * Translated "Number of repetitions".
   * 
   * @return translated "Number of repetitions"
   */
  @DefaultStringValue("Number of repetitions")
  @Key("trigger.SimpleTrigger.repeatCount")
  String trigger_SimpleTrigger_repeatCount();

  /**
   * Translated "Nr of times the execution should be triggered after first execution,
   * empty for infinite, 0 for no repetition.".
   * 
   * @return translated "Nr of times the execution should be triggered after first
   *         execution, empty for infinite, 0 for no repetition."
   */
  @DefaultStringValue("Nr of times the execution should be triggered after first execution, empty for infinite, 0 for no repetition.")
  @Key("trigger.SimpleTrigger.repeatCount.info")
  String trigger_SimpleTrigger_repeatCount_info();

  /**
   * Translated "Time interval (s)".
   * 
   * @return translated "Time interval (s)"
   */
  @DefaultStringValue("Time interval (s)")
  @Key("trigger.SimpleTrigger.repeatInterval")
  String trigger_SimpleTrigger_repeatInterval();

  /**
   * Translated "Time (in seconds) between each triggering".
   * 
   * @return translated "Time (in seconds) between each triggering"
   */
  @DefaultStringValue("Time (in seconds) between each triggering")
  @Key("trigger.SimpleTrigger.repeatInterval.info")
  String trigger_SimpleTrigger_repeatInterval_info();

  /**
   * Translated "Start time".
   * 
   * @return translated "Start time"
   */
  @DefaultStringValue("Start time")
  @Key("trigger.SimpleTrigger.startTime")
  String trigger_SimpleTrigger_startTime();

  /**
   * Translated "If no Start time, leave empty".
   * 
   * @return translated "If no Start time, leave empty"
   */
  @DefaultStringValue("If no Start time, leave empty")
  @Key("trigger.SimpleTrigger.startTime.info")
  String trigger_SimpleTrigger_startTime_info();

  /**
   * Translated "You have to set either a Start time or an End time, or
   * both.".
   * 
   * @return translated "You have to set either a Start time or an End time, or both."
   */
  @DefaultStringValue("You have to set either a Start time or an End time, or both.")
  @Key("trigger.SimpleTrigger.time.info")
  String trigger_SimpleTrigger_time_info();

  /**
   * Translated "Add Cron trigger".
   * 
   * @return translated "Add Cron trigger"
   */
  @DefaultStringValue("Add Cron trigger")
  @Key("trigger.action.addCronTrigger")
  String trigger_action_addCronTrigger();

  /**
   * Translated "Add Cron trigger".
   * 
   * @return translated "Add Cron trigger"
   */
  @DefaultStringValue("Add Cron trigger")
  @Key("trigger.action.addCronTrigger.desc")
  String trigger_action_addCronTrigger_desc();

  /**
   * Translated "Add CRON trigger".
   * 
   * @return translated "Add CRON trigger"
   */
  @DefaultStringValue("Add CRON trigger")
  @Key("trigger.action.addCronUITrigger")
  String trigger_action_addCronUITrigger();

  /**
   * Translated "Add a CRON-based trigger".
   * 
   * @return translated "Add a CRON-based trigger"
   */
  @DefaultStringValue("Add a CRON-based trigger")
  @Key("trigger.action.addCronUITrigger.desc")
  String trigger_action_addCronUITrigger_desc();

  /**
   * Translated "Add file trigger".
   * 
   * @return translated "Add file trigger"
   */
  @DefaultStringValue("Add file trigger")
  @Key("trigger.action.addFileTrigger")
  String trigger_action_addFileTrigger();

  /**
   * Translated "Add a file-based trigger".
   * 
   * @return translated "Add a file-based trigger"
   */
  @DefaultStringValue("Add a file-based trigger")
  @Key("trigger.action.addFileTrigger.desc")
  String trigger_action_addFileTrigger_desc();

  /**
   * Translated "Add simple trigger".
   * 
   * @return translated "Add simple trigger"
   */
  @DefaultStringValue("Add simple trigger")
  @Key("trigger.action.addSimpleTrigger")
  String trigger_action_addSimpleTrigger();

  /**
   * Translated "Add a simple time-based trigger".
   * 
   * @return translated "Add a simple time-based trigger"
   */
  @DefaultStringValue("Add a simple time-based trigger")
  @Key("trigger.action.addSimpleTrigger.desc")
  String trigger_action_addSimpleTrigger_desc();

  /**
   * Translated "Add trigger".
   * 
   * @return translated "Add trigger"
   */
  @DefaultStringValue("Add trigger")
  @Key("trigger.action.addTrigger")
  String trigger_action_addTrigger();

  /**
   * Translated "Delete trigger".
   * 
   * @return translated "Delete trigger"
   */
  @DefaultStringValue("Delete trigger")
  @Key("trigger.action.deleteTrigger")
  String trigger_action_deleteTrigger();

  /**
   * Translated "Delete selected trigger".
   * 
   * @return translated "Delete selected trigger"
   */
  @DefaultStringValue("Delete selected trigger")
  @Key("trigger.action.deleteTrigger.desc")
  String trigger_action_deleteTrigger_desc();

  /**
   * Translated "Edit trigger".
   * 
   * @return translated "Edit trigger"
   */
  @DefaultStringValue("Edit trigger")
  @Key("trigger.action.editTrigger")
  String trigger_action_editTrigger();

  /**
   * Translated "Edit selected trigger".
   * 
   * @return translated "Edit selected trigger"
   */
  @DefaultStringValue("Edit selected trigger")
  @Key("trigger.action.editTrigger.desc")
  String trigger_action_editTrigger_desc();

  /**
   * Translated "Pause trigger".
   * 
   * @return translated "Pause trigger"
   */
  @DefaultStringValue("Pause trigger")
  @Key("trigger.action.pauseTrigger")
  String trigger_action_pauseTrigger();

  /**
   * Translated "Resume trigger".
   * 
   * @return translated "Resume trigger"
   */
  @DefaultStringValue("Resume trigger")
  @Key("trigger.action.resumeTrigger")
  String trigger_action_resumeTrigger();

  /**
   * Translated "Active status".
   * 
   * @return translated "Active status"
   */
  @DefaultStringValue("Active status")
  @Key("trigger.active")
  String trigger_active();

  /**
   * Translated "d-MMM-yyyy HH:mm:ss".
   * 
   * @return translated "d-MMM-yyyy HH:mm:ss"
   */
  @DefaultStringValue("d-MMM-yyyy HH:mm:ss")
  @Key("trigger.dateTimeFormat")
  String trigger_dateTimeFormat();

  /**
   * Translated "{0} : {1}".
   * 
   * @return translated "{0} : {1}"
   */
  @DefaultStringValue("{0} : {1}")
  @Key("trigger.eastPanelTitle.existing")
  String trigger_eastPanelTitle_existing();

  /**
   * Translated "Creating a new {0}...".
   * 
   * @return translated "Creating a new {0}..."
   */
  @DefaultStringValue("Creating a new {0}...")
  @Key("trigger.eastPanelTitle.new")
  String trigger_eastPanelTitle_new();

  /**
   * Translated "End time".
   * 
   * @return translated "End time"
   */
  @DefaultStringValue("End time")
  @Key("trigger.endTime")
  String trigger_endTime();

  /**
   * Translated "No trigger or too many triggers selected".
   * 
   * @return translated "No trigger or too many triggers selected"
   */
  @DefaultStringValue("No trigger or too many triggers selected")
  @Key("trigger.error.noTriggerSelected")
  String trigger_error_noTriggerSelected();

  /**
   * Translated "Based on configured schedule, the given trigger will never fire.".
   * 
   * @return translated "Based on configured schedule, the given trigger will never fire."
   */
  @DefaultStringValue("Based on configured schedule, the given trigger will never fire.")
  @Key("trigger.error.trigger_will_never_fire")
  String trigger_error_trigger_will_never_fire();

  /**
   * Translated "An execution trigger with this name already exists".
   * 
   * @return translated "An execution trigger with this name already exists"
   */
  @DefaultStringValue("An execution trigger with this name already exists")
  @Key("trigger.error.uniqueLabel")
  String trigger_error_uniqueLabel();

  /**
   * Translated "Final triggering time".
   * 
   * @return translated "Final triggering time"
   */
  @DefaultStringValue("Final triggering time")
  @Key("trigger.finalFireTime")
  String trigger_finalFireTime();

  /**
   * Translated "TriggeBeanFactory: Case trigger '{0}' not found".
   * 
   * @return translated "TriggeBeanFactory: Case trigger '{0}' not found"
   */
  @DefaultStringValue("TriggeBeanFactory: Case trigger '{0}' not found")
  @Key("trigger.illegalArgumentException")
  String trigger_illegalArgumentException();

  /**
   * Translated "Indefinitely".
   * 
   * @return translated "Indefinitely"
   */
  @DefaultStringValue("Indefinitely")
  @Key("trigger.indefinitely")
  String trigger_indefinitely();

  /**
   * Translated "&lt;&lt; unavailable &gt;&gt;".
   * 
   * @return translated "&lt;&lt; unavailable &gt;&gt;"
   */
  @DefaultStringValue("&lt;&lt; unavailable &gt;&gt;")
  @Key("trigger.infoUnavailable")
  String trigger_infoUnavailable();

  /**
   * Translated "Trigger".
   * 
   * @return translated "Trigger"
   */
  @DefaultStringValue("Trigger")
  @Key("trigger.label")
  String trigger_label();

  /**
   * Translated "Time trigger name".
   * 
   * @return translated "Time trigger name"
   */
  @DefaultStringValue("Time trigger name")
  @Key("trigger.name")
  String trigger_name();

  /**
   * Translated "Next triggering time".
   * 
   * @return translated "Next triggering time"
   */
  @DefaultStringValue("Next triggering time")
  @Key("trigger.nextFireTime")
  String trigger_nextFireTime();

  /**
   * Translated "The parent item of the trigger is currently locked, please retry later.".
   * 
   * @return translated "The parent item of the trigger is currently locked, please retry
   *         later."
   */
  @DefaultStringValue("The parent item of the trigger is currently locked, please retry later.")
  @Key("trigger.parentOfTriggerLocked")
  String trigger_parentOfTriggerLocked();

  /**
   * Translated "Previous triggering time".
   * 
   * @return translated "Previous triggering time"
   */
  @DefaultStringValue("Previous triggering time")
  @Key("trigger.previousFireTime")
  String trigger_previousFireTime();

  /**
   * Translated "Waiting for the task to end".
   * 
   * @return translated "Waiting for the task to end"
   */
  @DefaultStringValue("Waiting for the task to end")
  @Key("trigger.remainingTime.waitingForEndTask")
  String trigger_remainingTime_waitingForEndTask();

  /**
   * Translated "Time left before next triggering".
   * 
   * @return translated "Time left before next triggering"
   */
  @DefaultStringValue("Time left before next triggering")
  @Key("trigger.remainingTimeBeforeNextFire")
  String trigger_remainingTimeBeforeNextFire();

  /**
   * Translated "End time cannot be before start time".
   * 
   * @return translated "End time cannot be before start time"
   */
  @DefaultStringValue("End time cannot be before start time")
  @Key("trigger.simpleTrigger.error.endTimeBeforeStart")
  String trigger_simpleTrigger_error_endTimeBeforeStart();

  /**
   * Translated "End time has to be set with a date greater than server time".
   * 
   * @return translated "End time has to be set with a date greater than server time"
   */
  @DefaultStringValue("End time has to be set with a date greater than server time")
  @Key("trigger.simpleTrigger.error.endTimeLessThenServerTime")
  String trigger_simpleTrigger_error_endTimeLessThenServerTime();

  /**
   * Translated "Start time has to be set with a date greater than server time".
   * 
   * @return translated "Start time has to be set with a date greater than server time"
   */
  @DefaultStringValue("Start time has to be set with a date greater than server time")
  @Key("trigger.simpleTrigger.error.startTimeLessThenServerTime")
  String trigger_simpleTrigger_error_startTimeLessThenServerTime();

  /**
   * Translated "The  field 'Time interval' has to be set with an integer greater
   * than 0".
   * 
   * @return translated "The field 'Time interval' has to be set with an integer greater
   *         than 0"
   */
  @DefaultStringValue("The  field 'Time interval' has to be set with an integer greater than 0")
  @Key("trigger.simpleTrigger.error.timeIntervalNotGreaterZero")
  String trigger_simpleTrigger_error_timeIntervalNotGreaterZero();

  /**
   * Translated "Start time".
   * 
   * @return translated "Start time"
   */
  @DefaultStringValue("Start time")
  @Key("trigger.startTime")
  String trigger_startTime();

  /**
   * Translated "Status".
   * 
   * @return translated "Status"
   */
  @DefaultStringValue("Status")
  @Key("trigger.status")
  String trigger_status();

  /**
   * Translated "Waiting for the task to end".
   * 
   * @return translated "Waiting for the task to end"
   */
  @DefaultStringValue("Waiting for the task to end")
  @Key("trigger.status.BLOCKED")
  String trigger_status_BLOCKED();

  /**
   * Translated "Completed".
   * 
   * @return translated "Completed"
   */
  @DefaultStringValue("Completed")
  @Key("trigger.status.COMPLETE")
  String trigger_status_COMPLETE();

  /**
   * Translated "Error".
   * 
   * @return translated "Error"
   */
  @DefaultStringValue("Error")
  @Key("trigger.status.ERROR")
  String trigger_status_ERROR();

  /**
   * Translated "Invalid".
   * 
   * @return translated "Invalid"
   */
  @DefaultStringValue("Invalid")
  @Key("trigger.status.INVALID")
  String trigger_status_INVALID();

  /**
   * Translated "None".
   * 
   * @return translated "None"
   */
  @DefaultStringValue("None")
  @Key("trigger.status.NONE")
  String trigger_status_NONE();

  /**
   * Translated "Normal".
   * 
   * @return translated "Normal"
   */
  @DefaultStringValue("Normal")
  @Key("trigger.status.NORMAL")
  String trigger_status_NORMAL();

  /**
   * Translated "Paused".
   * 
   * @return translated "Paused"
   */
  @DefaultStringValue("Paused")
  @Key("trigger.status.PAUSED")
  String trigger_status_PAUSED();

  /**
   * Translated "Number of triggerings".
   * 
   * @return translated "Number of triggerings"
   */
  @DefaultStringValue("Number of triggerings")
  @Key("trigger.timesTriggered")
  String trigger_timesTriggered();

  /**
   * Translated "Add user".
   * 
   * @return translated "Add user"
   */
  @DefaultStringValue("Add user")
  @Key("user.button.addUser")
  String user_button_addUser();

  /**
   * Translated "Import users".
   * 
   * @return translated "Import users"
   */
  @DefaultStringValue("Import users")
  @Key("user.button.importUsers")
  String user_button_importUsers();

  /**
   * Translated "Import finished".
   * 
   * @return translated "Import finished"
   */
  @DefaultStringValue("Import finished")
  @Key("user.button.importUsers.okMessage")
  String user_button_importUsers_okMessage();

  /**
   * Translated "Import users from file".
   * 
   * @return translated "Import users from file"
   */
  @DefaultStringValue("Import users from file")
  @Key("user.button.importUsers.tip")
  String user_button_importUsers_tip();

  /**
   * Translated "Comment".
   * 
   * @return translated "Comment"
   */
  @DefaultStringValue("Comment")
  @Key("user.comment")
  String user_comment();

  /**
   * Translated "Comment".
   * 
   * @return translated "Comment"
   */
  @DefaultStringValue("Comment")
  @Key("user.comment.desc")
  String user_comment_desc();

  /**
   * Translated "Component Modifier".
   * 
   * @return translated "Component Modifier"
   */
  @DefaultStringValue("Component Modifier")
  @Key("user.componentmodifier")
  String user_componentmodifier();

  /**
   * Translated "Component Modifier".
   * 
   * @return translated "Component Modifier"
   */
  @DefaultStringValue("Component Modifier")
  @Key("user.componentmodifier.desc")
  String user_componentmodifier_desc();

  /**
   * Translated "Confirm new password".
   * 
   * @return translated "Confirm new password"
   */
  @DefaultStringValue("Confirm new password")
  @Key("user.confirmedpassword")
  String user_confirmedpassword();

  /**
   * Translated body of the account creation mail: {0} is the application link,
   * {1} the login, {2} the password, {3} and {4} open the greeting.
   * 
   * @return translated account creation mail body
   */
  @DefaultStringValue("{3} {4},<br/> Your account for <b>Talend Administration Center</b> has been created.<br/><br/>To use this application, follow this link <i><a href=\"{0}\">{0}</a></i><br/><br/>Here is your login information:<br/><b>Login:</b> <i>{1}</i><br/><b>Password:</b> <i>{2}</i>")
  @Key("user.created.body")
  String user_created_body();

  /**
   * Translated "Talend Administration Center account created".
   * 
   * @return translated "Talend Administration Center account created"
   */
  @DefaultStringValue("Talend Administration Center account created")
  @Key("user.created.subject")
  String user_created_subject();

  /**
   * Translated "User already disabled".
   * 
   * @return translated "User already disabled"
   */
  @DefaultStringValue("User already disabled")
  @Key("user.error.alreadyDeleted")
  String user_error_alreadyDeleted();

  /**
   * Translated "An error has occurred while deleting this user.<BR>Contact your
   * administrator.".
   * 
   * @return translated "An error has occurred while deleting this user.<BR>Contact your
   *         administrator."
   */
  @DefaultStringValue("An error has occurred while deleting this user.<BR>Contact your administrator.")
  @Key("user.error.cantdelete")
  String user_error_cantdelete();

  /**
   * Translated "Cannot delete the current logged user".
   * 
   * @return translated "Cannot delete the current logged user"
   */
  @DefaultStringValue("Cannot delete the current logged user")
  @Key("user.error.deleteCurrentLoggedUser")
  String user_error_deleteCurrentLoggedUser();

  /**
   * Translated "Cannot delete another logged user".
   * 
   * @return translated "Cannot delete another logged user"
   */
  @DefaultStringValue("Cannot delete another logged user")
  @Key("user.error.deleteLoggedUser")
  String user_error_deleteLoggedUser();

  /**
   * Translated "FirstName must be a valid name".
   * 
   * @return translated "FirstName must be a valid name"
   */
  @DefaultStringValue("FirstName must be a valid name")
  @Key("user.error.firstNameIsNotValidName")
  String user_error_firstNameIsNotValidName();

  /**
   * Translated "Unable to retrieve import report".
   * 
   * @return translated "Unable to retrieve import report"
   */
  @DefaultStringValue("Unable to retrieve import report")
  @Key("user.error.importUsers")
  String user_error_importUsers();

  /**
   * Translated "Cannot save object, see log for more information".
   * 
   * @return translated "Cannot save object, see log for more information"
   */
  @DefaultStringValue("Cannot save object, see log for more information")
  @Key("user.error.innerSaveUser")
  String user_error_innerSaveUser();

  /**
   * Translated "This user is used in some projects".
   * 
   * @return translated "This user is used in some projects"
   */
  @DefaultStringValue("This user is used in some projects")
  @Key("user.error.isUsedInUserProjectAuthorization")
  String user_error_isUsedInUserProjectAuthorization();

  /**
   * Translated "Can't modify active, because this is the last active admin user.".
   * 
   * @return translated "Can't modify active, because this is the last active admin user."
   */
  @DefaultStringValue("Can't modify active, because this is the last active admin user.")
  @Key("user.error.lastActiveAdmin")
  String user_error_lastActiveAdmin();

  /**
   * Translated "Cannot delete the last administrator".
   * 
   * @return translated "Cannot delete the last administrator"
   */
  @DefaultStringValue("Cannot delete the last administrator")
  @Key("user.error.lastAdministrator")
  String user_error_lastAdministrator();

  /**
   * Translated "LastName must be a valid name".
   * 
   * @return translated "LastName must be a valid name"
   */
  @DefaultStringValue("LastName must be a valid name")
  @Key("user.error.lastNameIsNotValidName")
  String user_error_lastNameIsNotValidName();

  /**
   * Translated "Login must be a valid email".
   * 
   * @return translated "Login must be a valid email"
   */
  @DefaultStringValue("Login must be a valid email")
  @Key("user.error.loginIsNotValidEmail")
  String user_error_loginIsNotValidEmail();

  /**
   * Translated "No user selected".
   * 
   * @return translated "No user selected"
   */
  @DefaultStringValue("No user selected")
  @Key("user.error.noUserSelected")
  String user_error_noUserSelected();

  /**
   * Translated "Password is required".
   * 
   * @return translated "Password is required"
   */
  @DefaultStringValue("Password is required")
  @Key("user.error.password")
  String user_error_password();

  /**
   * Translated "Role must be a valid role".
   * 
   * @return translated "Role must be a valid role"
   */
  @DefaultStringValue("Role must be a valid role")
  @Key("user.error.roleIsNotValidRole")
  String user_error_roleIsNotValidRole();

  /**
   * Translated "Must have a user including 'Administrator' privilege".
   * 
   * @return translated "Must have a user including 'Administrator'
   *         privilege"
   */
  @DefaultStringValue("Must have a user including 'Administrator' privilege")
  @Key("user.error.roleModification.lastAdministrator")
  String user_error_roleModification_lastAdministrator();

  /**
   * Translated "Too many users selected".
   * 
   * @return translated "Too many users selected"
   */
  @DefaultStringValue("Too many users selected")
  @Key("user.error.tooMuchUserSelected")
  String user_error_tooMuchUserSelected();

  /**
   * Translated "A user with this login already exists".
   * 
   * @return translated "A user with this login already exists"
   */
  @DefaultStringValue("A user with this login already exists")
  @Key("user.error.uniqueLogin")
  String user_error_uniqueLogin();

  /**
   * Translated "This user is currently connected to the application".
   * 
   * @return translated "This user is currently connected to the application"
   */
  @DefaultStringValue("This user is currently connected to the application")
  @Key("user.error.userConnected")
  String user_error_userConnected();

  /**
   * Translated "This user currently has Active Locks. Delete them before deleting this
   * account.".
   * 
   * @return translated "This user currently has Active Locks. Delete them before deleting
   *         this account."
   */
  @DefaultStringValue("This user currently has Active Locks. Delete them before deleting this account.")
  @Key("user.error.userHasActiveLock")
  String user_error_userHasActiveLock();

  /**
   * Translated "This User is currently logged in project '{0}'. Are you
   * sure to delete it?".
   * 
   * @return translated "This User is currently logged in project '{0}'. Are you sure to
   *         delete it?"
   */
  @DefaultStringValue("This User is currently logged in project '{0}'. Are you sure to delete it?")
  @Key("user.error.userloggedInStudio")
  String user_error_userloggedInStudio();

  /**
   * Translated "To the Administration Center".
   * 
   * @return translated "To the Administration Center"
   */
  @DefaultStringValue("To the Administration Center")
  @Key("user.form.adminConnectionLabel")
  String user_form_adminConnectionLabel();

  /**
   * Translated "Authorizations".
   * 
   * @return translated "Authorizations"
   */
  @DefaultStringValue("Authorizations")
  @Key("user.form.authorizationsLabel")
  String user_form_authorizationsLabel();

  /**
   * Translated "Data".
   * 
   * @return translated "Data"
   */
  @DefaultStringValue("Data")
  @Key("user.form.group.metadata")
  String user_form_group_metadata();

  /**
   * Translated "Connections stats".
   * 
   * @return translated "Connections stats"
   */
  @DefaultStringValue("Connections stats")
  @Key("user.form.group.stats")
  String user_form_group_stats();

  /**
   * Translated "Set a new password if needed, if not leave empty".
   * 
   * @return translated "Set a new password if needed, if not leave empty"
   */
  @DefaultStringValue("Set a new password if needed, if not leave empty")
  @Key("user.form.passwordTooltip")
  String user_form_passwordTooltip();

  /**
   * Translated "Select a role...".
   * 
   * @return translated "Select a role..."
   */
  @DefaultStringValue("Select a role...")
  @Key("user.form.roleEmptyValue")
  String user_form_roleEmptyValue();

  /**
   * Translated "To the Studio".
   * 
   * @return translated "To the Studio"
   */
  @DefaultStringValue("To the Studio")
  @Key("user.form.studioConnectionLabel")
  String user_form_studioConnectionLabel();

  /**
   * Translated "User".
   * 
   * @return translated "User"
   */
  @DefaultStringValue("User")
  @Key("user.form.title")
  String user_form_title();

  /**
   * Translated "Member".
   * 
   * @return translated "Member"
   */
  @DefaultStringValue("Member")
  @Key("user.groupTextTpl.member")
  String user_groupTextTpl_member();

  /**
   * Translated "Members".
   * 
   * @return translated "Members"
   */
  @DefaultStringValue("Members")
  @Key("user.groupTextTpl.members")
  String user_groupTextTpl_members();

  /**
   * Translated "User '{0}' not added".
   * 
   * @return translated "User '{0}' not added"
   */
  @DefaultStringValue("User '{0}' not added")
  @Key("user.import.failed")
  String user_import_failed();

  /**
   * Translated "Cannot import user ( field '{0}' is missing).".
   * 
   * @return translated "Cannot import user ( field '{0}' is missing)."
   */
  @DefaultStringValue("Cannot import user ( field '{0}' is missing).")
  @Key("user.import.missingField")
  String user_import_missingField();

  /**
   * Translated "User '{0}' successfully added.".
   * 
   * @return translated "User '{0}' successfully added."
   */
  @DefaultStringValue("User '{0}' successfully added.")
  @Key("user.import.successfully")
  String user_import_successfully();

  /**
   * Translated "user's type should be setted ,like
   * "type":"DI/DQ/MDM"".
   * 
   * @return translated "user's type should be setted ,like \"type\":\"DI/DQ/MDM\""
   */
  @DefaultStringValue("user's type should be setted ,like  \"type\":\"DI/DQ/MDM\"")
  @Key("user.importUser.errorType")
  String user_importUser_errorType();

  /**
   * Translated "{\"success\":true,\"reportId\":".
   * 
   * @return translated "{\"success\":true,\"reportId\":"
   */
  @DefaultStringValue("{\"success\":true,\"reportId\":")
  @Key("user.importUser.successReport")
  String user_importUser_successReport();

  /**
   * Translated "Import users".
   * 
   * @return translated "Import users"
   */
  @DefaultStringValue("Import users")
  @Key("user.importUsersPanel.title")
  String user_importUsersPanel_title();

  /**
   * Translated "New password".
   * 
   * @return translated "New password"
   */
  @DefaultStringValue("New password")
  @Key("user.newpassword")
  String user_newpassword();

  /**
   * Translated "Old password".
   * 
   * @return translated "Old password"
   */
  @DefaultStringValue("Old password")
  @Key("user.oldpassword")
  String user_oldpassword();

  /**
   * Translated "Reset User Password".
   * 
   * @return translated "Reset User Password"
   */
  @DefaultStringValue("Reset User Password")
  @Key("user.resetPassword")
  String user_resetPassword();

  /**
   * Translated "Validate".
   * 
   * @return translated "Validate"
   */
  @DefaultStringValue("Validate")
  @Key("user.roles.save")
  String user_roles_save();

  /**
   * Translated "Roles Selection".
   * 
   * @return translated "Roles Selection"
   */
  @DefaultStringValue("Roles Selection")
  @Key("user.roles.title")
  String user_roles_title();

  /**
   * Translated "not created".
   * 
   * @return translated "not created"
   */
  @DefaultStringValue("not created")
  @Key("user.saveRecord.errMsg.notCreated")
  String user_saveRecord_errMsg_notCreated();

  /**
   * Translated "not updated".
   * 
   * @return translated "not updated"
   */
  @DefaultStringValue("not updated")
  @Key("user.saveRecord.errMsg.notUpdated")
  String user_saveRecord_errMsg_notUpdated();

  /**
   * Translated "created".
   * 
   * @return translated "created"
   */
  @DefaultStringValue("created")
  @Key("user.saveRecord.okMsg.created")
  String user_saveRecord_okMsg_created();

  /**
   * Translated "updated".
   * 
   * @return translated "updated"
   */
  @DefaultStringValue("updated")
  @Key("user.saveRecord.okMsg.updated")
  String user_saveRecord_okMsg_updated();

  /**
   * Translated "Deletion Date".
   * 
   * @return translated "Deletion Date"
   */
  @DefaultStringValue("Deletion Date")
  @Key("user.suppressiondate")
  String user_suppressiondate();

  /**
   * Translated "User Deletion Date".
   * 
   * @return translated "User Deletion Date"
   */
  @DefaultStringValue("User Deletion Date")
  @Key("user.suppressiondate.desc")
  String user_suppressiondate_desc();

  /**
   * Translated "User import reports:".
   * 
   * @return translated "User import reports:"
   */
  @DefaultStringValue("User import reports:")
  @Key("user.userImportReports")
  String user_userImportReports();

  /**
   * Translated "Close".
   * 
   * @return translated "Close"
   */
  @DefaultStringValue("Close")
  @Key("user.userImportReports.close")
  String user_userImportReports_close();

  /**
   * Translated "Import report".
   * 
   * @return translated "Import report"
   */
  @DefaultStringValue("Import report")
  @Key("user.userImportReports.window")
  String user_userImportReports_window();

  /**
   * Translated "Incompatible schema version {0} with Talend Administration Center
   * version {1}. See Talend Administration Center Installation Guide for
   * migration.".
   * 
   * @return translated "Incompatible schema version {0} with Talend Administration Center
   *         version {1}. See Talend Administration Center Installation Guide for
   *         migration."
   */
  @DefaultStringValue("Incompatible schema version {0} with Talend Administration Center version {1}. See Talend Administration Center Installation Guide for migration.")
  @Key("userLogin.versionCheck.Incompatible")
  String userLogin_versionCheck_Incompatible();

  /**
   * Translated "Error while opening User settings.".
   * 
   * @return translated "Error while opening User settings."
   */
  @DefaultStringValue("Error while opening User settings.")
  @Key("userSettings.openModule.error")
  String userSettings_openModule_error();

  /**
   * Translated "Administrator".
   * 
   * @return translated "Administrator"
   */
  @DefaultStringValue("Administrator")
  @Key("userrole.administrator")
  String userrole_administrator();

  /**
   * Translated "Manager".
   * 
   * @return translated "Manager"
   */
  @DefaultStringValue("Manager")
  @Key("userrole.manager")
  String userrole_manager();

  /**
   * Translated "User".
   * 
   * @return translated "User"
   */
  @DefaultStringValue("User")
  @Key("userrole.user")
  String userrole_user();

  /**
   * Translated "A Virtual Server with label '{0}' already exists".
   * 
   * @return translated "A Virtual Server with label '{0}' already exists"
   */
  @DefaultStringValue("A Virtual Server with label '{0}' already exists")
  @Key("virtualserver.error.labelAlreadyExists")
  String virtualserver_error_labelAlreadyExists();
}
