/*
 * Models one node of an execution plan tree. Each part knows its plan, its parent part and the
 * task it runs, and carries a type, a run status, a request id and start and end dates for the
 * current run. The parallel flag and the thread cap hold how its children may run. All accessors
 * read or write one field with no checks.
 */
package org.talend.model.tac.conductor.impl;

import java.util.Date;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionTask;

public class ExecutionPlanPartImpl extends ModelObject implements ExecutionPlanPart {

    private int id;
    /**
     * The plan this part belongs to; kept on every part, not only the root, so a part can reach
     * its plan without walking up the parent chain.
     */
    private ExecutionPlan executionPlan;
    /**
     * Null for a root part; the tree is built by setting parent on each child, and no list of
     * children is stored here.
     */
    private ExecutionPlanPart parent;
    /**
     * The task run by this part, if any; the type and status fields are free Strings and are not
     * checked against it.
     */
    private ExecutionTask task;
    private String type;
    private String status;
    private String requestId;
    /**
     * Dates are stored and returned as the same mutable Date objects, so changing a returned Date
     * changes this part's state.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Defaults to false, so a new part runs its children one after another until
     * setUseParallel(true) is called.
     */
    private boolean useParallel;
    /**
     * Boxed Integer, so null means no thread limit was given; the value is not checked against
     * useParallel or for being positive.
     */
    private Integer maxThreads;

    public int getId() {
        return id;
    }

    public ExecutionPlan getExecutionPlan() {
        return executionPlan;
    }

    public ExecutionPlanPart getParent() {
        return parent;
    }

    public ExecutionTask getTask() {
        return task;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getRequestId() {
        return requestId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public boolean isUseParallel() {
        return useParallel;
    }

    public Integer getMaxThreads() {
        return maxThreads;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setExecutionPlan(ExecutionPlan executionPlan) {
        this.executionPlan = executionPlan;
    }

    public void setParent(ExecutionPlanPart parent) {
        this.parent = parent;
    }

    public void setTask(ExecutionTask task) {
        this.task = task;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setUseParallel(boolean useParallel) {
        this.useParallel = useParallel;
    }

    public void setMaxThreads(Integer maxThreads) {
        this.maxThreads = maxThreads;
    }
}
