/*
 * Lists the plan error outcomes, each paired with the i18n key of its message. get maps a stored
 * string back to a constant.
 */
package org.talend.gwtadministrator.client.executionplan.model;

public enum PlanErrorStatus {

    OK("executionPlan.errorStatus.ok"),
    WARNING("executionPlan.errorStatus.warning"),
    UNEXPECTED_ERROR("executionPlan.errorStatus.unexpectedError"),
    FATAL_ERROR("executionPlan.errorStatus.fatalError"),
    ERROR("executionPlan.errorStatus.error"),
    INTERRUPTED("executionPlan.errorStatus.interrupted"),
    ILLEGAL_STATE_ERROR("executionPlan.errorStatus.illegalState"),
    INACTIVE_TASK_ERROR("executionPlan.errorStatus.inactiveTask");

    private String i18nKey;

    private PlanErrorStatus(String i18nKey) {
        this.i18nKey = i18nKey;
    }

    public String getI18nKey() {
        return this.i18nKey;
    }

    /**
     * Matches the constant name exactly, case included. get("WARNING") returns WARNING, while
     * get("warning"), an unknown string or null returns null, so callers must handle null.
     */
    public static PlanErrorStatus get(String value) {
        PlanErrorStatus[] planErrorStatus = values();
        for (PlanErrorStatus elem : planErrorStatus) {
            if (elem.toString().equals(value)) {
                return elem;
            }
        }
        return null;
    }
}
