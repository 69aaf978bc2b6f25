package org.talend.administrator.scheduler.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.FileUtils;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.Scheduler;
import org.quartz.Trigger;
import org.talend.administrator.commandline.CommandLineBean;
import org.talend.administrator.commandline.CommandLineConfiguration;
import org.talend.administrator.commandline.CommandLineFactory;
import org.talend.administrator.common.config.AuditConfigChecker;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.servlet.ReadFileServlet;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryBusiness;
import org.talend.administrator.dashboard.business.taskexecution.logfile.TaskExecutionPathBuilder;
import org.talend.administrator.executionplan.business.TriggerableHandler;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelpersTest;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker.JobServerStatus;
import org.talend.administrator.scheduler.business.job.cleaner.SchedulerDataCleaner;
import org.talend.administrator.scheduler.business.job.logs.RemoteDataRetreiver;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.TaskExecutionHistoryHelper;
import org.talend.commandline.standin.CommandLineStandIn;
import org.talend.commons.emf.DynamicObject;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.Property;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFilePackage;
import org.talend.gwtadministrator.client.audit.model.AuditBean;
import org.talend.gwtadministrator.client.audit.model.AuditState.AUDIT_STATE;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.joblog.LogStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.statistics.model.JobNodeBean;
import org.talend.gwtadministrator.client.taskresuming.model.CheckpointStatus;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwtadministrator.server.audit.service.AuditServiceImpl;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.light.PartStatusBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanExecutionLogBean;
import org.talend.gwtadministrator.server.Fakes;
import org.talend.gwtadministrator.server.LoggedSession;
import org.talend.gwtadministrator.server.executionplan.services.ExecutionPlanServiceImpl;
import org.talend.gwtadministrator.server.executionplan.view.PlanViewAdapter;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.gwtadministrator.server.scheduler.services.ExecutionTaskServiceImpl;
import org.talend.gwtadministrator.server.statistics.services.StatisticsServiceImpl;
import org.talend.gwtadministrator.server.taskresuming.services.ResumingScreenShotServlet;
import org.talend.gwtadministrator.server.taskresuming.services.TaskResumingServiceImpl;
import org.talend.gwtadministrator.shared.scheduler.executionserver.ExecutionServerUtil;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.remote.jobserver.standin.JobServerStandIn;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.svnprovider.SvnCheckoutHelper;
import org.talend.repository.svnprovider.SvnHandler;
import org.talend.teneo.model.TemporaryDatastore;
import org.talend.utils.io.FilesUtils;
import org.talend.utils.jobconductor.TriggerNameHelper;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.google.gwt.user.server.rpc.AbstractRemoteServiceServlet;

/**
 * A task's job exported by the CommandLine (CommandLineBean) from a project in a file:// SVN repository, deployed
 * (JobServerJobDeployer) and started with two context parameters (ExecutionTaskHandler.runTaskUnit), its state polled
 * (SchedulerJobsManager, ExecutionTaskRefresher) and its output read (RemoteDataRetreiver) into the task log; a long
 * job killed (stopTask); a long run owned by this scheduler, not recovered; a stopped job server seen as down
 * (JobServerStateChecker, JobServerWrapper); the execution logs cleaned; a run from the Run button (through Quartz)
 * seen on the resuming, statistics and screenshot screens and resumed; an audit of the project; a plan of tasks run
 * from its screen. Against the two stand-ins on free loopback ports, the CommandLine's run as the README starts it, in
 * a JVM of its own.
 */
