/*
 * Gives plan execution logs their own type while reusing everything from the job execution log
 * bean.
 */
package org.talend.gwtadministrator.client.executionplan.model.light;

import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;

public class PlanExecutionLogBean extends JobExecutionLogBean {

    private static final long serialVersionUID = -5320355069254000659L;

}
