/* Stand-in for the Talend job server commons library (org.talend.remote.jobserver.commons.event.FileListenerConfig):
 * what a file trigger asks a job server to watch: a folder, a file mask (glob) and the kinds of events to report. */
package org.talend.remote.jobserver.commons.event;

import java.io.Serializable;

public class FileListenerConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int idFileTrigger;

    private final int idFileTriggerMask;

    private final String folderPath;

    private final String fileMask;

    private final long repeatInterval;

    private final boolean exist;

    private final boolean created;

    private final boolean modified;

    public FileListenerConfig(int idFileTrigger, int idFileTriggerMask, String folderPath, String fileMask,
            long repeatInterval, boolean exist, boolean created, boolean modified) {
        this.idFileTrigger = idFileTrigger;
        this.idFileTriggerMask = idFileTriggerMask;
        this.folderPath = folderPath;
        this.fileMask = fileMask;
        this.repeatInterval = repeatInterval;
        this.exist = exist;
        this.created = created;
        this.modified = modified;
    }

    /**
     * @return the key under which a job server keeps the listener of this trigger mask
     */
    public String getKey() {
        return idFileTrigger + "_" + idFileTriggerMask;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public String getFileMask() {
        return fileMask;
    }

    public boolean isExist() {
        return exist;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isModified() {
        return modified;
    }

    @Override
    public String toString() {
        return "FileListenerConfig[" + getKey() + ", folder=" + folderPath + ", mask=" + fileMask + ", every "
                + repeatInterval + "]";
    }
}
