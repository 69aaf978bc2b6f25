/* Stand-in for the Talend job server client library (org.talend.remote.jobserver.client.CommandClient): a client of the
 * command port of a job server: user check, deployment, start, state, output and kill of job executions, file
 * listeners. */
package org.talend.remote.jobserver.client;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;

import org.talend.remote.commons.exception.ClientServerException;
import org.talend.remote.commons.msg.AbstractCommunicationMsg;
import org.talend.remote.jobserver.commons.IJobExecution;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.remote.jobserver.commons.JobsManagerClientSide;
import org.talend.remote.jobserver.commons.event.FileEventsPacket;
import org.talend.remote.jobserver.commons.event.FileListenerConfig;
import org.talend.remote.jobserver.commons.job.JOB_STATE;
import org.talend.remote.jobserver.commons.message.PROCESSING_STATUS;
import org.talend.remote.jobserver.commons.message.RemoteActionStatus;
import org.talend.remote.jobserver.commons.message.server.response.JobExecutionStateMessage;

public class CommandClient extends JobServerClient {

    private final JobsManagerClientSide jobsManager;

    /**
     * @param timeout connection timeout in ms, null for the default
     * @param jobsManager register of the client's jobs, told of the jobs found missing on the server
     */
    public CommandClient(InetAddress address, int commandPort, Integer timeout, JobsManagerClientSide jobsManager) {
        super(address, commandPort, timeout);
        this.jobsManager = jobsManager;
    }

    public AbstractCommunicationMsg sendCommand(AbstractCommunicationMsg message) throws IOException,
            ClientServerException {
        return (AbstractCommunicationMsg) request("command", message);
    }

    public AbstractCommunicationMsg requestDeployJob(String idJob, String userName, String password)
            throws IOException, ClientServerException {
        return (AbstractCommunicationMsg) request("deployJob", idJob, userName, password);
    }

    public RemoteActionStatus requestJobIsDeployed(String idJob) throws IOException, ClientServerException {
        RemoteActionStatus status = (RemoteActionStatus) request("isDeployed", idJob);
        if (status.getStatus() == PROCESSING_STATUS.NONE && jobsManager != null) {
            jobsManager.getJob(idJob, true).setJobState(JOB_STATE.UNKNOWN);
        }
        return status;
    }

    /**
     * @param commandParameters arguments given to the job's launcher before the others
     * @param jobParameters given as --name=value
     * @param contextParameters given as --context_param name=value
     */
    public AbstractCommunicationMsg requestStartJob(String idJob, List<String> commandParameters,
            Map<String, String> jobParameters, Map<String, String> contextParameters, String userName, String password)
            throws IOException, ClientServerException {
        return (AbstractCommunicationMsg) request("startJob", idJob, commandParameters, jobParameters,
                contextParameters, userName, password);
    }

    public JobExecutionStateMessage requestJobExecutionStateMessage(IJobExecution jobExecution) throws IOException,
            ClientServerException {
        JobExecutionStateMessage message = (JobExecutionStateMessage) request("state", jobExecution
                .getIdJobExecution());
        jobExecution.setJobState(message.getJobExecutionState());
        return message;
    }

    public JOB_EXECUTION_STATE requestJobExecutionState(IJobExecution jobExecution) throws IOException,
            ClientServerException {
        return requestJobExecutionStateMessage(jobExecution).getJobExecutionState();
    }

    public void requestKillJob(IJobExecution jobExecution) throws IOException, ClientServerException {
        request("kill", jobExecution.getIdJobExecution());
    }

    /**
     * @return the standard and error output of the execution written since the previous request
     */
    public String requestStdOutputJob(IJobExecution jobExecution) throws IOException, ClientServerException {
        return (String) request("stdOutput", jobExecution.getIdJobExecution());
    }

    /**
     * @return the resuming log lines of the execution written since the previous request
     */
    public String requestResumingLogs(IJobExecution jobExecution) throws IOException, ClientServerException {
        return (String) request("resumingLogs", jobExecution.getIdJobExecution());
    }

    /**
     * @return the events not acknowledged yet, null if the listener is paused
     */
    public FileEventsPacket requestGetFileEvents(FileListenerConfig config) throws IOException,
            ClientServerException {
        return (FileEventsPacket) request("fileEvents", config);
    }

    public void requestAckFileEventsPacket(FileListenerConfig config, long idPacket) throws IOException,
            ClientServerException {
        request("ackFileEvents", config, idPacket);
    }

    /**
     * @return the events found up to the pause
     */
    public FileEventsPacket requestPauseFileListener(FileListenerConfig config) throws IOException,
            ClientServerException {
        return (FileEventsPacket) request("pauseFileListener", config);
    }

    public void requestResumeFileListener(FileListenerConfig config) throws IOException, ClientServerException {
        request("resumeFileListener", config);
    }
}
