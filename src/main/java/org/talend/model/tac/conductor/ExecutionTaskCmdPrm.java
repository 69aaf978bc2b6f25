/*
 * Declares a command-line parameter of an ExecutionTask: an id, the parameter text, a description
 * and an active flag, plus a setter that ties it to its task.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.ecore.EObject;

public interface ExecutionTaskCmdPrm extends EObject {

    int getId();

    String getParameter();

    String getDescription();

    boolean isActive();

    void setId(int value);

    void setExecutionTask(ExecutionTask value);

    void setParameter(String value);

    void setDescription(String value);

    void setActive(boolean value);
}
