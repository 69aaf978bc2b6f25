/*
 * Finds the task-level job parameter whose label equals this plan part parameter's name, so the
 * two can be shown or compared together.
 */
package org.talend.administrator.executionplan.business.wrapper;

import java.util.List;

import org.talend.administrator.scheduler.persistence.helper.JobPrmHelper;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;

public class PartJobPrmWrapper {

	private ExecutionPlanPartJobPrm jobPrm;

	public PartJobPrmWrapper(ExecutionPlanPartJobPrm jobPrm) {
		this.jobPrm = jobPrm;
	}

	public ExecutionTaskJobPrm getTaskJobPrm() {

		// A plan part without a task has no task parameters and yields null.
		if (jobPrm.getExecutionPlanPart().getTask() != null) {
			List<ExecutionTaskJobPrm> jobParas = JobPrmHelper.getInstance()
					.list(jobPrm.getExecutionPlanPart().getTask().getId());
			for (ExecutionTaskJobPrm jobPara : jobParas) {
				// Labels are compared case-sensitively; the first match wins, null labels are
				// skipped, and null is returned when nothing matches.
				if (jobPara.getLabel() != null
						&& jobPara.getLabel().equals(jobPrm.getName())) {
					return jobPara;
				}
			}
		}

		return null;
	}
}
