package org.talend.administrator.scheduler.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Adler32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.remote.JMXServiceURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.commandline.client.CommandLineJavaClient;
import org.talend.commandline.client.command.CommandGroupCommand;
import org.talend.commandline.client.command.CommandStatus;
import org.talend.commandline.client.command.ExportJobCommand;
import org.talend.commandline.client.command.InitRemoteCommand;
import org.talend.commandline.client.command.LogoffProjectCommand;
import org.talend.commandline.client.command.LogonProjectCommand;
import org.talend.commandline.client.model.CommandLineCommandBean;
import org.talend.commandline.standin.CommandLineStandIn;
import org.talend.monitoring.jmx.client.ServerInfoCentralizer;
import org.talend.monitoring.limits.RatedServer;
import org.talend.remote.commons.exception.ClientServerException;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.client.FileSenderClient;
import org.talend.remote.jobserver.client.JobSenderClient;
import org.talend.remote.jobserver.commons.IJobExecution;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.remote.jobserver.commons.JobsManagerClientSide;
import org.talend.remote.jobserver.commons.event.FileEventsPacket;
import org.talend.remote.jobserver.commons.event.FileListenerConfig;
import org.talend.remote.jobserver.commons.message.PROCESSING_STATUS;
import org.talend.remote.jobserver.commons.message.RemoteActionStatus;
import org.talend.remote.jobserver.commons.message.client.request.IsUserAuthorizedMessage;
import org.talend.remote.jobserver.commons.message.server.response.BooleanResponseMessage;
import org.talend.remote.jobserver.commons.message.server.response.JobExecutionStateMessage;
import org.talend.remote.jobserver.commons.message.server.response.JobStartedMessage;
import org.talend.remote.jobserver.standin.JobServerStandIn;

/**
 * A job exported by the CommandLine, deployed to a job server, run, killed, and the job server's state, through the
 * client calls the conductor makes (CommandLineBean.executeGroupCommand, JobServerJobDeployer.sendAndDeploy,
 * ExecutionTaskHandler.runTaskUnit/stopJobUnit, SchedulerJobsManager, JobServerWrapper), against the two stand-ins.
 */
