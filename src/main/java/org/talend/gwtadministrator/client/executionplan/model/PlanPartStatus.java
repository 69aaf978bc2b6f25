/*
 * Pairs each plan part state with an icon path and an i18n key, both built in the constructor. The
 * states are grouped by condition (on error, on ok, after, parallel), and each group has plain,
 * running and ended forms. get never returns null because it falls back to NONE.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import java.io.Serializable;

public enum PlanPartStatus implements Serializable {

    ON_ERROR_ENDED("onError_ended.png"),
    ON_ERROR_RUNNING("onError_running.gif"),
    ON_ERROR("onError.png"),

    ON_OK_ENDED("onOk_ended.png"),
    ON_OK_RUNNING("onOk_running.gif"),
    ON_OK("onOk.png"),

    AFTER_ENDED("onAfter_ended.png"),
    AFTER_RUNNING("onAfter_running.gif"),
    AFTER("onAfter.png"),
    /** Parallel task in terms of execution plan. */
    PARALLEL_ENDED("onParallel.png"),
    PARALLEL_RUNNING("onParallel.png"),
    PARALLEL("onParallel.png"),

    NONE("none.png");

    private String icon;

    private String i18nKey;

    /**
     * Example: ON_OK_RUNNING gets the icon "images/plan/onOk_running.gif" and the key
     * "executionPlan.part.status.ON_OK_RUNNING".
     */
    private PlanPartStatus(String icon) {
        this.icon = "images/plan/" + icon;
        this.i18nKey = "executionPlan.part.status." + this.name();
    }

    public String getI18nKey() {
        return this.i18nKey;
    }

    public String getIcon() {
        return this.icon;
    }

    public static PlanPartStatus get(String value) {
        PlanPartStatus[] planErrorStatus = values();
        for (PlanPartStatus elem : planErrorStatus) {
            if (elem.toString().equals(value)) {
                return elem;
            }
        }
        return NONE;
    }

}
