/*
 * Declares a named string parameter bound to a whole ExecutionPlan rather than to one of its
 * parts.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.ecore.EObject;

public interface ExecutionPlanPrm extends EObject {

    int getId();

    ExecutionPlan getExecutionPlan();

    String getName();

    String getValue();

    void setId(int value);

    void setExecutionPlan(ExecutionPlan value);

    void setName(String value);

    void setValue(String value);
}
