/* Stand-in for the SOA manager client library (org.talend.soamanager.client): sends the commands of TAC's SOA
 * manager (send a service archive, start, stop, remove a service, read and reset call statistics) to the SOA manager
 * server at soa.managerserveraddress:soa.managerserverport, here org.talend.soamanager.standin.SoaManagerStandIn.
 * One connection per command: the command name and its argument, then the answer (Response name and message). */
package org.talend.soamanager.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.talend.soamanager.model.OperationStats;

public class CommandFactory {

    private final String host;

    private final int port;

    private CommandFactory(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static CommandFactory getInstance(String host, Integer port) {
        return new CommandFactory(host, port);
    }

    public Boolean isAlive() throws IOException, CommandException {
        return Boolean.valueOf(send("ALIVE", "", null).readUTF());
    }

    public void sendFile(String path, String fileName) throws IOException, CommandException {
        send("SEND", fileName, new File(path)).close();
    }

    public Boolean isDeployed(String serviceName) throws IOException, CommandException {
        return Boolean.valueOf(send("DEPLOYED", serviceName, null).readUTF());
    }

    public void removeSerive(String serviceName) throws IOException, CommandException {
        send("REMOVE", serviceName, null).close();
    }

    public void startService(String serviceName) throws IOException, CommandException {
        send("START", serviceName, null).close();
    }

    public void stopService(String serviceName) throws IOException, CommandException {
        send("STOP", serviceName, null).close();
    }

    public Boolean isExposed(String serviceName) throws IOException, CommandException {
        return Boolean.valueOf(send("EXPOSED", serviceName, null).readUTF());
    }

    public List<OperationStats> getStats() throws IOException, CommandException {
        DataInputStream in = send("STATS", "", null);
        try {
            List<OperationStats> stats = new ArrayList<OperationStats>();
            for (int n = in.readInt(); n > 0; n--) {
                OperationStats stat = new OperationStats(in.readUTF(), in.readUTF());
                stat.setRequests(in.readInt());
                stat.setRejected(in.readInt());
                stat.setRemoveFromQueue(in.readInt());
                stat.setPoolSize(in.readInt());
                stat.setQueueSize(in.readInt());
                stats.add(stat);
            }
            return stats;
        } finally {
            in.close();
        }
    }

    public void resetStats() throws IOException, CommandException {
        send("RESET", "", null).close();
    }

    /** Sends one command (with the bytes of file if not null); returns the rest of an OK answer. */
    private DataInputStream send(String command, String argument, File file) throws IOException, CommandException {
        Socket socket = new Socket(host, port);
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        out.writeUTF(command);
        out.writeUTF(argument);
        if (file != null) {
            out.writeLong(file.length());
            InputStream content = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int read = content.read(buffer); read > 0; read = content.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            } finally {
                content.close();
            }
        }
        out.flush();
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        Response response = Response.valueOf(in.readUTF());
        if (response != Response.OK) {
            String message = in.readUTF();
            socket.close();
            throw new CommandException(response, message);
        }
        return in;
    }
}
