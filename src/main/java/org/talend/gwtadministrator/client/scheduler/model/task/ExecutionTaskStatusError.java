/*
 * Enumerates the ways an execution task can end in error, plus NO_ERROR, with each constant
 * holding a message-bundle key. get turns a stored status string back into a constant, and
 * getMessage resolves that key to localized text only when running as GWT client code.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import com.google.gwt.core.client.GWT;

import java.io.Serializable;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

public enum ExecutionTaskStatusError implements Serializable {
    NO_ERROR("executionTask.errorStatus.noError"), // No error
    UNEXPECTED_ERROR("executionTask.errorStatus.unexpectedError"), // when main task was aborted or crashed for some
                                                                   // reasons (don`t rely with links problems)
    GENERATING_ERROR("executionTask.errorStatus.generatingError"), // when generation was aborted or crashed for some
                                                                   // reasons
    CONNECTION_TO_SERVER_FAILED("executionTask.errorStatus.connectionToServerFailed"),
    UNREACHABLE_SERVER_TIMEOUT("executionTask.errorStatus.unreachableServerTimeoutRestartingTask"),
    SERVER_IS_INACTIVE("executionTask.errorStatus.serverIsInactive"),
    CONNECTION_TO_COMMAND_LINE_FAILED("executionTask.errorStatus.connectionToCommandLineFailed"), // when job was
                                                                                                  // aborted by
                                                                                                  // command line
    SENDING_ERROR("executionTask.errorStatus.sendingError"), // when sending was aborted or crashed for some reasons
    DEPLOYING_ERROR("executionTask.errorStatus.deployingError"),
    RUNNING_ERROR("executionTask.errorStatus.runningError"),
    KILLED("executionTask.errorStatus.killed"),
    /**
     * Unlike the other constants, this key sits under the dashboard task-history prefix, so its
     * bundle entry lives in that section.
     */
    JOB_ERROR("dashboard.taskExecutionsHistory.detailedStatus.jobError"),
    UNAUTHORIZED_USER_FOR_JOBSERVER("executionTask.errorStatus.unauthorizedToJobserver");

    private String i18nKey;

    private ExecutionTaskStatusError(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public String getI18nKey() {
        return i18nKey;
    }

    /**
     * Matches on toString(), which is the constant name because it is not overridden here. Null,
     * unknown or differently cased input falls back to NO_ERROR instead of null. For example,
     * "KILLED" gives KILLED, but "killed" gives NO_ERROR.
     */
    public static ExecutionTaskStatusError get(String status) {
        for (ExecutionTaskStatusError errorStatus : ExecutionTaskStatusError.values()) {
            if (errorStatus.toString().equals(status)) {
				return errorStatus;
            }
        }
        return NO_ERROR;
    }

    public String getMessage() {
    	// GWT.isClient() is false when this runs in a plain JVM such as the server, and there the
    	// method returns null rather than touching the client-side bundle.
    	if(GWT.isClient()){
            return I18nUtils.getString(getI18nKey());
    	}else{
    		return null;
    	}
    }
}
