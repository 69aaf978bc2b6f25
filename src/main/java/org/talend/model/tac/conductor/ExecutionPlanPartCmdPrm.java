/*
 * Declares a named string parameter attached to one ExecutionPlanPart, with an int id and read and
 * write accessors for each field.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.ecore.EObject;

public interface ExecutionPlanPartCmdPrm extends EObject {

    int getId();

    ExecutionPlanPart getExecutionPlanPart();

    String getName();

    String getValue();

    void setId(int value);

    void setExecutionPlanPart(ExecutionPlanPart value);

    void setName(String value);

    void setValue(String value);
}
