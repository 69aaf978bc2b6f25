/*
 * Central factory for the conductor model. Each create method builds a new instance of the
 * matching Impl class and returns it typed as its interface, so callers depend only on the
 * interfaces in this package. Nothing is cached or pooled: two calls give two distinct objects,
 * each with whatever initial state its constructor sets.
 */
package org.talend.model.tac.conductor;

import org.talend.model.tac.conductor.impl.ExecutionTaskImpl;
import org.talend.model.tac.conductor.impl.ExecutionPlanImpl;
import org.talend.model.tac.conductor.impl.ExecutionPlanPartImpl;
import org.talend.model.tac.conductor.impl.ExecutionPlanPartCmdPrmImpl;
import org.talend.model.tac.conductor.impl.ExecutionPlanPartJobPrmImpl;
import org.talend.model.tac.conductor.impl.ExecutionPlanPrmImpl;
import org.talend.model.tac.conductor.impl.ExecutionServerImpl;
import org.talend.model.tac.conductor.impl.ExecutionVirtualServerImpl;
import org.talend.model.tac.conductor.impl.ExecutionTaskCmdPrmImpl;
import org.talend.model.tac.conductor.impl.ExecutionTaskJobPrmImpl;
import org.talend.model.tac.conductor.impl.ExecutionTaskPropertiesImpl;
import org.talend.model.tac.conductor.impl.TalendTriggerImpl;
import org.talend.model.tac.conductor.impl.CronTalendTriggerImpl;
import org.talend.model.tac.conductor.impl.CronUITalendTriggerImpl;
import org.talend.model.tac.conductor.impl.SimpleTalendTriggerImpl;
import org.talend.model.tac.conductor.impl.FileTriggerImpl;
import org.talend.model.tac.conductor.impl.FileTriggerMaskImpl;
import org.talend.model.tac.conductor.impl.PlanExecutionHistoryImpl;
import org.talend.model.tac.conductor.impl.TaskExecutionHistoryImpl;

/**
 * Creates the objects of the model.
 */
public class ConductorFactory {

    /**
     * Shared instance created when the class loads. The factory holds no instance fields, so
     * sharing it across threads shares no data.
     */
    public static final ConductorFactory eINSTANCE = new ConductorFactory();

    /**
     * Tasks and plans both implement ExecutionTriggerable, so the objects built here and by
     * createExecutionPlan carry the common id, status and trigger list.
     */
    public ExecutionTask createExecutionTask() {
        return new ExecutionTaskImpl();
    }

    public ExecutionPlan createExecutionPlan() {
        return new ExecutionPlanImpl();
    }

    /**
     * A part's plan, parent and task are not set here; the caller wires them through the part's
     * setters.
     */
    public ExecutionPlanPart createExecutionPlanPart() {
        return new ExecutionPlanPartImpl();
    }

    /**
     * The two part parameter types below attach to an ExecutionPlanPart through
     * setExecutionPlanPart once created.
     */
    public ExecutionPlanPartCmdPrm createExecutionPlanPartCmdPrm() {
        return new ExecutionPlanPartCmdPrmImpl();
    }

    public ExecutionPlanPartJobPrm createExecutionPlanPartJobPrm() {
        return new ExecutionPlanPartJobPrmImpl();
    }

    public ExecutionPlanPrm createExecutionPlanPrm() {
        return new ExecutionPlanPrmImpl();
    }

    /**
     * Servers built here can be collected under one virtual server from
     * createExecutionVirtualServer through its getExecutionServers list.
     */
    public ExecutionServer createExecutionServer() {
        return new ExecutionServerImpl();
    }

    public ExecutionVirtualServer createExecutionVirtualServer() {
        return new ExecutionVirtualServerImpl();
    }

    /**
     * Task parameter and property objects are linked to a task through their setExecutionTask
     * after creation.
     */
    public ExecutionTaskCmdPrm createExecutionTaskCmdPrm() {
        return new ExecutionTaskCmdPrmImpl();
    }

    public ExecutionTaskJobPrm createExecutionTaskJobPrm() {
        return new ExecutionTaskJobPrmImpl();
    }

    public ExecutionTaskProperties createExecutionTaskProperties() {
        return new ExecutionTaskPropertiesImpl();
    }

    /**
     * Builds the base trigger type; CronTalendTrigger and CronUITalendTrigger, which extend it,
     * have their own methods below.
     */
    public TalendTrigger createTalendTrigger() {
        return new TalendTriggerImpl();
    }

    public CronTalendTrigger createCronTalendTrigger() {
        return new CronTalendTriggerImpl();
    }

    public CronUITalendTrigger createCronUITalendTrigger() {
        return new CronUITalendTriggerImpl();
    }

    public SimpleTalendTrigger createSimpleTalendTrigger() {
        return new SimpleTalendTriggerImpl();
    }

    public FileTrigger createFileTrigger() {
        return new FileTriggerImpl();
    }

    public FileTriggerMask createFileTriggerMask() {
        return new FileTriggerMaskImpl();
    }

    /**
     * History objects come fresh from each call, like every other product of this factory.
     */
    public PlanExecutionHistory createPlanExecutionHistory() {
        return new PlanExecutionHistoryImpl();
    }

    public TaskExecutionHistory createTaskExecutionHistory() {
        return new TaskExecutionHistoryImpl();
    }
}
