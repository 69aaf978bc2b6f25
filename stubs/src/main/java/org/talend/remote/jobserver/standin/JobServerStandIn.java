/* Stand-in for the Talend job server (a separate server program, not a library): listens on loopback on a command port,
 * a file transfer port and a monitoring port (defaults 8000, 8001, 8888 as the execution server records of the TAC),
 * keeps the job archives it receives under its folder, deploys (unzips) them, runs their launcher script
 * (<job>/<job>_run.sh) with the user's arguments, the context parameters and the folder of its resuming log
 * (--resuming_logs_dir_path), reports the state, exit code, output (between the job server's "### Job STARTED" and
 * "### Job ENDED|STOPPED" lines) and resuming log of each execution (ids yyyyMMddHHmmss_XXXXX), kills them, watches
 * folders for file triggers and reports the machine's figures.
 * Users: <folder>/users.properties (login=password); without it every user is authorised.
 * Start: mvn -q compile exec:java -Dexec.mainClass=org.talend.remote.jobserver.standin.JobServerStandIn
 * -Dexec.args="[folder [commandPort filePort monitoringPort]]" */
package org.talend.remote.jobserver.standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.Adler32;

import org.talend.monitoring.limits.ServerInformation;
import org.talend.remote.commons.RemoteConstants;
import org.talend.remote.commons.msg.server.response.CheckServerResponseMessage;
import org.talend.remote.commons.utils.IdGenerator;
import org.talend.remote.commons.utils.ObjectChannel;
import org.talend.remote.jobserver.commons.JOB_EXECUTION_STATE;
import org.talend.remote.jobserver.commons.event.FileEvent;
import org.talend.remote.jobserver.commons.event.FileEventsPacket;
import org.talend.remote.jobserver.commons.event.FileListenerConfig;
import org.talend.remote.jobserver.commons.message.PROCESSING_STATUS;
import org.talend.remote.jobserver.commons.message.RemoteActionStatus;
import org.talend.remote.jobserver.commons.message.client.request.GetUsefulCrcListMessage;
import org.talend.remote.jobserver.commons.message.client.request.IsUserAuthorizedMessage;
import org.talend.remote.jobserver.commons.message.server.response.BooleanResponseMessage;
import org.talend.remote.jobserver.commons.message.server.response.JobExecutionStateMessage;
import org.talend.remote.jobserver.commons.message.server.response.JobStartedMessage;
import org.talend.remote.jobserver.commons.message.server.response.LibNeededCrcListMessage;
import org.talend.remote.jobserver.commons.message.server.response.UnauthorizedUserErrorMessage;
import org.talend.remote.jobserver.commons.utils.io.Unzipper;

public class JobServerStandIn {

    private final String idRootServer = IdGenerator.getAsciiRandomString(10);

    private final File jobsFolder;

    private final File executionsFolder;

    private final File usersFile;

    private final List<ServerSocket> sockets = new ArrayList<ServerSocket>();

    private final Map<String, Upload> uploads = new HashMap<String, Upload>();

    private final Map<String, String> failedDeployments = new HashMap<String, String>();

    private final Map<String, Execution> executions = new HashMap<String, Execution>();

    private final Map<String, Listener> listeners = new HashMap<String, Listener>();

    private long lastPacketId;

    public JobServerStandIn(File folder) {
        jobsFolder = new File(folder, "jobs");
        executionsFolder = new File(folder, "executions");
        usersFile = new File(folder, "users.properties");
        jobsFolder.mkdirs();
        executionsFolder.mkdirs();
    }

    public static void main(String[] args) throws Exception {
        JobServerStandIn server = new JobServerStandIn(new File(args.length > 0 ? args[0] : "jobserver-standin"));
        int[] ports = args.length > 3 ? new int[] { Integer.parseInt(args[1]), Integer.parseInt(args[2]),
                Integer.parseInt(args[3]) } : new int[] { 8000, 8001, 8888 };
        server.start(ports[0], ports[1], ports[2]);
        System.out.println("Job server stand-in listening on ports " + server.getPorts());
        Thread.currentThread().join();
    }

