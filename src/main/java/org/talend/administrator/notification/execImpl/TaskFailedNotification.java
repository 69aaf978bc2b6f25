/*
 * Builds the subject and body of the notification sent when an execution task fails, and decides
 * which subscriptions it applies to. The task and error status given to the constructor are its
 * only state. concern matches a subscription's JSON task list against the task id, while
 * getContent gathers task, project, job, server and trigger details into the localized message
 * body.
 */
package org.talend.administrator.notification.execImpl;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.notification.NotificationExec;
import org.talend.administrator.scheduler.business.TaskExecutionHistoryHandler;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.json.JSONArray;
import org.talend.json.JSONException;
import org.talend.json.JSONObject;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public class TaskFailedNotification extends NotificationExec {

    private ExecutionTask executionTask;

    private ExecutionTaskStatusError statusError;

    public TaskFailedNotification(ExecutionTask executionTask, ExecutionTaskStatusError statusError) {
        this.executionTask = executionTask;
        this.statusError = statusError;
    }

    @Override
    public boolean concern(JSONObject props) throws JSONException {
        if (props == null) {
            return false;
        }
        JSONArray array = props.getJSONArray("tasks");
        for (int i = 0; i < array.length(); i++) {
            int taskId = array.getJSONObject(i).getInt("id");
            if (taskId == executionTask.getId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getContent() {
        TaskExecutionHistory find = TaskExecutionHistoryHandler.getInstance().findBy(executionTask);
        ExecutionServer server = executionTask.getExecutionServer();
        // Stays empty when the task has no execution server, so that message argument is blank.
        // Example: label srv1, host h and ports 8000, 8001 and 8888 give "srv1
        // (h:cmd=8000/file=8001/monitor=8888)".
        String serverForMail = "";
        if (server != null) {
            serverForMail = server.getLabel() + " (" + server.getHost() + ":cmd=" + server.getPort() + "/file="
                    + server.getFileTransfertPort() + "/monitor=" + server.getMonitoringPort() + ")";
        }

        ExecutionTaskWrapper executionTaskWrapper = new ExecutionTaskWrapper(executionTask);
        // The argument order must match the placeholders of the body message: label, translated
        // error, stack trace, project, job, version, context, server, and who triggered the run.
        return PropertiesLoaderProvider.getMessages().getString("notification.TaskFailedNotification.body",
                new Object[] { executionTask.getLabel(), PropertiesLoaderProvider.getMessage(statusError.getI18nKey()),
                        executionTask.getErrorStackTrace(), executionTask.getProject().getLabel(),
                        executionTaskWrapper.getProcessItem().getProperty().getLabel(), executionTask.getJobVersion(),
                        executionTask.getContext(), serverForMail, find.getTriggeredBy() });
    }

    @Override
    public String getSubject() {
        return PropertiesLoaderProvider.getMessages().getString("notification.TaskFailedNotification.subject",
                new Object[] { executionTask.getLabel() });
    }

}
