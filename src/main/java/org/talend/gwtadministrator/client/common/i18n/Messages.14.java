package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {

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

}
