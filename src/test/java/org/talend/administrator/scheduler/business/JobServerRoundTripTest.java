package org.talend.administrator.scheduler.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.commandline.CommandLineBean;
import org.talend.administrator.commandline.CommandLineConfiguration;
import org.talend.administrator.commandline.CommandLineFactory;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.executionplan.business.TriggerableHandler;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelpersTest;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserHelper;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker.JobServerStatus;
import org.talend.administrator.scheduler.business.job.logs.CountBufferedReader;
import org.talend.administrator.scheduler.business.job.logs.RemoteDataRetreiver;
import org.talend.administrator.scheduler.business.job.logs.SchedulerJobOutputManager;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.commandline.standin.CommandLineStandIn;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.light.PartStatusBean;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.server.LoggedSession;
import org.talend.gwtadministrator.server.executionplan.services.ExecutionPlanServiceImpl;
import org.talend.gwtadministrator.server.executionplan.view.PlanViewAdapter;
import org.talend.gwtadministrator.server.remoteconnection.AdministratorLocationHelper;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.remote.jobserver.standin.JobServerStandIn;
import org.talend.teneo.model.TemporaryDatastore;
import org.talend.utils.io.FilesUtils;

/**
 * A task's job exported by the CommandLine (CommandLineBean), deployed (JobServerJobDeployer) and started with two
 * context parameters (ExecutionTaskHandler.runTaskUnit), its state polled (SchedulerJobsManager,
 * ExecutionTaskRefresher) and its output read (RemoteDataRetreiver); a long job killed (stopTask); a stopped job
 * server seen as down (JobServerStateChecker, JobServerWrapper); a plan of tasks run from its screen. Against the two
 * stand-ins on free loopback ports.
 */
