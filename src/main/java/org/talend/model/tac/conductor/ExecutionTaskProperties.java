/*
 * Declares a named property of an ExecutionTask with its current value, its original value and an
 * active flag, plus a setter that attaches it to a task.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.ecore.EObject;

public interface ExecutionTaskProperties extends EObject {

    int getId();

    String getName();

    String getValue();

    String getOriginalValue();

    boolean isActive();

    void setId(int value);

    void setExecutionTask(ExecutionTask value);

    void setName(String value);

    void setValue(String value);

    void setOriginalValue(String value);

    void setActive(boolean value);
}
