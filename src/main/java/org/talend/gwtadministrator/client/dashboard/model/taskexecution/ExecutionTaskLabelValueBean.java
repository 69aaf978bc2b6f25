/*
 * Declares an empty class with no fields or methods in this package.
 */
package org.talend.gwtadministrator.client.dashboard.model.taskexecution;

public class ExecutionTaskLabelValueBean {
}
