/*
 * Drives execution tasks through their lifecycle: it reads job items, versions and contexts from
 * the project repository, generates the job archive, deploys it to job servers (directly or
 * through a virtual server), starts and stops remote executions with a CommandClient, and
 * schedules instant-run and recover Quartz triggers. Every status change goes through
 * setStatusAndSaveCurrentTask, which saves the task and then, at the end of a given transaction or
 * at once without one, updates the execution history and notifies listeners. The asynch methods
 * take the per-task lock, persist a transitional status, commit, and then hand the same
 * transaction and the lock to a worker thread, which ends the transaction and unlocks. Failures
 * are funnelled into manageError, which reopens a fresh transaction to put back the previous
 * status together with an error status and fires a failure notification. storeTask decides the
 * starting status of a created or edited task from what changed in its configuration.
 */
package org.talend.administrator.scheduler.business;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.talend.administrator.businesslog.BusinessLogger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ExceptionUtil;
import org.talend.administrator.common.exception.ProcessedException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnauthorizedException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.FinalActionForTransaction;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryLogger;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryWrapper;
import org.talend.administrator.esbconductor.business.talendruntime.TalendRuntimeHelper;
import org.talend.administrator.executionplan.business.TriggerableHandler;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.administrator.notification.execImpl.TaskFailedNotification;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProcessItemHelper;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.project.ProjectManager;
import org.talend.administrator.remoterepositorymgt.project.ProjectManagerFactory;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.administrator.scheduler.business.job.deploy.AbstractJobDeployer;
import org.talend.administrator.scheduler.business.job.deploy.ErrorSendOrDeploy;
import org.talend.administrator.scheduler.business.job.deploy.JobServerJobDeployer;
import org.talend.administrator.scheduler.business.job.deploy.JobServerJobDeployerCached;
import org.talend.administrator.scheduler.business.job.deploy.VirtualServerJobDeployer;
import org.talend.administrator.scheduler.business.job.deploy.VirtualServerJobDeployerCached;
import org.talend.administrator.scheduler.business.job.generate.JobGenerator;
import org.talend.administrator.scheduler.business.job.logs.RemoteDataRetreiver;
import org.talend.administrator.scheduler.business.listener.ExecutionTaskStatusEvent;
import org.talend.administrator.scheduler.business.listener.TaskListenerRegister;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.task.AsynchronousEventManager;
import org.talend.administrator.scheduler.business.task.ModifiedTasksManager;
import org.talend.administrator.scheduler.business.task.ModifiedTriggersManager;
import org.talend.administrator.scheduler.business.wrapper.jobserver.JobServerWrapper;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.cluster.ClusterManager;
import org.talend.administrator.scheduler.exception.AlreadyTaskProcessingException;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.administrator.scheduler.exception.JobServerStatusException;
import org.talend.administrator.scheduler.exception.NoOneJobExecution;
import org.talend.administrator.scheduler.persistence.helper.CmdPrmHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.JobPrmHelper;
import org.talend.administrator.scheduler.persistence.helper.QuartzJobHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.administrator.statistics.business.JobExecutionStatisticsMonitor;
import org.talend.administrator.taskresuming.business.ProcessItemLoader;
import org.talend.administrator.taskresuming.business.TaskResumingHandler;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.administrator.taskresuming.model.processlog.MergedCheckpointLogBean;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.exception.PersistenceException;
import org.talend.commons.utils.threading.Locker;
import org.talend.core.model.properties.ProcessItem;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.server.common.ErrorMessageList;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ProjectViewAdapter;
import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.custom.events.AsynchronousEventMessage;
import org.talend.gwttoolkit.client.custom.events.Level;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskCmdPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.ExecutionVirtualServer;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.remote.commons.exception.ClientServerException;
import org.talend.remote.commons.msg.AbstractCommunicationMsg;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.commons.IJobExecution;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.remote.jobserver.commons.job.Job;
import org.talend.remote.jobserver.commons.message.PROCESSING_STATUS;
import org.talend.remote.jobserver.commons.message.RemoteActionStatus;
import org.talend.remote.jobserver.commons.message.client.request.IsUserAuthorizedMessage;
import org.talend.remote.jobserver.commons.message.server.response.BooleanResponseMessage;
import org.talend.remote.jobserver.commons.message.server.response.JobStartedMessage;
import org.talend.remote.jobserver.commons.message.server.response.UnauthorizedUserErrorMessage;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.utils.ProductVersion;
import org.talend.utils.jobconductor.TriggerNameHelper;
import org.talend.utils.network.FreePortFinder;

/**
 * Shared singleton reached through getInstance; the private constructor keeps other code from
 * creating further instances, so the synchronized saveOrUpdate and update methods all lock the
 * same object.
 */
public final class ExecutionTaskHandler extends TriggerableHandler implements WebServiceCallTaskHandler {

    /**
     * Empty array used only as a monitor: storeTask synchronizes on it, so two task saves in this
     * JVM cannot interleave, including the quartz job id allocation done for new tasks.
     */
    public static final byte[] LOCK_STORE_TASK = new byte[0];

    private static Logger log = Logger.getLogger(ExecutionTaskHandler.class);

    private static ExecutionTaskHandler instance;

    private ExecutionTaskHandler() {
    }

    /**
     * Lazy creation under the class lock, so concurrent first callers get one and the same
     * instance.
     */
    public static synchronized ExecutionTaskHandler getInstance() {
        if (instance == null) {
            instance = new ExecutionTaskHandler();
        }
        return instance;
    }

    public List<ExecutionTask> getExecutionTaskByProject(Project currentProject) {
        List<ExecutionTask> executionTasks = ExecutionTaskHelper.getInstance().findByProject(currentProject);
        return executionTasks;
    }

    /**
     * Any failure while reading items is reported through manageSvnUnreachableError (a short
     * warning when the SVN project is unreachable, a full error log otherwise) and turned into
     * null, so every caller must accept a null list.
     */
    private List<ProcessItem> getProcessItems(Project project, boolean withDeletedItems, String branch,
            ApplicationType item) {
        try {
            return ProcessItemHelper.getInstance().retrieveProcessItems(project, withDeletedItems, branch, item);
        } catch (Exception e) {
            manageSvnUnreachableError(project, e);
            return null;
        }
    }

    /**
     * Convenience overload that always asks the helper to refresh its data before the lookup.
     */
    public ProcessItem retrieveProcessItem(Project project, String branch, String jobId, String jobVersion,
            ApplicationType item) {
        return retrieveProcessItem(project, branch, jobId, jobVersion, true, item);
    }

    public ProcessItem retrieveProcessItem(Project project, String branch, String jobId, String jobVersion,
            boolean refreshData, ApplicationType item) {
        ProcessItem processItem = ProcessItemHelper.getInstance()
                .find(project, branch, jobId, jobVersion, refreshData, item);
        return processItem;
    }

    /**
     * Collects the versions of every non-deleted item whose property id equals jobId; a failed
     * repository read yields an empty list rather than an exception.
     */
    public List<String> getJobVersions(Project project, String branch, String jobId, ApplicationType item) {
        if (jobId == null) {
            throw new IllegalArgumentException("jobName is null !");
        }
        List<ProcessItem> jobs = getProcessItems(project, false, branch, item);
        // The TreeSet drops duplicate versions and sorts them as plain strings, so for example
        // "0.1", "0.2" and "0.10" come out as "0.1", "0.10", "0.2".
        TreeSet<String> jobVersions = new TreeSet<String>();
        if (jobs != null) {
            for (ProcessItem job : jobs) {
                if (jobId.equals(job.getProperty().getId())) {
                    jobVersions.add(job.getProperty().getVersion());
                }
            }
        }
        return new ArrayList<String>(jobVersions);
    }

    /**
     * Returns the context names of the first item matching both id and version, read through the
     * ProjectManager for that project and branch; when nothing matches or the items can't be read
     * the result is an empty list, which makes checkContextExists reject any context.
     */
    public List<String> getJobContexts(Project project, String branch, String jobId, String jobVersion, ApplicationType item) {
        if (jobId == null) {
            throw new IllegalArgumentException("jobId is null !");
        }
        if (jobVersion == null) {
            throw new IllegalArgumentException("jobVersion is null !");
        }
        // Deleted items are included here, unlike getJobVersions, so a task pointing at a deleted
        // job version can still have its contexts resolved.
        List<ProcessItem> jobs = getProcessItems(project, true, branch, item);
        if (jobs != null) {
            for (ProcessItem job : jobs) {
                if (jobId.equals(job.getProperty().getId()) && jobVersion.equals(job.getProperty().getVersion())) {
                    ProjectManager projectManager = ProjectManagerFactory.getProjectManager(project, branch);
                    return projectManager.getContextNames(job);
                }
            }
        }
        return new ArrayList<String>();
    }

    /**
     * Only the overload taking a task id is supported; this one throws on every call.
     */
    public void generateJobScriptAsynch(ExecutionTask executionTask) throws BusinessException {
        throw new UnsupportedOperationException();
    }

    /**
     * Runs the checks and the status change synchronously, then generates in a worker thread. From
     * the moment the thread starts it owns both the transaction and the task lock; the finally
     * block below releases them in this thread only when hasError is set, which can happen only
     * before the thread was started, so the lock is never released twice.
     */
    public void generateJobScriptAsynch(int taskId) throws BusinessException {
        ITransactionHolder transaction = null;
        boolean hasError = false;
        try {
            /*
             * Must save the current task status and status error into database, for that we will use a new thread to do the
             * job. So must be sure this hasnot done in the same time by another thread.
             */
            LockersManager.getExecTriggerableLocker().waitForLock(taskId,
                    ExecutionTaskHandler.class.getSimpleName() + ".generateJobScriptAsynch()");
            HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
            transaction = persistenceAdapter.createTransaction();
            ExecutionTask executionTaskLocal = ExecutionTaskHelper.getInstance().findById(taskId, transaction, true);
            boolean checkProcessingState = true;
            // Passing true makes checkTask reject a task already flagged as processing, so a
            // second generation request on a busy task fails here before any status is written.
            checkTask(executionTaskLocal, checkProcessingState, transaction);
            checkContextExists(executionTaskLocal);
            // Remembered before the status changes so that a failed generation can be rolled back
            // by the generator to the status the task had when the request arrived.
            final ExecutionTaskStatus previousStatus = ExecutionTaskStatus.get(executionTaskLocal.getStatus());
            setStatusAndSaveCurrentTask(executionTaskLocal, ExecutionTaskStatus.GENERATING_SCRIPT,
                    ExecutionTaskStatusError.NO_ERROR, transaction);
            // Commit so that GENERATING_SCRIPT is visible to other readers before the long-running
            // work starts, then re-read the task after the commit so the worker thread starts from
            // the committed state.
            transaction.commitWithFlushAndBeginNewTransaction();
            executionTaskLocal = ExecutionTaskHelper.getInstance().findById(taskId, transaction, true);
            final ExecutionTask finalExecTask = executionTaskLocal;
            final ITransactionHolder finalTransaction = transaction;
            // The thread name carries the task id, which identifies the generation in thread dumps
            // and logs.
            new Thread("generateJob_task_" + executionTaskLocal.getId()) {

                @Override
                public void run() {
                    boolean isMainOperation = true;
                    boolean forceGeneration = true;
                    boolean checkProcessingState = false; // deja check avant
                    try {
                        // forceGeneration is true, so the archive is rebuilt even when
                        // checkJobNeedsToBeRegenerated finds no reason to; any throwable is only
                        // logged because no caller is waiting on this thread.
                        generateJobScriptUnit(finalExecTask, isMainOperation, previousStatus, checkProcessingState,
                                finalTransaction, forceGeneration);
                    } catch (Throwable e) {
                        log.error(e.getMessage(), e);
                    } finally {
                        // Ending the transaction commits whatever status the generator saved, and
                        // unlocking by id lets the next operation on this task proceed.
                        endTransaction(finalTransaction);
                        LockersManager.getExecTriggerableLocker().unlock(taskId);
                    }
                }
            }.start();
        } catch (InterruptedException e) {
            // An interrupted wait for the lock is logged and swallowed, so the method returns
            // normally; the finally block then ends the transaction and unlocks.
            hasError = true;
            log.warn(e.getMessage(), e);
        } catch (ExecutionTaskException e) {
            hasError = true;
            log.error(e.getLocalizedMessage(), e);
            throw e;
        } catch (BusinessException e) {
            hasError = true;
            throw e;
        } catch (Throwable e) {
            hasError = true;
            log.error(e.getMessage(), e);
            throw new SystemException(e);
        } finally {
            // Cleanup only on failure, since on success the worker thread releases the transaction
            // and the lock itself.
            if (hasError) {
                // endTransaction
                endTransaction(transaction);

                // unlock
                LockersManager.getExecTriggerableLocker().unlock(taskId);
            }
        }
    }

    /**
     * Returns the archive file reported by the JobGenerator whether or not generation ran.
     * deployJobUnit calls this with forceGeneration false and keeps the stored archive path when
     * the returned file is null.
     */
    public File generateJobScriptUnit(ExecutionTask executionTask, boolean isMainOperation,
            ExecutionTaskStatus previousStatus, boolean checkProcessingState, ITransactionHolder transactionPrm,
            boolean forceGeneration) {
        // Evaluated even when generation is forced, because with useLatestVersion it can move the
        // task's job version to the newest one, and the generator built next then works on that
        // version.
        boolean jobNeedsToBeRegenerated = checkJobNeedsToBeRegenerated(executionTask, transactionPrm);
        JobGenerator jobGeneratorHandler = new JobGenerator(executionTask, isMainOperation, previousStatus, transactionPrm,
                checkProcessingState);

        if (forceGeneration || jobNeedsToBeRegenerated) {
            jobGeneratorHandler.generate();
        }
        return jobGeneratorHandler.getArchiveFile();
    }

    /**
     * Check if the context of the task exists for its job
     *
     * @param executionTask
     * @throws ExecutionTaskException
     */
    public void checkContextExists(ExecutionTask executionTask) throws ExecutionTaskException {
        // Delegates with no transaction; the two-argument form reads contexts through
        // getJobContexts and needs no transaction of its own.
        checkContextExists(executionTask, null);
    }

