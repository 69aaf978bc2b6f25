package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {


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

}
