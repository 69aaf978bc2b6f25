/*
 * Names four application kinds, each with an i18n key built from its constant name.
 */
package org.talend.gwtadministrator.shared.scheduler.business.task;

public enum ApplicationType {
    JOB,
    ROUTE,
    SERVICE,
    GENERIC;

    public String getI18nKey() {
        return "executionTask.applicationType." + this.name();
    }

    public static ApplicationType get(String applicationType) {
        for (ApplicationType types : values()) {
            if (types.toString().equals(applicationType)) {
                return types;
            }
        }
        // Matching is exact and case-sensitive, so null or unknown input yields null rather than
        // an exception.
        return null;
    }
};
