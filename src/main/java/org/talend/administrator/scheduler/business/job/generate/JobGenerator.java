/*
 * Generates a scheduled task's job archive by having a CommandLine server export the job, then
 * bringing the resulting file into the administrator's archive folder. generate() runs a fixed
 * sequence: it gets a transaction, validates the configuration and context, marks the task
 * GENERATING_SCRIPT and commits, then connects to CommandLine and builds and runs a group export
 * command. It then copies or downloads the archive, computes its checksum, records generation
 * metadata and sets the status to READY_TO_SEND. The finally block always disconnects, ends a
 * transaction it created itself, and hands the outcome to manageError. prepareGroupCommandList
 * fills jobName, which generate reads afterwards.
 */
package org.talend.administrator.scheduler.business.job.generate;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.talend.administrator.commandline.CommandLineBean;
import org.talend.administrator.commandline.CommandLineConfiguration;
import org.talend.administrator.commandline.CommandLineFactory;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ExceptionUtil;
import org.talend.administrator.common.exception.ProcessedException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProcessItemHelper;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.administrator.scheduler.business.ExecutionTaskChecker;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.SchedulerPathBuilder;
import org.talend.administrator.scheduler.business.task.AsynchronousEventManager;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.exception.ExecutionTaskException;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.commandline.client.CommandLineJavaCLientException;
import org.talend.commandline.client.CommandLineJavaServerException;
import org.talend.commandline.client.command.CommandGroupCommand;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.custom.events.AsynchronousEventMessage;
import org.talend.gwttoolkit.client.custom.events.Level;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.utils.io.FilesUtils;

public class JobGenerator {

    private static Logger log = Logger.getLogger(JobGenerator.class);

    /**
     * Static, so it is shared by every instance for the life of the class; ids are added only
     * after a successful generation, and beforeGeneratingJob reads it to send the wait notice only
     * for a project's first generation.
     */
    private static Set<Integer> alreadyGeneratedWithProjectId = new HashSet<Integer>();

    /**
     * Reassigned to freshly loaded copies by generate and executeGroupCommand, so later steps and
     * manageError work on the latest loaded instance.
     */
    private ExecutionTask executionTask;

    private boolean isMainOperation;

    /**
     * Handed to manageError in the finally block; generate defaults it to READY_TO_GENERATE_SCRIPT
     * when the caller passes null.
     */
    private ExecutionTaskStatus previousStatus;

    private boolean checkProcessingState;

    /**
     * Caller-owned transaction; when null, generate creates its own and ends it in finally,
     * otherwise this one is only committed and restarted, never ended here.
     */
    private ITransactionHolder transactionPrm;

    /**
     * The transaction actually used by generate; executeGroupCommand reads this field rather than
     * taking it as a parameter.
     */
    private ITransactionHolder transaction = null;

    /**
     * Set by prepareGroupCommandList from the process item label and stored by generate as the
     * generated job name; null until that method has run.
     */
    private String jobName;

    /**
     * Stays null unless generate reached the step that builds the local archive path, so
     * getArchiveFile returns null for a run that failed earlier or never ran.
     */
    private File archiveFile;

    /**
     * Only stores the arguments; checkProcessingState is forwarded to checkTask, and
     * isMainOperation decides the processing flag saved with READY_TO_SEND.
     */
    public JobGenerator(ExecutionTask executionTask, boolean isMainOperation, ExecutionTaskStatus previousStatus,
            ITransactionHolder transactionPrm, boolean checkProcessingState) {
        this.executionTask = executionTask;
        this.isMainOperation = isMainOperation;
        this.previousStatus = previousStatus;
        this.transactionPrm = transactionPrm;
        this.checkProcessingState = checkProcessingState;
    }

