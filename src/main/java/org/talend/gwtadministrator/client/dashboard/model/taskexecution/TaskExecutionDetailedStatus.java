/*
 * Defines the fine-grained steps and outcomes of a task execution, each with a message key, a
 * numeric rank, a flag marking in-progress steps, and the coarse TaskExecutionBasicStatus it rolls
 * up to. Several detailed statuses share one basic status, most of them ERROR, so the basic status
 * serves as a summary of the detailed one. get turns a stored constant name back into a constant
 * through a name map built on first use, and getMessage localizes the key on the client only.
 */
package org.talend.gwtadministrator.client.dashboard.model.taskexecution;

import com.google.gwt.core.client.GWT;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

@SuppressWarnings("nls")
public enum TaskExecutionDetailedStatus implements Serializable {
    MISFIRED("dashboard.taskExecutionsHistory.detailedStatus.misfired", 5, TaskExecutionBasicStatus.MISFIRED),
    INCOMPLETE_CONFIGURATION("dashboard.taskExecutionsHistory.detailedStatus.incomplete", 10, TaskExecutionBasicStatus.ERROR),
    TASK_LAUNCHED("dashboard.taskExecutionsHistory.detailedStatus.taskLaunched", 20, TaskExecutionBasicStatus.RUNNING),
    /**
     * The constants from GENERATING_SCRIPT through UNKNOWN are built with processingState true;
     * those made with the three-argument constructor keep the default false.
     */
    GENERATING_SCRIPT("dashboard.taskExecutionsHistory.detailedStatus.generating", 30, true,
            TaskExecutionBasicStatus.RUNNING),
    REQUESTING_SEND_AND_DEPLOY("dashboard.taskExecutionsHistory.detailedStatus.requestingDeploy", 40, true,
            TaskExecutionBasicStatus.RUNNING),
    SENDING_SCRIPT("dashboard.taskExecutionsHistory.detailedStatus.sending", 50, true, TaskExecutionBasicStatus.RUNNING),
    DEPLOYING("dashboard.taskExecutionsHistory.detailedStatus.deploying", 60, true, TaskExecutionBasicStatus.RUNNING),
    REQUESTING_RUN("dashboard.taskExecutionsHistory.detailedStatus.requestingRun", 70, true, TaskExecutionBasicStatus.RUNNING),
    RUNNING("dashboard.taskExecutionsHistory.detailedStatus.running", 80, true, TaskExecutionBasicStatus.RUNNING),
    REQUESTING_STOP("dashboard.taskExecutionsHistory.detailedStatus.requestingStop", 90, true, TaskExecutionBasicStatus.RUNNING),
    UNKNOWN("dashboard.taskExecutionsHistory.detailedStatus.unknown", 100, true, TaskExecutionBasicStatus.UNKNOWN),

    /**
     * Unlike UNKNOWN, these three variants are declared with processingState false while still
     * rolling up to the UNKNOWN basic status.
     */
    UNKNOWN_RESTARTED("dashboard.taskExecutionsHistory.detailedStatus.unknownRestarted", 105, false,
            TaskExecutionBasicStatus.UNKNOWN),
    UNKNOWN_KILLED("dashboard.taskExecutionsHistory.detailedStatus.unknownKilled", 106, false, TaskExecutionBasicStatus.UNKNOWN),
    UNKNOWN_RECOVERED("dashboard.taskExecutionsHistory.detailedStatus.unknownRecovered", 107, false,
            TaskExecutionBasicStatus.UNKNOWN),

