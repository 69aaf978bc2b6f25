/*
 * Polls an execution server in a background thread for a running job's standard output and
 * resuming logs. Each non-empty chunk is appended to the job's output file and to the task
 * execution log. At most one retriever per remote execution id is registered at a time:
 * startNewRetriever registers and starts it in a class-wide map, and the thread removes its own
 * entry when it ends. shutdown() flags the loop, wakes it and joins it, so remaining data is
 * drained before the writers and the command client are closed.
 */
package org.talend.administrator.scheduler.business.job.logs;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.dashboard.business.taskexecution.logfile.TaskExecutionLogManager;
import org.talend.administrator.scheduler.business.ExecutionServerHandler;
import org.talend.administrator.scheduler.business.ExecutionTaskRefresher;
import org.talend.administrator.scheduler.business.SchedulerJobsManager;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.commons.IJobExecution;
import org.talend.utils.thread.ThreadUtils;

public class RemoteDataRetreiver {

    private static Logger log = Logger.getLogger(RemoteDataRetreiver.class);

    private SchedulerJobsManager jobsManager;

    private SchedulerJobOutputManager jobOutputManager;

    private TaskExecutionLogManager taskExecutionLogManager;

    /**
     * Key of the registry map and of the task execution log; it is also part of the thread name.
     */
    private String idRemoteJobExecution;

    private ExecutionServer executionServer;

    /**
     * Selects the job output file that the standard output chunks are appended to.
     */
    private int idQuartzJob;

    private Thread thread;

    /**
     * Set by shutdown() or by an interrupted wait; once set, the loop no longer sleeps between
     * polls and stops on the first poll without data.
     */
    private boolean shutdown;

    /**
     * Forces one more poll after shutdown so that data produced just before the request is not
     * lost.
     */
    private boolean requestLastTime;

    /**
     * Guarded by the class monitor: both static accessors are synchronized on the class, and the
     * thread's cleanup synchronizes on it explicitly.
     */
    private static Map<String, RemoteDataRetreiver> idExecutionToRemoteDataRetriever = new HashMap<>();

    /**
     * Pause after a poll that returned data; it can be overridden with the system property
     * minWaitForNextDataRequestMs.
     */
    private static int minWaitForNewDataRequestMs = 1000;

    /**
     * Pause after a poll that returned nothing; it can be overridden with the system property
     * maxWaitForNextDataRequestMs.
     */
    private static int maxWaitForNewDataRequestMs = 5000;

    static {
        String keyMinWaitForNextDataRequest = "minWaitForNextDataRequestMs";
        // When the property is absent, getProperty gives null and parseInt throws
        // NumberFormatException, so the default stays and only an info message is logged.
        String valueMinWaitForNextDataRequest = System.getProperty(keyMinWaitForNextDataRequest);
        try {
            minWaitForNewDataRequestMs = Integer.parseInt(valueMinWaitForNextDataRequest);
            log.info("System property \"" + keyMinWaitForNextDataRequest + "\" with value '"
                    + valueMinWaitForNextDataRequest + "' used.");
        } catch (NumberFormatException e) {
            log.info("Can't parse the system property \"" + keyMinWaitForNextDataRequest + "\" with value '"
                    + valueMinWaitForNextDataRequest + "', default value " + minWaitForNewDataRequestMs
                    + " will be used.");
        }

        String keyMaxWaitForNextDataRequest = "maxWaitForNextDataRequestMs";
        String valueMaxWaitForNextDataRequest = System.getProperty(keyMaxWaitForNextDataRequest);
        try {
            maxWaitForNewDataRequestMs = Integer.parseInt(valueMaxWaitForNextDataRequest);
            log.info("System property \"" + keyMaxWaitForNextDataRequest + "\" with value '"
                    + valueMaxWaitForNextDataRequest + "' used.");
        } catch (NumberFormatException e) {
            log.info("Can't parse the system property \"" + keyMaxWaitForNextDataRequest + "\" with value '"
                    + valueMaxWaitForNextDataRequest + "', default value " + maxWaitForNewDataRequestMs
                    + " will be used.");
        }
    }

    private RemoteDataRetreiver(String idRemoteJobExecution, int idQuartzJob, ExecutionServer executionServer) {
        this.idRemoteJobExecution = idRemoteJobExecution;
        this.idQuartzJob = idQuartzJob;
        this.executionServer = executionServer;
        this.jobsManager = SchedulerJobsManager.getInstance();
        this.jobOutputManager = SchedulerJobOutputManager.getInstance();
        this.taskExecutionLogManager = TaskExecutionLogManager.getInstance();
    }

