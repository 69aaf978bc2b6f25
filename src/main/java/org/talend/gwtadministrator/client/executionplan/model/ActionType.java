/*
 * Action kinds for execution plan parts. Each has an i18n key built from its name and a display
 * order; NONE keeps the default order of 0.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import java.io.Serializable;

public enum ActionType implements Serializable {
    NONE(),
    PARALLEL(1),
    ON_OK(2),
    ON_ERROR(3),
    AFTER(4),;

    private String i18nKey = "executionPlan.part.action.type." + name();
    private int displayOrder;

    private ActionType(int displayOrder) {
        this();
        this.displayOrder = displayOrder;
    }

    private ActionType() {
    }

    public String getI18nKey() {
        return i18nKey;
    }

    /**
     * Compares with toString, so an unknown or null name returns NONE.
     */
    public static ActionType get(String typeName) {
        for (ActionType type : values()) {
            if (type.toString().equals(typeName)) {
                return type;
            }
        }
        return NONE;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }
}
