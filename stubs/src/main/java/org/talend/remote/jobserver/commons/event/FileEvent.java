/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.event.FileEvent): a file
 * found, created or modified in a watched folder. */
package org.talend.remote.jobserver.commons.event;

import java.io.File;
import java.io.Serializable;

public class FileEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The kinds of events a listener reports. */
    public enum Kind {
        EXIST, CREATED, MODIFIED
    }

    private final File file;

    private final Kind kind;

    public FileEvent(File file, Kind kind) {
        this.file = file;
        this.kind = kind;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return kind + " " + file;
    }
}