    /**
     * Runs the whole generation; failures surface as ProcessedException, either rethrown as is or
     * wrapping any other Throwable.
     */
    public void generate() {

        if (this.previousStatus == null) {
            this.previousStatus = ExecutionTaskStatus.READY_TO_GENERATE_SCRIPT;
        }

        CommandLineBean commandLine = null;
        boolean hasError = false;
        // Ownership flag: true means this method opened the transaction and must end it in
        // finally.
        boolean isLocalTransaction = (this.transactionPrm == null);
        try {

            // 1. Check if the job can be generated
            if (isLocalTransaction) {
                HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.<HibernatePersistenceAdapter> getPersistenceAdapter();
                transaction = persistenceAdapter.createTransaction();
                // Reloads the task by id inside the new transaction instead of using the instance
                // passed to the constructor.
                executionTask = ExecutionTaskHelper.getInstance().findById(executionTask.getId(), transaction, true);
            } else {
                transaction = transactionPrm;
                // Commits pending caller work and starts a new transaction, so the checks below
                // begin from a fresh transaction.
                transaction.commitWithFlushAndBeginNewTransaction();
            }

            validateArchiveCanBeGenerated(executionTask, transaction);

            ExecutionTaskHandler.getInstance().checkContextExists(executionTask, transaction);

            // 2. Before generation, check that the execution task is ready, if
            // not throw Exception
            // 3. Set the generating status
            beforeGeneratingJob(executionTask, checkProcessingState, transaction);
            // Save datas
            transaction.commitWithFlushAndBeginNewTransaction();

            commandLine = connectCommandLine(executionTask);

            // 4.Get the quartz job id
            long time = new Date().getTime();
            // The quartz job id names both the CommandLine-side and local archive folders;
            // together with time it makes the file name unique per run, so the same time value
            // must be reused when paths are rebuilt in step 6 or the names would not match.
            int idGeneratedJob = executionTask.getIdQuartzJob();

            // 5.Prepare and run the export commands on the CommandLine
            CommandGroupCommand commands = prepareGroupCommandList(time, idGeneratedJob, transaction, executionTask,
                commandLine);
            // Commits before the export runs; step 6 begins a new transaction before touching the
            // database again.
            transaction.commitWithFlush();
            executeGroupCommand(commandLine, commands);

            // 6.Check the ZIP file checksum, and set the Status / Generation
            // Date on the WebApp
            transaction.beginTransaction();
            // Reloaded because the earlier transaction was committed before the export.
            executionTask = ExecutionTaskHelper.getInstance().findById(executionTask.getId(), transaction, true);
            Project project = executionTask.getProject();
            String projectTechName = project.getTechnicalLabel();

            // Create tacArchiveFolderPath if necessary
            String tacArchiveFolderPath = SchedulerPathBuilder.buildArchiveFolderPath(idGeneratedJob);
            FilesUtils.createFoldersIfNotExists(tacArchiveFolderPath, false);
            // Built from the same time and id as the name given to the export command.
            this.archiveFile = new File(SchedulerPathBuilder.buildArchiveFilePath(time, idGeneratedJob));

            this.executionTask.setJobScriptArchiveFilename(this.archiveFile.getName());

            final String srcDir = SchedulerPathBuilder.buildCmdlineMachineArchiveFolderPath(idGeneratedJob,
                commandLine.getArchivePath());
            final String srcFilePath = srcDir + "/"
                    + SchedulerPathBuilder.buildArchiveFileName(time, idGeneratedJob);
            final String localPath = SchedulerPathBuilder.buildArchiveFilePath(time, idGeneratedJob);

            String commandLineHost = CommandLineConfiguration.getInstance().getCommandLineIp();
            // we compare srcDir and tacArchiveFolderPath
            boolean samePath = srcDir.equalsIgnoreCase(tacArchiveFolderPath);
            if ("127.0.0.1".equals(commandLineHost) || "localhost".equalsIgnoreCase(commandLineHost)) {
                if (!samePath) {
                    org.apache.commons.io.FileUtils.copyFileToDirectory(new File(srcFilePath), new File(
                            tacArchiveFolderPath));
                }
            } else {
                // CommandLine is on another server, we need to fetch file
                commandLine.getServerFile(srcFilePath, localPath);
            }

            // Computed from the local copy, so it must follow the copy or download above.
            final long checksumAlder32 = FilesUtils.getChecksumAlder32(this.archiveFile);
            this.executionTask.setChecksumArchive(String.valueOf(checksumAlder32));

            // Caution: setLastScriptGenerationDate should be before the
            // setStatusAndSaveCurrentTask
            this.executionTask.setLastScriptGenerationDate(new Date());
            this.executionTask.setGeneratedProjectName(projectTechName);

            this.executionTask.setGeneratedJobName(jobName);
            this.executionTask.setGeneratedJobVersion(executionTask.getJobVersion());
            ProjectUrl projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
            // For SVN-stored projects the process item's revision is recorded; other storage
            // clears it to null so a revision from an earlier generation does not remain.
            if (ProjectUrl.ProjectStorage.SVN.equals(projectUrl.getStorage())) {
                ExecutionTaskWrapper currentExecutionTaskWrapper = new ExecutionTaskWrapper(executionTask);
                ProcessItem processItem = currentExecutionTaskWrapper.getProcessItem();
                Long svnRevision = ProcessItemHelper.getInstance().getSvnRevision(project, processItem);
                this.executionTask.setGeneratedSvnRevision(svnRevision);
            } else {
                executionTask.setGeneratedSvnRevision(null);
            }

            // True when this is not the main operation; passed as the processing state saved with
            // READY_TO_SEND.
            boolean processingState = !isMainOperation;
            ExecutionTaskHandler.getInstance().setStatusAndSaveCurrentTask(executionTask,
                ExecutionTaskStatus.READY_TO_SEND, processingState, transaction);

            // Recorded only on success, so a project whose first generation failed still gets the
            // wait notice next time.
            alreadyGeneratedWithProjectId.add(project.getId());

        } catch (ProcessedException e) {
            // ProcessedException is rethrown unchanged and leaves hasError false; every other
            // Throwable marks hasError, stores its stack trace on the task, is logged and is
            // wrapped.
            throw e;
        } catch (Throwable e) {
            hasError = true;
            executionTask.setErrorStackTrace(ExceptionUtil.formatException(e));
            log.error(e.getMessage(), e);
            throw new ProcessedException(e);
        } finally {
            // A disconnect failure is only logged as a warning, so it cannot replace the outcome
            // of the generation itself.
            try {
                if (commandLine != null) {
                    commandLine.disconnect();
                }
            } catch (Throwable e) {
                // don't consider this exception as an error
                log.warn(e.getMessage(), e);
            }
            // Ends only a transaction this method created; a caller-supplied one is left for the
            // caller.
            if (isLocalTransaction) {
                ExecutionTaskHandler.getInstance().endTransaction(transaction);
            }

            // Runs on both success and failure paths, with hasError telling manageError which one
            // occurred.
            ExecutionTaskHandler.getInstance().manageError(executionTask, previousStatus, hasError, transaction);
        }
    }

