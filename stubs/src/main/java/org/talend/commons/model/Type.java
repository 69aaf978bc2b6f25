/*
 * Stand-in for the licence type of Talend's commons library (org.talend.commons.model.Type), as the licence's
 * "type" number gives it; the names are the ones the console's messages know (license.type.*).
 */
package org.talend.commons.model;

public enum Type {
    DEFINITIVE,
    EVALUATION,
    INTERNAL,
    NOTFORRESALE,
    TEMPORARY;

    public static Type getType(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }
}
