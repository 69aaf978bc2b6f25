/*
 * Pairs a file listener configuration with the file events gathered for it, so both can travel as
 * one value. Both fields are set in the constructor and read through getters.
 */
package org.talend.administrator.scheduler.business.events;

import java.util.List;

import org.talend.remote.jobserver.commons.event.FileEvent;
import org.talend.remote.jobserver.commons.event.FileListenerConfig;

public class FileEventsResult {

    FileListenerConfig fileListenerConfig;

    List<FileEvent> fileEvents;

    /**
     * Constructor.
     *
     * @param fileListenerConfig
     * @param fileEvents
     */
    public FileEventsResult(FileListenerConfig fileListenerConfig, List<FileEvent> fileEvents) {
        this.fileListenerConfig = fileListenerConfig;
        // The list is stored as given, not copied, and null is accepted for either argument.
        this.fileEvents = fileEvents;
    }

    /**
     * Returns {@link #fileListenerConfig}.
     *
     * @return the fileListenerConfig
     */
    public FileListenerConfig getFileListenerConfig() {
        return fileListenerConfig;
    }

    /**
     * Returns {@link #fileEvents}.
     *
     * @return the fileEvents
     */
    public List<FileEvent> getFileEvents() {
        // Returns the stored list itself, so changes made through it are seen by every holder.
        return fileEvents;
    }

}
