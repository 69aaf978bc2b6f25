/*
 * Static string helpers for the client: blank checks, fixed-pattern date formatting, status
 * wrapping, plan and task label prefixes, and a null-tolerant toString.
 */
package org.talend.gwtadministrator.client.common.gwt;

import com.google.gwt.i18n.client.DateTimeFormat;

import java.util.Date;

public class StringUtil {

    private static final String PLAN_PREFIX = "Plan: ";

    private static final String TASK_PREFIX = "Task: ";

    public static boolean isEmpty(String value) {
        // The literal text "null" also counts as empty, so a value that was stringified from null
        // is treated like a blank one.
        return (value == null || value.trim().length() == 0 || (value.equals("null")));
    }

    public static String formatDate(Date date) {
        DateTimeFormat sdf = DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$
        // A null date gives an empty string instead of reaching format.
        return (date != null) ? sdf.format(date) : "";
    }

    public static String wrapperBasicStatus(String historyBasicStatus) {
        // For "OK" this returns " : [OK]", ready to append to a label; null appends nothing.
        return (historyBasicStatus != null) ? (" : [" + historyBasicStatus + "]") : ""; //$NON-NLS-1$ //$NON-NLS-2$
    }

    public static String getPlanPrefix() {
        return PLAN_PREFIX;
    }

    public static String getTaskPrefix() {
        return TASK_PREFIX;
    }

    public static String toString(Object obj) {
        if (obj == null) {
            return "";
        } else {
            return obj.toString();
        }
    }
}