    ENDED_OK("dashboard.taskExecutionsHistory.detailedStatus.endedOk", 110, TaskExecutionBasicStatus.OK),
    INTERRUPTED("dashboard.taskExecutionsHistory.detailedStatus.interrupted", 115, TaskExecutionBasicStatus.INTERRUPTED),
    KILLED("dashboard.taskExecutionsHistory.detailedStatus.killed", 120, TaskExecutionBasicStatus.KILLED),
    GENERATING_ERROR("dashboard.taskExecutionsHistory.detailedStatus.generatingError", 130, TaskExecutionBasicStatus.ERROR),
    /**
     * This key and those of SERVER_IS_INACTIVE and UNAUTHORIZED_USER_FOR_JOBSERVER come from the
     * executionTask.errorStatus group rather than the dashboard one.
     */
    CONNECTION_TO_SERVER_FAILED("executionTask.errorStatus.connectionToServerFailed", 140, TaskExecutionBasicStatus.ERROR),
    UNREACHABLE_SERVER_TIMEOUT("dashboard.taskExecutionsHistory.detailedStatus.unreachableServerTimeout", 145,
            TaskExecutionBasicStatus.ERROR),
    CONNECTION_TO_COMMAND_LINE_FAILED("dashboard.taskExecutionsHistory.detailedStatus.connectionToCommandLineFailed", 150,
            TaskExecutionBasicStatus.ERROR),
    SENDING_ERROR("dashboard.taskExecutionsHistory.detailedStatus.sendingError", 160, TaskExecutionBasicStatus.ERROR),
    DEPLOYING_ERROR("dashboard.taskExecutionsHistory.detailedStatus.deployingError", 170, TaskExecutionBasicStatus.ERROR),
    ALREADY_PROCESSING_ERROR("dashboard.taskExecutionsHistory.detailedStatus.alreadyProcessingError", 180,
            TaskExecutionBasicStatus.ERROR),
    RUNNING_ERROR("dashboard.taskExecutionsHistory.detailedStatus.runningError", 190, TaskExecutionBasicStatus.ERROR),
    UNEXPECTED_ERROR("dashboard.taskExecutionsHistory.detailedStatus.unexpectedError", 200, TaskExecutionBasicStatus.ERROR),
    UNEXPECTED_STATE("dashboard.taskExecutionsHistory.detailedStatus.unexpectedState", 210, TaskExecutionBasicStatus.ERROR),
    ENDED_WITH_UNKNOWN_STATE("dashboard.taskExecutionsHistory.detailedStatus.endedWithUnknownState", 211,
            TaskExecutionBasicStatus.ERROR),
    JOB_ERROR("dashboard.taskExecutionsHistory.detailedStatus.jobError", 230, TaskExecutionBasicStatus.ERROR),
    /**
     * Rank 220 is declared after JOB_ERROR at 230, so sorting by getOrder does not match sorting
     * by declaration order or compareTo.
     */
    WAITING_FOR_TRIGGERING("dashboard.taskExecutionsHistory.detailedStatus.waitingForTriggering", 220,
            TaskExecutionBasicStatus.WAITING_FOR_TRIGGERING),

    SERVER_IS_INACTIVE("executionTask.errorStatus.serverIsInactive", 240, TaskExecutionBasicStatus.ERROR),
    ENDED_WITH_WARNING("dashboard.taskExecutionsHistory.detailedStatus.endedWithWarning", 250, TaskExecutionBasicStatus.WARNING),
    UNAUTHORIZED_USER_FOR_JOBSERVER("executionTask.errorStatus.unauthorizedToJobserver", 260,
            TaskExecutionBasicStatus.ERROR);

    private String i18nKey;

    private int order;

    /**
     * True only for constants passed true explicitly; otherwise it keeps the boolean default
     * false.
     */
    private boolean processingState;

    /**
     * Many-to-one link to the coarse status, read by getBasicStatus and used by
     * TaskExecutionHistoryBean to derive its basic status, start, end and planning status.
     */
    private TaskExecutionBasicStatus executionBaseStatus;

    private static Map<String, TaskExecutionDetailedStatus> mapNameToStatus;

    /**
     * Leaves processingState at false.
     */
    TaskExecutionDetailedStatus(String i18nKey, int order, TaskExecutionBasicStatus executionBaseStatus) {
        this.i18nKey = i18nKey;
        this.order = order;
        this.executionBaseStatus = executionBaseStatus;
    }

    TaskExecutionDetailedStatus(String i18nKey, int order, boolean processingState, TaskExecutionBasicStatus executionBaseStatus) {
        this.i18nKey = i18nKey;
        this.order = order;
        this.processingState = processingState;
        this.executionBaseStatus = executionBaseStatus;
    }

    public String getI18nKey() {
        return this.i18nKey;
    }

    /**
     * A null name is treated as INCOMPLETE_CONFIGURATION rather than null, unlike
     * TaskExecutionBasicStatus.get; a non-null name must match a constant name exactly, so
     * get("RUNNING") gives RUNNING while an unlisted text gives null.
     */
    public static TaskExecutionDetailedStatus get(String status) {
        if (status == null) {
            return INCOMPLETE_CONFIGURATION;
        }
        if (mapNameToStatus == null) {
            mapNameToStatus = new HashMap<String, TaskExecutionDetailedStatus>();
            for (TaskExecutionDetailedStatus taskExecutionDetailedStatus : values()) {
                mapNameToStatus.put(taskExecutionDetailedStatus.name(), taskExecutionDetailedStatus);
            }
        }
        return mapNameToStatus.get(status);
    }

    /**
     * Rank used to order detailed statuses; values run from 5 to 260 with gaps between them.
     */
    public int getOrder() {
        return order;
    }

    public boolean isProcessingState() {
        return processingState;
    }

    public TaskExecutionBasicStatus getBasicStatus() {
        return executionBaseStatus;
    }

    /**
     * Returns the localized text for the key when running as client code and null elsewhere, so
     * server-side callers get no message.
     */
    public String getMessage() {
        if (GWT.isClient()) {
            return I18nUtils.getString(getI18nKey());
        } else {
            return null;
        }
    }
}
