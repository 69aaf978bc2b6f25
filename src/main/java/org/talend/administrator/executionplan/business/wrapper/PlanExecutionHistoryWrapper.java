/*
 * Writes a plan run's parameters into its history record as one JSON object string, name to value.
 */
package org.talend.administrator.executionplan.business.wrapper;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.conductor.ExecutionPlanPrm;
import org.talend.model.tac.conductor.PlanExecutionHistory;

public class PlanExecutionHistoryWrapper {

	private static Logger log = Logger
			.getLogger(PlanExecutionHistoryWrapper.class);

	private PlanExecutionHistory planExecutionHistory;

	public PlanExecutionHistoryWrapper(
			PlanExecutionHistory planExecutionHistory) {
		this.planExecutionHistory = planExecutionHistory;
	}

	public void setPlanPrms(List<ExecutionPlanPrm> prms) {
		JSONObject jsonMap = new JSONObject();
		// A null list still writes an empty JSON object.
		if (prms != null) {
			for (ExecutionPlanPrm prm : prms) {
				try {
					// Parameters without a name are left out of the map.
					if (prm.getName() != null) {
						jsonMap.put(prm.getName(), prm.getValue());
					}
				} catch (JSONException e) {
					// A parameter that JSONObject rejects is logged and skipped, and the others
					// are still stored.
					log.error(e.getMessage(), e);
				}
			}
		}
		planExecutionHistory.setContextValues(jsonMap.toString());
	}
}
