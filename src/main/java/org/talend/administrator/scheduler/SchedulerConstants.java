/*
 * Holds shared string keys for scheduler tasks, triggers and execution servers. Each value is
 * written in lower camel case, and the class has no state or behaviour.
 */
package org.talend.administrator.scheduler;

public final class SchedulerConstants {

    public static final String EXECUTION_TASKS_LIST = "executionTasksList";

    public static final String EXECUTION_TASK = "executionTask";

    public static final String EXECUTION_TASK_FORM = "executionTaskForm";

    public static final String TRIGGER = "trigger";

    public static final String TRIGGERS_LIST = "triggersList";

    public static final String FILE_TRIGGERS_LIST = "fileTriggersList";

    public static final String EXECUTION_SERVERS_LIST = "executionServersList";

    public static final String EXECUTION_VIRTUAL_SERVERS_LIST = "executionVirtualServersList";

    public static final String EXECUTION_SERVER = "executionServer";

    public static final String EXECUTION_VIRTUAL_SERVER = "executionVirtualServer";

    /**
     * Unlike the other list constants, this value leaves off the "List" suffix that its name
     * carries.
     */
    public static final String EXECUTION_VIRTUAL_SERVER_PHYSICALSERVERS_LIST = "executionVirtualServerPhysicalServers";

}