    /**
     * Check if the context of the task exists for its job
     *
     * @param executionTask
     * @throws ExecutionTaskException
     */
    public void checkContextExists(ExecutionTask executionTask, ITransactionHolder transactionHolder)
            throws ExecutionTaskException {
        // The branch is normalized with getValidBranch before the lookup, and the task's
        // application type string is mapped to ApplicationType with valueOf, which throws for an
        // unknown name.
        String branch = SvnProjectManager.getValidBranch(executionTask.getBranch());
        List<String> jobContexts = getJobContexts(executionTask.getProject(), branch, executionTask.getJobId(),
                executionTask.getJobVersion(), ApplicationType.valueOf(executionTask.getApplicationType()));
        String contextRequested = executionTask.getContext();
        // For example a task context "Prod" against job contexts ["Default", "Dev"] raises the
        // executionTask.contextInvalid.prm message with the task label and "Prod" as arguments; a
        // null context is rejected the same way unless the list contains null.
        if (!jobContexts.contains(contextRequested)) {
            throw new ExecutionTaskException(PropertiesLoaderProvider.getMessages(), "executionTask.contextInvalid.prm",
                    executionTask.getLabel(), contextRequested);
        }
    }

    /**
     * Looks up the administrator connection pool through JNDI; a naming failure is wrapped in
     * SystemException and a lookup that yields null raises IllegalStateException, so a non-null
     * result is the only normal outcome.
     */
    static DataSource getDataSource() {

        String dataSourceContext = "jdbc/ADMINISTRATOR_CONNECTION";
        DataSource datasource = null;
        try {
            Context initialContext = new InitialContext();
            datasource = (DataSource) initialContext.lookup(dataSourceContext);
            if (null != datasource) {
                return datasource;
            } else {
                throw new IllegalStateException("Data source not found : " + dataSourceContext);
            }
        } catch (NamingException ex) {
            throw new SystemException(ex);
        }
    }

    /**
     * Same lock, commit and hand-over pattern as generateJobScriptAsynch: the task is validated
     * and set to REQUESTING_SEND_AND_DEPLOY in the calling thread, then deployJobUnit runs in a
     * worker thread that ends the transaction and releases the lock through unlockBean on the
     * task. Each catch block below cleans up itself because the thread is started as the last
     * step, so any exception caught here means it never ran.
     */
    public void deployJobAsynch(int taskId) throws BusinessException {
        ITransactionHolder transaction = null;
        try {
            /*
             * Must save the current task status and status error into database, for that we will use a new thread to do the
             * job. So must be sure this has not done in the same time by another thread.
             */
            LockersManager.getExecTriggerableLocker().waitForLock(taskId,
                    ExecutionTaskHandler.class.getSimpleName() + ".deployJobAsynch()");
            HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
            transaction = persistenceAdapter.createTransaction();
            ExecutionTask executionTaskLocal = ExecutionTaskHelper.getInstance().findById(taskId, transaction, true);
            // The archive configuration is validated before the status is touched, so an
            // incomplete task fails without any status change being saved.
            validateArchiveCanBeDeployed(executionTaskLocal);
            boolean checkProcessingState = true;
            final ExecutionTaskStatus previousStatus = ExecutionTaskStatus.get(executionTaskLocal.getStatus());
            // Checks the task, processing state included, and writes REQUESTING_SEND_AND_DEPLOY
            // with the error status cleared; the commit that follows makes that state visible
            // before the thread starts.
            beforeDeployJob(executionTaskLocal, checkProcessingState, transaction);
            transaction.commitWithFlushAndBeginNewTransaction();
            final ExecutionTask finalExecTask = executionTaskLocal;
            final ITransactionHolder finalTransaction = transaction;

            new Thread("deployJob_task_" + executionTaskLocal.getId()) {

                @Override
                public void run() {
                    boolean isMainOperation = true;
                    boolean checkProcessingState = false; // deja check avant
                    try {
                        // A manual action means deployment errors collected by the deployer are
                        // pushed to the user as an asynchronous message with this flag set.
                        boolean manualAction = true;
                        deployJobUnit(finalExecTask, isMainOperation, previousStatus, checkProcessingState, finalTransaction,
                                manualAction);
                    } catch (BusinessException e) {
                        // deployJobUnit reports expected failures as BusinessException subtypes
                        // after manageError has already recorded them on the task, so they are
                        // only logged at info level here.
                        log.info(e.getMessage(), e);
                    } catch (Throwable e) {
                        log.error(e.getMessage(), e);
                    } finally {
                        // endTransaction
                        endTransaction(finalTransaction);

                        // unlock
                        LockersManager.getExecTriggerableLocker().unlockBean(finalExecTask);
                    }
                }
            }.start();
        } catch (InterruptedException e) {
            // endTransaction
            endTransaction(transaction);

            // unlock
            LockersManager.getExecTriggerableLocker().unlock(taskId);
        } catch (BusinessException e) {
            // endTransaction
            endTransaction(transaction);

            // unlock
            LockersManager.getExecTriggerableLocker().unlock(taskId);

            // The lock and the transaction are released before the business error propagates, so
            // the task stays usable for the next request.
            throw e;
        } catch (Throwable e) {
            // endTransaction
            endTransaction(transaction);

            // unlock
            LockersManager.getExecTriggerableLocker().unlock(taskId);
            // Unexpected failures are wrapped in SystemException after the same cleanup.
            throw new SystemException(e);
        }
    }

    /**
     * Builds an ExecutionTaskChecker on the task and fails with executionTask.incompleteConf.prm
     * when its configuration cannot be deployed.
     */
    private void validateArchiveCanBeDeployed(ExecutionTask executionTask) throws BusinessException {
        ExecutionTaskChecker validator = new ExecutionTaskChecker(executionTask);
        if (!validator.archiveCanBeDeployed()) {
            throw new BusinessException("executionTask.incompleteConf.prm", executionTask.getLabel());
        }
    }

    /**
     * Setting NO_ERROR here also empties the stored stack trace, because
     * setStatusAndSaveCurrentTask clears it whenever NO_ERROR is given.
     */
    private void beforeDeployJob(ExecutionTask executionTask, boolean checkProcessingState, ITransactionHolder transaction)
            throws ExecutionTaskException {
        // first check (only a part of checks)
        checkTask(executionTask, checkProcessingState, transaction);
        setStatusAndSaveCurrentTask(executionTask, ExecutionTaskStatus.REQUESTING_SEND_AND_DEPLOY,
                ExecutionTaskStatusError.NO_ERROR, transaction);
    }

    /**
     * Generate the job archive if needed, then send and deploy it.
     *
     * @param executionTaskPrm
     * @param isMainOperation
     * @param previousStatus if null, use the current taskStatus like before status
     * @param checkProcessingState
     * @param transactionPrm si null, utilise une nouvelles transaction, sinon utilise la transaction passé en parametre
     * @param manualAction true if this is not an automatic action, false for automatic action. These actions errors are
     * display to the user by notification bar into business job conductor
     */
    public void deployJobUnit(ExecutionTask executionTaskPrm, boolean isMainOperation, ExecutionTaskStatus previousStatus,
            boolean checkProcessingState, ITransactionHolder transactionPrm, boolean manualAction)
            throws BusinessException, IOException {
        // Generates the archive if needed, then sends and deploys it and moves the task to
        // READY_TO_RUN. With a null transactionPrm it opens, and finally ends, a local
        // transaction; otherwise it works inside the caller's transaction, which manageError
        // commits and closes when an error is recorded. Every failure is rethrown as
        // ProcessedException after manageError has saved the error, so callers know it is already
        // handled.
        ExecutionTask executionTask = executionTaskPrm;
        // The jobServer.useCache property selects the cached deployer classes below.
        boolean useCache = PropertiesLoaderProvider.getInstance().getAsBoolean("jobServer.useCache");
        // A null previousStatus means the task's current status is the one to restore on failure.
        if (previousStatus == null) {
            previousStatus = ExecutionTaskStatus.get(executionTask.getStatus());
        }
        ITransactionHolder transaction = null;
        boolean hasError = false;
        AbstractJobDeployer jobDeployer = null;
        // Without a caller transaction the task is re-read inside a new local transaction, so the
        // method does not work on a detached copy.
        boolean isLocalTransaction = transactionPrm == null;
        try {
            if (isLocalTransaction) {
                HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
                transaction = persistenceAdapter.createTransaction();
                executionTask = ExecutionTaskHelper.getInstance().findById(executionTaskPrm.getId(), transaction, true);
            } else {
                // With a caller transaction, pending work is committed and a new transaction begun
                // so this method starts from the caller's saved state.
                transaction = transactionPrm;

                // commit the current transaction and begin a new one
                transaction.commitAndBeginNewTransaction();
            }

            // store the archive file with local variable
            File jobScriptArchive = new File(SchedulerPathBuilder.buildArchiveFilePath(executionTask.getIdQuartzJob(),
                    executionTask.getJobScriptArchiveFilename()));
            // Generation here is a sub-step and not forced, so it only runs when
            // checkJobNeedsToBeRegenerated finds a reason, for example a missing or unreadable
            // archive.
            boolean generateIsMainOperation = false;
            File newJobScriptArchive = generateJobScriptUnit(executionTask, generateIsMainOperation, previousStatus,
                    checkProcessingState, transaction, false);

            // A non-null file means the generator produced or reported an archive, which then
            // replaces the path built from the stored filename.
            if (newJobScriptArchive != null) {
                jobScriptArchive = newJobScriptArchive;
                checkProcessingState = false; // deja check avant
            }

            ExecutionTaskStatus currentStatus = ExecutionTaskStatus.get(executionTask.getStatus());
            // Deployment needs a status at or beyond READY_TO_SEND; the message argument is the
            // translated name of the current status.
            if (currentStatus.getOrder() < ExecutionTaskStatus.READY_TO_SEND.getOrder()) {
                throw new ExecutionTaskException("executionTask.error.invalidTaskStatusToDeploy",
                        PropertiesLoaderProvider.getInstance().getString(currentStatus.getI18nKey()));
            }

            // must check archive file, if modified when the task is not in ready to deploy, than exception is throw here
            if (!jobScriptArchive.canRead()) {
                throw new ExecutionTaskException("executionTask.error.cantReadArchiveJobToDeploy",
                        jobScriptArchive.getAbsolutePath());
            }
            // Reset after generation, so a deployment failure rolls the task back to its
            // post-generation status (for example READY_TO_SEND) instead of the status from before
            // generation.
            previousStatus = ExecutionTaskStatus.get(executionTask.getStatus());

            beforeDeployJob(executionTask, checkProcessingState, transaction);

            // Each commit in this sequence persists the transitional status
            // (REQUESTING_SEND_AND_DEPLOY, then SENDING_SCRIPT) before the next step, and the
            // re-read task is validated again against the committed state.
            transaction.commitWithFlushAndBeginNewTransaction();
            executionTask = ExecutionTaskHelper.getInstance().findById(executionTask.getId(), transaction, true);
            validateArchiveCanBeDeployed(executionTask);
            // SENDING_SCRIPT is given without a processing flag, so the flag follows the one
            // configured for that status.
            setStatusAndSaveCurrentTask(executionTask, ExecutionTaskStatus.SENDING_SCRIPT, transaction);
            transaction.commitWithFlushAndBeginNewTransaction();

            // Fills in the generated job and project names for tasks that lack them; it can set
            // INCOMPLETE_CONFIGURATION and throw when the job is no longer found.
            particularCaseForUpgradeFrom22xTo23x(executionTask, transaction);
            transaction.commitWithFlushAndBeginNewTransaction();

            // Four deployers are chosen from two flags: cached or not from jobServer.useCache, and
            // job server or virtual server from whether the task has a virtual server; the
            // virtual-server variants also get this handler.
            if (useCache) {
                if (executionTask.getVirtualServer() == null) {
                    jobDeployer = new JobServerJobDeployerCached(transaction, executionTask, jobScriptArchive);
                } else {
                    jobDeployer = new VirtualServerJobDeployerCached(transaction, executionTask, jobScriptArchive,
                            getInstance());
                }
            } else {
                if (executionTask.getVirtualServer() == null) {
                    jobDeployer = new JobServerJobDeployer(transaction, executionTask, jobScriptArchive);
                } else {
                    jobDeployer = new VirtualServerJobDeployer(transaction, executionTask, jobScriptArchive, getInstance());
                }
            }

            // The deployer can finish without throwing and still record per-server errors, which
            // hasError picks up next.
            jobDeployer.sendAndDeploy();
            // case when an error occurs of the send or deployment on all configured servers
            if (jobDeployer.hasError()) {
                // The task is still moved to READY_TO_RUN below; manageError in the finally block
                // then overwrites it with the previous status and an error status because hasError
                // is true.
                hasError = true;
            }

            // When deployment is the main operation the processing flag is cleared; as a sub-step
            // of a larger operation the task keeps the flag so the outer operation still holds it.
            boolean processingState = !isMainOperation;
            setStatusAndSaveCurrentTask(executionTask, ExecutionTaskStatus.READY_TO_RUN, processingState, transaction);
        } catch (IOException e) {
            // The error status is set only on the in-memory task; manageError reads it in the
            // finally block and saves it in its own transaction.
            hasError = true;
            executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
            throw new ProcessedException(e);
        } catch (BusinessException e) {
            // Business failures are wrapped without an error status, so manageError falls back to
            // UNEXPECTED_ERROR.
            hasError = true;
            throw new ProcessedException(e);
        } catch (ProcessedException e) {
            // Already handled by a nested call, so hasError stays false; manageError still acts if
            // the task carries an error status.
            throw e;
        } catch (Throwable e) {
            hasError = true;
            // The formatted stack trace is kept on the task so manageError can copy it to the
            // re-read entity.
            executionTask.setErrorStackTrace(ExceptionUtil.formatException(e));
            // no change on the processing state flag
            log.error(e.getMessage(), e);
            throw new ProcessedException(e);
        } finally {
            // Runs on success and failure alike, so partial per-server failures are reported even
            // when the deployment as a whole succeeded; it returns at once when no deployer was
            // built or it has no errors.
            manageAsynchronousErrorMessage(executionTask, jobDeployer, manualAction);
            if (isLocalTransaction) {
                endTransaction(transaction);
            }
            // Runs after the local transaction ended, since manageError opens its own transaction
            // to save the rollback status.
            manageError(executionTask, previousStatus, hasError, transaction);
        }

    }

