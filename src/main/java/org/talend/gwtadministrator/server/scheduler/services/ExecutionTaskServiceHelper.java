/*
 * Static entry points for scheduler execution tasks. One method lists job tasks sorted by label;
 * others resolve a user from a login and run generate, deploy, run or stop through a conductor
 * command built for the task id and that user. The login overloads only look up the user and
 * delegate. Pausing and resuming triggers go through ExecutionTaskHandler, after which both the
 * tasks manager and the triggers manager are notified of the change.
 */
package org.talend.gwtadministrator.server.scheduler.services;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.command.ConductorCommand;
import org.talend.administrator.scheduler.business.command.ConductorCommandFactory;
import org.talend.administrator.scheduler.business.task.ModifiedTasksManager;
import org.talend.administrator.scheduler.business.task.ModifiedTriggersManager;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.User;

public class ExecutionTaskServiceHelper {

    /**
     * Resolves the user by login, then delegates to the User overload.
     */
    public static List<ExecutionTaskBean> getTasksRelatedToJobs(String login) throws ClientBusinessException,
            ClientSystemException, DBException, UnicityException {
        User user = UserHelper.getInstance().findByLogin(login);
        return getTasksRelatedToJobs(user);
    }

    public static List<ExecutionTaskBean> getTasksRelatedToJobs(User user)
            throws ClientBusinessException, ClientSystemException {
        List<ExecutionTaskBean> list;
        // Fetches the JOB tasks for the user and sorts that same list in place, so the adapter
        // must return a mutable list.
        list = ExecutionTaskViewAdapter.getInstance().getExecutionTasks(user, ApplicationType.JOB);
        Collections.sort(list, new Comparator<ExecutionTaskBean>() {

            @Override
            public int compare(ExecutionTaskBean o1, ExecutionTaskBean o2) {
                // Case-insensitive label order: "alpha", "Beta", "gamma" stay in that order,
                // whereas plain compareTo would put "Beta" first.
                return o1.getLabel().compareToIgnoreCase(o2.getLabel());
            }
        });
        return list;
    }

    public static void requestGenerate(int taskId, String login) throws Exception {

        User user = UserHelper.getInstance().findByLogin(login);

        // Each request builds a new factory and command. The generate and deploy results are
        // discarded.
        ConductorCommand<?> generateCommand = new ConductorCommandFactory().createGenerateCommand(taskId,
                user);
        generateCommand.execute();

    }

    public static void requestDeploy(int taskId, String login) throws Exception {
        User user = UserHelper.getInstance().findByLogin(login);
        ConductorCommand deployCommand = new ConductorCommandFactory().createDeployCommand(taskId, user);
        deployCommand.execute();
    }

    /**
     * Resolves the user by login, then delegates to the User overload.
     */
    public static String requestRun(int taskId, String login) throws Exception {
        User user = UserHelper.getInstance().findByLogin(login);
        return requestRun(taskId, user);
    }

    public static String requestRun(int taskId, User user) throws Exception {

        ConductorCommand runCommand = new ConductorCommandFactory().createRunCommand(taskId, user);

        // The command result is cast to String and returned to the caller.
        return (String) runCommand.execute();
    }

    public static void requestPauseTriggers(int taskId) throws ClientBusinessException, ClientSystemException {

        // The trigger state changes first, then the tasks manager gets the boxed id and the
        // triggers manager gets the task change, so notifications follow the update.
        ExecutionTaskHandler.getInstance().pauseTriggersTask(taskId);
        ModifiedTasksManager.getInstance().notifyUpdate(Integer.valueOf(taskId));
        ModifiedTriggersManager.getInstance().notifyTaskChanged(taskId);
    }

    public static void requestResumeTriggers(int taskId) throws ClientBusinessException, ClientSystemException {
        // Same order as pausing: resume first, then the two notifications.
        ExecutionTaskHandler.getInstance().resumeTriggersTask(taskId);
        ModifiedTasksManager.getInstance().notifyUpdate(Integer.valueOf(taskId));
        ModifiedTriggersManager.getInstance().notifyTaskChanged(taskId);
    }

    /**
     * Resolves the user by login, then delegates to the User overload.
     */
    public static String requestStop(int taskId, String login) throws Exception {
        User user = UserHelper.getInstance().findByLogin(login);
        return requestStop(taskId, user);
    }

    public static String requestStop(int taskId, User user) throws Exception {

        ConductorCommand runCommand = new ConductorCommandFactory().createStopCommand(taskId, user);

        // As with run, the stop command's result is cast to String.
        return (String) runCommand.execute();
    }

}