    /**
     * Does nothing while a retriever for this id is still registered, so repeated calls for a
     * running execution start no second thread; after the previous thread has removed its entry, a
     * new one can be started.
     */
    public static synchronized void startNewRetriever(String idRemoteJobExecution, int idQuartzJob,
            ExecutionServer executionServer) {
        if (idExecutionToRemoteDataRetriever.get(idRemoteJobExecution) == null) {
            RemoteDataRetreiver remoteDataRetreiver = new RemoteDataRetreiver(idRemoteJobExecution, idQuartzJob,
                    executionServer);
            idExecutionToRemoteDataRetriever.put(idRemoteJobExecution, remoteDataRetreiver);
            remoteDataRetreiver.start();
        }
    }

    /**
     * Returns null when no retriever is running for the id, including after its thread has ended.
     */
    public static synchronized RemoteDataRetreiver getExistingInstance(String idRemoteJobExecution) {
        return idExecutionToRemoteDataRetriever.get(idRemoteJobExecution);
    }

    private void start() {
        thread = new Thread("Remote data retriever - idRemoteJobExecution=" + idRemoteJobExecution) {

            @Override
            public void run() {
                processDataRetrieve();
            }
        };
        thread.start();
    }

    /**
     * Trace once shutdown() was called: the next poll clears requestLastTime and loops again
     * without waiting. Each later poll loops at once while either source still returns data, and
     * the loop breaks on the first poll where both are empty. Without shutdown, the thread waits
     * minWait ms after data and maxWait ms otherwise, 1000 and 5000 by default.
     */
    private void processDataRetrieve() {
        CommandClient commandClient = null;
        try {
            commandClient = ExecutionServerHandler.getCommandClient(executionServer);
            IJobExecution jobExecution = jobsManager.getJobExecution(idRemoteJobExecution);
            // The loop also stops when the global task refresher is shutting down; in that case no
            // final drain happens.
            while (!ExecutionTaskRefresher.getInstance().isShutdownRequested()) {
                String stdOutputJob = commandClient.requestStdOutputJob(jobExecution);
                boolean stdOutErrFilled = stdOutputJob != null && stdOutputJob.length() > 0;
                if (stdOutErrFilled) {
                    jobOutputManager.writeMessage(idQuartzJob, SchedulerJobOutputManager.TYPE.STD_OUT_ERR_ALL_EXEC,
                            stdOutputJob);
                }

                String resumingLogsStr = commandClient.requestResumingLogs(jobExecution);
                boolean resumingLogFilled = resumingLogsStr != null && resumingLogsStr.length() > 0;
                if (resumingLogFilled) {
                    taskExecutionLogManager.writeMessage(idRemoteJobExecution,
                            TaskExecutionLogManager.TYPE.RESUMING, resumingLogsStr);
                }

                // after a shutdown request, poll once more before stopping once no data is left
                if (shutdown && requestLastTime) {
                    requestLastTime = false;
                } else if (shutdown && !requestLastTime && !stdOutErrFilled && !resumingLogFilled) {
                    break;
                } else {
                    try {
                        if (stdOutErrFilled || resumingLogFilled) {
                            if (!shutdown) {
                                ThreadUtils.waitTimeExcept(minWaitForNewDataRequestMs);
                            }
                        } else {
                            if (!shutdown) {
                                ThreadUtils.waitTimeExcept(maxWaitForNewDataRequestMs);
                            }
                        }
                    } catch (InterruptedException e) {
                        // An interrupt turns the loop into drain mode. When it comes from
                        // shutdown(), requestLastTime is also true, which gives one extra poll;
                        // otherwise the loop ends on the first poll without data.
                        shutdown = true;
                    }
                }
            }
        } catch (Throwable e) {
            // Failures during a refresher shutdown are logged only as warnings; at any other time
            // they are logged as errors.
            if (ExecutionTaskRefresher.getInstance().isShutdownRequested()) {
                log.warn(e.getMessage(), e);
            } else {
                log.error(e.getMessage(), e);
            }
        } finally {
            if (commandClient != null) {
                commandClient.close();
            }
            // Removal under the class lock pairs with startNewRetriever, so a registration can't
            // interleave with it.
            synchronized (RemoteDataRetreiver.class) {
                idExecutionToRemoteDataRetriever.remove(idRemoteJobExecution);
            }

            // Runs after a failure too, so the job's output writer and the task log are released
            // in every case.
            closeLogsHandles();
        }
    }

    private void closeLogsHandles() {
        jobOutputManager.closeWriter(idQuartzJob, SchedulerJobOutputManager.TYPE.STD_OUT_ERR_ALL_EXEC);
        taskExecutionLogManager.close(idRemoteJobExecution);
    }

    /**
     * Call it on an instance from getExistingInstance; it blocks the caller until the thread has
     * drained the remaining data and cleaned up.
     */
    public void shutdown() {
        shutdown = true;
        requestLastTime = true;
        // Wakes the thread if it is sleeping between polls, so the drain starts at once.
        thread.interrupt();
        try {
            log.debug(
                    "RemoteDataRetreiver.shutdown(): Waiting for end of remote data retrieving of execution '"
                            + idRemoteJobExecution + "'...");
            thread.join();
        } catch (InterruptedException e) {
            log.error(e.getMessage(), e);
        }
    }
}
