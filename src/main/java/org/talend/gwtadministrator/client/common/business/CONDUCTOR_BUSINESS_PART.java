/*
 * Enumerates the conductor item kinds (task variants, plans, triggers, execution logs and
 * parameter sets) as IBusinessPart values for the toolkit.
 */
package org.talend.gwtadministrator.client.common.business;

import org.talend.gwttoolkit.client.widgets.IBusinessPart;

public enum CONDUCTOR_BUSINESS_PART implements IBusinessPart {
    TASK_JOB, TASK_ROUTE, TASK_SERVICE, TASK_GENERIC, PLAN, TRIGGER, SIMPLE_TRIGGER, CRON_TRIGGER, FILE_TRIGGER, JOB_LOG_EXECUTION, CONTEXT_PARAMETERS, CMD_PARAMETERS, PROPERTIES_PARAMETERS
}
