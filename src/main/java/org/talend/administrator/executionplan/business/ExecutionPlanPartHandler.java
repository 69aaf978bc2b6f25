/*
 * Singleton that saves an execution plan part and logs an update event against the plan that owns
 * it.
 */
package org.talend.administrator.executionplan.business;

import org.apache.log4j.Logger;
import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionPlanPart;

public class ExecutionPlanPartHandler {

    private static Logger log = Logger.getLogger(ExecutionPlanPartHandler.class);

    private static class InstanceHolder {

        static final ExecutionPlanPartHandler INSTANCE = new ExecutionPlanPartHandler();
    }

    private ExecutionPlanPartHandler() {
    }

    public static ExecutionPlanPartHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void saveOrUpdate(ExecutionPlanPart executionPlanPart, User user,
            ITransactionHolder transaction) {

        // The part is saved within the caller's transaction without committing, and the event is
        // logged under the parent plan's update key.
        ExecutionPlanPartHelper.getInstance().saveOrUpdate(executionPlanPart, transaction);

        BusinessLogger.logEvent(user, "businessLog.execplan.update", executionPlanPart
                .getExecutionPlan());
    }

}
