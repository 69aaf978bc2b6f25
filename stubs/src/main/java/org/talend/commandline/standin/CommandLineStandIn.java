/* Stand-in for the Talend CommandLine (a headless Studio run as a server, not a library): listens on loopback (default
 * port 8002, as commandLine.conf.port of the TAC), runs the commands it receives one after the other and keeps them
 * with their ids and status. The projects are in the SVN repository given at start, one folder per technical name (the
 * TAC's svn.serverlocationurl layout): logonProject checks the project's branch out into <folder>/projects/<project>/
 * <branch> (or updates it). exportJob reads the job's .properties/.item there (refusing a job that isn't there) and
 * writes a job archive whose launcher <job>/<job>_run.sh runs StandInJob (its class file in <job>/classes) with the
 * job's sub-jobs, checkpoints and flows. populateAudit writes the project's items into the audit database it is
 * given; generateAuditReport writes the report of an audit, read back from that database, as a PDF named
 * <project>_<yyyyMMdd>_<HHmmss>.pdf in a zip. Start: mvn -q compile exec:java
 * -Dexec.mainClass=org.talend.commandline.standin.CommandLineStandIn -Dexec.args="[folder [port [repositoryUrl]]]" */
package org.talend.commandline.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.commandline.client.command.CommandGroupCommand;
import org.talend.commandline.client.command.CommandStatus;
import org.talend.commandline.client.command.CommandStatus.CommandStatusLevel;
import org.talend.commandline.client.command.JavaServerCommand;
import org.talend.commandline.client.command.LogonProjectCommand;
import org.talend.commandline.client.command.extension.PopulateAuditServerCommand;
import org.talend.commandline.client.model.CommandLineCommandBean;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.PropertiesPackage;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.remote.commons.utils.ObjectChannel;
import org.talend.repository.svnprovider.SvnHandler;

public class CommandLineStandIn {

    private final File projectsFolder;

    private final List<CommandLineCommandBean> commands = new ArrayList<CommandLineCommandBean>();

    private final Map<CommandLineCommandBean, JavaServerCommand> toRun =
            new HashMap<CommandLineCommandBean, JavaServerCommand>();

    private final BlockingQueue<CommandLineCommandBean> queue = new LinkedBlockingQueue<CommandLineCommandBean>();

    /** The connection settings (url, driver, user, password) of the database of each audit, by id. */
    private final Map<String, String[]> audits = new HashMap<String, String[]>();

    private final String repositoryUrl;

    private ServerSocket socket;

    private String administratorUrl;

    private String project;

    private String branch;

    /**
     * @param repositoryUrl the SVN folder that holds the projects, one folder per technical name
     */
    public CommandLineStandIn(File folder, String repositoryUrl) {
        projectsFolder = new File(folder, "projects");
        projectsFolder.mkdirs();
        this.repositoryUrl = repositoryUrl;
    }