    /*
     * Fill the generated job and project names when they are missing
     */
    private void particularCaseForUpgradeFrom22xTo23x(ExecutionTask executionTask, ITransactionHolder transaction)
            throws ExecutionTaskException {
        // Only tasks with no generated job name take this path; once filled in, later deployments
        // skip it.
        String jobName = executionTask.getGeneratedJobName();
        if (jobName == null) {
            String branch = SvnProjectManager.getValidBranch(executionTask.getBranch());
            ProcessItem retrieveProcessItem = ExecutionTaskHandler.getInstance().retrieveProcessItem(executionTask.getProject(),
                    branch, executionTask.getJobId(), executionTask.getJobVersion(),
                    ApplicationType.valueOf(executionTask.getApplicationType()));
            // A vanished job leaves the task in INCOMPLETE_CONFIGURATION with a message naming the
            // job id, version and project label.
            if (retrieveProcessItem == null) {
                setStatusAndSaveCurrentTask(executionTask, ExecutionTaskStatus.INCOMPLETE_CONFIGURATION, transaction);
                throw new ExecutionTaskException("Unable to find job with id '" + executionTask.getJobId() + "' and version '"
                        + executionTask.getJobVersion() + "' in project '" + executionTask.getProject().getLabel() + "'");
            } else {
                // The job label becomes the generated job name and the project's technical label
                // the generated project name.
                jobName = retrieveProcessItem.getProperty().getLabel();
                executionTask.setGeneratedJobName(jobName);
                String projectName = executionTask.getProject().getTechnicalLabel();
                executionTask.setGeneratedProjectName(projectName);

                // Listeners are told the task changed before the save, which happens in the
                // caller's transaction and is committed by the caller.
                ModifiedTasksManager.getInstance().notifyUpdate(executionTask.getId());

                saveOrUpdate(executionTask, transaction);
            }
        }
    }

    /**
     * Builds one text that lists each deployment error, and the servers that still got the job,
     * and posts it as an asynchronous event for the task. Any failure while building it is only
     * logged as a warning so the caller's finally block can continue with manageError.
     */
    private void manageAsynchronousErrorMessage(ExecutionTask executionTask, AbstractJobDeployer jobDeployer,
            boolean manualAction) {
        try {
            // Nothing is reported when no deployer was created (the failure happened earlier) or
            // when it recorded no error.
            if (jobDeployer == null || jobDeployer.getErrors().size() <= 0) {
                return;
            }
            List<ErrorSendOrDeploy> errors = jobDeployer.getErrors();
            int errorsListSize = errors.size();
            StringBuilder sb = new StringBuilder();
            sb.append("The following errors have occurred during the job deployment of task '" + executionTask.getLabel()
                    + "' on the VirtualServer '" + executionTask.getVirtualServer().getLabel() + "':");
            for (int i = 0; i < errorsListSize; i++) {
                ErrorSendOrDeploy errorSendOrDeploy = errors.get(i);

                ExecutionTaskStatusError taskStatusError = errorSendOrDeploy.getTaskStatusError();
                // An error without a status error is shown as "unknown"; otherwise the status
                // error's i18n key is translated.
                String errorMessage = taskStatusError == null ? "unknown"
                        : PropertiesLoaderProvider.getMessage(taskStatusError.getI18nKey());
                sb.append("\n\n - error '" + errorMessage + "' occured when '"
                        + PropertiesLoaderProvider.getMessage(errorSendOrDeploy.getTaskStatus().getI18nKey()) + "' on "
                        + errorSendOrDeploy.getLabel());
            }
            Level logLevel = Level.WARNING;
            List<ExecutionServer> deployedOn = jobDeployer.getDeployedOn();
            // With some successful servers the message is a WARNING listing them (for example, 3
            // servers with 1 failure lists the 2 others); with none it is raised to ERROR.
            if (deployedOn.size() > 0) {
                sb.append("\n\n-----------------------------------------------------------------------");
                sb.append("\n\n Yet, the job has been correctly deployed on the following JobServers:\n");
                int deployedOnListSize = deployedOn.size();
                for (int i = 0; i < deployedOnListSize; i++) {
                    ExecutionServer executionServer = deployedOn.get(i);
                    JobServerWrapper jobServerWrapper = new JobServerWrapper(executionServer);
                    sb.append("\n - " + jobServerWrapper.getLabelNameHost());
                }
            } else {
                // display message on error level
                logLevel = Level.ERROR;
            }
            // The manualAction flag travels with the message to the client.
            AsynchronousEventMessage asynchronousTaskEvent = new AsynchronousEventMessage(executionTask.getId(), sb.toString(),
                    manualAction, logLevel);
            AsynchronousEventManager.getInstance().notifyUpdate(asynchronousTaskEvent);

        } catch (Exception e) {
            log.warn(e.getMessage(), e);
        }
    }

