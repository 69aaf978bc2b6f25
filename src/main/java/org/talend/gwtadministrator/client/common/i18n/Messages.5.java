package org.talend.gwtadministrator.client.common.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

public interface Messages extends ConstantsWithLookup {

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

}
