package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

/**
 * Provides interface for NLS messages used in application.
 * 
 * @see ConstantsWithLookup
 */
public interface Messages extends ConstantsWithLookup {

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
}
