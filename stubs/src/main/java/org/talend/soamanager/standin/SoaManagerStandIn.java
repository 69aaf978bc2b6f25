/* Stand-in server for the Talend SOA manager, as org.talend.soamanager.client.CommandFactory talks to it: it keeps
 * the service archives TAC sends (unpacked under a folder, with the service's XML description), which services are
 * exposed, and the call statistics of their operations. Listens on loopback.
 * Start: mvn -q exec:java -Dexec.mainClass=org.talend.soamanager.standin.SoaManagerStandIn
 *   -Dexec.args="PORT FOLDER" (PORT: the soa.managerserverport setting; FOLDER: where the services are kept) */
package org.talend.soamanager.standin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.talend.soamanager.client.Response;
import org.talend.soamanager.model.OperationDescriptor;
import org.talend.soamanager.model.ServiceDescriptor;
import org.talend.soamanager.xml.XmlUtils;

public class SoaManagerStandIn implements Runnable {

    private final ServerSocket serverSocket;

    private final File folder;

    /** deployed service name to its operations' statistics (operation name to requests, rejected, removed from
     * queue, pool size, queue size) */
    private final Map<String, Map<String, int[]>> services = new LinkedHashMap<String, Map<String, int[]>>();

    private final Set<String> exposed = new HashSet<String>();

    public SoaManagerStandIn(int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this, "soa-manager-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    public void run() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                try {
                    serve(socket);
                } finally {
                    socket.close();
                }
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private synchronized void serve(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        String command = in.readUTF();
        String name = in.readUTF();
        if ("SEND".equals(command)) {
            receive(name, in, in.readLong());
            out.writeUTF(Response.OK.name());
        } else if ("ALIVE".equals(command)) {
            answer(out, "true");
        } else if ("DEPLOYED".equals(command)) {
            answer(out, String.valueOf(services.containsKey(name)));
        } else if ("EXPOSED".equals(command)) {
            answer(out, String.valueOf(exposed.contains(name)));
        } else if ("START".equals(command) && !services.containsKey(name)) {
            warn(out, "Service " + name + " is not deployed");
        } else if ("START".equals(command)) {
            exposed.add(name);
            out.writeUTF(Response.OK.name());
        } else if ("STOP".equals(command) && !exposed.remove(name)) {
            warn(out, "Service " + name + " is not started");
        } else if ("REMOVE".equals(command) && exposed.contains(name)) {
            warn(out, "Service " + name + " is started");
        } else if ("REMOVE".equals(command)) {
            services.remove(name);
            delete(new File(folder, name));
            new File(folder, name + ".zip").delete();
            out.writeUTF(Response.OK.name());
        } else if ("STATS".equals(command)) {
            out.writeUTF(Response.OK.name());
            int count = 0;
            for (Map<String, int[]> operations : services.values()) {
                count += operations.size();
            }
            out.writeInt(count);
            for (Map.Entry<String, Map<String, int[]>> service : services.entrySet()) {
                for (Map.Entry<String, int[]> operation : service.getValue().entrySet()) {
                    out.writeUTF(service.getKey());
                    out.writeUTF(operation.getKey());
                    for (int value : operation.getValue()) {
                        out.writeInt(value);
                    }
                }
            }
        } else if ("RESET".equals(command)) {
            for (Map<String, int[]> operations : services.values()) {
                for (int[] stats : operations.values()) {
                    stats[0] = stats[1] = stats[2] = 0;
                }
            }
            out.writeUTF(Response.OK.name());
        } else if (!"STOP".equals(command)) {
            out.writeUTF(Response.ERROR.name());
            out.writeUTF("Unknown command " + command);
        } else {
            out.writeUTF(Response.OK.name());
        }
        out.flush();
    }

    private static void answer(DataOutputStream out, String value) throws IOException {
        out.writeUTF(Response.OK.name());
        out.writeUTF(value);
    }

    private static void warn(DataOutputStream out, String message) throws IOException {
        out.writeUTF(Response.WARNING.name());
        out.writeUTF(message);
    }

    /** Keeps the archive SERVICE.zip, unpacks it and reads the operations from SERVICE.xml in it. */
    private void receive(String fileName, InputStream in, long length) throws IOException {
        File zip = new File(folder, fileName);
        OutputStream file = new FileOutputStream(zip);
        try {
            byte[] buffer = new byte[8192];
            while (length > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, length));
                if (read < 0) {
                    throw new IOException("Truncated file " + fileName);
                }
                file.write(buffer, 0, read);
                length -= read;
            }
        } finally {
            file.close();
        }
        String serviceName = fileName.endsWith(".zip") ? fileName.substring(0, fileName.length() - 4) : fileName;
        File target = new File(folder, serviceName);
        delete(target);
        Map<String, int[]> operations = new LinkedHashMap<String, int[]>();
        ZipInputStream entries = new ZipInputStream(new FileInputStream(zip));
        try {
            for (ZipEntry entry = entries.getNextEntry(); entry != null; entry = entries.getNextEntry()) {
                File unpacked = new File(target, entry.getName());
                if (entry.isDirectory()) {
                    unpacked.mkdirs();
                    continue;
                }
                unpacked.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(unpacked);
                try {
                    byte[] buffer = new byte[8192];
                    for (int read = entries.read(buffer); read > 0; read = entries.read(buffer)) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
                if (unpacked.getName().equals(serviceName + ".xml")) {
                    InputStream xml = new FileInputStream(unpacked);
                    try {
                        ServiceDescriptor service = XmlUtils.fromStream(xml);
                        for (OperationDescriptor operation : service.getOperations()) {
                            operations.put(operation.getName(), new int[] { 0, 0, 0, operation.getMinJobInstances(), 0 });
                        }
                    } finally {
                        xml.close();
                    }
                }
            }
        } finally {
            entries.close();
        }
        services.put(serviceName, operations);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void main(String[] args) throws Exception {
        SoaManagerStandIn server = new SoaManagerStandIn(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("SOA manager stand-in listening on port " + server.getPort());
        Thread.currentThread().join();
    }
}
