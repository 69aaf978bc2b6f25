/* Stand-in for the Talend job server commons library
 * (org.talend.remote.jobserver.commons.message.client.request.GetUsefulCrcListMessage): asks a job server which
 * libraries of a job it lacks; answered by a LibNeededCrcListMessage. */
package org.talend.remote.jobserver.commons.message.client.request;

import java.util.List;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;
import org.talend.remote.jobserver.commons.message.LibraryDescriptor;

public class GetUsefulCrcListMessage extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;

    private final String jobId;

    private final List<LibraryDescriptor> libraryDescriptors;

    /** id under which the job will be sent */
    private String idRemoteJob;

    public GetUsefulCrcListMessage(String jobId, List<LibraryDescriptor> libraryDescriptors) {
        this.jobId = jobId;
        this.libraryDescriptors = libraryDescriptors;
    }

    public void setIdRemoteJob(String idRemoteJob) {
        this.idRemoteJob = idRemoteJob;
    }

    public List<LibraryDescriptor> getLibraryDescriptors() {
        return libraryDescriptors;
    }
}
