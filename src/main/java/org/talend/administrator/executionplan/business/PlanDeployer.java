/*
 * Quartz job operation that deploys every distinct task of a plan, with at most three deployments
 * running at once. It first marks the plan and its parts DEPLOYING, then submits one deployment
 * per task to a bounded pool. It waits for all of them and finally reports DEPLOYED through
 * stopPlan together with an error flag. interrupt() marks the plan STOPPING and forcibly shuts the
 * pool down, which also ends the submission loop.
 */
package org.talend.administrator.executionplan.business;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.UnableToInterruptJobException;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.gwtadministrator.client.executionplan.model.PlanStatus;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.utils.thread.BoundedExecutor;

public class PlanDeployer extends AbstractPlanOperation {

    protected Logger log = Logger.getLogger(PlanDeployer.class);

    private ExecutorService executorService;

    public PlanDeployer(ExecutionPlan plan) {
        super(plan);
    }

    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {

        super.execute(jobExecutionContext);

        final ExecutionPlan plan = getPlan();

        initPlanAndPartsStatuses(PlanStatus.DEPLOYING);

        // An AtomicBoolean is used because worker threads set the flag and the job thread reads it
        // after the pool terminates.
        final AtomicBoolean hasError = new AtomicBoolean();

        // The bounded pool caps concurrency at this size, so for example eight tasks run at most
        // three at a time.
        int maxPoolSize = 3;

        BoundedExecutor boundedPool = intializeBoundedPool(maxPoolSize);

        executorService = boundedPool.getExecutorService();

        Set<ExecutionTask> tasksListOfPlan = ExecutionPlanHandler.getInstance()
                .getUniqueTasksListOfPlan(plan);

        try {
            for (final ExecutionTask task : tasksListOfPlan) {
                try {
                    // A failing deployment is logged and raises hasError without stopping the
                    // other tasks.
                    boundedPool.submitTask(new Runnable() {

                        public void run() {
                            try {
                                boolean isMainOperation = true;
                                boolean checkProcessingState = true;
                                ExecutionTaskHandler.getInstance().deployJobUnit(task, isMainOperation,
                                        null, checkProcessingState, null,false);

                            } catch (Throwable e) {
                                log.error("Error when deploying job of task '" + task.getLabel()
                                        + "': " + e.getMessage(), e);
                                hasError.set(true);
                            }
                        }
                    });
                } catch (RejectedExecutionException e) {
                    // pool has shut down because of an interruption
                    break;
                } catch (InterruptedException e) {
                    // the current work has been interrupted
                    log.warn(e.getMessage(), e);
                }
            }
        } finally {
            // In finally, the pool is always shut down and waited for, and stopPlan always runs,
            // even if submission failed. The wait is effectively unbounded; if it is interrupted,
            // stopPlan runs while deployments may still be in progress.
            executorService.shutdown();
            try {
                executorService.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                log.warn(e.getMessage());
            }
            stopPlan(PlanStatus.DEPLOYED, hasError.get());
        }
    }

    @Override
    public void interrupt() throws UnableToInterruptJobException {
        super.interrupt();
        if (executorService != null) {
            // shutdownNow discards queued deployments and interrupts running ones. A later
            // submitTask then throws RejectedExecutionException, which breaks the loop in execute.
            // Before execute creates the pool there is nothing to stop.
            updatePlanStatus(PlanStatus.STOPPING);
            executorService.shutdownNow();
        }
    }

}
