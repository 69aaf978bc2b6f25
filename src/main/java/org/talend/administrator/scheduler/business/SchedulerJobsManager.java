/*
 * Queries remote execution servers about the job executions behind execution tasks, and fetches
 * pending file events for file triggers, as a singleton client-side jobs manager. Job lookup and
 * creation from the parent class are serialized by locking on the instance. Each remote call opens
 * a CommandClient for the given execution server and closes it in a finally block. A
 * ConnectException becomes SERVER_UNREACHABLE, and a ClientServerException is wrapped in
 * SystemException. When an execution id is unknown locally, the execution is rebuilt from the
 * remote job and execution ids before the server is asked.
 */
package org.talend.administrator.scheduler.business;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.quartz.SchedulerException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.scheduler.business.events.FileEventsResult;
import org.talend.administrator.scheduler.exception.NoOneJobExecution;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.remote.commons.exception.ClientServerException;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.commons.IJobExecution;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.remote.jobserver.commons.JobsManagerClientSide;
import org.talend.remote.jobserver.commons.event.FileEvent;
import org.talend.remote.jobserver.commons.event.FileEventsPacket;
import org.talend.remote.jobserver.commons.event.FileListenerConfig;
import org.talend.remote.jobserver.commons.job.JOB_STATE;
import org.talend.remote.jobserver.commons.job.Job;
import org.talend.remote.jobserver.commons.message.server.response.JobExecutionStateMessage;

public final class SchedulerJobsManager extends JobsManagerClientSide {

    private static Logger log = Logger.getLogger(SchedulerJobsManager.class);

    private static SchedulerJobsManager instance;

    public static SchedulerJobsManager getInstance() {
        if (SchedulerJobsManager.instance == null) {
            SchedulerJobsManager.instance = new SchedulerJobsManager();
        }
        return SchedulerJobsManager.instance;
    }

    private SchedulerJobsManager() {
    }

    /**
     * These overrides only wrap the parent's methods in a lock on this manager, so concurrent
     * callers cannot create the same job twice through it.
     */
    @Override
    public Job createJob(String idJob, String parentId, String archiveFilePath, String name, String projectName, JOB_STATE jobState) {
        synchronized (this) {
            return super.createJob(idJob, parentId, archiveFilePath, name, projectName, jobState);
        }
    }

    @Override
    public Job createJob(String idJob) {
        synchronized (this) {
            return super.createJob(idJob);
        }
    }

    @Override
    public Job getJob(String idJob, boolean createIfNull) {
        synchronized (this) {
            return super.getJob(idJob, createIfNull);
        }
    }

    public IJobExecution recoverJobExecution(String idRemoteJob, String idRemoteJobExecution) {
        // createIfNull is true, so a missing job is created first and the execution is then
        // registered under the given remote execution id.
        Job remoteJob = getJob(idRemoteJob, true);

        IJobExecution jobExecution = this.createJobExecution(remoteJob, idRemoteJobExecution);

        return jobExecution;
    }

    /**
     * Returns false without contacting any server when the task has no remote execution id or no
     * server; otherwise it is true only for RUNNING, so SERVER_UNREACHABLE counts as not running.
     */
    public boolean isJobRunning(ExecutionTask executionTask) throws IOException, NoOneJobExecution {
        ExecutionServer executionServer = executionTask.getExecutionServer();

        if (executionTask.getIdRemoteJobExecution() == null || executionServer == null) {
            return false;
        }

        JOB_EXECUTION_STATE remoteJobExecutionState = getRemoteJobExecutionState(executionTask);
        return remoteJobExecutionState == JOB_EXECUTION_STATE.RUNNING;
    }

    /**
     * A missing execution id or server gives STOPPED without a remote call; NoOneJobExecution from
     * getJobExecution and IOExceptions other than ConnectException reach the caller.
     */
    public JOB_EXECUTION_STATE getRemoteJobExecutionState(ExecutionTask executionTask) throws IOException, NoOneJobExecution {
        ExecutionServer executionServer = executionTask.getExecutionServer();

        if (executionTask.getIdRemoteJobExecution() != null && executionServer != null) {
            CommandClient commandClient = null;

            try {
                commandClient = ExecutionServerHandler.getCommandClient(executionServer);

                IJobExecution jobExecution = getJobExecution(executionTask);

                return commandClient.requestJobExecutionState(jobExecution);
            } catch (ConnectException e) {
                return JOB_EXECUTION_STATE.SERVER_UNREACHABLE;
            } catch (ClientServerException e) {
                throw new SystemException(e);
            } finally {
                if (commandClient != null) {
                    commandClient.close();
                }
            }
        } else {
            return JOB_EXECUTION_STATE.STOPPED;
        }
    }

    public JobExecutionStateData getRemoteJobExecutionStateData(ExecutionTask executionTask) throws IOException, NoOneJobExecution {
        return getRemoteJobExecutionStateData(executionTask.getExecutionServer(), executionTask.getIdRemoteJob(), executionTask.getIdRemoteJobExecution());
    }

