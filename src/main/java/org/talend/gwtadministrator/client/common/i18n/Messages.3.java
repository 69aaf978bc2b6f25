package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

/**
 * Messages interface which contains all messages used by the interface
 * 
 */
public interface Messages extends ConstantsWithLookup {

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

}