    /**
     * Commits and closes an open transaction; a null or already closed transaction makes this a
     * no-op, which lets several cleanup paths call it on the same transaction. A commit failure is
     * only logged.
     */
    public void endTransaction(ITransactionHolder transaction) {
        if (transaction != null && !transaction.isClosed()) {
            try {
                transaction.commitAndClose();
            } catch (DBException e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Chooses the error status: the task's own error status when it has one, otherwise
     * UNEXPECTED_ERROR when hasError is set; with no error flag and NO_ERROR on the task it does
     * nothing. For example hasError true with NO_ERROR on the task saves UNEXPECTED_ERROR together
     * with previousStatus.
     */
    public void manageError(ExecutionTask executionTask, ExecutionTaskStatus previousStatus, boolean hasError,
            ITransactionHolder transactionPrm) {
        ExecutionTaskStatusError statusErrorFromTask = ExecutionTaskStatusError.get(executionTask.getErrorStatus());
        if (hasError || statusErrorFromTask != ExecutionTaskStatusError.NO_ERROR) {
            ExecutionTaskStatusError statusError = null;
            if (statusErrorFromTask == ExecutionTaskStatusError.NO_ERROR) {
                statusError = ExecutionTaskStatusError.UNEXPECTED_ERROR;
            } else {
                statusError = statusErrorFromTask;
            }

            ITransactionHolder transaction = null;
            try {
                // The given transaction is committed and closed first, including a caller's, so
                // the error save below runs in a fresh transaction and cannot be lost with a
                // failed one.
                endTransaction(transactionPrm);

                HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
                transaction = persistenceAdapter.createTransaction();
                // The task is re-read so the error is written over the latest database state
                // rather than the possibly stale in-memory copy.
                ExecutionTask executionTaskForUpdateStatus = ExecutionTaskHelper.getInstance().findById(executionTask.getId(),
                        transaction, true);
                ExecutionTaskStatus.get(executionTaskForUpdateStatus.getStatus());
                ExecutionTaskStatusError currentErrorStatusInDb = ExecutionTaskStatusError
                        .get(executionTaskForUpdateStatus.getErrorStatus());
                // set stacktrace as most important => can be override with previous error status
                executionTaskForUpdateStatus.setErrorStackTrace(executionTask.getErrorStackTrace());
                // verify if the statusError must be updated to database or if it's already done
                if (hasError || currentErrorStatusInDb != statusError) {
                    // The save runs when hasError is set or the stored error differs, so an error
                    // already persisted is not written again, and the failure notification fires
                    // only on such a change.
                    setStatusAndSaveCurrentTask(executionTaskForUpdateStatus, previousStatus, statusError, transaction);
                    // notify with status error only there is a change
                    new TaskFailedNotification(executionTask, statusError).fire();
                }
            } catch (Throwable e1) {
                // Any failure while recording the error is only logged so the original exception
                // of the caller still propagates.
                log.error(e1.getMessage(), e1);
            } finally {
                if (transaction != null && !transaction.isClosed()) {
                    try {
                        transaction.commitAndClose();
                    } catch (DBException e) {
                        log.error(e.getMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Only check the following properties of task :<br>
     * <ul>
     * <li>executionTask processing state</li>
     * <li>ExecutionTask status == INCOMPLETE_CONFIGURATION</li>
     * <li>executionTask active state</li>
     * <li>execution server active state, when no virtual server is set</li>
     * </ul>
     *
     * @param executionTask
     * @param checkProcessingState if true, also check processing state
     * @throws ExecutionTaskException
     */
    public void checkTask(ExecutionTask executionTask, boolean checkProcessingState, ITransactionHolder transaction)
            throws ExecutionTaskException {
        // Checks run in this order: processing flag (only when requested),
        // INCOMPLETE_CONFIGURATION, inactive task, then the execution server's active state. The
        // last check applies only to tasks without a virtual server whose status is at or after
        // READY_TO_SEND, and it can save SERVER_IS_INACTIVE on the task before throwing.
        if (executionTask.isProcessingState() && checkProcessingState) {
            throw new AlreadyTaskProcessingException(executionTask.getLabel());
        }

        ExecutionTaskWrapper executionTaskWrapper = new ExecutionTaskWrapper(executionTask);

        if (executionTaskWrapper.getStatus() == ExecutionTaskStatus.INCOMPLETE_CONFIGURATION) {
            throw new ExecutionTaskException("executionTask.incompleteConf.prm", executionTask.getLabel());
        }

        if (!executionTaskWrapper.isActive()) {
            throw new ExecutionTaskException("executionTask.inactive", executionTask.getLabel());
        }

        if (executionTaskWrapper.getExecutionVirtualServer() == null
                && executionTaskWrapper.getStatus().getOrder() >= ExecutionTaskStatus.READY_TO_SEND.getOrder()) {
            checkExecutionServerIsActive(executionTask, transaction);
        }
    }

    /**
     * Same as beforeDeployJob but moves the task to REQUESTING_RUN and clears the error status and
     * stack trace.
     */
    private void beforeRunTask(ExecutionTask executionTask, boolean checkProcessingState, ITransactionHolder transaction)
            throws ExecutionTaskException {
        // first check (only a part of checks)
        checkTask(executionTask, checkProcessingState, transaction);
        setStatusAndSaveCurrentTask(executionTask, ExecutionTaskStatus.REQUESTING_RUN, ExecutionTaskStatusError.NO_ERROR,
                transaction);
    }

    /**
     * Starts the task's job on its execution server and returns the remote execution id. It checks
     * the task, selects the server, confirms the server credentials, deploys first when the job is
     * not yet deployed or was removed on the server, builds the command-line and context
     * parameters, sends the start request, marks the task RUNNING and starts the data retriever.
     * Failures set an error status where one applies and go through manageError with the status to
     * restore.
     */
    public String runTaskUnit(ExecutionTask executionTaskPrm, Map<String, String> jobParams,
            Map<String, String> contextParams, ITransactionHolder transactionPrm, boolean contextParamsFromTaskHavePriority)
            throws ExecutionTaskException, ConnectException {
        ExecutionTask executionTask = executionTaskPrm;
        // Captured from the passed task before any change, to decide below whether deployment is
        // needed and what to restore if the run fails early.
        ExecutionTaskStatus previousStatus =  ExecutionTaskStatus.get(executionTask.getStatus());
        boolean hasError = false;
        ITransactionHolder transaction = null;
        CommandClient commandClient = null;
        ExecutionServer executionServer = null;

        // The run reuses the caller's transaction when one is given and then leaves closing it to
        // the caller or to manageError.
        boolean isLocalTransaction = transactionPrm == null;
        try {
            // merge before run
            List<ExecutionTaskJobPrm> listJobPrms = JobPrmHelper.getInstance().mergeJobPrms(executionTask.getId(), transaction);
            if (isLocalTransaction) {
                HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
                // force of from DB to be sur have lastest status in case of check from other controller
                executionTask = ExecutionTaskHelper.getInstance().findById(executionTaskPrm.getId(), transaction, true);
                transaction = persistenceAdapter.createTransaction();
            } else {
                transaction = transactionPrm;

                // commit the current transaction and begin a new one
                transaction.commitAndBeginNewTransaction();
            }

            boolean checkProcessingState = true;
            // Rejects a task already processing, then persists REQUESTING_RUN so the request is
            // visible before the network calls.
            beforeRunTask(executionTask, checkProcessingState, transaction);
            transaction.commitWithFlushAndBeginNewTransaction();
            String idRemoteJob = executionTask.getIdRemoteJob();

            boolean forceDeploy = false;
            // A task whose previous status orders below DEPLOYING has no deployed job yet and is
            // deployed first.
            boolean statusIsBeforeDeploying = previousStatus.getOrder() < ExecutionTaskStatus.DEPLOYING.getOrder();
            final boolean forceReevaluation = true;
            // With forceReevaluation a virtual server's best execution server is chosen now and
            // stored on the task, which stopJobUnit later uses to reach the same server.
            executionServer = findExecutionServer(executionTask, forceReevaluation, transaction);

            commandClient = getCommandClientInstance(executionServer);
            // check user authority
            IsUserAuthorizedMessage message = new IsUserAuthorizedMessage();
            // The server's configured user name and password are checked first; a false answer
            // raises UnauthorizedException, which the catch below maps to
            // UNAUTHORIZED_USER_FOR_JOBSERVER.
            message.setUserName(executionServer.getUsername());
            message.setPassword(executionServer.getPassword());
            BooleanResponseMessage response = (BooleanResponseMessage) commandClient.sendCommand(message);
            if (!response.getBooleanValue()) {
                throw new UnauthorizedException("executionTask.errorStatus.unauthorizedToJobserver");
            }

            // in case when the job is manually removed by jobServer UI
            if (!statusIsBeforeDeploying && idRemoteJob != null) {
                // Asks the server whether the known remote job is still deployed;
                // PROCESSING_STATUS.NONE means it is not, which forces a redeploy.
                RemoteActionStatus actionStatus = commandClient.requestJobIsDeployed(idRemoteJob);
                if (actionStatus.getStatus() == PROCESSING_STATUS.NONE) {
                    forceDeploy = true;
                }
            }

            if (forceDeploy || statusIsBeforeDeploying) {
                boolean checkProcessingStateBeforeDeploy = false;// deja check
                // Deploys inside this transaction as an automatic action; a failure surfaces as
                // ProcessedException, already recorded by deployJobUnit, and the catch below only
                // converts it.
                deployJobUnit(executionTask, true, previousStatus, checkProcessingStateBeforeDeploy, transaction, false);
                previousStatus = ExecutionTaskStatus.get(executionTask.getStatus());
            }
            // Re-read after a possible deployment so the start request uses the task's current
            // remote job id.
            idRemoteJob = executionTask.getIdRemoteJob();
            // Past this point the job is deployed, so a failed start rolls the task back to
            // READY_TO_RUN rather than to its pre-deployment status.
            previousStatus = ExecutionTaskStatus.READY_TO_RUN;

            setStatusAndSaveCurrentTask(executionTask, ExecutionTaskStatus.REQUESTING_RUN, transaction);
            transaction.commitWithFlushAndBeginNewTransaction();

            // reload from database
            executionTask = ExecutionTaskHelper.getInstance().findById(executionTask.getId(), transaction, true);

            // Only active command-line parameters with a non-null parameter string are sent, in
            // list order.
            List<ExecutionTaskCmdPrm> listCmdPrms = CmdPrmHelper.getInstance().list(executionTask.getId(), transaction);

            List<String> languageCmdPrmsList = new ArrayList<String>();
            int cmdPrmsListSize = listCmdPrms.size();
            for (int i = 0; i < cmdPrmsListSize; i++) {
                ExecutionTaskCmdPrm executionTaskCmdPrm = listCmdPrms.get(i);
                if (executionTaskCmdPrm.isActive() && executionTaskCmdPrm.getParameter() != null) {
                    languageCmdPrmsList.add(executionTaskCmdPrm.getParameter());
                }
            }

            // Apply Admin job parameters
            int jobPrmsListSize = listJobPrms.size();
            // Applies the task's merged job parameters to the context map. With
            // contextParamsFromTaskHavePriority true every labelled parameter is applied; with
            // false only labels that have no value in the map. An override puts its default value
            // and a non-override removes the label. For example a caller map {"host":"a"} with an
            // override parameter host whose default is "b" sends "b" when the task has priority
            // and "a" otherwise.
            if (contextParams == null) {
                contextParams = new HashMap<String, String>();
            }
            for (int i = 0; i < jobPrmsListSize; i++) {
                ExecutionTaskJobPrm executionTaskJobPrm = listJobPrms.get(i);
                // True when the label has no non-null value in the map.
                boolean isExistInContextParams = contextParams.get(executionTaskJobPrm.getLabel()) == null;
                if (contextParamsFromTaskHavePriority || (!contextParamsFromTaskHavePriority && isExistInContextParams)) {
                    if (executionTaskJobPrm.getLabel() != null) {
                        if (executionTaskJobPrm.isOverride()) {
                            contextParams.put(executionTaskJobPrm.getLabel(), executionTaskJobPrm.getDefaultValue());
                        } else {
                            contextParams.remove(executionTaskJobPrm.getLabel());
                        }
                    }
                }
            }

            if (jobParams == null) {
                jobParams = new HashMap<String, String>();
            }

            // May add a stat_port entry to jobParams and start a statistics monitor thread
            // listening on that port.
            manageStatisticsOption(executionTask, jobParams);

            if (commandClient == null) {
                commandClient = getCommandClientInstance(executionServer);
            }
            // Starts the remote job with the command-line list, job parameters, context parameters
            // and the server credentials.
            AbstractCommunicationMsg responseMsg = commandClient.requestStartJob(idRemoteJob, languageCmdPrmsList, jobParams,
                    contextParams, executionServer.getUsername(), executionServer.getPassword());

            // Any other reply is taken to be a JobStartedMessage by the cast below.
            if (responseMsg instanceof UnauthorizedUserErrorMessage) {
                throw new UnauthorizedException("executionTask.errorStatus.unauthorizedToJobserver");
            }

            // The remote execution id is stored on the task; stopJobUnit uses it to find the
            // execution to kill.
            String idRemoteJobExecution = ((JobStartedMessage) responseMsg).getIdJobExecution();
            executionTask.setIdRemoteJobExecution(idRemoteJobExecution);

            // Last run date, RUNNING and the execution id are committed together so other readers
            // see a consistent running task.
            executionTask.setLastRunDate(new Date());
            setStatusAndSaveCurrentTask(executionTask, ExecutionTaskStatus.RUNNING, transaction);
            transaction.commitWithFlushAndBeginNewTransaction();

            // register the job execution as running
            Job remoteJob = SchedulerJobsManager.getInstance().getJob(idRemoteJob);
            // Registers the execution in the SchedulerJobsManager and marks it RUNNING, so stop
            // and recover requests can find it later by id.
            IJobExecution jobExecution = SchedulerJobsManager.getInstance().createJobExecution(remoteJob, idRemoteJobExecution);
            jobExecution.setJobState(JOB_EXECUTION_STATE.RUNNING);

            // start retriever after job start
            RemoteDataRetreiver.startNewRetriever(idRemoteJobExecution, executionTask.getIdQuartzJob(), executionServer);

            // The retriever is started only after the commit, so it works against a task already
            // saved as RUNNING.
            return idRemoteJobExecution;
        } catch (ExecutionTaskException e) {
            // Already an ExecutionTaskException, so it is rethrown unchanged; manageError still
            // records UNEXPECTED_ERROR because hasError is set.
            hasError = true;
            throw e;
        } catch (UnauthorizedException e) {
            // An unauthorized user gets its own error status before being wrapped.
            hasError = true;
            executionTask.setErrorStatus(ExecutionTaskStatusError.UNAUTHORIZED_USER_FOR_JOBSERVER.toString());
            throw new ExecutionTaskException(e);
        } catch (BusinessException e) {
            hasError = true;
            throw new ExecutionTaskException(e);
        } catch (ClientServerException e) {
            // Client-server protocol failures and connection refusals are both recorded as
            // CONNECTION_TO_SERVER_FAILED; a ConnectException keeps its own type because the
            // method declares it.
            hasError = true;
            executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
            throw new ExecutionTaskException(e);
        } catch (ConnectException e) {
            hasError = true;
            executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
            throw e;
        } catch (IOException e) {
            // Other I/O failures, such as an unknown host from getCommandClientInstance, are also
            // recorded as connection failures but wrapped in SystemException.
            hasError = true;
            executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
            log.error(e.getMessage(), e);
            throw new SystemException(e);
        } catch (ProcessedException e) {
            // Raised by the nested deployJobUnit after it recorded the error; hasError stays false
            // so manageError does not record it a second time.
            throw new ExecutionTaskException(e.getCause());
        } catch (Throwable e) {
            // The formatted stack trace is kept so manageError can copy it to the stored task.
            hasError = true;
            executionTask.setErrorStackTrace(ExceptionUtil.formatException(e));
            log.error(e.getMessage(), e);
            throw new SystemException(e);
        } finally {
            // The command client is closed on every path, before the transaction and error
            // handling.
            if (commandClient != null) {
                commandClient.close();
            }

            if (isLocalTransaction) {
                endTransaction(transaction);
            }

            // Runs last so the rollback status is written after the local transaction has ended.
            manageError(executionTask, previousStatus, hasError, transaction);
        }
    }

    private boolean checkJobNeedsToBeRegenerated(ExecutionTask executionTask, ITransactionHolder transaction) {
        // The version and SVN checks are skipped when the SVN check returns Boolean.FALSE; non-SVN
        // projects (null) and reachable SVN projects go on. The three checks after that block run
        // in every case, so an archive that is missing or unreadable, or a status before
        // READY_TO_SEND, still forces regeneration while SVN is down.
        boolean needToBeRegenerated = false;

        // check if something changed
        if (Boolean.FALSE != isSvnConnectionAvailable(executionTask.getProject())) {
            String taskJobVersion = executionTask.getJobVersion();
            String generatedJobVersion = executionTask.getGeneratedJobVersion();
            // A task job version differing from the generated one, for example "0.2" against
            // "0.1", forces regeneration.
            if (taskJobVersion != null && !taskJobVersion.equals(generatedJobVersion)) {
                needToBeRegenerated = true;
            } else if (executionTask.isUseLatestVersion()) {
                // With useLatestVersion the newest version of the job on the task's branch is
                // looked up and compared with the generated one.
                ProcessItem findLatestVersion = ProcessItemHelper.getInstance().findLatestVersion(executionTask.getProject(),
                        executionTask.getBranch(), executionTask.getJobId(), true,
                        ApplicationType.valueOf(executionTask.getApplicationType()));

                String latestVersion = findLatestVersion.getProperty().getVersion();

                // compare by transforming string value to ProductVersion object
                ProductVersion processItemVersion = ProductVersion.fromString(latestVersion + ".0");

                // ".0" is appended to turn two-part versions into three-part ones for
                // ProductVersion, for example "1.2" becomes "1.2.0" against a generated "1.1.0";
                // when newer, the task's job version is moved to "1.2". With no generated version
                // this branch changes nothing.
                if (generatedJobVersion != null) {
                    ProductVersion generatedJobPVersion = ProductVersion.fromString(generatedJobVersion + ".0");
                    // check major, minor and micro
                    if (processItemVersion.compareTo(generatedJobPVersion) > 0) {

                        // set latest version to generate the latest version
                        executionTask.setJobVersion(latestVersion);

                        needToBeRegenerated = true;
                    }
                }
            }

            // Avoid SVN check if not needed
            if (!needToBeRegenerated && executionTask.isRegenerateJobOnChange()) {
                // Only with regenerateJobOnChange is the job data model loaded to read each job's
                // last changed SVN revision.
                ProcessItemLoader processItemLoader = ProcessItemLoader.createInstance(executionTask);
                Collection<JobWrapper> jobs = processItemLoader.getJobDataModel().getJobs();
                // With a generated revision of 120, any job whose last changed revision is above
                // 120 (say 125) triggers regeneration and ends the loop; with no recorded revision
                // the task is always regenerated.
                Long generatedSvnRevision = executionTask.getGeneratedSvnRevision();
                if (generatedSvnRevision != null) {
                    for (JobWrapper jobWrapper : jobs) {
                        String jobName = jobWrapper.getJobName();
                        Long svnRevision = jobWrapper.getSvnLastChangedRevision();
                        log.debug("Reference task svnRevision executionTask=" + executionTask.getLabel()
                                + " with generatedSvnRevision=" + generatedSvnRevision + " , jobName=" + jobName
                                + ", svnRevision=" + svnRevision);
                        if (svnRevision > generatedSvnRevision) {
                            needToBeRegenerated = true;
                            break;
                        }
                    }
                } else {
                    needToBeRegenerated = true;
                }
            }
        }

        // A status before READY_TO_SEND means no usable archive exists yet.
        ExecutionTaskStatus currentStatus = ExecutionTaskStatus.get(executionTask.getStatus());
        if (currentStatus.getOrder() < ExecutionTaskStatus.READY_TO_SEND.getOrder()) {
            needToBeRegenerated = true;
        }
        if (executionTask.getJobScriptArchiveFilename() == null) {
            needToBeRegenerated = true;
        }
        File jobScriptArchive = new File(SchedulerPathBuilder.buildArchiveFilePath(executionTask.getIdQuartzJob(),
                executionTask.getJobScriptArchiveFilename()));
        // An archive file that cannot be read, for example one deleted from disk, forces
        // regeneration.
        if (!jobScriptArchive.canRead()) {
            needToBeRegenerated = true;
        }
        return needToBeRegenerated;
    }

    /**
     * The host name is resolved here, so an unknown host fails with UnknownHostException before
     * any connection; SSL follows the server's setting.
     */
    private CommandClient getCommandClientInstance(ExecutionServer executionServer) throws UnknownHostException {
        CommandClient commandClient = new CommandClient(InetAddress.getByName(executionServer.getHost()),
                executionServer.getPort(), null, SchedulerJobsManager.getInstance());
        commandClient.setUseSSL(executionServer.isUseSSL());
        return commandClient;
    }

    /**
     * Does nothing unless both execution statistics and statistics code are enabled on the task,
     * and nothing without an execution history record for it.
     */
    private void manageStatisticsOption(ExecutionTask executionTask, Map<String, String> jobParams) {
        if (executionTask == null || !executionTask.isExecStatisticsEnabled() || !executionTask.isAddStatisticsCodeEnabled()) {
            return;
        }
        TaskExecutionHistory taskExecutionHistory = TaskExecutionHistoryHandler.getInstance().findBy(executionTask);
        if (taskExecutionHistory != null) {
            int taskExecutionHistoryId = taskExecutionHistory.getId();

            FreePortFinder freePortFinder = new FreePortFinder();
            // The range is read as [low, high] from the scheduler configuration, for example
            // {9000, 9010}; searchFreePort returns -1 when no port in it is free.
            int[] statisticsRangePorts = SchedulerConfiguration.getInstance().getStatisticsRangePorts();
            int statisticsPort = freePortFinder.searchFreePort(statisticsRangePorts[0], statisticsRangePorts[1]);
            // Without a free port the job is started without statistics and only a warning names
            // the configuration option to check.
            if (statisticsPort == -1 || jobParams == null) {
                log.warn("No one free port for execution statistics has been found, please check the option "
                        + "'scheduler.conf.statisticsRangePorts' is correct in the 'configuration.properties' file");
            } else {
                // put stat_port parameter
                jobParams.put("stat_port", String.valueOf(statisticsPort));
                boolean isMock = false;
                // The monitor is bound to the chosen port and the history record id, and runs in
                // its own thread named after the task and its remote job.
                JobExecutionStatisticsMonitor performanceMonitor = new JobExecutionStatisticsMonitor(statisticsPort,
                        taskExecutionHistoryId);
                new Thread(performanceMonitor, "ExecStatisticsMonitor idTask=" + executionTask.getId() + " idRemoteJob="
                        + executionTask.getIdRemoteJob()).start();
            }
        }

    }

    /**
     * if virtualServer => find the best ExecutionServer<br>
     * else => return ExecutionServer directly from executionTask
     *
     */
    public ExecutionServer findExecutionServer(ExecutionTask executionTask, boolean forceReevaluation,
            ITransactionHolder transaction) throws BusinessException {
        // Returns the server the task should run on, and may set an error status on the task
        // before throwing.
        ExecutionVirtualServer virtualServer = executionTask.getVirtualServer();

        ExecutionServer serverFound = null;
        // With forceReevaluation false a task on a virtual server keeps the execution server
        // chosen last time.
        if (virtualServer != null && forceReevaluation) {
            ExecutionServerResolver resolver = new ExecutionServerResolver();
            ExecutionServer serverFoundFromResolver = resolver.getBestExecutionServer(virtualServer.getId(), transaction);
            if (resolver.hasErrors()) {
                log.error(resolver.getErrorMessage());
            }

            // When the resolver finds no usable server the task gets CONNECTION_TO_SERVER_FAILED
            // and a business exception names the virtual server and the task.
            if (serverFoundFromResolver == null) {
                executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
                throw new BusinessException("executionTask.error.noValidExecutionServerFoundFromVirtualServer",
                        virtualServer.getLabel(), executionTask.getId());
            }

            // serverFound can be null if was deleted since last round
            serverFound = ExecutionServerHelper.getInstance().findById(serverFoundFromResolver.getId(), transaction);
            // The chosen server is stored on the task, so later calls without re-evaluation and
            // stopJobUnit target the same server.
            executionTask.setExecutionServer(serverFound);

        } else {
            serverFound = executionTask.getExecutionServer();
        }

        // Covers both a task with no server assigned and a resolved server deleted since the last
        // selection.
        if (serverFound == null) {
            executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
            throw new BusinessException("Execution server not found, task :" + executionTask.getId());
        }
        return serverFound;
    }

    /**
     * Stop the execution of a job using the original status of the task. The method lock the entity.
     *
     * @param idTask
     * @param useSeparateThread if true, the stop is done in a new thread
     * @param ensureJobIsStopped if true, makes sure the job has been stopped, else throws exception
     * @throws BusinessException
     */
    public void stopTask(int idTask, final boolean useSeparateThread, final boolean ensureJobIsStopped, boolean useLock)
            throws BusinessException {

        // Stops the running execution of a task, moving it first to the status the state machine
        // gives for CALL_STOP. With useLock the task lock is held for the whole stop and released
        // by whichever thread finishes it; with useSeparateThread the kill runs in a worker thread
        // that also ends the transaction.
        ITransactionHolder transaction = null;

        // When the lock on this task is already registered with this exact stop context text, a
        // stop is in progress and the request returns quietly instead of waiting.
        final Locker.LockerValue valueLocker = LockersManager.getExecTriggerableLocker().getLocker(idTask);
        String contextInfo = ExecutionTaskHandler.class.getSimpleName() + ".threadedStopJob().task_" + idTask;
        if (valueLocker != null && contextInfo.equals(valueLocker.getContextInfo())) {
            log.info("Stop on task " + idTask + " is already in progress...");
            return;
        }
        try {

            if (useLock) {
                // Waits up to 40000 ms for the task lock; a wait that ends with
                // InterruptedException is reported as executionTask.error.taskLocked.
                LockersManager.getExecTriggerableLocker().waitForLock(idTask, 40000L, contextInfo);
            }

            HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
            transaction = persistenceAdapter.createTransaction();
            ExecutionTask executionTaskLocal = ExecutionTaskHelper.getInstance().findById(idTask, transaction);

            final ExecutionTaskStatus previousStatus = ExecutionTaskStatus.get(executionTaskLocal.getStatus());
            // The next status is committed before the kill, so the task shows the stop in progress
            // while the server is contacted.
            beforeStopTask(executionTaskLocal, transaction);
            transaction.commitWithFlushAndBeginNewTransaction();

            if (useSeparateThread) {
                final ExecutionTask finalExecTask = executionTaskLocal;
                final ITransactionHolder finalTransaction = transaction;
                // The worker thread owns the transaction and the lock from here on and releases
                // both in its finally block; failures there are only logged.
                new Thread("threadedStopJob_task_" + executionTaskLocal.getId()) {

                    @Override
                    public void run() {
                        try {
                            stopJobUnit(finalExecTask, previousStatus, finalTransaction, ensureJobIsStopped);
                        } catch (Throwable e) {
                            log.error(e.getMessage(), e);
                        } finally {
                            // endTransaction
                            endTransaction(finalTransaction);

                            // unlock
                            if (useLock) {
                                LockersManager.getExecTriggerableLocker().unlock(idTask);
                            }
                        }
                    }
                }.start();
            } else {
                // Inline stop: the caller's thread does the kill and then releases the transaction
                // and the lock itself.
                stopJobUnit(executionTaskLocal, previousStatus, transaction, ensureJobIsStopped);

                // endTransaction
                endTransaction(transaction);

                // unlock
                if (useLock) {
                    LockersManager.getExecTriggerableLocker().unlock(idTask);
                }
            }
        } catch (InterruptedException e) {
            // No transaction exists yet at this point, so there is nothing to end.
            throw new BusinessException("executionTask.error.taskLocked", String.valueOf(idTask));
        } catch (BusinessException e) {
            // endTransaction
            endTransaction(transaction);

            // Unlock
            if (useLock) {
                LockersManager.getExecTriggerableLocker().unlock(idTask);
            }

            // The transaction and the lock are released before the business error propagates;
            // other failures are wrapped in SystemException after the same cleanup.
            throw e;
        } catch (Throwable e) {
            // endTransaction
            endTransaction(transaction);

            // Unlock
            if (useLock) {
                LockersManager.getExecTriggerableLocker().unlock(idTask);
            }
            throw new SystemException(e);
        }
    }

    public void beforeStopTask(ExecutionTask executionTask, ITransactionHolder transaction) throws BusinessException {
        ExecutionTaskStatus previousStatus = ExecutionTaskStatus.get(executionTask.getStatus());

        // The state machine maps the current status and the CALL_STOP action to the status saved
        // here, with the error status and stack trace cleared.
        ExecutionTaskStatus nextStatus = ExecutionTaskStateMachine.getNextState(previousStatus,
                ExecutionTaskActionStatus.CALL_STOP);
        setStatusAndSaveCurrentTask(executionTask, nextStatus, ExecutionTaskStatusError.NO_ERROR, transaction);
    }

    /**
     * Kill the remote job execution according to the previous status. Statuses not supported are only logged.
     *
     * @param executionTaskPrm
     * @param previousStatus
     * @param ensureJobIsStopped
     * @return
     * @throws ExecutionTaskException
     */
    public boolean stopJobUnit(ExecutionTask executionTaskPrm, ExecutionTaskStatus previousStatus,
            ITransactionHolder transaction, final boolean ensureJobIsStopped) throws ExecutionTaskException {
        // Returns true only when a kill failed and was recorded; statuses other than those in the
        // switch are only logged and return false.
        boolean hasError = false;

        ExecutionTask executionTask = null;
        executionTask = executionTaskPrm;
        CommandClient commandClient = null;
        switch (previousStatus) {
        case KILLING_TASK:
        case RESTARTING_TASK:
        case RECOVERING_TASK:
            // For a task already killing, restarting or recovering, a caller that needs the job
            // stopped does nothing here; otherwise control falls through to the RUNNING case and a
            // kill is sent anyway.
            if (ensureJobIsStopped) {
                break;
            }
            // otherwise fall into the next case and do the job...
        case RUNNING:
            try {
                // Uses the server stored on the task, the one selected when the run started,
                // without re-evaluating a virtual server.
                ExecutionServer executionServer = executionTask.getExecutionServer();
                if (executionServer == null) {
                    throw new SystemException("No execution server is given for task " + executionTask.getId());
                }
                SchedulerJobsManager schedulerJobsManager = SchedulerJobsManager.getInstance();
                commandClient = new CommandClient(InetAddress.getByName(executionServer.getHost()), executionServer.getPort(),
                        null, schedulerJobsManager);
                commandClient.setUseSSL(executionServer.isUseSSL());
                String idRemoteJobExecution = executionTask.getIdRemoteJobExecution();
                // The execution is found through the id registered by runTaskUnit; the kill is
                // followed by a request for the job's standard output.
                IJobExecution jobExecution = schedulerJobsManager.getJobExecution(idRemoteJobExecution);
                commandClient.requestKillJob(jobExecution);
                commandClient.requestStdOutputJob(jobExecution);
            } catch (IOException e) {
                // With ensureJobIsStopped a connection failure records CONNECTION_TO_SERVER_FAILED
                // and throws; without it, only a warning is logged and the method still returns
                // false.
                if (ensureJobIsStopped) {
                    hasError = true;
                    executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.toString());
                    log.error(e.getMessage(), e);
                    throw new ExecutionTaskException(e);
                } else {
                    log.warn(e.getMessage());
                }
            } catch (ClientServerException e) {
                // Protocol and unexpected failures are always errors and are wrapped in
                // SystemException.
                hasError = true;
                log.error(e.getMessage(), e);
                throw new SystemException(e);
            } catch (Throwable e) {
                hasError = true;
                log.error(e.getMessage(), e);
                throw new SystemException(e);
            } finally {
                if (commandClient != null) {
                    commandClient.close();
                }

                // Restores previousStatus with an error when the kill failed; with no failure and
                // no error status on the task it does nothing.
                manageError(executionTask, previousStatus, hasError, transaction);
            }
            break;
        default:
            log.warn("Case not handled: Stop on " + previousStatus);
            break;
        }

        return hasError;
    }

    /**
     * Saves with no transaction, so the update, history change and notifications happen at once.
     */
    public void setStatusAndSaveCurrentTask(ExecutionTask executionTask, ExecutionTaskStatus executionTaskStatus) {
        setStatusAndSaveCurrentTask(executionTask, executionTaskStatus, null, null,null);
    }

    public void setStatusAndSaveCurrentTask(ExecutionTask executionTask, ExecutionTaskStatus executionTaskStatus,
            ITransactionHolder transaction) {
        setStatusAndSaveCurrentTask(executionTask, executionTaskStatus, null, null, transaction);
    }

    public void setStatusAndSaveCurrentTask(ExecutionTask executionTask, ExecutionTaskStatus executionTaskStatus,
            boolean processingState, ITransactionHolder transaction) {
        setStatusAndSaveCurrentTask(executionTask, executionTaskStatus, null, processingState, transaction);
    }

    public void setStatusAndSaveCurrentTask(ExecutionTask executionTask, ExecutionTaskStatus executionTaskStatus,
            ExecutionTaskStatusError executionTaskStatusError, ITransactionHolder transaction) {
        setStatusAndSaveCurrentTask(executionTask, executionTaskStatus, executionTaskStatusError, null, transaction);
    }

    /**
     * Passes no transaction, so the change is saved and announced immediately.
     */
    public void setStatusAndSaveCurrentTask(ExecutionTask executionTask, ExecutionTaskStatus executionTaskStatus,
            ExecutionTaskStatusError executionTaskStatusError, boolean processingState) {
        setStatusAndSaveCurrentTask(executionTask, executionTaskStatus, executionTaskStatusError, processingState, null);
    }

    /**
     * Null arguments mean "leave unchanged" for the status and the error status. A null processing
     * state means the flag is taken from the new status's own processing setting, while an
     * explicit value always wins. The change event is built from the old status before it is
     * overwritten, so listeners get both the old and the new status; it stays null when no new
     * status is given.
     */
    public void setStatusAndSaveCurrentTask(ExecutionTask executionTask, ExecutionTaskStatus newExecutionTaskStatus,
            ExecutionTaskStatusError newExecutionTaskStatusError, Boolean newProcessingState, ITransactionHolder transaction) {
        // build the status change event before setting the new status
        ExecutionTaskStatusEvent executionTaskStatusEvent = null;
        if (newExecutionTaskStatus != null) {
            if (log.isDebugEnabled()) {
                log.debug("Task with id=" + executionTask.getId() + ", status is changing from '" + executionTask.getStatus()
                        + "' to '" + newExecutionTaskStatus + "'");
            }
            // ExecutionTaskStatus.valueOf parses the stored status string, so the task must hold a
            // valid status name here.
            executionTaskStatusEvent = new ExecutionTaskStatusEvent(executionTask,
                    ExecutionTaskStatus.valueOf(executionTask.getStatus()), newExecutionTaskStatus);
            executionTask.setStatus(newExecutionTaskStatus.toString());
        }

        if (newProcessingState != null) {
            if (log.isDebugEnabled()) {
                log.debug("Task with id=" + executionTask.getId() + ", processing state is changing from '"
                        + executionTask.isProcessingState() + "' to '" + newProcessingState + "'");
            }
            executionTask.setProcessingState(newProcessingState);
        } else {
            // processing state not given, so set it as the processing state configured in ExecutionTaskStatus
            if (newExecutionTaskStatus.isProcessingState() != executionTask.isProcessingState()) {
                if (log.isDebugEnabled()) {
                    if (newExecutionTaskStatus != null) {
                        log.debug("Task with id=" + executionTask.getId() + ", processing state is changing from '"
                                + executionTask.isProcessingState() + "' to '" + newProcessingState + "'");
                    }
                }
                // Only written when it differs from the task's current flag.
                executionTask.setProcessingState(newExecutionTaskStatus.isProcessingState());
            }
        }

        if (newExecutionTaskStatusError != null) {
            if (log.isDebugEnabled()) {
                log.debug("Task with id=" + executionTask.getId() + ", errorStatus is changing from '"
                        + executionTask.getErrorStatus() + "' to '" + newExecutionTaskStatusError + "'");
            }
            // Clearing an error also empties the stored stack trace, so no stale trace stays
            // beside NO_ERROR.
            if (newExecutionTaskStatusError == ExecutionTaskStatusError.NO_ERROR) {
                executionTask.setErrorStackTrace("");
            }
            executionTask.setErrorStatus(newExecutionTaskStatusError.toString());
        }

        // Saving and notifying are left to updateTask, which defers the notifications to the end
        // of the transaction when one is given.
        updateTask(executionTask, transaction, executionTaskStatusEvent);
    }

    /**
     * Update the task without any more actions <br>
     *
     * @param executionTask
     */
    public void updateTask(ExecutionTask executionTask) {
        // Saves only; no history update or listener notification follows.
        update(executionTask, null);
    }

    /**
     * Update the task and execute some related operations on its status <br>
     *
     * @param executionTask
     * @param transaction can be null
     * @param executionTaskStatusEvent can be null
     */
    public void updateTask(final ExecutionTask executionTask, final ITransactionHolder transaction,
            final ExecutionTaskStatusEvent executionTaskStatusEvent) {
        // With a transaction, the entity is updated now but the history update and notifications
        // are registered as a final action, so listeners are told only at the end of the
        // transaction.
        if (transaction != null) {
            update(executionTask, transaction);

            // make at the end of transaction all updates
            final boolean updateAllSync = true;
            transaction.addFinalAction(new FinalActionForTransaction(updateAllSync, true, "commonUpdateTask.notifyTaskUpdated") {

                @Override
                public void run() {
                    onUpdateTaskOperations(executionTask, executionTaskStatusEvent);
                }
            });
        } else {
            // Without a transaction the update and the notifications happen immediately, in that
            // order.
            update(executionTask);
            onUpdateTaskOperations(executionTask, executionTaskStatusEvent);
        }
    }

    /**
     * The execution history is updated from the task before listeners are notified.
     */
    public void onUpdateTaskOperations(ExecutionTask executionTask, final ExecutionTaskStatusEvent executionTaskStatusEvent) {
        TaskExecutionHistoryLogger.updateStatusFromExecutionTask(executionTask);
        notifyTaskUpdated(executionTask, executionTaskStatusEvent);
    }

    /**
     * The event can be null when no status change was requested and is passed to the listener
     * register as it is.
     */
    private void notifyTaskUpdated(ExecutionTask executionTask, final ExecutionTaskStatusEvent executionTaskStatusEvent) {
        notifyTaskUpdated(executionTask.getId());
        TaskListenerRegister.getInstance().notifyEvent(executionTaskStatusEvent);
    }

    /**
     * Both the task change manager and the trigger change manager are told, since a task change
     * can affect how its triggers are shown.
     */
    public void notifyTaskUpdated(int taskId) {
        // notify the task changed
        ModifiedTasksManager.getInstance().notifyUpdate(taskId);
        ModifiedTriggersManager.getInstance().notifyTaskChanged(taskId);
    }

    public void pauseTriggersTask(ExecutionTask executionTask) {
        throw new UnsupportedOperationException();
    }

    /**
     * An unknown task id is ignored; otherwise the triggers of the task's quartz job are paused.
     */
    public void pauseTriggersTask(int taskId) {
        ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId, false);
        if (task != null) {
            QuartzJobHelper.getInstance().pauseTriggersExecutionTriggerale(task.getIdQuartzJob());
        }
    }

    /**
     * resume automatic triggers <br>
     *
     * @param taskId
     */
    public void resumeTriggersTask(int taskId) {
        // Mirror of pauseTriggersTask: the triggers of the task's quartz job are resumed, and an
        // unknown id is ignored.
        ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId, false);
        if (task != null) {
            QuartzJobHelper.getInstance().resumeTriggersExecutionTriggerale(task.getIdQuartzJob());
        }
    }

    /**
     * Remove only the generated archive job file associated to given task
     *
     * @param executionTask
     */
    public void removeArchiveFile(ExecutionTask executionTask) {
        // Only a task with a recorded archive filename has a file to remove; the path is built
        // from the quartz job id and the filename, as in deployJobUnit.
        if (executionTask.getJobScriptArchiveFilename() != null) {
            File file = new File(SchedulerPathBuilder.buildArchiveFilePath(executionTask.getIdQuartzJob(),
                    executionTask.getJobScriptArchiveFilename()));
            file.delete();
        }
    }

    /**
     * Short form with no extra command-line or context parameters.
     */
    public void scheduleTaskForInstantRun(User user, int taskExecutionHistoryId) throws ExecutionTaskException {
        scheduleTaskForInstantRun(user, taskExecutionHistoryId, null, null);
    }

    public void scheduleTaskForInstantRun(User user, int taskExecutionHistoryId, Map<String, String> jobCmdParams,
            Map<String, String> contextParams) throws ExecutionTaskException {
        scheduleTaskForInstantRun(user, taskExecutionHistoryId, null, jobCmdParams, contextParams);
    }

    public String scheduleTaskForInstantRun(User user, int taskExecutionHistoryId,
            Map<String, Object> triggeringLaunchParams, Map<String, String> jobCmdParams, Map<String, String> contextParams)
            throws ExecutionTaskException {
        // Loads the execution history record by id and replays it for the given user.
        TaskExecutionHistory execution = TaskExecutionHistoryHelper.getInstance().findById(taskExecutionHistoryId);
        return scheduleTaskForInstantRun(user, execution, jobCmdParams, contextParams, triggeringLaunchParams);
    }

    public String scheduleTaskForInstantRun(TaskExecutionHistory execution, String triggeredBy)
            throws ExecutionTaskException {
        return scheduleTaskForInstantRun(execution, triggeredBy, null, null);
    }

    public String scheduleTaskForInstantRun(TaskExecutionHistory execution, String triggeredBy,
            Map<String, String> jobCmdParams, Map<String, Object> triggeringLaunchParams) throws ExecutionTaskException {
        // Replays a recorded execution: the context parameters come from the job parameters stored
        // in the history record, and queueIfNecessary is true so a task still processing is not
        // rejected.
        TaskExecutionHistoryWrapper execWrapper = new TaskExecutionHistoryWrapper(execution);
        int idQuartzJob = execution.getIdQuartzJob();
        Map<String, String> contextParams = execWrapper.getJobPrmsMap();
        return ExecutionTaskHandler.getInstance().scheduleTaskForInstantRunByIdQuartzJob(idQuartzJob, true, jobCmdParams,
                contextParams, triggeredBy, triggeringLaunchParams);
    }

    public String scheduleTaskForInstantRun(User user, TaskExecutionHistory execution, Map<String, String> jobCmdParams,
            Map<String, String> contextParams, Map<String, Object> triggeringLaunchParams) throws ExecutionTaskException {
        execution.getFileTriggerFileMask();
        String fileName = execution.getFileTriggerFileName();
        String folderPath = execution.getFileTriggerFolderPath();
        String absoluteFilePath = execution.getFileTriggerTriggeredFilePath();
        // The file-trigger fields of the recorded execution are added as fileName, folderPath and
        // filePath context parameters, overwriting any caller values under those keys.
        if (contextParams == null) {
            contextParams = new HashMap<String, String>();
        }
        contextParams.put("fileName", fileName);
        contextParams.put("folderPath", folderPath);
        contextParams.put("filePath", absoluteFilePath);

        // The trigger origin text names the user's login; queueIfNecessary false below means a
        // task still processing is rejected.
        String triggeredBy = "Manual run by user '" + user.getLogin() + "' from TaskExecutionHistory";
        int idQuartzJob = execution.getIdQuartzJob();
        return ExecutionTaskHandler.getInstance().scheduleTaskForInstantRunByIdQuartzJob(idQuartzJob, false, jobCmdParams,
                contextParams, triggeredBy, triggeringLaunchParams);
    }

    public void scheduleTaskForInstantRun(ExecutionTask executionTask, boolean queueIfNecessary,
            Map<String, String> jobCmdParams, Map<String, String> contextParams, String triggerBy)
            throws ExecutionTaskException {
        scheduleTaskForInstantRun(executionTask, queueIfNecessary, jobCmdParams, contextParams, triggerBy, null);
    }

    /**
     * @param idTask
     * @param queueIfNecessary if true, the processing state of the task is not checked
     * @param jobCmdParams
     * @param contextParams
     * @param triggerCreatedBy
     * @throws ExecutionTaskException
     */
    @Override
    public String scheduleTaskForInstantRun(int idTask, boolean queueIfNecessary, Map<String, String> jobCmdParams,
            Map<String, String> contextParams, String triggerCreatedBy, Map<String, Object> triggeringLaunchParams)
            throws ExecutionTaskException {
        // Loads the task by id and uses the full scheduling method.
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(idTask);
        return scheduleTaskForInstantRun(executionTask, queueIfNecessary, jobCmdParams, contextParams, triggerCreatedBy,
                triggeringLaunchParams);
    }

    public String scheduleTaskForInstantRun(int idTask, boolean queueIfNecessary, Map<String, String> jobParams,
            Map<String, String> contextParams, String triggerCreatedBy) throws ExecutionTaskException {
        return this.scheduleTaskForInstantRun(idTask, queueIfNecessary, jobParams, contextParams, triggerCreatedBy, null);
    }

    public void scheduleTaskForInstantRunByIdQuartzJob(int idQuartzJob, boolean queueIfNecessary,
            Map<String, String> jobCmdParams, Map<String, String> contextParams, String triggerCreatedBy)
            throws ExecutionTaskException {
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findByIdQuartzJob(idQuartzJob);
        scheduleTaskForInstantRun(executionTask, queueIfNecessary, jobCmdParams, contextParams, triggerCreatedBy, null);
    }

    /**
     * id of trigger is not the same that the idtask so instant trigger can be done in parallel of automatic trigger
     *
     * @param idQuartzJob trigger instantly the task of this quartz job
     * @param contextParams can be null
     * @param jobCmdParams can be null
     */
    public String scheduleTaskForInstantRunByIdQuartzJob(int idQuartzJob, boolean queueIfNecessary,
            Map<String, String> jobCmdParams, Map<String, String> contextParams, String triggerCreatedBy,
            Map<String, Object> triggeringLaunchParams) throws ExecutionTaskException {
        // Resolves the task from its quartz job id; the caller must pass an id that belongs to a
        // task.
        ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findByIdQuartzJob(idQuartzJob);
        return scheduleTaskForInstantRun(executionTask, queueIfNecessary, jobCmdParams, contextParams, triggerCreatedBy,
                triggeringLaunchParams);
    }

    /**
     * id of trigger is not the same that the idtask so instant trigger can be done in parallel of automatic trigger
     *
     * @param executionTask trigger instantly this task
     * @param contextParams can be null
     * @param jobCmdParams can be null
     * @throws ExecutionTaskException
     */
    public String scheduleTaskForInstantRun(ExecutionTask executionTask, boolean queueIfNecessary,
            Map<String, String> jobCmdParams, Map<String, String> contextParams, String triggerCreatedBy,
            Map<String, Object> triggeringLaunchParams) throws ExecutionTaskException {
        // Schedules a one-shot Quartz trigger that runs the task's quartz job about 250 ms from
        // now and returns the request id stored in the trigger data, which callers can use to
        // follow this run. The task is only checked here; generation, deployment and start happen
        // when the trigger fires.
        ITransactionHolder transaction = null;
        // check task
        try {
            transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
            // queueIfNecessary true skips the processing-state check, so a run can be queued
            // behind one in progress; the other checks of checkTask still apply.
            checkTask(executionTask, !queueIfNecessary, transaction);
        } catch (ExecutionTaskException e) {
            throw e;
        } finally {
            if (transaction != null) {
                try {
                    // The check transaction is closed without a commit.
                    transaction.close();
                } catch (DBException e) {
                    log.warn(e.getMessage(), e);
                }
            }
        }
        int idQuartzJob = executionTask.getIdQuartzJob();
        // The trigger name is built from the quartz job id and the quartz job name is that id as a
        // decimal string, which retrieveExecutionTask parses back when the job fires.
        String triggerName = TriggerNameHelper.getInstance().buildInstantRunTriggerName(idQuartzJob);
        String jobName = String.valueOf(idQuartzJob);
        SimpleTrigger trigger = new SimpleTrigger(triggerName, "JOB_CONDUCTOR");
        trigger.addTriggerListener("COMMON_TRIGGER_LISTENER");
        trigger.setDescription("Instant run trigger for task '" + executionTask.getLabel() + "' (id=" + executionTask.getId()
                + ",idQuartzJob=" + idQuartzJob + ")");
        // Records who or what asked for the run under TalendTriggerParent.
        trigger.getJobDataMap().put("TalendTriggerParent", triggerCreatedBy);

        if (triggeringLaunchParams == null) {
            triggeringLaunchParams = new HashMap<String, Object>();
        }
        // The request id is added to the caller's launch-parameter map, so a map passed in is
        // modified, and all its entries are copied into the trigger data.
        String requestId = ExecutionTriggerableHelper.getInstance().buildNewRequestId();
        triggeringLaunchParams.put("RequestId", requestId);
        JobDataMap jobDataMap = trigger.getJobDataMap();
        jobDataMap.putAll(triggeringLaunchParams);

        List<ExecutionTaskJobPrm> listJobPrms = JobPrmHelper.getInstance().list(executionTask.getId());

        int jobPrmsListSize = listJobPrms.size();

        if (contextParams == null) {
            contextParams = new HashMap<String, String>();
        }

        // Task job parameters only fill labels the caller left without a value: an override
        // parameter supplies its default value, any other its original value. For example a caller
        // map {"a":"1"} with parameters a (override, default "2") and b (no override, original
        // "x") gives {"a":"1", "b":"x"}.
        for (int i = 0; i < jobPrmsListSize; i++) {
            ExecutionTaskJobPrm executionTaskJobPrm = listJobPrms.get(i);
            boolean isnotExistInContextParams = contextParams.get(executionTaskJobPrm.getLabel()) == null;
            if (isnotExistInContextParams) {
                if (executionTaskJobPrm.getLabel() != null) {
                    if (executionTaskJobPrm.isOverride()) {
                        contextParams.put(executionTaskJobPrm.getLabel(), executionTaskJobPrm.getDefaultValue());
                    } else {
                        contextParams.put(executionTaskJobPrm.getLabel(), executionTaskJobPrm.getOriginalValue());
                    }
                }
            }
        }
        jobDataMap.put("CONTEXT_PARAMS", contextParams);

        List<ExecutionTaskCmdPrm> listCmdPrms = CmdPrmHelper.getInstance().list(executionTask.getId());
        if (jobCmdParams == null) {
            jobCmdParams = new HashMap<String, String>();
        }

        // Each active command-line parameter with a non-null parameter string is added with its
        // description as the value, replacing a caller value under the same key.
        int cmdPrmsListSize = listCmdPrms.size();
        for (int i = 0; i < cmdPrmsListSize; i++) {
            ExecutionTaskCmdPrm executionTaskCmdPrm = listCmdPrms.get(i);
            if (executionTaskCmdPrm.isActive() && executionTaskCmdPrm.getParameter() != null) {
                jobCmdParams.put(executionTaskCmdPrm.getParameter(), executionTaskCmdPrm.getDescription());
            }
        }
        jobDataMap.put("JOB_CMD_PARAMS", jobCmdParams);

        trigger.setJobName(jobName);
        trigger.setJobGroup("JOB_CONDUCTOR");

        // Fire-now on misfire makes a late trigger run as soon as the scheduler can, instead of
        // being dropped.
        trigger.setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_FIRE_NOW);

        Calendar calendar = Calendar.getInstance();
        // End time set 50 years ahead of now.
        calendar.add(Calendar.YEAR, 50); // end time in 50 years
        trigger.setEndTime(calendar.getTime());
        // The parameter maps are put into the trigger data again by runQuartzJobInstantly before
        // scheduling.
        runQuartzJobInstantly(trigger, jobCmdParams, contextParams);

        return requestId;
    }

    /**
     * Restart the log retriever of a running task and schedule a recover trigger for it
     *
     * @param executionTask
     */
    public void recoverTaskWithRunningJobAsync(ExecutionTask executionTask) {
        // Acts only on a task still marked RUNNING: restarts its data retriever and schedules a
        // recover trigger that lets the quartz job reattach to the remote execution.
        ExecutionTaskStatus executionTaskStatus = ExecutionTaskStatus.get(executionTask.getStatus());
        if (executionTaskStatus != ExecutionTaskStatus.RUNNING) {
            // do nothing for other supported status
            return;
        }
        RemoteDataRetreiver.startNewRetriever(executionTask.getIdRemoteJobExecution(), executionTask.getIdQuartzJob(),
                executionTask.getExecutionServer());

        String triggerName = TriggerNameHelper.getInstance().buildRecoverTriggerName(executionTask.getId());
        // check if i does not already exist to avoid duplicates entries

        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
        Trigger existingTrigger;
        try {
            existingTrigger = scheduler.getTrigger(triggerName, "JOB_CONDUCTOR");
            if (existingTrigger != null) {
                return;
            }
        } catch (SchedulerException e) {
            // A scheduler failure while looking up the trigger is wrapped in SystemException,
            // after the retriever has already been restarted.
            throw new SystemException(e);
        }

        // the job is recovered, record that we are the owner of recovering
        // this task
        ClusterManager.getInstance().storeOwnerSchedulerInstanceId(executionTask,
                SchedulerInitializer.getInstance().getScheduler());

        // The trigger is named after the task id, so the existence check above finds a recover
        // trigger already scheduled for the same task.
        SimpleTrigger trigger = new SimpleTrigger(triggerName, "JOB_CONDUCTOR");
        trigger.addTriggerListener("COMMON_TRIGGER_LISTENER");
        // Priority 100 is above Quartz's default of 5, so the recover trigger is preferred when
        // several triggers fire at the same time.
        trigger.setPriority(100);
        trigger.setDescription(
                "Recover trigger for running task '" + executionTask.getLabel() + "' (" + executionTask.getId() + ")");
        String jobName = String.valueOf(executionTask.getIdQuartzJob());
        trigger.setJobName(jobName);
        trigger.setJobGroup("JOB_CONDUCTOR");

        trigger.setMisfireInstruction(SimpleTrigger.MISFIRE_INSTRUCTION_FIRE_NOW);
        JobDataMap jobDataMap = trigger.getJobDataMap();
        // RecoverMode tells the fired job to recover the running execution instead of starting a
        // new one.
        jobDataMap.put("RecoverMode", true);

        SchedulerJobsManager schedulerJobsManager = SchedulerJobsManager.getInstance();
        try {
            // Throws NoOneJobExecution when the execution is no longer known, in which case no
            // recover trigger is scheduled; the retriever started and the owner stored above are
            // left as they are.
            schedulerJobsManager.getJobExecution(executionTask);

            // No parameter maps are passed, so the context and command entries in the trigger data
            // are set to null.
            runQuartzJobInstantly(trigger, null, null);
            // quartz job will execute instanly the job to recover it from jobServer
            log.info("Running task " + executionTask.getLabel() + "(idTask=" + executionTask.getId() + ", idQuartzJob="
                    + executionTask.getIdQuartzJob() + ") recovered");
        } catch (NoOneJobExecution e) {
            // the session is not here anymore, nothing to recover
            log.error("Can't recover the running task '" + executionTask.getLabel() + "' with id '" + executionTask.getId()
                    + "',  idRemoteJob=" + executionTask.getIdRemoteJob() + ", idRemoteJobExecution="
                    + executionTask.getIdRemoteJobExecution());
        }
    }

    /**
     * Resume the task with the checkpoint start (if exists) or just re-run the complete task (no checkpoint exists)
     *
     * @param executionTask
     */
    public void resumeTaskFromLastValidatedCheckpoint(ExecutionTask executionTask) {
        // Finds the execution history record through the task's remote execution id; without a
        // record nothing is scheduled and only a warning is logged.
        String idRemoteJobExecution = executionTask.getIdRemoteJobExecution();
        TaskExecutionHistory taskExecutionHistory = TaskExecutionHistoryHelper.getInstance()
                .findByIdRemoteJobExecution(idRemoteJobExecution);
        if (taskExecutionHistory != null) {
            int taskExecutionHistoryId = taskExecutionHistory.getId();

            MergedCheckpointLogBean checkpointStart = TaskResumingHandler.getInstance().getCheckpointStart(taskExecutionHistoryId);
            try {
                // With a validated checkpoint the task resumes from its part id; without one the
                // whole recorded execution is replayed as an automatic recover.
                if (checkpointStart != null) {
                    String partId = checkpointStart.getPartId();
                    TaskResumingHandler.getInstance().scheduleTaskForInstantResuming(taskExecutionHistory.getId(), partId);
                } else {
                    scheduleTaskForInstantRun(taskExecutionHistory,
                            "Automatic recover specified in task '" + taskExecutionHistory.getTaskLabel() + "'");
                }
            } catch (ExecutionTaskException e) {
                // Scheduling failures are only logged, without the stack trace.
                log.error(e.getMessage());
            }
        } else {
            log.warn("Can't launch the recovery of task '" + executionTask.getLabel()
                    + "' because can't find the last execution in the history from " + idRemoteJobExecution + ".");
        }
    }

    /**
     * Always overwrites CONTEXT_PARAMS and JOB_CMD_PARAMS in the trigger data with the given maps,
     * nulls included.
     */
    private void runQuartzJobInstantly(SimpleTrigger trigger, Map<String, String> jobCmdParams,
            Map<String, String> contextParams) {
        Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();

        final JobDataMap jobDataMap = trigger.getJobDataMap();
        jobDataMap.put("CONTEXT_PARAMS", contextParams);
        jobDataMap.put("JOB_CMD_PARAMS", jobCmdParams);

        // for trigger with same triggering time
        int time = 250;
        // The start time is 250 ms times the pass number; a successful schedule on the first pass
        // (250 ms ahead) ends the loop, and a SchedulerException leaves the method at once as
        // SystemException.
        for (int i = 1; i <= 5; i++) {
            try {
                trigger.setStartTime(computeNextTriggeringDate(time * i));
                scheduler.scheduleJob(trigger);
                break;
            } catch (SchedulerException e) {
                throw new SystemException(e);
            }
        }
    }

    /**
     * Returns now plus the given number of milliseconds.
     */
    private Date computeNextTriggeringDate(int time) {
        return new Date(System.currentTimeMillis() + time);
    }

    /**
     * The save and update helpers are synchronized on the singleton, so the handler's writes
     * through ExecutionTaskHelper run one at a time.
     */
    protected synchronized void saveOrUpdate(ExecutionTask executionTask) {
        ExecutionTaskHelper.getInstance().saveOrUpdate(executionTask);
    }

    protected synchronized void saveOrUpdate(ExecutionTask executionTask, ITransactionHolder transaction) {
        ExecutionTaskHelper.getInstance().saveOrUpdate(executionTask, transaction);
    }

    /**
     * call executionTaskHelper update() method
     */
    protected synchronized void update(ExecutionTask executionTask) {
        ExecutionTaskHelper.getInstance().update(executionTask);
    }

    /**
     * call executionTaskHelper update() method
     */
    protected synchronized void update(ExecutionTask executionTask, ITransactionHolder transaction) {
        ExecutionTaskHelper.getInstance().update(executionTask, transaction);
    }

    /** Delete the given task and its quartz job <br>
     *
     * @param executionTask
     */
    public void delete(ExecutionTask executionTask, User sessionUser) {
        // The quartz job is removed before the task; the deletion is logged as a job-task event
        // for JOB and as an ESB-task event for ROUTE, SERVICE and GENERIC, and not at all for any
        // other type.
        QuartzJobHelper.getInstance().remove(executionTask);
        ExecutionTaskHelper.getInstance().remove(executionTask);
        ApplicationType type = ApplicationType.get(executionTask.getApplicationType());
        if (ApplicationType.JOB == type) {
            BusinessLogger.logEvent(sessionUser, "businessLog.exectask.deletion", executionTask);
        } else if (ApplicationType.ROUTE == type || ApplicationType.SERVICE == type || ApplicationType.GENERIC == type) {
            BusinessLogger.logEvent(sessionUser, "businessLog.esbtask.deletion", executionTask);
        }
    }

    /**
     * Returns null when the project id is unknown, when the project lookup fails, or when the
     * items cannot be read; projectId must not be null because it is unboxed.
     */
    public List<ProcessItem> getTalendJobs(Integer projectId, String branch, ApplicationType item) {
        try {
            Project project;
            project = ProjectHelper.getInstance().findById(projectId.intValue());
            if (project == null) {
                return null;
            } else {
                List<ProcessItem> jobs = getProcessItems(project, false, branch, item);
                return jobs;

            }
        } catch (BusinessException e) {
            return null;
        }
    }

    private static final String LOCK_SUBMIT_TASK = ExecutionTaskHandler.class.getSimpleName() + ".submit() TASK";

    /**
     * this will create the task and associate the quartzJob for the task <br>
     * if the task exist : update it <br>
     *
     * @param viewBean
     * @param originalTask required when updating a job task, it's just use to compare original and task saved
     * @param taskToSave
     * @throws BusinessException
     */
    public void storeTask(ExecutionTaskBean viewBean, ExecutionTask originalTask, ExecutionTask taskToSave,
            ITransactionHolder transactionPrm, User sessionUser) throws BusinessException {

        // Creates or updates a task and sets its status from what changed. With no transactionPrm
        // it uses a local transaction that is rolled back on failure and committed at the end; a
        // caller's transaction is left open for the caller. The whole body runs under
        // LOCK_STORE_TASK.
        synchronized (LOCK_STORE_TASK) {
            HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
            ITransactionHolder transaction = transactionPrm;
            // An id of 0 marks a task that was never saved.
            boolean newTask = taskToSave.getId() == 0;

            ExecutionTaskChecker taskChecker = null;
            boolean isLocalTransaction = transactionPrm == null;
            try {
                if (isLocalTransaction) {
                    transaction = persistenceAdapter.createTransaction();
                } else {
                    transaction = transactionPrm;
                }

                // check application type
                boolean isJobConductor = viewBean.getApplicationType().equals(ApplicationType.JOB.name());
                // JOB tasks go through the generation-based status rules; SERVICE, GENERIC and
                // ROUTE tasks only switch between deploy and redeploy; other types get the deploy
                // rules and no business log entry.
                boolean isEsbConductor = viewBean.getApplicationType().equals(ApplicationType.SERVICE.name())
                        || viewBean.getApplicationType().equals(ApplicationType.GENERIC.name())
                        || viewBean.getApplicationType().equals(ApplicationType.ROUTE.name());

                // An existing job task flagged as processing is refused, so an edit cannot change
                // a task in the middle of a generation, deployment or run.
                if (isJobConductor) {
                    if (!newTask) {
                        // if the processing state is set, we don't want to let the edit task
                        if (taskToSave.isProcessingState()) {
                            throw new BusinessException("executionTask.locked");
                        }
                    }
                }

                boolean isActiveTaskHasChanged = false;
                if (newTask) {
                    if (isJobConductor) {
                        taskChecker = new ExecutionTaskChecker(taskToSave);
                        // A new job task whose archive can be both generated and deployed starts
                        // at READY_TO_GENERATE_SCRIPT; otherwise at INCOMPLETE_CONFIGURATION.
                        if (taskChecker.archiveCanBeGenerated() && taskChecker.archiveCanBeDeployed()) {
                            taskToSave.setStatus(ExecutionTaskStatus.READY_TO_GENERATE_SCRIPT.toString());
                        } else {
                            taskToSave.setStatus(ExecutionTaskStatus.INCOMPLETE_CONFIGURATION.toString());
                        }
                        taskToSave.setErrorStatus(ExecutionTaskStatusError.NO_ERROR.toString());
                    } else {
                        // New non-job tasks start ready to deploy, with no error.
                        taskToSave.setStatus(ExecutionTaskStatus.READY_TO_DEPLOY.toString());
                        taskToSave.setErrorStatus(ExecutionTaskStatusError.NO_ERROR.toString());
                    }
                } else {
                    if (isJobConductor) {
                        // Read from the task being saved before any status is set below, and used
                        // as the original status in the rules that follow.
                        ExecutionTaskStatus executionTaskStatusOriginal = ExecutionTaskStatus.get(taskToSave.getStatus());
                        // Updating a job task needs the original entity because the checker
                        // compares the two to find what changed.
                        if (originalTask == null) {
                            throw new IllegalArgumentException("originalTask must be not null!");
                        }
                        taskChecker = new ExecutionTaskChecker(taskToSave, originalTask);

                        // Tri-state: FALSE when the SVN project is unreachable, null when the
                        // project is not on SVN or its URL is invalid.
                        Boolean svnConnectionAvailable = isSvnConnectionAvailable(taskToSave.getProject());

                        // manage run trigger state
                        isActiveTaskHasChanged = isActiveTaskHasChanged(viewBean, originalTask);
                        // An activity change is pushed to the task's triggers inside the same
                        // transaction; a failure on any trigger raises ClientSystemException and
                        // the save is rolled back.
                        if (isActiveTaskHasChanged) {
                            this.onTaskActiveChanged(viewBean, taskToSave, transaction);
                        }

                        // A change of the label alone keeps both the status and the error status
                        // as they are.
                        if (!taskChecker.checkTaskLabelChangedOnly()) {
                            // set job at initial state RESET Statuserror and Status
                            if (taskChecker.hasToBeRegenerated()
                                    || ((taskChecker.archiveCanBeGenerated() || Boolean.FALSE.equals(svnConnectionAvailable))
                                            && taskChecker.archiveCanBeDeployed())) {
                                // Either the checker demands regeneration, or the archive is
                                // deployable and either generatable or SVN is unreachable, so a
                                // task whose job can't be checked while SVN is down is not dropped
                                // to INCOMPLETE_CONFIGURATION. Regeneration is then chosen when
                                // demanded, or when process data changed and SVN is not known to
                                // be unreachable.
                                if (taskChecker.hasToBeRegenerated()
                                        || (taskChecker.checkInfosProcessChanged() && !Boolean.FALSE.equals(svnConnectionAvailable))) {
                                    // Going back to generation also deletes the old archive file
                                    // and clears the generated names and SVN revision, so nothing
                                    // stale is reused.
                                    taskToSave.setStatus(ExecutionTaskStatus.READY_TO_GENERATE_SCRIPT.toString());
                                    getInstance().removeArchiveFile(taskToSave);
                                    taskToSave.setJobScriptArchiveFilename(null);
                                    taskToSave.setGeneratedJobName(null);
                                    taskToSave.setGeneratedProjectName(null);
                                    taskToSave.setGeneratedSvnRevision(null);
                                } else {
                                    // the changes do not concern the generation, only set to Ready to send can be done
                                    if (taskChecker.checkServerChangedOnly()
                                            && executionTaskStatusOriginal.getOrder() >= ExecutionTaskStatus.READY_TO_SEND
                                                    .getOrder()) {
                                        // For a task whose original status is at or after
                                        // READY_TO_SEND, a change of server alone only needs a new
                                        // send, so generation is skipped.
                                        taskToSave.setStatus(ExecutionTaskStatus.READY_TO_SEND.toString());
                                    } else {
                                        // A task that had been INCOMPLETE_CONFIGURATION and is now
                                        // complete starts again from generation; any other case
                                        // keeps its status.
                                        if (executionTaskStatusOriginal == ExecutionTaskStatus.INCOMPLETE_CONFIGURATION) {
                                            taskToSave.setStatus(ExecutionTaskStatus.READY_TO_GENERATE_SCRIPT.toString());
                                            getInstance().removeArchiveFile(taskToSave);
                                            taskToSave.setJobScriptArchiveFilename(null);
                                        }
                                    }
                                }
                            } else {
                                // A configuration that can be neither generated (with SVN
                                // reachable) nor deployed is marked incomplete.
                                taskToSave.setStatus(ExecutionTaskStatus.INCOMPLETE_CONFIGURATION.toString());
                            }
                            // Any accepted change clears the error status.
                            taskToSave.setErrorStatus(ExecutionTaskStatusError.NO_ERROR.toString());
                        }
                    } else {
                        // Non-job tasks become READY_TO_REDEPLOY when their feature is already
                        // installed on the runtime, READY_TO_DEPLOY otherwise.
                        if (isNeededTochangeStatusToRedeploy(taskToSave)) {
                            taskToSave.setStatus(ExecutionTaskStatus.READY_TO_REDEPLOY.toString());
                        } else {
                            taskToSave.setStatus(ExecutionTaskStatus.READY_TO_DEPLOY.toString());
                        }
                    }
                }
                // set processing state invariably
                taskToSave.setProcessingState(false);

                // If the job id changed, the job parameters are reset
                if (taskChecker != null && taskChecker.checkJobIdHasChanged()) {
                    // A changed job id makes the old job parameters meaningless, so they are
                    // cleared before the save.
                    EList jobPrms = taskToSave.getJobPrms();
                    jobPrms.clear();
                }

                // A new task is saved first to obtain its id, then given the next quartz job id
                // inside the same transaction and saved again.
                saveOrUpdate(taskToSave, transaction);

                if (newTask) {
                    int nextIdQuartzJob = ExecutionTaskHelper.getNextIdQuartzJob(transaction);

                    taskToSave.setIdQuartzJob(nextIdQuartzJob);
                    // re-set idQuartzJob
                    saveOrUpdate(taskToSave, transaction);
                } else {
                    // For an existing task the processing flag is re-read from the database; if
                    // another operation flagged the task since the edit began, the save is refused
                    // and a local transaction is rolled back.
                    if (checkProcessingState(taskToSave.getId(), transaction)) {
                        throw new BusinessException("executionTask.locked");
                    }
                }

                // force commit and start a new transaction
                transaction.commitWithFlushAndBeginNewTransaction();

                // merge of job prms
                JobPrmHelper.getInstance().mergeJobPrms(taskToSave.getId(), true, transaction, true);

                // The job parameters are merged with the job's context only after the task is
                // committed, and committed separately.
                transaction.commitWithFlushAndBeginNewTransaction();

                // notify the task changed
                ModifiedTasksManager.getInstance().notifyUpdate(taskToSave.getId());

                // Listeners are told of the change before the quartz job is created; the trigger
                // notifications below run only when the task's activity changed.
                createQuartzJobIfNotExist(taskToSave);

                if (isActiveTaskHasChanged) {
                    // Each non-null trigger is announced by its quartz trigger id so its displayed
                    // state follows the task's new activity.
                    EList triggers = taskToSave.getTriggers();
                    for (Object object : triggers) {
                        if (object != null) {
                            TalendTrigger talendTrigger = (TalendTrigger) object;
                            ModifiedTriggersManager.getInstance().notifyUpdate(talendTrigger.getIdQuartzTrigger());
                        }
                    }
                }
                // Business Logger
                if (isJobConductor) {
                    if (newTask) {
                        BusinessLogger.logEvent(sessionUser, "businessLog.exectask.creation", taskToSave);
                    } else {
                        BusinessLogger.logEvent(sessionUser, "businessLog.exectask.update", taskToSave);
                    }
                } else if (isEsbConductor) {
                    if (newTask) {
                        BusinessLogger.logEvent(sessionUser, "businessLog.esbtask.creation", taskToSave);
                    } else {
                        BusinessLogger.logEvent(sessionUser, "businessLog.esbtask.update", taskToSave);
                    }
                }

            } catch (BusinessException e) {
                // rollbackAndClose closes the local transaction, so the commit in the finally
                // block is skipped on any failure.
                if (isLocalTransaction) {
                    if (transaction != null && !transaction.isClosed()) {
                        try {
                            transaction.rollbackAndClose();
                        } catch (DBException e1) {
                            log.error(e1.getMessage(), e1);
                        }
                    }
                }
                throw e;
            } catch (Exception e) {
                if (isLocalTransaction) {
                    if (transaction != null && !transaction.isClosed()) {
                        try {
                            transaction.rollbackAndClose();
                        } catch (DBException e1) {
                            log.error(e1.getMessage(), e1);
                        }
                    }
                }
                // Non-business failures are wrapped in SystemException after the same rollback.
                throw new SystemException(e);
            } finally {
                // Commits the local transaction only when it is still open, which after the
                // catches means the save succeeded.
                if (isLocalTransaction) {
                    if (transaction != null && !transaction.isClosed()) {
                        try {
                            transaction.commitAndClose();
                        } catch (DBException e) {
                            log.error(e.getMessage(), e);
                        }
                    }
                }
            }

        }
    }

    /**
     * Set the task status to ready to deploy or ready to redeploy, according to its feature installation<br>
     *
     * @param taskId
     */
    public void updateTaskAsDeployRedeploy(int taskId) {
        // Uses a local transaction.
        updateTaskAsDeployRedeploy(taskId, null);
    }

    /**
     * Set the task status to ready to deploy or ready to redeploy, according to its feature installation<br>
     *
     * @param taskId
     * @param transactionPrm if null, a local transaction is used
     */
    public void updateTaskAsDeployRedeploy(int taskId, ITransactionHolder transactionPrm) {
        // Sets READY_TO_REDEPLOY when the task's feature is installed and READY_TO_DEPLOY
        // otherwise, saving only when the status actually changes so no needless notifications are
        // sent. Failures are logged, not thrown.
        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
        ITransactionHolder transaction = null;
        boolean interrupted = false;
        Locker<ExecutionTriggerable, Integer> tasksLocker = LockersManager.getExecTriggerableLocker();
        String contextInfo = ExecutionTaskViewAdapter.class.getSimpleName() + ".updateTaskAsDeployRedeploy(taskId=" + taskId
                + ")";

        boolean isLocalTransaction = transactionPrm == null;
        try {
            // Waits at most 5000 ms for the task lock.
            tasksLocker.waitForLock(taskId, 5000L, contextInfo);
            if (isLocalTransaction) {
                transaction = persistenceAdapter.createTransaction();
            } else {
                transaction = transactionPrm;
            }

            ExecutionTask executionTask = ExecutionTaskHelper.getInstance().findById(taskId, transaction, true);
            ExecutionTaskStatus newStatus = null;
            if (getInstance().isNeededTochangeStatusToRedeploy(executionTask)) {
                newStatus = ExecutionTaskStatus.READY_TO_REDEPLOY;
            } else {
                newStatus = ExecutionTaskStatus.READY_TO_DEPLOY;
            }
            // Comparing with the stored status string avoids a save and its notifications when the
            // status is already right.
            if (!newStatus.toString().equals(executionTask.getStatus())) {
                getInstance().setStatusAndSaveCurrentTask(executionTask, newStatus, transaction);
            }
        } catch (InterruptedException e) {
            // An interrupted wait leaves interrupted set, so the finally block does not unlock a
            // lock this call never got.
            interrupted = true;
        } catch (Throwable e) {
            log.error(e.getMessage(), e);
        } finally {
            // endTransaction
            if (isLocalTransaction) {
                if (transaction != null && !transaction.isClosed()) {
                    try {
                        transaction.commitAndClose();
                    } catch (DBException e1) {
                        log.warn(e1.getMessage(), e1);
                    }
                }
            }

            // Unlocks with the same context text used to take the lock.
            if (!interrupted) {
                tasksLocker.unlock(taskId, contextInfo);
            }
        }
    }

    /**
     * Returns true if the feature of the task is already installed
     *
     * @param executionTask
     * @return
     */
    public boolean isNeededTochangeStatusToRedeploy(ExecutionTask executionTask) {
        // Any failure while asking the runtime is logged with the feature name and version, and
        // the result is then false, which selects READY_TO_DEPLOY.
        boolean featureInstalled = false;
        try {
            featureInstalled = TalendRuntimeHelper.getInstance().isFeatureInstalled(executionTask);
        } catch (Exception e) {
            String featureName = executionTask.getFeatureName();
            String featureVersion = executionTask.getFeatureVersion();
            log.warn("Unable to determine if the feature '" + featureName + "/" + featureVersion + "' is installed because of: "
                    + e.getMessage());
        }
        return featureInstalled;

    }

    /**
     * Only an existing bean (non-null id) with a known original task can report a change; a new
     * task returns false.
     */
    public boolean isActiveTaskHasChanged(ExecutionTaskBean viewBean, ExecutionTask originalTask) {
        if (viewBean != null && viewBean.getId() != null) {
            return originalTask != null && originalTask.isActive() != viewBean.isActive();
        }
        return false;
    }

    public void onTaskActiveChanged(ExecutionTaskBean viewBean, ExecutionTask hibTaskBean, ITransactionHolder transaction) {
        if (viewBean != null && viewBean.getId() != null) {
            // get triggers
            int taskId = viewBean.getId();
            // Null entries are skipped; a task with no trigger list triggers no change at all.
            EList triggers = hibTaskBean.getTriggers();
            if (triggers != null) {
                List<TalendTrigger> talendTriggers = new ArrayList<TalendTrigger>();
                for (Object object : triggers) {
                    if (object != null) {
                        talendTriggers.add((TalendTrigger) object);
                    }
                }
                this.onTaskActiveChanged(taskId, talendTriggers, viewBean.isActive(), transaction);
            }
        }
    }

    /**
     * Every trigger is attempted even when an earlier one fails; the messages of all failures are
     * gathered and raised together as one ClientSystemException at the end.
     */
    public void onTaskActiveChanged(int taskId, List<TalendTrigger> talendTriggers, boolean active,
            ITransactionHolder transaction) {
        ErrorMessageList errorMessages = new ErrorMessageList();
        for (TalendTrigger talendTrigger : talendTriggers) {
            try {
                TriggerHandler.getInstance().onTaskActiveChanged(talendTrigger, active, transaction);
            } catch (Throwable e) {
                log.error(e.getMessage(), e);
                errorMessages.add(e.getMessage());
            }
        }
        if (errorMessages.size() > 0) {
            throw new ClientSystemException(errorMessages.toString());
        }
    }

    /** Get the processing state for given task without lock */
    private boolean checkProcessingState(int id, ITransactionHolder transaction) {
        // Reads the processing flag from the database inside the given transaction without taking
        // the task lock; an unknown id counts as not processing.
        ExecutionTask findById = ExecutionTaskHelper.getInstance().findById(id, transaction);

        if (findById != null) {
            return findById.isProcessingState();
        } else {
            return false;
        }
    }

    public void killFrozenTriggers(int taskId) {
        // Loads the task by id and uses the entity overload.
        ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId);
        this.killFrozenTriggers(task);
    }

    public void resumeFrozenTriggers(int taskId) {
        ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId);
        this.resumeFrozenTriggers(task);
    }

    /**
     * Returns TRUE or FALSE for SVN projects from the connection check, and null for projects on
     * other storage or with a project URL that cannot be parsed (that case is logged as an error).
     */
    public Boolean isSvnConnectionAvailable(Project project) {
        Boolean svnConnectionAvailable = null;
        try {
            ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
            if (ProjectUrl.ProjectStorage.SVN.equals(projectUrl.getStorage())) {
                svnConnectionAvailable = ProjectViewAdapter.getInstance().isSvnConnectionAvailable(projectUrl);
            } else {
                svnConnectionAvailable = null; // no check if not is svn
            }
        } catch (PersistenceException e) {
            // bad project url, return null
            log.error(e.getMessage(), e);
        }
        return svnConnectionAvailable;
    }

    public Boolean manageSvnUnreachableError(Project project, Exception e) {
        Boolean svnConnectionAvailable = getInstance().isSvnConnectionAvailable(project);
        // An unreachable SVN project gets a short warning without the stack trace; every other
        // failure, including non-SVN projects, is logged as an error with the exception.
        if (Boolean.FALSE.equals(svnConnectionAvailable)) {
            log.warn("The SVN url from the projet '" + project.getLabel() + "' seems to be unreachable: " + e.getMessage());
        } else {
            log.error(e.getMessage(), e);
        }
        return svnConnectionAvailable;
    }

    public ExecutionTask retrieveExecutionTask(JobExecutionContext context) throws Exception {

        // The Quartz job name is the task's quartz job id written as a decimal string, as set by
        // the scheduling methods.
        JobDetail jobDetail = context.getJobDetail();
        return retrieveExecutionTask(jobDetail.getName());
    }

    public ExecutionTask retrieveExecutionTask(String quartzJobName) throws Exception {

        int idQuartzJob;
        try {
            // A name that is not an integer is reported with the name in the message.
            idQuartzJob = Integer.parseInt(quartzJobName);
        } catch (NumberFormatException e) {
            throw new Exception("name of job is not an integer ! quartzJobName=" + quartzJobName, e);
        }

        ExecutionTask executionTaskLocal = ExecutionTaskHelper.getInstance().findByIdQuartzJob(idQuartzJob, null,
                "executionServer");
        // A quartz job with no task raises IllegalStateException, so callers never receive null.
        if (executionTaskLocal == null) {
            throw new IllegalStateException("Task with idQuartzJob=" + idQuartzJob + " not found");
        }
        return executionTaskLocal;
    }

    public void checkExecutionServerIsActive(ExecutionTask executionTask, ITransactionHolder transaction)
            throws ExecutionTaskException {
        // Used by checkTask only for tasks without a virtual server and at or after READY_TO_SEND;
        // the task's current status is kept and only the error status changes.
        ExecutionServer jobServer = null;
        try {
            // A failure to resolve the server is only logged, so a task without a server passes
            // this check.
            jobServer = findExecutionServer(executionTask, true, transaction);
        } catch (BusinessException ex) {
            log.error(ex.getMessage(), ex);//Log the message without throwing the exception
        }
        // An inactive server saves SERVER_IS_INACTIVE on the task in the given transaction and
        // then throws JobServerStatusException with the task label.
        if (jobServer != null && !jobServer.isActive()) {
            setStatusAndSaveCurrentTask(executionTask, ExecutionTaskStatus.get(executionTask.getStatus()),
                    ExecutionTaskStatusError.SERVER_IS_INACTIVE, transaction);
            throw new JobServerStatusException(executionTask.getLabel());
        }
    }

}