    /**
     * The factory returns an already connected bean; on failure the task gets
     * CONNECTION_TO_COMMAND_LINE_FAILED and a stack trace before the SystemException propagates to
     * generate's catch, which wraps it.
     */
    private static CommandLineBean connectCommandLine(ExecutionTask executionTask) throws SystemException {
        try {
            // return a commandLineExecutor that's automatically connected
            return CommandLineFactory.getCommandLineConf();
        } catch (Exception e) {
            executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_COMMAND_LINE_FAILED.toString());
            SystemException systemException = new SystemException("Failed to connect to CommandLine", e);
            executionTask.setErrorStackTrace(ExceptionUtil.formatException(systemException));
            throw systemException;
        }
    }

    /**
     * Method "prepareGroupCommandList".
     * 
     * @param time
     * @param idGeneratedJob
     * @param transaction
     * @param executionTask
     * @param commandLine
     * @throws BusinessException
     * @throws IOException
     * @throws CommandLineJavaCLientException
     * @throws CommandLineJavaServerException
     * @throws InterruptedException
     */
    private CommandGroupCommand prepareGroupCommandList(long time, int idGeneratedJob, ITransactionHolder transaction,
            ExecutionTask executionTask, CommandLineBean commandLine) throws BusinessException, IOException,
            CommandLineJavaCLientException, CommandLineJavaServerException, InterruptedException {
        Project project = executionTask.getProject();
        String projectTechName = project.getTechnicalLabel();
        // The branch is normalised once and the same value is used for both the process item
        // lookup and the export command.
        String branch = SvnProjectManager.getValidBranch(executionTask.getBranch());

        String jobId = executionTask.getJobId();
        String jobVersion = executionTask.getJobVersion();
        ProcessItem retrieveProcessItem = ExecutionTaskHandler.getInstance().retrieveProcessItem(project, branch, jobId,
            jobVersion, ApplicationType.valueOf(executionTask.getApplicationType()));
        // When the job or version is missing, INCOMPLETE_CONFIGURATION is saved and committed at
        // once so it persists; the ProcessedException then passes through generate unwrapped.
        if (retrieveProcessItem == null) {
            ExecutionTaskHandler.getInstance().setStatusAndSaveCurrentTask(executionTask,
                ExecutionTaskStatus.INCOMPLETE_CONFIGURATION, transaction);
            transaction.commitAndBeginNewTransaction();
            throw new ProcessedException("Unable to find job with id '" + jobId + "' and version '" + jobVersion
                    + "' in project '" + project.getLabel() + "'");
        }

        // Side effect that generate relies on later when setting the generated job name.
        this.jobName = retrieveProcessItem.getProperty().getLabel();
        String context = executionTask.getContext();

        // archivePath in CommandLine
        String archiveFolderPath = SchedulerPathBuilder.buildCmdlineMachineArchiveFolderPath(idGeneratedJob,
            commandLine.getArchivePath());
        // Only a prefix built from time and the job id is passed here, while generate locates the
        // file with buildArchiveFileName for the same time and id.
        String archiveFileName = SchedulerPathBuilder.buildArchiveFileNamePrefix(time, idGeneratedJob);
        boolean applyContextToChildren = executionTask.isApplyContextToChildren();
        boolean addStatisticsCodeEnabled = executionTask.isAddStatisticsCodeEnabled();
        // Localised origin message filled with the task label and sent along with the export
        // commands.
        String originInfo = PropertiesLoaderProvider.getMessages().getString("executionTask.message.origin",
            executionTask.getLabel());

        return commandLine.addGroupCommandForExportJobs(originInfo, projectTechName, branch, archiveFolderPath,
            archiveFileName, jobName, context, jobVersion, applyContextToChildren, addStatisticsCodeEnabled);
    }

    /**
     * Runs the prepared export; on SystemException it classifies the error on a reloaded task and
     * rethrows.
     */
    private void executeGroupCommand(CommandLineBean commandLineClient, CommandGroupCommand commands)
            throws IOException, CommandLineJavaCLientException, CommandLineJavaServerException, InterruptedException {

        try {
            commandLineClient.executeGroupCommand(commands);
        } catch (SystemException e) {
            // Save the Exception in the table
            executionTask = ExecutionTaskHelper.getInstance().findById(executionTask.getId(), this.transaction, true);
            // Messages starting with "Failed to login to CommandLine" map to a connection failure;
            // any other message, including null, maps to GENERATING_ERROR.
            if (e.getMessage() != null && e.getMessage().startsWith("Failed to login to CommandLine")) {
                executionTask.setErrorStatus(ExecutionTaskStatusError.CONNECTION_TO_COMMAND_LINE_FAILED.toString());
            } else {
                executionTask.setErrorStatus(ExecutionTaskStatusError.GENERATING_ERROR.toString());
            }
            executionTask.setErrorStackTrace(ExceptionUtil.formatException(e));

            throw e;
        }

    }

    /**
     * <p>
     * Checks the execution task and sets its status to GENERATING_SCRIPT.
     * </p>
     * 
     * @throws ExecutionTaskException
     */
    private void beforeGeneratingJob(ExecutionTask executionTask, boolean checkProcessingState,
            ITransactionHolder transaction) throws ExecutionTaskException {
        // Check Execution Task status
        ExecutionTaskHandler.getInstance().checkTask(executionTask, checkProcessingState, transaction);

        // for the first release archive build, notifies user that it could take
        // time
        if (!alreadyGeneratedWithProjectId.contains(executionTask.getProject().getId())) {
            // Send Asynchronous message
            AsynchronousEventManager.getInstance().notifyUpdate(
                new AsynchronousEventMessage(executionTask.getId(),
                        "The job generation could take a few minutes, please wait...", false, Level.INFO));
        }

        // NO_ERROR clears any error left from an earlier run; generate commits this status right
        // after this method returns.
        ExecutionTaskHandler.getInstance().setStatusAndSaveCurrentTask(executionTask,
            ExecutionTaskStatus.GENERATING_SCRIPT, ExecutionTaskStatusError.NO_ERROR, transaction);

    }

    private void validateArchiveCanBeGenerated(ExecutionTask executionTask, ITransactionHolder transaction)
            throws BusinessException {
        // Check the execution task, if task incomplete configuration an
        // exception is sent

        ExecutionTaskChecker validator = new ExecutionTaskChecker(executionTask);

        // if the archive can't be generated, set the task status to
        // INCOMPLETE_CONFIGURATION and save it
        if (!validator.archiveCanBeGenerated()) {
            // A database failure while saving the status is only logged, so the BusinessException
            // below is still thrown and generate wraps it with hasError set.
            try {
                ExecutionTaskHandler.getInstance().setStatusAndSaveCurrentTask(executionTask,
                    ExecutionTaskStatus.INCOMPLETE_CONFIGURATION, transaction);
            } catch (DBException e) {
                // Just log the information nothing else ..
                log.error(e.getMessage(), e);
            }
            // Message "Invalid configuration"
            throw new BusinessException("executionTask.incompleteConf.prm", executionTask.getLabel());
        }
    }

    /**
     * Returns the local archive file, which is null until generate has built its path.
     */
    public File getArchiveFile() {
        return this.archiveFile;
    }

}
