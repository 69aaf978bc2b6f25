/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.event.FileEventsPacket): the
 * file events a job server hands out at once; it keeps them until the client acknowledges the packet id. */
package org.talend.remote.jobserver.commons.event;

import java.io.Serializable;
import java.util.List;

public class FileEventsPacket implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long id;

    private final List<FileEvent> fileEvents;

    public FileEventsPacket(long id, List<FileEvent> fileEvents) {
        this.id = id;
        this.fileEvents = fileEvents;
    }

    public long getId() {
        return id;
    }

    public List<FileEvent> getFileEvents() {
        return fileEvents;
    }

    @Override
    public String toString() {
        return "FileEventsPacket[id=" + id + ", " + fileEvents + "]";
    }
}