    /**
     * The history record carries only the ids, so its execution server is passed in separately.
     */
    public JobExecutionStateData getRemoteJobExecutionStateData(TaskExecutionHistory taskExecutionHistory, ExecutionServer executionServer) throws IOException, NoOneJobExecution {
        return getRemoteJobExecutionStateData(executionServer, taskExecutionHistory.getIdRemoteJob(), taskExecutionHistory.getIdRemoteJobExecution());
    }

    /**
     * Fills state, start date and end date from the server's reply; a missing execution id or
     * server yields STOPPED with no dates set.
     */
    private JobExecutionStateData getRemoteJobExecutionStateData(ExecutionServer executionServer, String idRemoteJob, String idRemoteJobExecution)
            throws UnknownHostException, IOException {
        JobExecutionStateData jobExecutionState = new JobExecutionStateData();

        if (idRemoteJobExecution == null || executionServer == null) {
            jobExecutionState.setState(JOB_EXECUTION_STATE.STOPPED);
            return jobExecutionState;
        }

        CommandClient commandClient = null;
        try {
            IJobExecution jobExecution = getJobExecution(idRemoteJobExecution);
            // An execution unknown locally is recreated from both ids before the state request.
            if (jobExecution == null) {
                jobExecution = recoverJobExecution(idRemoteJob, idRemoteJobExecution);
            }

            commandClient = ExecutionServerHandler.getCommandClient(executionServer);
            JobExecutionStateMessage jobExecutionStateMessage = commandClient.requestJobExecutionStateMessage(jobExecution);

            jobExecutionState.setState(jobExecutionStateMessage.getJobExecutionState());
            jobExecutionState.setStartDate(jobExecutionStateMessage.getStartDate());
            jobExecutionState.setEndDate(jobExecutionStateMessage.getEndDate());

            return jobExecutionState;
        } catch (ConnectException e) {
            jobExecutionState.setState(JOB_EXECUTION_STATE.SERVER_UNREACHABLE);
            return jobExecutionState;
        } catch (ClientServerException e) {
            throw new SystemException(e);
        } finally {
            if (commandClient != null) {
                commandClient.close();
            }
        }
    }

    /**
     * Requires both remote ids; idRemoteJob is checked first, and a NoOneJobExecution message
     * names whichever is null.
     */
    public IJobExecution getJobExecution(ExecutionTask executionTask) throws NoOneJobExecution {
        String idRemoteJobExecution = executionTask.getIdRemoteJobExecution();
        String idRemoteJob = executionTask.getIdRemoteJob();

        if (idRemoteJob == null) {
            throw new NoOneJobExecution("idRemoteJob is null");
        }

        if (idRemoteJobExecution == null) {
            throw new NoOneJobExecution("idRemoteJobExecution is null");
        }

        IJobExecution jobExecution = getJobExecution(idRemoteJobExecution);
        if (jobExecution == null) {
            jobExecution = recoverJobExecution(idRemoteJob, idRemoteJobExecution);
        }

        return jobExecution;
    }

    /**
     * Builds a listener config from the trigger and its mask and asks the server for the pending
     * event packet. A null packet logs a warning and yields an empty event list. Otherwise the
     * packet id is acknowledged before its events are returned. Exceptions are not caught here;
     * the client is still closed.
     */
    public FileEventsResult getFileEvents(ExecutionServer executionServer, FileTrigger fileTrigger, FileTriggerMask fileTriggerMask)
            throws ClientServerException, IOException, SchedulerException {
        CommandClient commandClient = null;

        try {
            commandClient = ExecutionServerHandler.getCommandClient(executionServer);

            FileListenerConfig fileListenerConfig = new FileListenerConfig(fileTrigger.getId(), fileTriggerMask.getId(),
                    fileTriggerMask.getFolderPath(), fileTriggerMask.getFileMask(), fileTrigger.getRepeatInterval(),
                    fileTriggerMask.isExist(), fileTriggerMask.isCreated(), fileTriggerMask.isModified());

            // Ask the CommandServer for the file events
            FileEventsPacket fileEventsPacket = commandClient.requestGetFileEvents(fileListenerConfig);

            List<FileEvent> fileEvents = null;
            if (fileEventsPacket == null) {
                log.warn("FileTrigger '" + fileTrigger.getLabel()
                        + "' is in an invalid state, Pause and Resume the trigger to resolve the problem.");
                fileEvents = new ArrayList<FileEvent>();
            } else {
                // Log packet waiting for tac ack
                log.debug(fileEventsPacket);

                // Send ack packet to remove it from server pending list
                commandClient.requestAckFileEventsPacket(fileListenerConfig, fileEventsPacket.getId());
                log.debug(fileEventsPacket.getFileEvents());
                fileEvents = fileEventsPacket.getFileEvents();
            }

            return new FileEventsResult(fileListenerConfig, fileEvents);
        } finally {
            if (commandClient != null) {
                commandClient.close();
            }
        }
    }
}
