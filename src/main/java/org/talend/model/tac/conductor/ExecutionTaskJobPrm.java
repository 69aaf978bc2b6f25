/*
 * Declares a job parameter of an ExecutionTask: a label, default and original values, an item type
 * and an override flag, plus the setter that ties it to its task.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.ecore.EObject;

public interface ExecutionTaskJobPrm extends EObject {

    int getId();

    String getLabel();

    String getDefaultValue();

    String getOriginalValue();

    String getItemType();

    boolean isOverride();

    void setId(int value);

    void setExecutionTask(ExecutionTask value);

    void setLabel(String value);

    void setDefaultValue(String value);

    void setOriginalValue(String value);

    void setItemType(String value);

    void setOverride(boolean value);
}
