/*
 * Policies for handling a job whose state is unknown. Each constant holds a message key and
 * whether a timeout applies, and WAIT is the only one without a timeout. get maps a stored string
 * back to a constant, and getMessage localizes the key.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

public enum OnUnknownStateJob implements Serializable {
    WAIT("executionTask.onUnknownStateJob.wait", false),
    KILL_TASK("executionTask.onUnknownStateJob.killTask", true),
    RESTART_TASK("executionTask.onUnknownStateJob.restartTask", true),
    RECOVER_TASK("executionTask.onUnknownStateJob.recoverTask", true);

    
    private String i18nKey;
    private boolean useTimeout;
    OnUnknownStateJob(String i18nKey, boolean useTimeout) {
        this.i18nKey = i18nKey;
        this.useTimeout = useTimeout;
    }
    
    public String getI18nKey(){
    	return i18nKey;
    }
    
    /**
     * Matches on the constant name. Null or unknown input falls back to WAIT, for example
     * "RESTART_TASK" gives RESTART_TASK while "restart" gives WAIT.
     */
    public static OnUnknownStateJob get(String status) {
        for (OnUnknownStateJob taskStatus : OnUnknownStateJob.values()) {
            if (taskStatus.toString().equals(status)) {
                return taskStatus;
            }
        }
        return WAIT;
    }
    
	public boolean isUseTimeout() {
		return useTimeout;
	}

	public String getMessage() {
	    return I18nUtils.getString(getI18nKey());
	}
}
