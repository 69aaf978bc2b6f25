/*
 * Declares a job parameter of an ExecutionPlanPart with a name, a custom value, a part custom
 * value and an override flag. The interface itself does not say which value applies when override
 * is set.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.ecore.EObject;

public interface ExecutionPlanPartJobPrm extends EObject {

    int getId();

    ExecutionPlanPart getExecutionPlanPart();

    String getName();

    String getCustomValue();

    String getPartCustomValue();

    boolean isOverride();

    void setId(int value);

    void setExecutionPlanPart(ExecutionPlanPart value);

    void setName(String value);

    void setCustomValue(String value);

    void setPartCustomValue(String value);

    void setOverride(boolean value);
}
