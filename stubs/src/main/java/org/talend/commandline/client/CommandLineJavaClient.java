/* Stand-in for the Talend CommandLine client library (org.talend.commandline.client.CommandLineJavaClient): a client of
 * the CommandLine (a headless Studio) listening on host:port: adds commands, follows their status, lists them and
 * fetches the files they wrote (see ObjectChannel for the protocol). */
package org.talend.commandline.client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;

import org.talend.commandline.client.command.CommandStatus;
import org.talend.commandline.client.command.JavaServerCommand;
import org.talend.commandline.client.model.CommandLineCommandBean;
import org.talend.remote.commons.utils.ObjectChannel;

public class CommandLineJavaClient {

    private static final long POLL_MS = 100;

    private final String host;

    private final int port;

    private ObjectChannel channel;

    public CommandLineJavaClient(int port) {
        this("localhost", port);
    }

    public CommandLineJavaClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHostname() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public synchronized void connect() throws IOException {
        if (channel == null) {
            channel = ObjectChannel.connect(InetAddress.getByName(host), port, 10000, false);
        }
    }

    public synchronized void disconnect() throws IOException {
        if (channel != null) {
            channel.close();
            channel = null;
        }
    }

    private <T> T request(Class<T> replyType, Object... request) throws IOException, CommandLineJavaCLientException,
            CommandLineJavaServerException {
        connect();
        Object reply = channel.call(request);
        if (reply instanceof Exception) {
            throw new CommandLineJavaServerException((Exception) reply);
        }
        if (!replyType.isInstance(reply)) {
            throw new CommandLineJavaCLientException("Unexpected reply to " + request[0] + ": " + reply);
        }
        return replyType.cast(reply);
    }

    /**
     * @return the id of the command (of the group, for a group: its commands have the ids before it)
     */
    public int addCommand(JavaServerCommand command) throws IOException, CommandLineJavaCLientException,
            CommandLineJavaServerException {
        return request(Integer.class, "addCommand", command);
    }

    private CommandStatus getCommandStatus(int id) throws IOException, CommandLineJavaCLientException,
            CommandLineJavaServerException {
        return request(CommandStatus.class, "status", id);
    }

    /**
     * @return the status of the command once it has completed or failed
     */
    public CommandStatus getCommandStatusAndWait(int id) throws IOException, CommandLineJavaCLientException,
            CommandLineJavaServerException, InterruptedException {
        CommandStatus status = getCommandStatus(id);
        while (!status.isEnded()) {
            Thread.sleep(POLL_MS);
            status = getCommandStatus(id);
        }
        return status;
    }

    public CommandStatus addCommandAndWait(JavaServerCommand command) throws IOException,
            CommandLineJavaCLientException, CommandLineJavaServerException, InterruptedException {
        return getCommandStatusAndWait(addCommand(command));
    }

    /**
     * @param all every command, else only those waiting (if waiting) and running (if running)
     */
    public CommandLineCommandBean[] listCommands(boolean all, boolean waiting, boolean running) throws IOException,
            CommandLineJavaCLientException, CommandLineJavaServerException {
        return request(CommandLineCommandBean[].class, "listCommands", all, waiting, running);
    }

    /**
     * Copies a file of the CommandLine's machine (path possibly in double quotes) to a local path.
     */
    public void getServerFile(String serverPath, String localPath) throws IOException, CommandLineJavaCLientException,
            CommandLineJavaServerException {
        byte[] content = request(byte[].class, "getFile", serverPath);
        File file = new File(localPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content);
        } finally {
            out.close();
        }
    }
}
