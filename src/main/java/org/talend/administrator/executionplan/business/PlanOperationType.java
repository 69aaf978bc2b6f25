/*
 * Operations a plan request can ask for; ExecutionPlanHandler stores the chosen value in the
 * trigger's job data under "KeyEnumPlanOperation".
 */
package org.talend.administrator.executionplan.business;

import java.io.Serializable;

public enum PlanOperationType implements Serializable{

	GENERATE, DEPLOY, RUN;

}