public class JobServerRoundTripTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static CommandLineStandIn commandLine;

    private static JobServerStandIn jobServer;

    private static ExecutionServer server;

    private static Project project;

    @BeforeClass
    public static void startStandIns() throws Exception {
        TemporaryDatastore.create();
        commandLine = new CommandLineStandIn(tmp.newFolder("commandline"));
        commandLine.start(0);
        jobServer = new JobServerStandIn(tmp.newFolder("jobserver"));
        server = storeJobServer(jobServer);
        // the CommandLine runs on this machine and exports into the TAC's own archive folder
        String archives = tmp.newFolder("archives").getPath();
        CommandLineConfiguration.getInstance().setCommandLineIp("localhost");
        CommandLineConfiguration.getInstance().setCommandLinePort(String.valueOf(commandLine.getPort()));
        CommandLineConfiguration.getInstance().setCommandLineArchivePath(archives);
        SchedulerConfiguration.getInstance().setArchivesJobsRootPath(archives);
        PropertiesLoaderProvider.getInstance().setString("conf.applicationStaticLocation",
                "http://localhost:8080/org.talend.administrator/");
        AdministratorLocationHelper.instance.computeLocation(null);
        project = AdminFactory.eINSTANCE.createProject();
        project.setLabel("DEMO");
        project.setTechnicalLabel("DEMO");
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(project);
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        jobServer.stop();
        commandLine.stop();
    }

    private static ExecutionServer storeJobServer(JobServerStandIn standIn) throws Exception {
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
        task.setJobVersion("0.1");
        task.setGeneratedJobVersion("0.1");
        task.setGeneratedJobName(jobName);
        task.setJobScriptArchiveFilename(archive.getName());
        task.setChecksumArchive(String.valueOf(FilesUtils.getChecksumAlder32(archive)));
        task.setStatus(ExecutionTaskStatus.READY_TO_SEND.toString());
        task.setErrorStatus(ExecutionTaskStatusError.NO_ERROR.toString());
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(task);
        return task;
    }

    /** As RemoteTaskExecution.executeRemoteJob: deploys the task's archive if needed, then starts it. */
    private static String run(ExecutionTask task, Map<String, String> contextParams) throws Exception {
        ITransactionHolder transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {
            ExecutionTask found = ExecutionTaskHelper.getInstance().findById(task.getId(), transaction, true,
                    new String[] { "executionServer", "cmdPrms" });
            return ExecutionTaskHandler.getInstance().runTaskUnit(found, null, contextParams, transaction, true);
        } finally {
            transaction.commitAndClose();
        }
    }

    /**
     * Polls the job server as the task refresher does until the execution has ended, then, as RemoteTaskExecution at
     * the end of a task, fetches its last output; returns the task.
     */
    private static ExecutionTask waitForEnd(ExecutionTask task, JOB_EXECUTION_STATE end) throws Exception {
        for (int i = 0; i < 200 && SchedulerJobsManager.getInstance().isJobRunning(reload(task)); i++) {
            Thread.sleep(50);
        }
        assertEquals(end, SchedulerJobsManager.getInstance().getRemoteJobExecutionStateData(reload(task)).getState());
        ExecutionTaskRefresher.getInstance().checkExecutionTaskInternal(task.getId(), false);
        RemoteDataRetreiver.getExistingInstance(reload(task).getIdRemoteJobExecution()).shutdown();
        return reload(task);
    }

    private static ExecutionTask reload(ExecutionTask task) {
        return ExecutionTaskHelper.getInstance().findById(task.getId(), "executionServer");
    }

    @Test
    public void exportedJobIsDeployedRunAndEndsOkWithItsContextParameters() throws Exception {
        int idQuartzJob = 1;
        long time = System.currentTimeMillis();
        // JobGenerator.prepareGroupCommandList and executeGroupCommand
        CommandLineBean client = CommandLineFactory.getCommandLineConf();
        client.executeGroupCommand(client.addGroupCommandForExportJobs("task hello", "DEMO", null,
                SchedulerPathBuilder.buildCmdlineMachineArchiveFolderPath(idQuartzJob, client.getArchivePath()),
                SchedulerPathBuilder.buildArchiveFileNamePrefix(time, idQuartzJob), "hello", "Default", "0.1", false,
                false));
        assertEquals("exportJob", client.getCommands()[2].getCommandName());
        client.disconnect();

        ExecutionTask task = storeTask(idQuartzJob, "hello",
                new File(SchedulerPathBuilder.buildArchiveFilePath(time, idQuartzJob)));
        Map<String, String> contextParams = new LinkedHashMap<String, String>();
        contextParams.put("who", "world");
        contextParams.put("count", "2");
        run(task, contextParams);

        task = waitForEnd(task, JOB_EXECUTION_STATE.STOPPED);
        assertEquals(ExecutionTaskStatus.READY_TO_RUN.toString(), task.getStatus());
        assertEquals(ExecutionTaskStatusError.NO_ERROR.toString(), task.getErrorStatus());
        assertTrue(task.getLastDeploymentDate() != null && task.getLastEndedRunDate() != null);

        StringBuilder output = new StringBuilder();
        CountBufferedReader reader = SchedulerJobOutputManager.getInstance().createReader(idQuartzJob,
                SchedulerJobOutputManager.TYPE.STD_OUT_ERR_ALL_EXEC);
        for (String line; (line = reader.readLine()) != null;) {
            output.append(line).append('\n');
        }
        reader.close();
        assertTrue(output.toString(), output.indexOf("Job hello 0.1 of project DEMO") >= 0);
        assertTrue(output.toString(), output.indexOf("context parameter who=world") >= 0);
        assertTrue(output.toString(), output.indexOf("context parameter count=2") >= 0);
    }

    /** A task whose job archive holds only its launcher script. */
    private static ExecutionTask storeTask(int idQuartzJob, String jobName, String script) throws Exception {
        File archive = new File(SchedulerPathBuilder.buildArchiveFilePath(0, idQuartzJob));
        archive.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry(jobName + "/" + jobName + "_run.sh"));
        zip.write(script.getBytes());
        zip.close();
        return storeTask(idQuartzJob, jobName, archive);
    }

    @Test
    public void killEndsALongRunningJob() throws Exception {
        ExecutionTask task = storeTask(2, "sleeper", "exec sleep 30\n");
        run(task, null);
        assertTrue(SchedulerJobsManager.getInstance().isJobRunning(reload(task)));

        ExecutionTaskHandler.getInstance().stopTask(task.getId(), false, false, false);
        task = waitForEnd(task, JOB_EXECUTION_STATE.KILLED);
        assertEquals(ExecutionTaskStatusError.KILLED.toString(), task.getErrorStatus());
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
        // the scheduler (re)started as the application starts it, with the task refresher
        SchedulerInitializer.getInstance().setInitParameter("start-scheduler-on-load", "true");
        SchedulerInitializer.getInstance().getScheduler();
        SchedulerInitializer.getInstance().initialize(true);
        try {
            for (ExecutionTask task : new ExecutionTask[] { ok, fails, next }) {
                TriggerableHandler.getInstance().createQuartzJobIfNotExist(task);
            }
            ExecutionPlanServiceImpl service = LoggedSession.of(new ExecutionPlanServiceImpl(),
                    UserHelper.getInstance().findByLogin("admin@company.com"));
            assertEquals("[ON_OK_ENDED OK, ON_OK_ENDED OK, ON_ERROR null] OK", runPlan(service, 21, ok, next));
            assertEquals("[ON_ERROR_ENDED ERROR, ON_OK null, ON_ERROR_ENDED OK] WARNING",
                    runPlan(service, 22, fails, next));
        } finally {
            SchedulerInitializer.getInstance().shutdown();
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
        ExecutionPlanPart rootPart = ExecutionPlanHelpersTest.part(plan, null, root, ActionType.NONE);
        Integer[] ids = { rootPart.getId(),
                ExecutionPlanHelpersTest.part(plan, rootPart, next, ActionType.ON_OK).getId(),
                ExecutionPlanHelpersTest.part(plan, rootPart, next, ActionType.ON_ERROR).getId() };

        assertNotNull(service.requestRun(PlanViewAdapter.getInstance().hib2Gwt(plan)));
        PlanExecutionLogBean[] history = null;
        for (int i = 0; i < 600 && (history == null || history.length == 0 || history[0].getEndDate() == null); i++) {
            Thread.sleep(100);
            history = service.getPlanExecutionLogsLight(idQuartzJob, 0, 10, "ASC", "startDate").getArray();
        }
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
        assertEquals(JobServerStatus.DOWN, checker.getJobServerWrapper(id, true).getStatus().getStatus());
    }
}
