/* Stand-in wire protocol shared by the stand-ins of stubs/ (the Talend job server and CommandLine clients and their
 * stand-in servers): each request is an array of serialised objects (an action name and its arguments) answered by one
 * serialised object over a TCP connection; a failure on the server side is answered by the exception itself. */
package org.talend.remote.commons.utils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public class ObjectChannel implements Closeable {

    /** Computes the reply to one request of a stand-in server. */
    public interface Handler {

        Object handle(Object[] request) throws Exception;
    }

    private final Socket socket;

    private final ObjectOutputStream out;

    private final ObjectInputStream in;

    private ObjectChannel(Socket socket) throws IOException {
        this.socket = socket;
        out = new ObjectOutputStream(socket.getOutputStream());
        out.flush();
        in = new ObjectInputStream(socket.getInputStream());
    }

    public static ObjectChannel connect(InetAddress host, int port, int timeout, boolean useSSL) throws IOException {
        Socket socket = (useSSL ? SSLSocketFactory.getDefault() : SocketFactory.getDefault()).createSocket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeout);
            return new ObjectChannel(socket);
        } catch (IOException e) {
            socket.close();
            throw e;
        }
    }

    /**
     * @return the reply of the server; an exception raised by the server is returned, not thrown
     */
    public synchronized Object call(Object... request) throws IOException {
        write(request);
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    private void write(Object o) throws IOException {
        out.writeObject(o);
        out.reset();
        out.flush();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /**
     * Listens on the loopback address (port 0: any free port) and answers each request with the handler, one thread
     * per connection. Closing the returned socket stops the listening and closes the connections.
     */
    public static ServerSocket listen(int port, final Handler handler) throws IOException {
        final List<Socket> accepted = new ArrayList<Socket>();
        final Thread[] acceptor = new Thread[1];
        final ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress()) {

            @Override
            public void close() throws IOException {
                super.close();
                // the port is free once the accepting thread has left accept()
                if (acceptor[0] != null) {
                    try {
                        acceptor[0].join();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                synchronized (accepted) {
                    for (Socket socket : accepted) {
                        socket.close();
                    }
                }
            }
        };
        acceptor[0] = daemon(new Runnable() {

            public void run() {
                while (!serverSocket.isClosed()) {
                    try {
                        final Socket socket = serverSocket.accept();
                        synchronized (accepted) {
                            accepted.removeIf(Socket::isClosed);
                            accepted.add(socket);
                        }
                        daemon(new Runnable() {

                            public void run() {
                                serve(socket, handler);
                            }
                        });
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        });
        return serverSocket;
    }

    private static void serve(Socket socket, Handler handler) {
        ObjectChannel channel = null;
        try {
            channel = new ObjectChannel(socket);
            while (true) {
                Object[] request = (Object[]) channel.in.readObject();
                Object reply;
                try {
                    reply = handler.handle(request);
                } catch (Exception e) {
                    reply = e;
                }
                channel.write(reply);
            }
        } catch (EOFException e) {
            // client closed the connection
        } catch (Exception e) {
            // broken connection
        } finally {
            if (channel != null) {
                channel.close();
            }
            try {
                socket.close();
            } catch (IOException e) {
                // closed
            }
        }
    }

    public static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
