package org.talend.gwtadministrator.client.scheduler.model.task;

import com.google.gwt.core.client.GWT;

import java.io.Serializable;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

/**
 * This enum is used to represent a task status.
 *
 */
public enum ExecutionTaskStatus implements Serializable {

    /**
     * Task creation, not configured.
     */
    INCOMPLETE_CONFIGURATION("executionTask.status.incomplete", 1),

    /**
     * Task configured, ready to request the script generation.
     */
    READY_TO_GENERATE_SCRIPT("executionTask.status.readyToGenerate", 2),

    /**
     * Script under generation.
     */
    GENERATING_SCRIPT("executionTask.status.generating", 4, true),

    /**
     * Script generated.
     */
    READY_TO_SEND("executionTask.status.readyToSend", 6),

    /**
     * Send and deploy requested.
     */
    REQUESTING_SEND_AND_DEPLOY("executionTask.status.requestingDeploy", 7, true),

    /**
     * Script is sending.
     */
    SENDING_SCRIPT("executionTask.status.sending", 8, true),

    /**
     * Script sent on job server.
     */
    READY_TO_DEPLOY("executionTask.status.readyToDeploy", 10),

    /**
     * Script is deploying.
     */
    DEPLOYING("executionTask.status.deploying", 12, true),

    /**
     * Script deployed.
     */
    READY_TO_RUN("executionTask.status.readyToRun", 14),

    /**
     * Starting job requested.
     */
    REQUESTING_RUN("executionTask.status.requestingRun", 15, true),

    /**
     * Job running.
     */
    RUNNING("executionTask.status.running", 16, true),

    /**
     * Job state unknown.
     */
    UNKNOWN("executionTask.status.unknown", 17, true),

    /**
     * Job ended.
     */
    ENDED("executionTask.status.ended", 18),

    /**
     * Job restarting.
     */
    RESTARTING_TASK("executionTask.status.restartingTask", 30, true),

    /**
     * Job killing.
     */
    KILLING_TASK("executionTask.status.killingTask", 30, true),

    /**
     * Task recovering.
     */
    RECOVERING_TASK("executionTask.status.recoveringTask", 35, true),

    /**
     * Stopping task requested.
     */
    REQUESTING_STOP("executionTask.status.requestingStop", 40, true),

    /**
     * Required to be redeploy.
     */
    READY_TO_REDEPLOY("executionTask.status.readyToRedeploy", 10, true),

    /**
     * Job undeployed.
     */
    UNDEPLOYED("executionTask.status.undeployed", 10),

    /**
     * Job undeploying requested.
     */
    REQUESTING_UNDEPLOY("executionTask.status.requestingUndeploy", 110, true),

    /**
     * Job is deployed.
     */
    DEPLOYED("executionTask.status.deployed", 140, true),

    /**
     * Job is stopped.
     */
    STOPPED("executionTask.status.stopped", 140, true),

    /**
     * Job starting requested.
     */
    REQUESTING_START("executionTask.status.requestingStart", 150, true),

    /**
     * Job deployed and started.
     */
    DEPLOYED_AND_STARTED("executionTask.status.deployedAndStarted", 160, true),

    /**
     * Job started.
     */
    STARTED("executionTask.status.started", 160, true);

    /**
     * Human readable key.
     */
    private String i18nKey;

    /**
     * Order of the level
     */
    private int order;

    /**
     * Do we process the task?
     */
    private boolean processingState;

    /**
     * Constructor without processing state.
     * 
     * @param i18nKey the message key
     * @param order the order
     */
    private ExecutionTaskStatus(final String i18nKey, final int order) {
        // With this constructor processingState keeps its default of false.
        this.i18nKey = i18nKey;
        // order is not unique. READY_TO_DEPLOY, READY_TO_REDEPLOY and UNDEPLOYED share 10;
        // RESTARTING_TASK and KILLING_TASK share 30; DEPLOYED and STOPPED share 140;
        // DEPLOYED_AND_STARTED and STARTED share 160. A status cannot be recovered from its order.
        this.order = order;
    }

    private ExecutionTaskStatus(final String i18nKey, final int order, final boolean processingState) {
        this.i18nKey = i18nKey;
        this.order = order;
        this.processingState = processingState;
    }

    public String getI18nKey() {
        return this.i18nKey;
    }

    /**
     * Get an enum instance according to the {@link String} which represent it.
     * 
     * @param status the status.
     * @return the status of type {@link ExecutionTaskStatus}.
     */
    public static ExecutionTaskStatus get(final String status) {
        for(ExecutionTaskStatus taskStatus : ExecutionTaskStatus.values()) {
            // toString is not overridden, so this is a case-sensitive match on the constant name.
            // For example, "RUNNING" matches but "running" does not.
            if(taskStatus.toString().equals(status)) {
                return taskStatus;
            }
        }

        // Only null falls back to INCOMPLETE_CONFIGURATION; an empty string or unknown name
        // becomes UNKNOWN.
        if(status == null) {
            // By default, it is a task with incomplete configuration
            return INCOMPLETE_CONFIGURATION;
        } else {
            return UNKNOWN;
        }
    }

    /**
     * Getter for order.
     * 
     * @return the order
     */
    public int getOrder() {
        return this.order;
    }

    /**
     * Getter for processingState.
     * 
     * @return the processingState
     */
    public boolean isProcessingState() {
        return this.processingState;
    }

    /**
     * Return message.
     * 
     * @return the message
     */
    public String getMessage() {
        // Returns null outside the GWT client, so server-side callers get no message.
        if(GWT.isClient()) {
            return I18nUtils.getString(this.getI18nKey());
        }
        return null;
    }

}
