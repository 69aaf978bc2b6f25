/*
 * Extends the command parameter bean with a back-reference to the execution plan that owns the
 * parameter. The only extra state is that reference, set through setExecutionPlan and read through
 * getExecutionPlanBean.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBean;

public class ExecutionPlanPrmBean extends CmdPrmBean {

    private static final long serialVersionUID = 6942434873152054787L;

    private ExecutionPlanBean executionPlanBean;

    public ExecutionPlanPrmBean() {

    }

    public ExecutionPlanBean getExecutionPlanBean() {
        return executionPlanBean;
    }

    public void setExecutionPlan(ExecutionPlanBean executionPlanBean) {
        this.executionPlanBean = executionPlanBean;
    }

}