public class JobServerRoundTripTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private JobServerStandIn jobServer;

    private CommandLineStandIn commandLine;

    private InetAddress host;

    private int commandPort;

    private int filePort;

    private int monitoringPort;

    private final JobsManagerClientSide jobsManager = new JobsManagerClientSide();

    @Before
    public void startStandIns() throws Exception {
        host = InetAddress.getByName("localhost");
        jobServer = new JobServerStandIn(tmp.newFolder("jobserver"));
        jobServer.start(0, 0, 0);
        List<Integer> ports = jobServer.getPorts();
        commandPort = ports.get(0);
        filePort = ports.get(1);
        monitoringPort = ports.get(2);
        commandLine = new CommandLineStandIn(tmp.newFolder("commandline"));
        commandLine.start(0);
    }

    @After
    public void stopStandIns() throws Exception {
        jobServer.stop();
        commandLine.stop();
    }

    @Test
    public void exportedJobIsDeployedRunAndEndsOkWithItsContextParameters() throws Exception {
        // CommandLineBean.initGroupCommand + executeGroupCommand
        CommandLineJavaClient client = new CommandLineJavaClient("localhost", commandLine.getPort());
        String archiveFolder = tmp.newFolder("cmdline-archives").getPath();
        CommandGroupCommand commands = new CommandGroupCommand("task hello");
        commands.addCommand(new InitRemoteCommand("http://localhost:8080/org.talend.administrator/"));
        commands.addCommand(new LogonProjectCommand("DEMO", "otp-user", "otp-password", false, "trunk"));
        commands.addCommand(new ExportJobCommand(archiveFolder, "1_task_1", "hello", "Default", "0.1", false, false,
                false));
        commands.addCommand(new LogoffProjectCommand());
        int groupId = client.addCommand(commands);
        int commandsNum = commands.getCommands().size();
        for (int i = 0; i < commandsNum; i++) {
            CommandStatus status = client.getCommandStatusAndWait(groupId - commandsNum + i);
            assertEquals(String.valueOf(status.getException()), CommandStatus.CommandStatusLevel.COMPLETED, status
                    .getLevel());
        }
        CommandLineCommandBean[] listed = client.listCommands(true, false, false);
        assertEquals(commandsNum + 1, listed.length);
        assertEquals(groupId, listed[commandsNum].getId());
        assertEquals("exportJob", listed[2].getCommandName());
        // JobGenerator, CommandLine on another machine
        File archive = new File(tmp.getRoot(), "tac-archives/1_task_1.zip");
        client.getServerFile(archiveFolder + "/1_task_1.zip", archive.getPath());
        client.disconnect();

        String idRemoteJob = sendAndDeploy(archive, "hello");
        IJobExecution execution = start(idRemoteJob);
        JobExecutionStateMessage end = waitForEnd(execution);
        assertEquals(JOB_EXECUTION_STATE.STOPPED, end.getJobExecutionState());
        assertEquals(Integer.valueOf(0), end.getExitCode());
        assertFalse(end.getEndDate().before(end.getStartDate()));

        CommandClient commandClient = new CommandClient(host, commandPort, null, jobsManager);
        String output = commandClient.requestStdOutputJob(execution);
        assertTrue(output, output.contains("Job hello 0.1 of project DEMO"));
        assertTrue(output, output.contains("context parameter who=world"));
        assertTrue(output, output.contains("context parameter count=2"));
        assertEquals("", commandClient.requestStdOutputJob(execution));
        commandClient.close();
    }

    @Test
    public void killEndsALongRunningJob() throws Exception {
        File archive = tmp.newFile("sleeper.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive));
        zip.putNextEntry(new ZipEntry("sleeper/sleeper_run.sh"));
        zip.write("exec sleep 30\n".getBytes());
        zip.close();
        IJobExecution execution = start(sendAndDeploy(archive, "sleeper"));

        // ExecutionTaskHandler.stopJobUnit
        CommandClient commandClient = new CommandClient(host, commandPort, null, jobsManager);
        assertEquals(JOB_EXECUTION_STATE.RUNNING, commandClient.requestJobExecutionState(execution));
        commandClient.requestKillJob(execution);
        commandClient.requestStdOutputJob(execution);
        commandClient.close();
        assertEquals(JOB_EXECUTION_STATE.KILLED, waitForEnd(execution).getJobExecutionState());
    }

    @Test
    public void stoppedJobServerIsSeenAsDown() throws Exception {
        // JobServerWrapper.getCommandPortState / getFilePortState / createRatedServer
        String idRoot = new CommandClient(host, commandPort, null, jobsManager).checkServer().getIdRootServer();
        assertEquals(idRoot, new FileSenderClient(host, filePort, 5000).checkServer().getIdRootServer());
        String url = new JMXServiceURL("jmxmp", "localhost", monitoringPort).toString();
        RatedServer ratedServer = ServerInfoCentralizer.getInstance().getRatedServer(url);
        assertEquals(idRoot, ratedServer.getServerInfo().getIdRootServer());
        assertTrue(ratedServer.getNormalizedRate(true) > 0);

        jobServer.stop();
        boolean down = false;
        for (long end = System.currentTimeMillis() + 10000; !down && System.currentTimeMillis() < end;) {
            try {
                new CommandClient(host, commandPort, null, jobsManager).checkServer();
                Thread.sleep(100);
            } catch (ConnectException e) {
                down = true;
            }
        }
        assertTrue("command port still answers", down);
        assertFalse(ratedServer.getServerInfo().isBeanAccessible());
        ServerInfoCentralizer.getInstance().disconnect(url);
        assertNull(ServerInfoCentralizer.getInstance().getRatedServer(url));
    }

    /** As SchedulerJobsManager.getFileEvents and SchedulerListenerImpl (pause, resume of a file trigger). */
    @Test
    public void fileTriggerGetsEachEventOnceAckedAndNoneWhilePaused() throws Exception {
        File folder = tmp.newFolder("watched");
        new File(folder, "old.csv").createNewFile();
        new File(folder, "notes.txt").createNewFile();
        FileListenerConfig config = new FileListenerConfig(1, 2, folder.getPath(), "*.csv", 10, true, true, false);
        CommandClient commandClient = new CommandClient(host, commandPort, null, jobsManager);

        FileEventsPacket packet = commandClient.requestGetFileEvents(config);
        assertEquals("[EXIST " + new File(folder, "old.csv") + "]", packet.getFileEvents().toString());
        new File(folder, "new.csv").createNewFile();
        // not acknowledged: the events stay, the new ones are added
        assertEquals(2, commandClient.requestGetFileEvents(config).getFileEvents().size());
        packet = commandClient.requestGetFileEvents(config);
        commandClient.requestAckFileEventsPacket(config, packet.getId());
        assertEquals(0, commandClient.requestGetFileEvents(config).getFileEvents().size());

        commandClient.requestPauseFileListener(config);
        new File(folder, "paused.csv").createNewFile();
        assertNull(commandClient.requestGetFileEvents(config));
        commandClient.requestResumeFileListener(config);
        new File(folder, "resumed.csv").createNewFile();
        packet = commandClient.requestGetFileEvents(config);
        assertEquals(new File(folder, "resumed.csv"), packet.getFileEvents().get(packet.getFileEvents().size() - 1)
                .getFile());
        commandClient.close();
    }

    /** As JobServerJobDeployer.sendAndDeploy. */
    private String sendAndDeploy(File archive, String jobName) throws Exception {
        CommandClient commandClient = new CommandClient(host, commandPort, null, jobsManager);
        IsUserAuthorizedMessage message = new IsUserAuthorizedMessage();
        assertTrue(((BooleanResponseMessage) commandClient.sendCommand(message)).getBooleanValue());

        JobSenderClient jobSenderClient = new JobSenderClient(host, filePort, archive);
        jobSenderClient.connect(false);
        Adler32 checksum = new Adler32();
        checksum.update(Files.readAllBytes(archive.toPath()));
        jobSenderClient.sendJob("1", "20261210_120000_" + jobName, "DEMO", jobName, String.valueOf(checksum
                .getValue()));
        while (!jobSenderClient.isFileTransferEnded() && !jobSenderClient.isSendingFileFailed()) {
            Thread.sleep(50);
        }
        jobSenderClient.close();
        assertFalse(String.valueOf(jobSenderClient.getThrowedFileSendingException()), jobSenderClient
                .isSendingFileFailed());
        assertEquals(100, jobSenderClient.getProportionSentData());
        String idRemoteJob = jobSenderClient.getIdJob();
        jobsManager.createJob(idRemoteJob);

        commandClient.requestDeployJob(idRemoteJob, null, null);
        RemoteActionStatus deployStatus;
        while ((deployStatus = commandClient.requestJobIsDeployed(idRemoteJob))
                .getStatus() == PROCESSING_STATUS.RUNNING) {
            Thread.sleep(50);
        }
        commandClient.close();
        assertEquals(deployStatus.getMessage(), PROCESSING_STATUS.ENDED, deployStatus.getStatus());
        return idRemoteJob;
    }

    /** As ExecutionTaskHandler.runTaskUnit, with two context parameters. */
    private IJobExecution start(String idRemoteJob) throws Exception {
        Map<String, String> contextParams = new LinkedHashMap<String, String>();
        contextParams.put("who", "world");
        contextParams.put("count", "2");
        CommandClient commandClient = new CommandClient(host, commandPort, null, jobsManager);
        JobStartedMessage started = (JobStartedMessage) commandClient.requestStartJob(idRemoteJob, Collections
                .<String> emptyList(), new HashMap<String, String>(), contextParams, null, null);
        commandClient.close();
        IJobExecution execution = jobsManager.createJobExecution(jobsManager.getJob(idRemoteJob), started
                .getIdJobExecution());
        execution.setJobState(JOB_EXECUTION_STATE.RUNNING);
        return execution;
    }

    /** As SchedulerJobsManager.getRemoteJobExecutionStateData, polled until the execution ends. */
    private JobExecutionStateMessage waitForEnd(IJobExecution execution) throws Exception {
        CommandClient commandClient = new CommandClient(host, commandPort, null, jobsManager);
        try {
            for (int i = 0; i < 200; i++) {
                JobExecutionStateMessage state = commandClient.requestJobExecutionStateMessage(execution);
                if (!state.getJobExecutionState().isRunning()) {
                    return state;
                }
                Thread.sleep(50);
            }
            throw new ClientServerException("execution still running");
        } finally {
            commandClient.close();
        }
    }
}
