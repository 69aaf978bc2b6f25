/*
 * Lists the plan lifecycle states, each with an i18n key. getMessage resolves the key into text
 * only when running in the GWT client. get falls back to STOPPED, so any unknown or null input is
 * treated as stopped.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import com.google.gwt.core.client.GWT;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;

public enum PlanStatus {

    GENERATING("executionPlan.status.GENERATING"),

    GENERATED("executionPlan.status.GENERATED"),

    DEPLOYING("executionPlan.status.DEPLOYING"),

    DEPLOYED("executionPlan.status.DEPLOYED"),

    RUNNING("executionPlan.status.RUNNING"),

    STOPPING("executionPlan.status.STOPPING"),

    /**
     * This constant uses the key for ENDED, not STOPPED.
     */
    STOPPED("executionPlan.status.ENDED");

    private String i18nKey;

    private PlanStatus(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public String getI18nKey() {
        return this.i18nKey;
    }

    public String getMessage() {
        // Outside the client, for example in server code, no lookup is made and null is returned.
        if (GWT.isClient()) {
            return I18nUtils.getString(this.getI18nKey());
        }
        return null;
    }

    public static PlanStatus get(String status) {
        PlanStatus[] status2 = values();
        for (PlanStatus taskStatus : status2) {
            if (taskStatus.toString().equals(status)) {
                return taskStatus;
            }
        }

        return STOPPED;
    }
}
