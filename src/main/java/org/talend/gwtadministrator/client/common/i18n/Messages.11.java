package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {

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

}
