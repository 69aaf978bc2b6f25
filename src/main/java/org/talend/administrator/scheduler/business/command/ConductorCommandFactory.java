/*
 * Builds the command for a deploy, undeploy, generate, run or stop request on a task, without
 * executing it. Each method loads the task by id and maps its stored application type string to
 * ApplicationType. It then picks a job command for JOB or an ESB command for ROUTE, SERVICE and
 * GENERIC. Any type a method does not handle raises IllegalArgumentException, so callers get a
 * ready command or an exception, never null.
 */
package org.talend.administrator.scheduler.business.command;

import org.talend.administrator.scheduler.business.command.esb.ConductorEsbTaskDeployer;
import org.talend.administrator.scheduler.business.command.esb.ConductorEsbTaskStarter;
import org.talend.administrator.scheduler.business.command.esb.ConductorEsbTaskStopper;
import org.talend.administrator.scheduler.business.command.esb.ConductorEsbTaskUndeployer;
import org.talend.administrator.scheduler.business.command.job.ConductorJobDeployer;
import org.talend.administrator.scheduler.business.command.job.ConductorJobGenerator;
import org.talend.administrator.scheduler.business.command.job.ConductorJobStarter;
import org.talend.administrator.scheduler.business.command.job.ConductorJobStopper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionTask;

public class ConductorCommandFactory {

    public ConductorCommand createDeployCommand(int taskId, User user) {
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(taskId);
        // ApplicationType.valueOf throws IllegalArgumentException when the stored string matches
        // no constant and NullPointerException when it is null, before the switch is reached.
        ApplicationType operationType = ApplicationType.valueOf(executionTask.getApplicationType());

        switch (operationType) {
        case JOB:
            return new ConductorJobDeployer(executionTask, user);
        case ROUTE:
        case SERVICE:
        case GENERIC:
            return new ConductorEsbTaskDeployer(executionTask, user);

        default:
            // The message names the unsupported constant, for example "operation type 'JOB not
            // supported." in the undeploy method.
            throw new IllegalArgumentException("operation type '" + operationType + " not supported.");
        }

    }

    /**
     * Only the ESB types can be undeployed; a JOB task falls to the default branch and fails.
     */
    public ConductorCommand createUndeployCommand(int taskId, User user) {
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(taskId);
        ApplicationType operationType = ApplicationType.valueOf(executionTask.getApplicationType());

        switch (operationType) {
        case ROUTE:
        case SERVICE:
        case GENERIC:
            return new ConductorEsbTaskUndeployer(executionTask, user);

        default:
            throw new IllegalArgumentException("operation type '" + operationType + " not supported.");
        }

    }

    /**
     * Only JOB tasks can be generated; ROUTE, SERVICE and GENERIC tasks are rejected here.
     */
    public ConductorCommand createGenerateCommand(int taskId, User user) {
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(taskId);
        ApplicationType operationType = ApplicationType.valueOf(executionTask.getApplicationType());

        switch (operationType) {
        case JOB:
            return new ConductorJobGenerator(executionTask, user);

        default:
            throw new IllegalArgumentException("operation type '" + operationType + " not supported.");
        }

    }

    /**
     * Run maps to a starter for every handled type: jobs get ConductorJobStarter, and ESB tasks
     * get ConductorEsbTaskStarter.
     */
    public ConductorCommand createRunCommand(int taskId, User user) {
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(taskId);
        ApplicationType operationType = ApplicationType.valueOf(executionTask.getApplicationType());

        switch (operationType) {
        case JOB:
            return new ConductorJobStarter(executionTask, user);
        case ROUTE:
        case SERVICE:
        case GENERIC:
            return new ConductorEsbTaskStarter(executionTask, user);
        default:
            throw new IllegalArgumentException("operation type '" + operationType + " not supported.");
        }

    }


    /**
     * This is the only factory method that configures the command before returning it.
     */
    public ConductorCommand createStopCommand(int taskId, User user) {
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(taskId);
        ApplicationType operationType = ApplicationType.valueOf(executionTask.getApplicationType());
        
        switch (operationType) {
        case JOB:
            ConductorJobStopper conductorJobStopper = new ConductorJobStopper(executionTask, user);
            // All three flags are set to true on the job stopper before it is returned; the ESB
            // branch returns its stopper as constructed.
            conductorJobStopper.setUserLock(true);
            conductorJobStopper.setUseSeparateThread(true);
            conductorJobStopper.setEnsureJobIsStopped(true);            
            return conductorJobStopper;
        case ROUTE:
        case SERVICE:
        case GENERIC:
            return new ConductorEsbTaskStopper(executionTask, user);
        default:
            throw new IllegalArgumentException("operation type '" + operationType + " not supported.");
        }
    }




}