    /**
     * Listens on the three ports (0: any free port, see getPorts).
     */
    public void start(int commandPort, int filePort, int monitoringPort) throws IOException {
        sockets.add(ObjectChannel.listen(commandPort, new ObjectChannel.Handler() {

            public Object handle(Object[] request) throws Exception {
                return handleCommand(request);
            }
        }));
        sockets.add(ObjectChannel.listen(filePort, new ObjectChannel.Handler() {

            public Object handle(Object[] request) throws Exception {
                return handleFile(request);
            }
        }));
        sockets.add(ObjectChannel.listen(monitoringPort, new ObjectChannel.Handler() {

            public Object handle(Object[] request) throws Exception {
                if (!"serverInformation".equals(request[0])) {
                    throw new IllegalArgumentException("Unknown request " + request[0]);
                }
                return ServerInformation.ofThisMachine(idRootServer);
            }
        }));
    }

    /**
     * @return the command, file and monitoring ports listened on
     */
    public List<Integer> getPorts() {
        List<Integer> ports = new ArrayList<Integer>();
        for (ServerSocket socket : sockets) {
            ports.add(socket.getLocalPort());
        }
        return ports;
    }

    public void stop() throws IOException {
        for (ServerSocket socket : sockets) {
            socket.close();
        }
        sockets.clear();
    }

    private Object checkServer(Object version) {
        return new CheckServerResponseMessage(RemoteConstants.PROTOCOL_VERSION.equals(version) ? idRootServer
                : RemoteConstants.getIncompatibleValue());
    }

    private synchronized Object handleFile(Object[] r) throws Exception {
        String action = (String) r[0];
        if ("checkServer".equals(action)) {
            return checkServer(r[1]);
        }
        String idJob = (String) r[1];
        if ("beginJob".equals(action)) {
            uploads.put(idJob, new Upload(archive(idJob), (String) r[5]));
            return idJob;
        }
        Upload upload = uploads.get(idJob);
        if (upload == null) {
            throw new IOException("No transfer begun for job " + idJob);
        }
        if ("jobData".equals(action)) {
            byte[] data = (byte[]) r[2];
            upload.out.write(data);
            upload.checksum.update(data, 0, data.length);
            return data.length;
        }
        if ("endJob".equals(action)) {
            uploads.remove(idJob);
            upload.out.close();
            if (upload.expectedChecksum != null
                    && !upload.expectedChecksum.equals(String.valueOf(upload.checksum.getValue()))) {
                archive(idJob).delete();
                throw new IOException("Checksum of the received archive of job " + idJob + " is "
                        + upload.checksum.getValue() + ", not " + upload.expectedChecksum);
            }
            return idJob;
        }
        throw new IllegalArgumentException("Unknown request " + action);
    }

    private synchronized Object handleCommand(Object[] r) throws Exception {
        String action = (String) r[0];
        if ("checkServer".equals(action)) {
            return checkServer(r[1]);
        } else if ("command".equals(action)) {
            if (r[1] instanceof IsUserAuthorizedMessage) {
                IsUserAuthorizedMessage message = (IsUserAuthorizedMessage) r[1];
                return new BooleanResponseMessage(isAuthorized(message.getUserName(), message.getPassword()));
            } else if (r[1] instanceof GetUsefulCrcListMessage) {
                // this stand-in keeps no library cache: every library sent is needed
                return new LibNeededCrcListMessage(((GetUsefulCrcListMessage) r[1]).getLibraryDescriptors());
            }
        } else if ("deployJob".equals(action)) {
            return isAuthorized((String) r[2], (String) r[3]) ? deploy((String) r[1])
                    : new UnauthorizedUserErrorMessage();
        } else if ("isDeployed".equals(action)) {
            return deploymentStatus((String) r[1]);
        } else if ("startJob".equals(action)) {
            return isAuthorized((String) r[5], (String) r[6]) ? start((String) r[1], (List<String>) r[2],
                    (Map<String, String>) r[3], (Map<String, String>) r[4]) : new UnauthorizedUserErrorMessage();
        } else if ("state".equals(action)) {
            Execution execution = executions.get(r[1]);
            return execution == null ? new JobExecutionStateMessage(JOB_EXECUTION_STATE.NOT_FOUND, null, null, null)
                    : execution.state();
        } else if ("kill".equals(action)) {
            Execution execution = execution(r[1]);
            if (execution.process != null && execution.exitCode == null) {
                execution.killed = true;
                execution.process.destroy();
            }
            return execution.state();
        } else if ("stdOutput".equals(action)) {
            Execution execution = execution(r[1]);
            String out = readFrom(execution.output, execution.outputRead);
            execution.outputRead += out.length();
            return out;
        } else if ("resumingLogs".equals(action)) {
            Execution execution = execution(r[1]);
            String logs = readFrom(execution.resumingLog, execution.resumingLogRead);
            execution.resumingLogRead += logs.length();
            return logs;
        } else if (r.length > 1 && r[1] instanceof FileListenerConfig) {
            return handleFileListener(action, (FileListenerConfig) r[1], r);
        }
        throw new IllegalArgumentException("Unknown request " + action);
    }