public class JobServerRoundTripTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    /** The screenshot of the job: a 3x2 PNG. */
    private static final byte[] SCREENSHOT = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAA"
            + "ASFvFNAAAAEElEQVR4nGP4z8AAQQxwFgBB0gX7h/C5SAAAAABJRU5ErkJggg==");

    /** The CommandLine stand-in, run as the README starts it: its main in a JVM of its own. */
    private static Process commandLine;

    private static JobServerStandIn jobServer;

    private static ExecutionServer server;

    private static Project project;

    /**
     * Null until the first test that needs it makes the run; later tests reuse it.
     */
    private static Integer executionWithStatistics;

    @BeforeClass
    public static void startStandIns() throws Exception {
        TemporaryDatastore.create();
        SVNFileUtil.setSleepForTimestamp(false);
        String repository = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("svn"), true, false).toString();
        project = AdminFactory.eINSTANCE.createProject();
        project.setLabel("DEMO");
        // The nanoTime suffix keeps the label unique. It also names the repository folder and the
        // checkout folder.
        project.setTechnicalLabel("DEMO" + System.nanoTime());
        project.setLanguage("java");
        project.setUrl(new ProjectUrl(ProjectUrl.ProjectStorage.SVN, "", "", repository + "/"
                + project.getTechnicalLabel(), ProjectUrl.Settings.DEFAULT_SETTINGS).toUrl());
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(project);
        // Committed before the CommandLine starts, under the project's trunk.
        commitJob(repository + "/" + project.getTechnicalLabel() + "/trunk");
        File commandLineOutput = tmp.newFile("commandline.out");
        // Same java binary and classpath as this JVM. Port 0 lets the CommandLine pick a free
        // port, which it prints in its output.
        commandLine = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), CommandLineStandIn.class.getName(),
                tmp.newFolder("commandline").getPath(), "0", repository).redirectErrorStream(true)
                .redirectOutput(commandLineOutput).start();
        Matcher port = Pattern.compile("listening on port (\\d+)").matcher("");
        // Up to 600 × 50 ms = 30 s, re-reading the whole output each time. If the line never
        // shows, group(1) below throws IllegalStateException.
        for (int i = 0; i < 600 && !port.reset(FileUtils.readFileToString(commandLineOutput, "UTF-8")).find(); i++) {
            Thread.sleep(50);
        }
        jobServer = new JobServerStandIn(tmp.newFolder("jobserver"));
        server = storeJobServer(jobServer);
        // the CommandLine runs on this machine and exports into the TAC's own archive folder
        String archives = tmp.newFolder("archives").getPath();
        CommandLineConfiguration.getInstance().setCommandLineIp("localhost");
        CommandLineConfiguration.getInstance().setCommandLinePort(port.group(1));
        CommandLineConfiguration.getInstance().setCommandLineArchivePath(archives);
        SchedulerConfiguration.getInstance().setArchivesJobsRootPath(archives);
        SchedulerConfiguration.getInstance().setJobExecutionLogsPath(tmp.newFolder("executionlogs").getPath());
        AdministratorLocationHelper.instance.computeLocation(null);
        // the scheduler, with its listeners, on the temporary database (started, its task refresher left out)
        SchedulerInitializer.getInstance().setInitParameter("start-scheduler-on-load", "false");
        // Built first, then given its listeners, then started; tasks run through Quartz need all
        // three.
        SchedulerInitializer.getInstance().getScheduler();
        SchedulerInitializer.getInstance().initialize(true);
        SchedulerInitializer.getInstance().getScheduler().start();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // Does not wait for running jobs; each test waits for its own runs to end.
        SchedulerInitializer.getInstance().getScheduler().shutdown(false);
        jobServer.stop();
        // Ends the CommandLine's JVM.
        commandLine.destroy();
        // The checkout folder is named after the technical label and lies outside the temporary
        // folder.
        SvnCheckoutHelper.removeFolder(new File(SvnCheckoutHelper.buildCheckOutPath(project.getTechnicalLabel())));
    }

    /**
     * Commits the job hello 0.1 of the project: tRowGenerator_1 (5 rows) sends row1 to tLogRow_1, then an OnSubjobOk
     * link that is a checkpoint starts tJava_1; with its screenshot.
     */
    private static void commitJob(String trunk) throws Exception {
        SvnHandler svn = new SvnHandler(null, null);
        File workingCopy = tmp.newFolder("trunk");
        // The trunk folder is made in the repository before it can be checked out.
        svn.mkdir(new String[] { trunk }, "project");
        svn.checkout(trunk, workingCopy.getPath());
        EObject process = EcoreUtil.create(TalendFilePackage.eINSTANCE.getProcessType());
        // These bytes are what the screenshot servlet must answer, byte for byte.
        DynamicObject.set(process, "screenshot", SCREENSHOT);
        DynamicObject.create(process, "parameters", eClass("ParametersType"));
        parameters(DynamicObject.create(process, "node", eClass("NodeType")), "UNIQUE_NAME", "tRowGenerator_1",
                "NB_ROWS", "5");
        parameters(DynamicObject.create(process, "node", eClass("NodeType")), "UNIQUE_NAME", "tLogRow_1");
        parameters(DynamicObject.create(process, "node", eClass("NodeType")), "UNIQUE_NAME", "tJava_1");
        connection(process, "FLOW", "tLogRow_1", "UNIQUE_NAME", "row1");
        // The checkpoint link: its RESUMLABEL is what the resuming screen shows as the
        // checkpoint's label.
        parameters(connection(process, "SUBJOB_OK", "tJava_1", "RESUMING_CHECKPOINT", "true"), "RESUMLABEL",
                "rows generated", "UNIQUE_NAME", "OnSubjobOk1");
        Property property = PropertiesFactory.eINSTANCE.createProperty();
        property.setId("j1");
        property.setLabel("hello");
        property.setVersion("0.1");
        property.setModificationDate(new Date());
        ItemState state = PropertiesFactory.eINSTANCE.createItemState();
        ProcessItem item = PropertiesFactory.eINSTANCE.createProcessItem();
        item.setProperty(property);
        item.setState(state);
        // Created dynamically from the package, so it is cast to the generated type.
        item.setProcess((org.talend.designer.core.model.utils.emf.talendfile.ProcessType) process);
        ResourceSet resources = new ResourceSetImpl();
        resources.createResource(URI.createFileURI(workingCopy + "/process/hello_0.1.item")).getContents().add(process);
        resources.createResource(URI.createFileURI(workingCopy + "/process/hello_0.1.properties")).getContents()
                .addAll(Arrays.asList(property, state, item));
        for (Resource resource : resources.getResources()) {
            resource.save(null);
        }
        // The process folder and the two files written into it.
        svn.add(new File(workingCopy, "process").getPath());
        svn.commit(new String[] { workingCopy.getPath() }, "job hello", null);
        svn.dispose();
    }

    private static EClass eClass(String name) {
        return (EClass) TalendFilePackage.eINSTANCE.getEClassifier(name);
    }

    /** A link from tRowGenerator_1 to the target. */
    private static EObject connection(EObject process, String connector, String target, String... parameters) {
        EObject connection = DynamicObject.create(process, "connection", eClass("ConnectionType"));
        DynamicObject.set(connection, "connectorName", connector);
        DynamicObject.set(connection, "source", "tRowGenerator_1");
        DynamicObject.set(connection, "target", target);
        parameters(connection, parameters);
        return connection;
    }

    /** Adds the parameters (names and values; a CHECK field for true, else a TEXT field). */
    private static void parameters(EObject owner, String... namesAndValues) {
        // Names and values come in pairs; an odd count makes the last index i + 1 out of bounds.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            ElementParameterType parameter = (ElementParameterType) DynamicObject.create(owner, "elementParameter",
                    eClass("ElementParameterType"));
            // Only the literal value true makes a CHECK field.
            parameter.setField("true".equals(namesAndValues[i + 1]) ? "CHECK" : "TEXT");
            parameter.setName(namesAndValues[i]);
            parameter.setValue(namesAndValues[i + 1]);
        }
    }

    private static ExecutionServer storeJobServer(JobServerStandIn standIn) throws Exception {
        // Three free ports, read back as main, file transfer and monitoring, in the order the
        // setters below use them.
        standIn.start(0, 0, 0);
        List<Integer> ports = standIn.getPorts();
        ExecutionServer executionServer = ConductorFactory.eINSTANCE.createExecutionServer();
        executionServer.setLabel("server " + ports.get(0));
        executionServer.setHost("localhost");
        executionServer.setPort(ports.get(0));
        executionServer.setFileTransfertPort(ports.get(1));
        executionServer.setMonitoringPort(ports.get(2));
        executionServer.setActive(true);
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionServer);
        return executionServer;
    }

    /** A task whose archive (made as JobGenerator does) is ready to be sent to the job server. */
    private static ExecutionTask storeTask(int idQuartzJob, String jobName, File archive) throws Exception {
        ExecutionTask task = ConductorFactory.eINSTANCE.createExecutionTask();
        task.setLabel("task " + jobName);
        task.setIdQuartzJob(idQuartzJob);
        task.setActive(true);
        task.setApplicationType("JOB");
        task.setProject(project);
        task.setExecutionServer(server);
        task.setJobId("j1");
        task.setJobVersion("0.1");
        task.setGeneratedJobVersion("0.1");
        task.setGeneratedJobName(jobName);
        task.setJobScriptArchiveFilename(archive.getName());
        // The checksum the task records for its archive, an Adler-32 of the file.
        task.setChecksumArchive(String.valueOf(FilesUtils.getChecksumAlder32(archive)));
        // READY_TO_SEND, so the first run deploys the archive before starting it.
        task.setStatus(ExecutionTaskStatus.READY_TO_SEND.toString());
        task.setErrorStatus(ExecutionTaskStatusError.NO_ERROR.toString());
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(task);
        return task;
    }

    /** A task of the job hello, exported as JobGenerator.prepareGroupCommandList and executeGroupCommand do. */
    private static ExecutionTask exportedTask(int idQuartzJob) throws Exception {
        // One timestamp for both the export's file name prefix and the path given to storeTask, so
        // the two agree.
        long time = System.currentTimeMillis();
        CommandLineBean client = CommandLineFactory.getCommandLineConf();
        client.executeGroupCommand(client.addGroupCommandForExportJobs("task hello", project.getTechnicalLabel(),
                null, SchedulerPathBuilder.buildCmdlineMachineArchiveFolderPath(idQuartzJob, client.getArchivePath()),
                SchedulerPathBuilder.buildArchiveFileNamePrefix(time, idQuartzJob), "hello", "Default", "0.1", false,
                false));
        // The connection to the CommandLine is closed once the export is done.
        client.disconnect();
        return storeTask(idQuartzJob, "hello", new File(SchedulerPathBuilder.buildArchiveFilePath(time, idQuartzJob)));
    }

    /** As RemoteTaskExecution.executeRemoteJob: deploys the task's archive if needed, then starts it. */
    private static String run(ExecutionTask task, Map<String, String> contextParams) throws Exception {
        ITransactionHolder transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {
            // Loaded with its execution server and command parameters, which the run reads.
            ExecutionTask found = ExecutionTaskHelper.getInstance().findById(task.getId(), transaction, true,
                    new String[] { "executionServer", "cmdPrms" });
            return ExecutionTaskHandler.getInstance().runTaskUnit(found, null, contextParams, transaction, true);
        } finally {
            // Committed even when the run throws.
            transaction.commitAndClose();
        }
    }

    /**
     * Polls the job server as the task refresher does until the execution has ended, then, as RemoteTaskExecution at
     * the end of a task, fetches its last output (done by RemoteTaskExecution itself for a run through Quartz);
     * returns the task.
     */
    private static ExecutionTask waitForEnd(ExecutionTask task, JOB_EXECUTION_STATE end) throws Exception {
        // At most 200 × 50 ms = 10 s. If the job is still running after that, the state assertion
        // below fails.
        for (int i = 0; i < 200 && SchedulerJobsManager.getInstance().isJobRunning(reload(task)); i++) {
            Thread.sleep(50);
        }
        // One refresh once the run has ended, to record its end on the task.
        ExecutionTaskRefresher.getInstance().checkExecutionTaskInternal(task.getId(), false);
        RemoteDataRetreiver retriever = RemoteDataRetreiver.getExistingInstance(reload(task).getIdRemoteJobExecution());
        // Not every run leaves a retriever.
        if (retriever != null) {
            retriever.shutdown();
        }
        // once the run is seen as ended: a run still awaited would hold the scheduler's shutdown
        assertEquals(end, SchedulerJobsManager.getInstance().getRemoteJobExecutionStateData(reload(task)).getState());
        return reload(task);
    }

    private static ExecutionTask reload(ExecutionTask task) {
        return ExecutionTaskHelper.getInstance().findById(task.getId(), "executionServer");
    }

    /** @return the id of the execution that a run requested from the Job Conductor started, once it has ended */
    private static int awaitExecution(ExecutionTask task, String requestId) throws Exception {
        TaskExecutionHistory execution = null;
        // Waits up to 10 s until the request's history row exists and carries a remote execution
        // id. If none appears, execution stays null and getId throws.
        for (int i = 0; i < 200 && ((execution = TaskExecutionHistoryHelper.getInstance().findByRequestId(
                requestId)) == null || execution.getIdRemoteJobExecution() == null); i++) {
            Thread.sleep(50);
        }
        waitForEnd(task, JOB_EXECUTION_STATE.STOPPED);
        return execution.getId();
    }

    /** The execution of a task with statistics run from the Job Conductor's Run button (made once). */
    private static synchronized int executionWithStatistics() throws Exception {
        if (executionWithStatistics == null) {
            ExecutionTask task = exportedTask(4);
            task.setExecStatisticsEnabled(true);
            task.setAddStatisticsCodeEnabled(true);
            PersistenceUtil.getPersistenceAdapter().saveOrUpdate(task);
            // A run can only be requested once the task has its Quartz job.
            TriggerableHandler.getInstance().createQuartzJobIfNotExist(task);
            executionWithStatistics = awaitExecution(task, logged(new ExecutionTaskServiceImpl()).requestRun(
                    task.getId()));
        }
        return executionWithStatistics;
    }

    /** The logs of the task's executions on the Job Conductor's log screen, by execution id. */
    private static Map<String, JobExecutionLogBean> taskLog(int idQuartzJob) throws Exception {
        Map<String, JobExecutionLogBean> logs = new LinkedHashMap<String, JobExecutionLogBean>();
        // Only the first 10 logs, kept in the order they are listed.
        for (JobExecutionLogBean log : new ExecutionTaskServiceImpl().getJobExecutionLogsLight(idQuartzJob,
                new BasePagingLoadConfig(0, 10)).getData()) {
            logs.put(log.getId(), log);
        }
        return logs;
    }

    /**
     * @return the RPC service serving, on this thread, a request whose session holds the administrator as
     *         LoginServiceImpl.login leaves it once its licence check has passed
     */
    private static <T extends AbstractRemoteServiceServlet> T logged(T service) throws Exception {
        return LoggedSession.of(service, UserHelper.getInstance().findByLogin("admin@company.com"));
    }

    /** @return what the servlet answers to a GET with the parameter */
    private static byte[] get(HttpServlet servlet, String parameter, String value) throws Exception {
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // A GET request whose only parameter is the one given.
        servlet.service(Fakes.of(HttpServletRequest.class, "getMethod", "GET", "getParameter",
                Collections.singletonMap(parameter, value)), Fakes.response(answer));
        return answer.toByteArray();
    }

    /** The task log (Job Conductor) shows the execution between the job server's lines, with its output. */
    @Test
    public void exportedJobIsDeployedRunAndEndsOkWithItsContextParameters() throws Exception {
        // Each test uses its own Quartz job id (1 to 5, 11 to 13, 21, 22, 31, 32), so tasks,
        // archives and logs never collide.
        ExecutionTask task = exportedTask(1);
        Map<String, String> contextParams = new LinkedHashMap<String, String>();
        contextParams.put("who", "world");
        contextParams.put("count", "2");
        // Insertion order is kept, so the log shows who before count.
        run(task, contextParams);

        task = waitForEnd(task, JOB_EXECUTION_STATE.STOPPED);
        // After a run the task is deployed and goes back to READY_TO_RUN.
        assertEquals(ExecutionTaskStatus.READY_TO_RUN.toString(), task.getStatus());
        assertEquals(ExecutionTaskStatusError.NO_ERROR.toString(), task.getErrorStatus());
        assertTrue(task.getLastDeploymentDate() != null && task.getLastEndedRunDate() != null);

        JobExecutionLogBean log = taskLog(1).get(task.getIdRemoteJobExecution());
        assertEquals(LogStatus.OK, log.getStatus());
        assertTrue(log.getStartDate() != null && log.getEndDate() != null);
        assertTrue(log.getLog(), log.getLog().startsWith("Job hello 0.1 of project " + project.getTechnicalLabel()
                + ", context Default\ncontext parameter who=world\ncontext parameter count=2"));
    }

    /** The folder of an execution's logs, named after its id, is cleaned once older than the settings keep. */
    @Test
    public void anOldExecutionLogFolderIsCleaned() throws Exception {
        ExecutionTask task = exportedTask(3);
        run(task, null);
        File folder = new File(TaskExecutionPathBuilder.buildExecutionLogDirPath(waitForEnd(task,
                JOB_EXECUTION_STATE.STOPPED).getIdRemoteJobExecution()));
        assertTrue(folder.isDirectory());
        // 100 days: 100 × 24 × 3600 = 8,640,000 fits an int. The final 1000L makes the product of
        // 8,640,000,000 a long; in int arithmetic it would overflow.
        folder.setLastModified(System.currentTimeMillis() - 100 * 24 * 3600 * 1000L);
        SchedulerDataCleaner cleaner = new SchedulerDataCleaner();
        // The cleaner is given up to 5 s to remove the folder.
        cleaner.start();
        for (int i = 0; i < 100 && folder.exists(); i++) {
            Thread.sleep(50);
        }
        cleaner.stop();
        assertFalse(folder.exists());
    }

    /**
     * The resuming screen lists the checkpoint a run went through, and a resume from it starts the job there; the
     * statistics screen shows the job's run and the rows of its flow.
     */
    @Test
    public void aRunIsSeenOnTheResumingAndStatisticsScreensAndResumedFromItsCheckpoint() throws Exception {
        int execution = executionWithStatistics();
        TaskResumingServiceImpl resuming = logged(new TaskResumingServiceImpl());
        List<String> logTypes = new ArrayList<String>();
        TaskResumingBean checkpoint = null;
        for (TaskResumingBean bean : resuming.getTaskResumingBeans(execution, new BasePagingLoadConfig(0, 50))
                .getData()) {
            logTypes.add(bean.getLogType());
            // The last CHECKPOINT bean is kept; the job has only one.
            checkpoint = "CHECKPOINT".equals(bean.getLogType()) ? bean : checkpoint;
        }
        assertEquals(Arrays.asList("JOB_STARTED", "CHECKPOINT", "JOB_ENDED"), logTypes);
        assertEquals("rows generated", checkpoint.getLabel());
        assertEquals(CheckpointStatus.CURRENTLY_VALIDATED, checkpoint.getCheckpointStatus());

        StatisticsServiceImpl statistics = new StatisticsServiceImpl();
        JobNodeBean job = statistics.getJobTreeNodes(execution);
        assertEquals("hello", job.getName());
        assertTrue(job.getPid() != null && job.getStartDate() != null && job.getEndDate() != null);
        // 5 rows, as NB_ROWS on tRowGenerator_1 asks.
        assertTrue(statistics.getPerformanceDataById(execution, job.getPartId()).getIcons()[0].getLabel()
                .startsWith("5 rows in "));

        String log = resume(resuming, execution, checkpoint.getPartId()).getLog();
        // The run resumes at tJava_1, so the generator's sub-job does not run again.
        assertTrue(log, log.contains("Resuming at JOB:hello/SUBJOB:tJava_1\nSub-job tJava_1"));
        assertFalse(log, log.contains("tRowGenerator_1"));
    }

    /** A resume from the job's own start point (no sub-job in its path) runs the whole job again. */
    @Test
    public void aResumeFromTheJobsStartRunsTheJobAgain() throws Exception {
        int execution = executionWithStatistics();
        TaskResumingServiceImpl resuming = logged(new TaskResumingServiceImpl());
        // The first bean listed is the job's start.
        TaskResumingBean start = resuming.getTaskResumingBeans(execution, new BasePagingLoadConfig(0, 50)).getData()
                .get(0);
        assertEquals("JOB_STARTED", start.getLogType());

        JobExecutionLogBean log = resume(resuming, execution, start.getPartId());
        assertEquals(log.getLog(), LogStatus.OK, log.getStatus());
        // The whole job ran again, generator included.
        assertTrue(log.getLog(), log.getLog().contains("Sub-job tRowGenerator_1\nrow1: 5 rows"));
    }

    /** @return the task log of the run that a resume of the execution (of task 4) from the part started */
    private static JobExecutionLogBean resume(TaskResumingServiceImpl resuming, int execution, String partId)
            throws Exception {
        // Task 4 is the one that executionWithStatistics ran.
        int resumed = awaitExecution(ExecutionTaskHelper.getInstance().findByIdQuartzJob(4),
                resuming.launchResuming(execution, partId));
        return taskLog(4).get(TaskExecutionHistoryHelper.getInstance().findById(resumed).getIdRemoteJobExecution());
    }

    /** The resuming and statistics screens show the screenshot of the job that ran. */
    @Test
    public void theScreenshotOfAnExecutionsJobIsServed() throws Exception {
        String execution = String.valueOf(executionWithStatistics());
        assertArrayEquals(SCREENSHOT, get(new ResumingScreenShotServlet(), "taskExecutionHistoryId", execution));
    }

    /** An audit of the project ends with its report listed on the audit screen and served as a PDF. */
    @Test
    public void anAuditOfTheProjectIsReportedFromTheAuditDatabase() throws Exception {
        PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseDriver("org.h2.Driver");
        PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseUrl("jdbc:h2:" + tmp.getRoot() + "/audit");
        PropertiesDatabaseConfiguration.getInstance().setAuditDatabaseUsername("sa");
        PropertiesDatabaseConfiguration.getInstance().setAuditDatabasePassword("");
        AuditConfigChecker.getInstance().setAuditReportPath(tmp.newFolder("reports").getPath());
        AuditServiceImpl audit = logged(new AuditServiceImpl());
        audit.startAudit(String.valueOf(project.getId()), "trunk");
        for (int i = 0; i < 200 && (audit.getAuditState().getState() != AUDIT_STATE.STOPPED
                || audit.getAuditEntries().length == 0) && audit.getAuditState().getState() != AUDIT_STATE.ERROR; i++) {
            Thread.sleep(50);
        }
        assertEquals(audit.getAuditState().getStdErrorMessage(), AUDIT_STATE.STOPPED, audit.getAuditState()
                .getState());
        AuditBean[] reports = audit.getAuditEntries();
        assertEquals(1, reports.length);
        assertEquals(project.getTechnicalLabel(), reports[0].getProjectName());
        String pdf = new String(get(new ReadFileServlet(), "file", URLDecoder.decode(reports[0].getUrl().replace(
                "readFile?file=", ""), "UTF-8")), "ISO-8859-1");
        assertTrue(pdf, pdf.startsWith("%PDF-1.4") && pdf.contains("(process/hello_0.1.item) '"));
    }

    /** A task whose job archive holds only its launcher script. */
    private static ExecutionTask storeTask(int idQuartzJob, String jobName, String script) throws Exception {
        // Time 0 in the archive name; storeTask reads the file's name and checksum.
        File archive = new File(SchedulerPathBuilder.buildArchiveFilePath(0, idQuartzJob));
        archive.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        // Only the launcher, at jobName/jobName_run.sh.
        zip.putNextEntry(new ZipEntry(jobName + "/" + jobName + "_run.sh"));
        zip.write(script.getBytes());
        zip.close();
        return storeTask(idQuartzJob, jobName, archive);
    }

    @Test
    public void killEndsALongRunningJob() throws Exception {
        // Sleeps 30 s, longer than waitForEnd's 10 s, so only the kill ends it in time.
        ExecutionTask task = storeTask(2, "sleeper", "exec sleep 30\n");
        run(task, null);
        // Checked right after the start, while the 30 s sleep is still running.
        assertTrue(SchedulerJobsManager.getInstance().isJobRunning(reload(task)));

        ExecutionTaskHandler.getInstance().stopTask(task.getId(), false, false, false);
        task = waitForEnd(task, JOB_EXECUTION_STATE.KILLED);
        assertEquals(ExecutionTaskStatusError.KILLED.toString(), task.getErrorStatus());
    }

    /** At the scheduler's start, a run of each of two tasks still running on the job server is left running. */
    @Test
    public void runsOfTwoTasksStillRunningAtTheStartAreLeftRunning() throws Exception {
        ExecutionTask[] tasks = { storeTask(31, "first", "exec sleep 30\n"), storeTask(32, "second", "exec sleep 30\n") };
        List<Integer> executions = new ArrayList<Integer>();
        for (ExecutionTask task : tasks) {
            run(task, null);
            // History rows made by hand, as the scheduler finds them on start, marked RUNNING.
            TaskExecutionHistory execution = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
            execution.setTaskLabel(task.getLabel());
            execution.setIdQuartzJob(task.getIdQuartzJob());
            execution.setExpectedTriggeringDate(new Date());
            execution.setTaskStartDate(new Date());
            execution.setDetailedStatus(TaskExecutionDetailedStatus.RUNNING.name());
            execution.setBasicStatus(TaskExecutionDetailedStatus.RUNNING.getBasicStatus().name());
            TaskExecutionHistoryHelper.getInstance().save(execution);
            executions.add(execution.getId());
        }

        // Statuses are read before the kills, but asserted only after them, so a failing assertion
        // leaves no job running.
        TaskExecutionHistoryBusiness.checkRunningExecutions();
        List<String> statuses = new ArrayList<String>();
        for (Integer execution : executions) {
            statuses.add(TaskExecutionHistoryHelper.getInstance().findById(execution).getDetailedStatus());
        }
        for (ExecutionTask task : tasks) {
            ExecutionTaskHandler.getInstance().stopTask(task.getId(), false, false, false);
            waitForEnd(task, JOB_EXECUTION_STATE.KILLED);
        }
        assertEquals(Arrays.asList("RUNNING", "RUNNING"), statuses);
    }

    /**
     * A run from the Run button (through Quartz) that lasts past two refreshes of the task refresher belongs to this
     * scheduler in the database, so the refresher does not recover it.
     */
    @Test
    public void aLongRunBelongsToThisSchedulerAndIsNotRecovered() throws Exception {
        // Sleeps 3 s, so the run is still going after the pause below.
        ExecutionTask task = storeTask(5, "napper", "exec sleep 3\n");
        TriggerableHandler.getInstance().createQuartzJobIfNotExist(task);
        // Shut down in the finally block, even if an assertion fails.
        ExecutionTaskRefresher.getInstance().start();
        try {
            String requestId = logged(new ExecutionTaskServiceImpl()).requestRun(task.getId());
            // Up to 100 × 50 ms = 5 s for the run to start.
            for (int i = 0; i < 100 && !SchedulerJobsManager.getInstance().isJobRunning(reload(task)); i++) {
                Thread.sleep(50);
            }
            Thread.sleep(2500);
            Scheduler scheduler = SchedulerInitializer.getInstance().getScheduler();
            List<String> recoverTriggers = new ArrayList<String>();
            // The task's Quartz job is named after its id, 5, in the JOB_CONDUCTOR group.
            for (Trigger trigger : scheduler.getTriggersOfJob("5", "JOB_CONDUCTOR")) {
                if (TriggerNameHelper.getInstance().isTalendRecoverTriggerName(trigger.getName())) {
                    recoverTriggers.add(trigger.getName());
                }
            }
            // Read before the run ends.
            String owner = reload(task).getOwnerSchedulerInstanceId();
            // the run ends before the checks: one left running would hold the scheduler's shutdown
            awaitExecution(task, requestId);
            assertEquals(Collections.emptyList(), recoverTriggers);
            assertEquals(scheduler.getSchedulerInstanceId(), owner);
        } finally {
            ExecutionTaskRefresher.getInstance().shutdown();
        }
    }

    /**
     * A plan run from its screen (ExecutionPlanServiceImpl, Quartz, the task refresher): after its root task the ON_OK
     * part runs if the task ended well, the ON_ERROR part if it failed; the parts' statuses and the plan's history.
     */
    @Test
    public void planRunsTheOnOkOrTheOnErrorPartAfterItsRootTask() throws Exception {
        ExecutionTask ok = storeTask(11, "ok", "echo ok\n");
        ExecutionTask fails = storeTask(12, "fails", "exit 3\n");
        ExecutionTask next = storeTask(13, "next", "echo next\n");
        // the task refresher, as the application starts it with the scheduler
        ExecutionTaskRefresher.getInstance().start();
        try {
            for (ExecutionTask task : new ExecutionTask[] { ok, fails, next }) {
                TriggerableHandler.getInstance().createQuartzJobIfNotExist(task);
            }
            ExecutionPlanServiceImpl service = logged(new ExecutionPlanServiceImpl());
            // Root ended well: the ON_OK part runs and ends OK, the ON_ERROR part never runs, and
            // the plan is OK.
            assertEquals("[ON_OK_ENDED OK, ON_OK_ENDED OK, ON_ERROR null] OK", runPlan(service, 21, ok, next));
            // Root failed: the ON_OK part never runs, the ON_ERROR part runs and ends OK, and the
            // plan ends with WARNING.
            assertEquals("[ON_ERROR_ENDED ERROR, ON_OK null, ON_ERROR_ENDED OK] WARNING",
                    runPlan(service, 22, fails, next));
        } finally {
            ExecutionTaskRefresher.getInstance().shutdown();
        }
    }

    /** Runs a plan of the root task with the next one ON_OK and ON_ERROR; returns the parts' and plan's statuses. */
    private static String runPlan(ExecutionPlanServiceImpl service, int idQuartzJob, ExecutionTask root,
            ExecutionTask next) throws Exception {
        ExecutionPlan plan = ConductorFactory.eINSTANCE.createExecutionPlan();
        plan.setLabel("plan " + root.getLabel());
        plan.setIdQuartzJob(idQuartzJob);
        ExecutionPlanHelper.getInstance().saveOrUpdate(plan, null);
        TriggerableHandler.getInstance().createQuartzJobIfNotExist(plan);
        // A root part with no parent and no action.
        ExecutionPlanPart rootPart = ExecutionPlanHelpersTest.part(plan, null, root, ActionType.NONE);
        Integer[] ids = { rootPart.getId(),
                ExecutionPlanHelpersTest.part(plan, rootPart, next, ActionType.ON_OK).getId(),
                ExecutionPlanHelpersTest.part(plan, rootPart, next, ActionType.ON_ERROR).getId() };

        assertNotNull(service.requestRun(PlanViewAdapter.getInstance().hib2Gwt(plan)));
        PlanExecutionLogBean[] history = null;
        // Up to 600 × 100 ms = 60 s for the plan's first history entry to get an end date.
        for (int i = 0; i < 600 && (history == null || history.length == 0 || history[0].getEndDate() == null); i++) {
            Thread.sleep(100);
            history = service.getPlanExecutionLogsLight(idQuartzJob, 0, 10, "ASC", "startDate").getArray();
        }
        // One entry, since each plan has its own Quartz job id.
        assertEquals(1, history.length);
        List<String> statuses = new ArrayList<String>();
        for (PartStatusBean part : service.getPartsStatusByIds(ids)) {
            statuses.add(part.getStatus() + " " + part.getTaskExecutionHistoryBasicStatus());
        }
        return statuses + " " + history[0].getStatus();
    }

    @Test
    public void stoppedJobServerIsSeenAsDown() throws Exception {
        JobServerStandIn standIn = new JobServerStandIn(tmp.newFolder("jobserver2"));
        int id = storeJobServer(standIn).getId();
        JobServerStateChecker checker = JobServerStateChecker.getInstance();
        assertEquals(JobServerStatus.UP, checker.getJobServerWrapper(id, true).getStatus().getStatus());
        standIn.stop();
        // After stop, the same server id must read as DOWN.
        assertEquals(JobServerStatus.DOWN, checker.getJobServerWrapper(id, true).getStatus().getStatus());
    }

    /** A task saved from the Job Conductor before its job was chosen gets the job on its next save. */
    @Test
    public void aTaskSavedWithoutItsJobGetsItOnTheNextSave() throws Exception {
        ExecutionTaskBean bean = new ExecutionTaskBean();
        bean.setLabel("task without job");
        bean.setProjectId(project.getId());
        bean.setBranch("trunk");
        bean.setApplicationType("JOB");
        bean.setExecutionServerId(ExecutionServerUtil.buildIdView(server.getId(), false));
        bean.setActive(true);
        ExecutionTaskBean saved = logged(new ExecutionTaskServiceImpl()).saveExecutionTask(bean);
        try {
            // Saved without a job, the task is INCOMPLETE_CONFIGURATION.
            assertEquals(ExecutionTaskStatus.INCOMPLETE_CONFIGURATION.toString(),
                    ExecutionTaskHelper.getInstance().findById(saved.getId()).getStatus());

            saved.setApplicationId("j1");
            saved.setApplicationVersion("0.1");
            saved.setContextName("Default");
            // The second save, now with job, version and context, fills in the job.
            logged(new ExecutionTaskServiceImpl()).saveExecutionTask(saved);
            assertEquals("j1", ExecutionTaskHelper.getInstance().findById(saved.getId()).getJobId());
        } finally {
            // its Quartz job id comes from the counter, which the other tasks here do not use
            logged(new ExecutionTaskServiceImpl()).deleteExecutionTask(saved, true);
        }
    }
}
