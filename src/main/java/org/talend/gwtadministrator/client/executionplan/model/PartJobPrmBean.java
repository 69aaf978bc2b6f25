/*
 * Extends the job context parameter bean with two part-level values (a part-specific custom value
 * and the default value used) and a link to the owning plan part. ExecutionPlanPartBean holds a
 * list of these as its context parameters. equals compares the identifying and value fields, so
 * two instances built separately can match.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import org.talend.gwtadministrator.client.scheduler.model.task.JobPrmBean;
import org.talend.gwttoolkit.client.utils.EqualsUtil;

public class PartJobPrmBean extends JobPrmBean {

	private static final long serialVersionUID = -7521108181901650179L;
	
	private String partCustomValue;

	private String defaultUsedValue;
	
	private ExecutionPlanPartBean executionPlanPart;

	public PartJobPrmBean() {

	}

	public ExecutionPlanPartBean getExecutionPlanPart() {
		return executionPlanPart;
	}

	public void setExecutionPlanPart(ExecutionPlanPartBean executionPlanPart) {
		this.executionPlanPart = executionPlanPart;
	}

	public String getPartCustomValue() {
		return partCustomValue;
	}

	public void setPartCustomValue(String partCustomValue) {
		this.partCustomValue = partCustomValue;
	}

	public String getDefaultUsedValue() {
		return defaultUsedValue;
	}

	public void setDefaultUsedValue(String defaultUsedValue) {
		this.defaultUsedValue = defaultUsedValue;
	}

	/**
	 * Equal when id, parameter, the inherited customValue and defaultUsedValue all match.
	 * partCustomValue and executionPlanPart are ignored. Because the check uses instanceof, a
	 * subclass instance can equal a PartJobPrmBean.
	 */
	public boolean equals(Object aThat) {
		if (this == aThat)
			return true;

		if (!(aThat instanceof PartJobPrmBean))
			return false;
		PartJobPrmBean that = (PartJobPrmBean) aThat;

		return EqualsUtil.areEqual(this.getId(), that.getId()) && EqualsUtil.areEqual(this.getParameter(), that.getParameter())
				&& EqualsUtil.areEqual(this.getCustomValue(), that.getCustomValue())
				&& EqualsUtil.areEqual(this.getDefaultUsedValue(), that.getDefaultUsedValue());
	}

}