    private boolean isAuthorized(String user, String password) throws IOException {
        Properties users = new Properties();
        if (usersFile.exists()) {
            FileInputStream in = new FileInputStream(usersFile);
            try {
                users.load(in);
            } finally {
                in.close();
            }
        }
        return users.isEmpty() || user != null && users.getProperty(user, "").equals(password);
    }

    private File archive(String idJob) {
        return new File(jobsFolder, idJob + ".zip");
    }

    private RemoteActionStatus deploy(String idJob) {
        try {
            if (!archive(idJob).exists()) {
                throw new IOException("No archive received for job " + idJob);
            }
            new Unzipper(archive(idJob).getPath()).unarchive(new File(jobsFolder, idJob).getPath());
            failedDeployments.remove(idJob);
        } catch (IOException e) {
            failedDeployments.put(idJob, e.getMessage());
        }
        return deploymentStatus(idJob);
    }

    private RemoteActionStatus deploymentStatus(String idJob) {
        if (failedDeployments.containsKey(idJob)) {
            return new RemoteActionStatus(PROCESSING_STATUS.FAILED, failedDeployments.get(idJob));
        }
        return new RemoteActionStatus(new File(jobsFolder, idJob).isDirectory() ? PROCESSING_STATUS.ENDED
                : PROCESSING_STATUS.NONE, null);
    }

