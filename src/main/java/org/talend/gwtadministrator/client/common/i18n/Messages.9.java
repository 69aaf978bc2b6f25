package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {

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

}
