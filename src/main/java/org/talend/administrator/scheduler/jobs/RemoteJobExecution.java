package org.talend.administrator.scheduler.jobs;

import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.UnableToInterruptJobException;
import org.talend.administrator.executionplan.business.AbstractPlanOperation;
import org.talend.administrator.executionplan.business.PlanDeployer;
import org.talend.administrator.executionplan.business.PlanGenerator;
import org.talend.administrator.executionplan.business.PlanOperationType;
import org.talend.administrator.executionplan.business.PlanRunner;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.model.tac.conductor.ExecutionPlan;

/**
 * The Quartz job of a task or of a plan. For a plan it runs the operation its trigger asks (KeyEnumPlanOperation, the
 * plan's own triggers run it) through PlanGenerator, PlanDeployer or PlanRunner; for a task it runs the task remotely.
 */
public abstract class RemoteJobExecution extends RemoteTaskExecution {

    /**
     * Kept so that interrupt() reaches the plan operation execute() started; null while the job
     * runs a task.
     */
    private AbstractPlanOperation planOperation;

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        // The job name must be the numeric id of the Quartz job, or parsing throws
        // NumberFormatException. No plan with that id means the job belongs to a task.
        ExecutionPlan plan = ExecutionPlanHelper.getInstance().findByIdQuartzJob(
                Integer.parseInt(context.getJobDetail().getName()));
        if (plan == null) {
            super.execute(context);
            return;
        }
        JobDataMap jobDataMap = context.getTrigger().getJobDataMap();
        Object operation = jobDataMap.get("KeyEnumPlanOperation");
        // Compared by identity against enum constants; a missing or any other value falls through
        // to running the plan.
        if (operation == PlanOperationType.GENERATE) {
            planOperation = new PlanGenerator(plan);
        } else if (operation == PlanOperationType.DEPLOY) {
            planOperation = new PlanDeployer(plan);
        } else {
            planOperation = new PlanRunner(plan, initTriggeredBy(context.getTrigger(), jobDataMap));
        }
        planOperation.init();
        planOperation.execute(context);
    }

    @Override
    public void interrupt() throws UnableToInterruptJobException {
        // For a task, or before execute() has set an operation, the interrupt goes to the remote
        // task execution.
        if (planOperation != null) {
            planOperation.interrupt();
        } else {
            super.interrupt();
        }
    }
}