    private JobStartedMessage start(String idJob, List<String> commandParameters, Map<String, String> jobParameters,
            Map<String, String> contextParameters) throws IOException {
        File jobFolder = new File(jobsFolder, idJob);
        if (!jobFolder.isDirectory()) {
            throw new IOException("Job " + idJob + " is not deployed");
        }
        String idExecution;
        do {
            idExecution = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_"
                    + IdGenerator.getAsciiRandomString(5);
        } while (executions.containsKey(idExecution));
        final Execution execution = new Execution(idExecution, new File(executionsFolder, idExecution));
        executions.put(idExecution, execution);
        execution.writeLine("STARTED");
        try {
            File launcher = findLauncher(jobFolder);
            if (launcher == null) {
                throw new IOException("No launcher script (*_run.sh) in job " + idJob);
            }
            List<String> command = new ArrayList<String>();
            command.add("sh");
            command.add(launcher.getPath());
            command.addAll(commandParameters);
            command.add("--resuming_logs_dir_path=" + execution.resumingLog.getParent());
            for (Map.Entry<String, String> parameter : jobParameters.entrySet()) {
                command.add("--" + parameter.getKey() + "=" + parameter.getValue());
            }
            for (Map.Entry<String, String> parameter : contextParameters.entrySet()) {
                command.add("--context_param");
                command.add(parameter.getKey() + "=" + parameter.getValue());
            }
            execution.process = new ProcessBuilder(command).directory(execution.output.getParentFile())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(execution.output))
                    .start();
            ObjectChannel.daemon(new Runnable() {

                public void run() {
                    execution.waitForEnd();
                }
            });
        } catch (IOException e) {
            FileOutputStream out = new FileOutputStream(execution.output, true);
            out.write((e + "\n").getBytes());
            out.close();
            execution.writeLine("ENDED WITH ERROR");
            execution.end = new Date();
        }
        return new JobStartedMessage(idExecution);
    }

    private File findLauncher(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                File launcher = file.isDirectory() ? findLauncher(file) : file.getName().endsWith("_run.sh") ? file
                        : null;
                if (launcher != null) {
                    return launcher;
                }
            }
        }
        return null;
    }

    private Execution execution(Object idExecution) {
        Execution execution = executions.get(idExecution);
        if (execution == null) {
            throw new IllegalArgumentException("Unknown job execution " + idExecution);
        }
        return execution;
    }

    private static String readFrom(File file, long offset) throws IOException {
        if (!file.exists()) {
            return "";
        }
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] data = new byte[(int) Math.max(0, in.length() - offset)];
            in.seek(offset);
            in.readFully(data);
            return new String(data, "ISO-8859-1");
        } finally {
            in.close();
        }
    }

    private Object handleFileListener(String action, FileListenerConfig config, Object[] r) {
        Listener listener = listeners.get(config.getKey());
        if (listener == null) {
            listener = new Listener(config);
            listeners.put(config.getKey(), listener);
        }
        if ("ackFileEvents".equals(action)) {
            if (listener.pending != null && listener.pending.getId() == ((Long) r[2]).longValue()) {
                listener.pending = null;
            }
            return Boolean.TRUE;
        } else if ("resumeFileListener".equals(action)) {
            listener.collect();
            listener.paused = false;
            return Boolean.TRUE;
        } else if (listener.paused) {
            return null;
        }
        List<FileEvent> events = listener.collect();
        if (listener.pending != null) {
            events.addAll(0, listener.pending.getFileEvents());
        }
        listener.pending = new FileEventsPacket(++lastPacketId, events);
        listener.paused = "pauseFileListener".equals(action);
        return listener.pending;
    }

    /** A job archive being received. */
    private static class Upload {

        final OutputStream out;

        final String expectedChecksum;

        final Adler32 checksum = new Adler32();

        Upload(File archive, String expectedChecksum) throws IOException {
            this.out = new FileOutputStream(archive);
            this.expectedChecksum = expectedChecksum;
        }
    }

    /** A run of a job's launcher, in its own folder. */
    private static class Execution {

        final String id;

        final File output;

        final File resumingLog;

        final Date start = new Date();

        Process process;

        volatile Integer exitCode;

        volatile Date end;

        volatile boolean killed;

        long outputRead;

        long resumingLogRead;

        Execution(String id, File folder) {
            this.id = id;
            folder.mkdirs();
            output = new File(folder, "output.log");
            resumingLog = new File(folder, "resuming.log");
        }

        /** Appends the job server's line of the given event ("STARTED", "ENDED SUCCESSFULLY", ...) to the output. */
        void writeLine(String event) throws IOException {
            FileOutputStream out = new FileOutputStream(output, true);
            try {
                out.write(("### Job " + event + " at " + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date())
                        + " (jobExecutionId=" + id + ") ###\n").getBytes());
            } finally {
                out.close();
            }
        }

        void waitForEnd() {
            try {
                int exit = process.waitFor();
                try {
                    writeLine(killed ? "STOPPED" : exit == 0 ? "ENDED SUCCESSFULLY" : "ENDED WITH ERROR");
                } finally {
                    exitCode = exit;
                    end = new Date();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        JobExecutionStateMessage state() {
            JOB_EXECUTION_STATE state;
            if (process == null) {
                state = JOB_EXECUTION_STATE.UNABLE_TO_RUN;
            } else if (end == null) {
                state = killed ? JOB_EXECUTION_STATE.KILLING : JOB_EXECUTION_STATE.RUNNING;
            } else if (killed) {
                state = JOB_EXECUTION_STATE.KILLED;
            } else {
                state = exitCode == 0 ? JOB_EXECUTION_STATE.STOPPED : JOB_EXECUTION_STATE.ENDED_WITH_ERROR;
            }
            return new JobExecutionStateMessage(state, start, end, exitCode);
        }
    }

    /** The watch of a folder for the files matching a mask. */
    private static class Listener {

        final FileListenerConfig config;

        final PathMatcher mask;

        final Map<File, Long> known = new HashMap<File, Long>();

        boolean scanned;

        boolean paused;

        FileEventsPacket pending;

        Listener(FileListenerConfig config) {
            this.config = config;
            this.mask = FileSystems.getDefault().getPathMatcher("glob:" + config.getFileMask());
        }

        /**
         * @return the events since the previous scan (at the first scan, the files that exist)
         */
        List<FileEvent> collect() {
            List<FileEvent> events = new ArrayList<FileEvent>();
            Map<File, Long> found = new HashMap<File, Long>();
            File[] files = new File(config.getFolderPath()).listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.isFile() && mask.matches(file.toPath().getFileName())) {
                    found.put(file, file.lastModified());
                }
            }
            for (Map.Entry<File, Long> entry : found.entrySet()) {
                Long before = known.get(entry.getKey());
                if (before == null && (scanned ? config.isCreated() : config.isExist())) {
                    events.add(new FileEvent(entry.getKey(), scanned ? FileEvent.Kind.CREATED : FileEvent.Kind.EXIST));
                } else if (before != null && !before.equals(entry.getValue()) && config.isModified()) {
                    events.add(new FileEvent(entry.getKey(), FileEvent.Kind.MODIFIED));
                }
            }
            known.clear();
            known.putAll(found);
            scanned = true;
            return events;
        }
    }
}