    public static void main(String[] args) throws Exception {
        CommandLineStandIn server = new CommandLineStandIn(new File(args.length > 0 ? args[0] : "commandline-standin"),
                args.length > 2 ? args[2] : null);
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8002);
        System.out.println("CommandLine stand-in listening on port " + server.getPort());
        Thread.currentThread().join();
    }

    /**
     * Listens on the port (0: any free port, see getPort) and starts running the commands.
     */
    public void start(int port) throws IOException {
        socket = ObjectChannel.listen(port, new ObjectChannel.Handler() {

            public Object handle(Object[] request) throws Exception {
                return CommandLineStandIn.this.handle(request);
            }
        });
        ObjectChannel.daemon(new Runnable() {

            public void run() {
                try {
                    while (true) {
                        runCommand(queue.take());
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    private synchronized Object handle(Object[] r) throws IOException {
        String action = (String) r[0];
        if ("addCommand".equals(action)) {
            return add((JavaServerCommand) r[1]);
        } else if ("status".equals(action)) {
            for (CommandLineCommandBean bean : commands) {
                if (bean.getId() == (Integer) r[1]) {
                    return bean.getStatus();
                }
            }
            throw new IllegalArgumentException("No command with id " + r[1]);
        } else if ("listCommands".equals(action)) {
            List<CommandLineCommandBean> list = new ArrayList<CommandLineCommandBean>();
            for (CommandLineCommandBean bean : commands) {
                CommandStatusLevel level = bean.getStatus().getLevel();
                if ((Boolean) r[1] || (Boolean) r[2] && level == CommandStatusLevel.WAITING || (Boolean) r[3]
                        && level == CommandStatusLevel.RUNNING) {
                    list.add(bean);
                }
            }
            return list.toArray(new CommandLineCommandBean[list.size()]);
        } else if ("getFile".equals(action)) {
            return Files.readAllBytes(new File(unquote((String) r[1])).toPath());
        }
        throw new IllegalArgumentException("Unknown request " + action);
    }

    private int add(JavaServerCommand command) {
        int id = commands.size() + 1;
        if (command instanceof CommandGroupCommand) {
            CommandGroupCommand group = (CommandGroupCommand) command;
            int groupId = id + group.getCommands().size();
            for (JavaServerCommand child : group.getCommands()) {
                queue(id++, groupId, child, group.getOriginInfo());
            }
            queue(groupId, -1, command, group.getOriginInfo());
        } else {
            queue(id, -1, command, null);
        }
        return id;
    }

    private void queue(int id, int groupId, JavaServerCommand command, String origin) {
        CommandLineCommandBean bean = new CommandLineCommandBean(id, groupId, command.getName(), command.toString(),
                origin);
        commands.add(bean);
        toRun.put(bean, command);
        queue.add(bean);
    }

    private void runCommand(CommandLineCommandBean bean) {
        CommandStatus status = bean.getStatus();
        JavaServerCommand command;
        synchronized (this) {
            status.setLevel(CommandStatusLevel.RUNNING);
            command = toRun.remove(bean);
        }
        String result = null;
        Exception failure = null;
        try {
            result = execute(bean, command);
        } catch (Exception e) {
            failure = e;
        }
        synchronized (this) {
            status.setResult(result);
            status.setException(failure);
            if (result != null) {
                status.getMessages().add(result);
            }
            status.setLevel(failure == null ? CommandStatusLevel.COMPLETED : CommandStatusLevel.FAILED);
        }
    }

    /**
     * @return the result of the command
     */
    private String execute(CommandLineCommandBean bean, JavaServerCommand c) throws Exception {
        String name = c.getName();
        if ("commandGroup".equals(name)) {
            synchronized (this) {
                for (CommandLineCommandBean child : commands) {
                    if (child.getGroupId() == bean.getId()
                            && child.getStatus().getLevel() == CommandStatusLevel.FAILED) {
                        throw new IllegalStateException("Command " + child.getId() + " of the group failed");
                    }
                }
            }
            return "group done";
        } else if ("initRemote".equals(name)) {
            // Only the url is kept here. No connection to the administration center is made,
            // unlike the real CommandLine, which connects to it at initRemote.
            administratorUrl = (String) c.getArgument(0);
            return "connected to " + administratorUrl;
        } else if ("logonProject".equals(name)) {
            if (administratorUrl == null) {
                throw new IllegalStateException("initRemote must come first");
            }
            String password = ((LogonProjectCommand) c).getPassword();
            // Login and password are only checked to be non-empty here, not against the
            // administration center as the real CommandLine does. The read-only flag (argument 2)
            // is ignored.
            if (c.getArgument(1) == null || password == null || password.length() == 0) {
                throw new IllegalArgumentException("A login and a password are needed");
            }
            File folder = new File(new File(projectsFolder, (String) c.getArgument(0)), (String) c.getArgument(3));
            SvnHandler svn = new SvnHandler(null, null);
            try {
                if (new File(folder, ".svn").exists()) {
                    svn.update(folder.getPath());
                } else {
                    svn.checkout(repositoryUrl + "/" + c.getArgument(0) + "/" + c.getArgument(3), folder.getPath());
                }
            } finally {
                svn.dispose();
            }
            project = (String) c.getArgument(0);
            branch = (String) c.getArgument(3);
            return "logged on " + project + " as " + c.getArgument(1);
        } else if ("logoffProject".equals(name)) {
            project = null;
            return "logged off";
        } else if ("setUserComponentPath".equals(name)) {
            // Only the folder's existence is checked: no components are loaded and the reload flag
            // (argument 1) is ignored, unlike the real CommandLine, which loads the user's
            // components from that folder.
            if (!new File((String) c.getArgument(0)).isDirectory()) {
                throw new IOException("No folder " + c.getArgument(0));
            }
            return "user components in " + c.getArgument(0);
        } else if ("generateAuditReport".equals(name)) {
            // The template name only appears in the report's heading line here; the real
            // CommandLine builds the report from the template.
            return generateAuditReport((String) c.getArgument(0), new File(unquote((String) c.getArgument(1))),
                    (String) c.getArgument(2));
        }
        if (project == null) {
            throw new IllegalStateException("No project logged on");
        } else if ("exportJob".equals(name)) {
            // Only the first five arguments are read. Applying the context to children, adding
            // statistics code and adding sources (arguments 5 to 7) are ignored, and the context
            // is only passed to the launcher rather than built into the archive.
            return exportJob((String) c.getArgument(0), (String) c.getArgument(1), (String) c.getArgument(2),
                    (String) c.getArgument(3), (String) c.getArgument(4));
        } else if ("exportItems".equals(name)) {
            // The dependencies flag and the item filter are ignored: every file of the working
            // copy except its .svn folder is copied. The real command exports only the items the
            // filter selects.
            return copy(projectFolder(), new File((String) c.getArgument(0)), true) + " items exported";
        } else if ("importItems".equals(name)) {
            return copy(new File((String) c.getArgument(0)), projectFolder(), (Boolean) c.getArgument(1))
                    + " items imported";
        } else if ("populateAudit".equals(name)) {
            return populateAudit(new String[] { (String) c.getArgument(0), (String) c.getArgument(1),
                    (String) c.getArgument(2), ((PopulateAuditServerCommand) c).getDbPassword() });
        }
        throw new IllegalArgumentException("Unknown command " + name);
    }

    private File projectFolder() {
        return new File(new File(projectsFolder, project), branch);
    }

    private String exportJob(String archivePath, String archiveFileName, String jobName, String context,
            String version) throws IOException {
        ProcessItem job = null;
        // loading the package registers the factories of the .properties and .item files
        EClass processItem = PropertiesPackage.eINSTANCE.getProcessItem();
        for (File file : FileUtils.listFiles(projectFolder(), new String[] { "properties" }, true)) {
            Object item = EcoreUtil.getObjectByType(new ResourceSetImpl().getResource(
                    URI.createFileURI(file.getAbsolutePath()), true).getContents(), processItem);
            if (item != null && jobName.equals(((ProcessItem) item).getProperty().getLabel())
                    && version.equals(((ProcessItem) item).getProperty().getVersion())) {
                job = (ProcessItem) item;
            }
        }
        if (job == null) {
            throw new IllegalArgumentException("No job " + jobName + " " + version + " in project " + project);
        }
        // The launcher runs StandInJob with arguments read from the job's design, not code
        // generated from the job as in a real export. The archive therefore holds only this script
        // and that one class.
        StringBuilder launcher = new StringBuilder("#!/bin/sh\nexec java -cp \"$(dirname \"$0\")/classes\" "
                + StandInJob.class.getName());
        for (String argument : jobArguments(job.getProcess(), "--job=" + jobName, "--version=" + version,
                "--project=" + project, "--context=" + context)) {
            launcher.append(" '").append(argument.replace("'", "'\\''")).append('\'');
        }
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put(jobName + "/" + jobName + "_run.sh", launcher.append(" \"$@\"\n").toString().getBytes("UTF-8"));
        entries.put(jobName + "/classes/" + StandInJob.class.getName().replace('.', '/') + ".class",
                IOUtils.toByteArray(StandInJob.class.getResourceAsStream("StandInJob.class")));
        File archive = new File(archivePath, archiveFileName + ".zip");
        zip(archive, entries);
        return archive.getPath();
    }

    /**
     * @return the given arguments, then for each sub-job of the job (a component no data flow comes into, in the
     *         job's order) --subjob=component[,its checkpoint: the OnSubjobOk link that reaches it] followed by
     *         --flow=connection,rows for each data flow of the sub-job (the rows: NB_ROWS of its first component)
     */
    private static List<String> jobArguments(ProcessType process, String... arguments) {
        List<String> result = new ArrayList<String>(Arrays.asList(arguments));
        List<ConnectionType> flows = new ArrayList<ConnectionType>();
        List<String> flowTargets = new ArrayList<String>();
        for (Object connection : process.getConnection()) {
            if (!((ConnectionType) connection).getConnectorName().matches("(SUBJOB|COMPONENT)_(OK|ERROR)|RUN_IF")) {
                flows.add((ConnectionType) connection);
                flowTargets.add(((ConnectionType) connection).getTarget());
            }
        }
        for (Object node : process.getNode()) {
            String start = parameter(((NodeType) node).getElementParameter(), "UNIQUE_NAME");
            if (flowTargets.contains(start)) {
                continue;
            }
            String subjob = "--subjob=" + start;
            for (Object link : process.getConnection()) {
                ConnectionType connection = (ConnectionType) link;
                if ("SUBJOB_OK".equals(connection.getConnectorName()) && start.equals(connection.getTarget())) {
                    subjob += ",CONNECTION:SUBJOB_OK:" + connection.getSource() + ":" + name(connection);
                }
            }
            result.add(subjob);
            String rows = parameter(((NodeType) node).getElementParameter(), "NB_ROWS");
            List<String> components = new ArrayList<String>(Collections.singleton(start));
            for (int i = 0; i < components.size(); i++) {
                for (ConnectionType flow : flows) {
                    if (components.get(i).equals(flow.getSource())) {
                        result.add("--flow=" + name(flow) + "," + (rows != null && rows.matches("\\d+") ? rows : 0));
                        components.add(flow.getTarget());
                    }
                }
            }
        }
        return result;
    }

    /** @return the connection's UNIQUE_NAME, its label when it has none */
    private static String name(ConnectionType connection) {
        String name = parameter(connection.getElementParameter(), "UNIQUE_NAME");
        return name != null ? name : connection.getLabel();
    }

    private static String parameter(List<?> elementParameters, String name) {
        for (Object parameter : elementParameters) {
            if (name.equals(((ElementParameterType) parameter).getName())) {
                return ((ElementParameterType) parameter).getValue();
            }
        }
        return null;
    }

    /**
     * Writes the project's items into the audit database (tables AUDIT and AUDIT_ITEM, made if needed).
     *
     * @param database url, driver, user and password
     * @return the id of the audit
     */
    private String populateAudit(String[] database) throws Exception {
        // Only the project, branch, date and the paths of the project's files are recorded, not an
        // analysis of the items as the real audit writes. The new audit's id is one more than the
        // largest ID in AUDIT.
        Connection connection = connect(database);
        try {
            Statement statement = connection.createStatement();
            statement.execute("CREATE TABLE IF NOT EXISTS AUDIT (ID INT PRIMARY KEY, PROJECT VARCHAR(255), "
                    + "BRANCH VARCHAR(255), AUDIT_DATE TIMESTAMP)");
            statement.execute("CREATE TABLE IF NOT EXISTS AUDIT_ITEM (AUDIT_ID INT, PATH VARCHAR(1024))");
            ResultSet max = statement.executeQuery("SELECT MAX(ID) FROM AUDIT");
            max.next();
            int id = max.getInt(1) + 1;
            PreparedStatement audit = connection.prepareStatement("INSERT INTO AUDIT VALUES (?, ?, ?, ?)");
            audit.setInt(1, id);
            audit.setString(2, project);
            audit.setString(3, branch);
            audit.setTimestamp(4, new Timestamp(System.currentTimeMillis()));
            audit.executeUpdate();
            PreparedStatement item = connection.prepareStatement("INSERT INTO AUDIT_ITEM VALUES (?, ?)");
            for (String path : items(projectFolder())) {
                item.setInt(1, id);
                item.setString(2, path);
                item.executeUpdate();
            }
            audits.put(String.valueOf(id), database);
            return String.valueOf(id);
        } finally {
            connection.close();
        }
    }

    private static Connection connect(String[] database) throws ClassNotFoundException, SQLException {
        Class.forName(database[1]);
        return DriverManager.getConnection(database[0], database[2], database[3]);
    }

    /**
     * Writes into a zip at the path the report of the audit read back from its database, as a PDF named
     * <project>_<yyyyMMdd>_<HHmmss>.pdf (the date of the audit).
     */
    private String generateAuditReport(String auditId, File report, String template) throws Exception {
        if (!audits.containsKey(auditId)) {
            throw new IllegalArgumentException("No audit " + auditId);
        }
        Connection connection = connect(audits.get(auditId));
        try {
            PreparedStatement audit = connection.prepareStatement(
                    "SELECT PROJECT, BRANCH, AUDIT_DATE FROM AUDIT WHERE ID = ?");
            audit.setInt(1, Integer.parseInt(auditId));
            ResultSet found = audit.executeQuery();
            found.next();
            List<String> lines = new ArrayList<String>();
            lines.add("Audit " + auditId + " of project " + found.getString(1) + ", branch " + found.getString(2)
                    + ", " + found.getTimestamp(3) + " (template " + template + ")");
            String name = found.getString(1) + "_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss").format(found.getTimestamp(3)) + ".pdf";
            PreparedStatement items = connection.prepareStatement(
                    "SELECT PATH FROM AUDIT_ITEM WHERE AUDIT_ID = ? ORDER BY PATH");
            items.setInt(1, Integer.parseInt(auditId));
            for (ResultSet item = items.executeQuery(); item.next();) {
                lines.add(item.getString(1));
            }
            Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
            entries.put(name, pdf(lines));
            zip(report, entries);
            return report.getPath();
        } finally {
            connection.close();
        }
    }

    /** @return a one-page PDF showing the lines */
    private static byte[] pdf(List<String> lines) throws IOException {
        StringBuilder text = new StringBuilder("BT /F1 10 Tf 40 800 Td 14 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("([\\\\()])", "\\\\$1").replaceAll("[^\\x20-\\x7e]", "?"))
                    .append(") '");
        }
        String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R "
                        + "/Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + (text.length() + 3) + " >>\nstream\n" + text + " ET\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefOffset = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xrefOffset).append("\n%%EOF\n");
        return pdf.toString().getBytes("ISO-8859-1");
    }

    private static void zip(File file, Map<String, byte[]> entries) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        try {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        } finally {
            out.close();
        }
    }

    /** @return the paths of the files of the folder, its .svn folder left out */
    private static List<String> items(File folder) throws IOException {
        List<String> items = new ArrayList<String>();
        Path root = folder.toPath();
        for (Iterator<Path> it = Files.walk(root).iterator(); it.hasNext();) {
            Path path = it.next();
            if (Files.isRegularFile(path) && !root.relativize(path).startsWith(".svn")) {
                items.add(root.relativize(path).toString());
            }
        }
        return items;
    }

    /**
     * @return the number of files copied
     */
    private static int copy(File from, File to, boolean overwrite) throws IOException {
        int count = 0;
        for (String item : items(from)) {
            File target = new File(to, item);
            if (overwrite || !target.exists()) {
                target.getParentFile().mkdirs();
                Files.copy(new File(from, item).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                count++;
            }
        }
        return count;
    }

    private static String unquote(String path) {
        return path.startsWith("\"") && path.endsWith("\"") ? path.substring(1, path.length() - 1) : path;
    }
}
