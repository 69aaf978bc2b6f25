/* Stand-in for the Talend job server commons library
 * (org.talend.remote.jobserver.commons.message.server.response.LibNeededCrcListMessage): the libraries a job server
 * lacks. */
package org.talend.remote.jobserver.commons.message.server.response;

import java.util.List;

import org.talend.remote.commons.msg.AbstractCommunicationMsg;
import org.talend.remote.jobserver.commons.message.LibraryDescriptor;

public class LibNeededCrcListMessage extends AbstractCommunicationMsg {

    private static final long serialVersionUID = 1L;

    private final List<LibraryDescriptor> libraryDescriptor;

    public LibNeededCrcListMessage(List<LibraryDescriptor> libraryDescriptor) {
        this.libraryDescriptor = libraryDescriptor;
    }

    public List<LibraryDescriptor> getLibraryDescriptor() {
        return libraryDescriptor;
    }
}
