/* Stand-in for the Talend job server client library (org.talend.remote.jobserver.client.JobSenderClient): sends a job
 * archive to the file transfer port of a job server, in chunks, keeping the progress and the failure of the
 * transfer. */
package org.talend.remote.jobserver.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Arrays;

import org.talend.remote.commons.exception.ClientServerException;

public class JobSenderClient extends FileSenderClient {

    private static final int CHUNK = 65536;

    private final File archive;

    private volatile int proportionSentData;

    private volatile boolean fileTransferEnded;

    private volatile boolean sendingFileFailed;

    private Exception throwedFileSendingException;

    private String idJob;

    public JobSenderClient(InetAddress address, int filePort, File archive) {
        super(address, filePort, 10000);
        this.archive = archive;
    }

    /**
     * @param reconnect close the current connection first
     */
    public void connect(boolean reconnect) throws IOException {
        if (reconnect) {
            close();
        }
        openChannel();
    }

    /**
     * Sends the archive; a failure of the transfer is kept (see isSendingFileFailed), not thrown.
     */
    public void sendJob(String idQuartzJob, String idJob, String projectName, String jobName, String checksum)
            throws IOException, ClientServerException {
        request("beginJob", idJob, idQuartzJob, projectName, jobName, checksum);
        try {
            InputStream in = new FileInputStream(archive);
            try {
                long size = archive.length();
                long sent = 0;
                byte[] buffer = new byte[CHUNK];
                for (int n; (n = in.read(buffer)) > 0;) {
                    request("jobData", idJob, Arrays.copyOf(buffer, n));
                    sent += n;
                    proportionSentData = (int) (100 * sent / Math.max(size, 1));
                }
            } finally {
                in.close();
            }
            this.idJob = (String) request("endJob", idJob);
            fileTransferEnded = true;
        } catch (Exception e) {
            throwedFileSendingException = e;
            sendingFileFailed = true;
        }
    }

    public int getProportionSentData() {
        return proportionSentData;
    }

    public boolean isFileTransferEnded() {
        return fileTransferEnded;
    }

    public boolean isSendingFileFailed() {
        return sendingFileFailed;
    }

    public Exception getThrowedFileSendingException() {
        return throwedFileSendingException;
    }

    /**
     * @return the id the job server keeps the sent job under
     */
    public String getIdJob() {
        return idJob;
    }
}
