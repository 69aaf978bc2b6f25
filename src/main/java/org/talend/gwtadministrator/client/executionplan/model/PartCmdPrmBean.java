/*
 * Extends the command parameter bean with a link to a single plan part. ExecutionPlanPartBean
 * holds a list of these as its JVM parameters.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBean;

public class PartCmdPrmBean extends CmdPrmBean {

	private static final long serialVersionUID = 6942434873152054787L;
	
	private ExecutionPlanPartBean executionPlanPart;

	public PartCmdPrmBean() {

	}

	public ExecutionPlanPartBean getExecutionPlanPart() {
		return executionPlanPart;
	}

	public void setExecutionPlanPart(ExecutionPlanPartBean executionPlanPart) {
		this.executionPlanPart = executionPlanPart;
	}

}
