/* Stand-in for the Talend CommandLine (a headless Studio run as a server, not a library): listens on loopback (default
 * port 8002, as commandLine.conf.port of the TAC), runs the commands it receives one after the other and keeps them
 * with their ids and status. Projects are folders of items under <folder>/projects. exportJob writes a job archive
 * whose launcher <job>/<job>_run.sh prints the job's name and version and each context parameter it is given, and
 * exits 0. Start: mvn -q compile exec:java -Dexec.mainClass=org.talend.commandline.standin.CommandLineStandIn
 * -Dexec.args="[folder [port]]" */
package org.talend.commandline.standin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.talend.commandline.client.command.CommandGroupCommand;
import org.talend.commandline.client.command.CommandStatus;
import org.talend.commandline.client.command.CommandStatus.CommandStatusLevel;
import org.talend.commandline.client.command.JavaServerCommand;
import org.talend.commandline.client.command.LogonProjectCommand;
import org.talend.commandline.client.command.extension.PopulateAuditServerCommand;
import org.talend.commandline.client.model.CommandLineCommandBean;
import org.talend.remote.commons.utils.ObjectChannel;

public class CommandLineStandIn {

    private final File projectsFolder;

    private final List<CommandLineCommandBean> commands = new ArrayList<CommandLineCommandBean>();

    private final Map<CommandLineCommandBean, JavaServerCommand> toRun =
            new HashMap<CommandLineCommandBean, JavaServerCommand>();

    private final BlockingQueue<CommandLineCommandBean> queue = new LinkedBlockingQueue<CommandLineCommandBean>();

    private final Map<String, String> audits = new HashMap<String, String>();

    private ServerSocket socket;

    private String administratorUrl;

    private String project;

    public CommandLineStandIn(File folder) {
        projectsFolder = new File(folder, "projects");
        projectsFolder.mkdirs();
    }

    public static void main(String[] args) throws Exception {
        CommandLineStandIn server = new CommandLineStandIn(new File(args.length > 0 ? args[0] : "commandline-standin"));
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
            administratorUrl = (String) c.getArgument(0);
            return "connected to " + administratorUrl;
        } else if ("logonProject".equals(name)) {
            if (administratorUrl == null) {
                throw new IllegalStateException("initRemote must come first");
            }
            String password = ((LogonProjectCommand) c).getPassword();
            if (c.getArgument(1) == null || password == null || password.length() == 0) {
                throw new IllegalArgumentException("A login and a password are needed");
            }
            project = (String) c.getArgument(0);
            projectFolder().mkdirs();
            return "logged on " + project + " as " + c.getArgument(1);
        } else if ("logoffProject".equals(name)) {
            project = null;
            return "logged off";
        } else if ("setUserComponentPath".equals(name)) {
            if (!new File((String) c.getArgument(0)).isDirectory()) {
                throw new IOException("No folder " + c.getArgument(0));
            }
            return "user components in " + c.getArgument(0);
        }
        if (project == null) {
            throw new IllegalStateException("No project logged on");
        } else if ("exportJob".equals(name)) {
            return exportJob((String) c.getArgument(0), (String) c.getArgument(1), (String) c.getArgument(2),
                    (String) c.getArgument(3), (String) c.getArgument(4));
        } else if ("exportItems".equals(name)) {
            return copy(projectFolder(), new File((String) c.getArgument(0)), true) + " items exported";
        } else if ("importItems".equals(name)) {
            return copy(new File((String) c.getArgument(0)), projectFolder(), (Boolean) c.getArgument(1))
                    + " items imported";
        } else if ("populateAudit".equals(name)) {
            Class.forName((String) c.getArgument(1));
            DriverManager.getConnection((String) c.getArgument(0), (String) c.getArgument(2),
                    ((PopulateAuditServerCommand) c).getDbPassword()).close();
            String auditId = String.valueOf(audits.size() + 1);
            audits.put(auditId, "Audit " + auditId + " of project " + project + ", items: " + items(projectFolder()));
            return auditId;
        } else if ("generateAuditReport".equals(name)) {
            String audit = audits.get(c.getArgument(0));
            if (audit == null) {
                throw new IllegalArgumentException("No audit " + c.getArgument(0));
            }
            File report = new File(unquote((String) c.getArgument(1)));
            zip(report, "audit_" + c.getArgument(0) + ".txt", audit + "\ntemplate: " + c.getArgument(2) + "\n");
            return report.getPath();
        }
        throw new IllegalArgumentException("Unknown command " + name);
    }

    private File projectFolder() {
        return new File(projectsFolder, project);
    }

    private String exportJob(String archivePath, String archiveFileName, String jobName, String context,
            String version) throws IOException {
        File archive = new File(archivePath, archiveFileName + ".zip");
        zip(archive, jobName + "/" + jobName + "_run.sh", "#!/bin/sh\n" //
                + "echo \"Job " + jobName + " " + version + " of project " + project + ", context " + context
                + "\"\n" //
                + "for a in \"$@\"; do\n" //
                + "  [ \"$previous\" = \"--context_param\" ] && echo \"context parameter $a\"\n" //
                + "  previous=$a\n" //
                + "done\n" //
                + "exit 0\n");
        return archive.getPath();
    }

    private static void zip(File file, String entry, String content) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        try {
            out.putNextEntry(new ZipEntry(entry));
            out.write(content.getBytes("UTF-8"));
            out.closeEntry();
        } finally {
            out.close();
        }
    }

    private static List<String> items(File folder) throws IOException {
        List<String> items = new ArrayList<String>();
        Path root = folder.toPath();
        for (Iterator<Path> it = Files.walk(root).iterator(); it.hasNext();) {
            Path path = it.next();
            if (Files.isRegularFile(path)) {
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
