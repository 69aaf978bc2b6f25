/*
 * Describes one step of an execution plan: its owning plan, a parent part, the task it runs, a
 * type, status, request id, start and end dates and parallel-run settings. The parent reference
 * lets parts nest under other parts.
 */
package org.talend.model.tac.conductor;

import java.util.Date;
import org.eclipse.emf.ecore.EObject;

public interface ExecutionPlanPart extends EObject {

    int getId();

    ExecutionPlan getExecutionPlan();

    /**
     * Points to another ExecutionPlanPart, which is what lets parts form a tree.
     */
    ExecutionPlanPart getParent();

    ExecutionTask getTask();

    String getType();

    String getStatus();

    String getRequestId();

    Date getStartDate();

    Date getEndDate();

    boolean isUseParallel();

    /**
     * Integer rather than int, so it can be null; unboxing without a check throws
     * NullPointerException.
     */
    Integer getMaxThreads();

    void setId(int value);

    void setExecutionPlan(ExecutionPlan value);

    void setParent(ExecutionPlanPart value);

    void setTask(ExecutionTask value);

    void setType(String value);

    void setStatus(String value);

    void setRequestId(String value);

    void setStartDate(Date value);

    void setEndDate(Date value);

    void setUseParallel(boolean value);

    void setMaxThreads(Integer value);
}
