/*
 * Stores one file-watch rule: a file mask, a folder path, the ExecutionServer on which the file is
 * checked, and three flags for created, existing and modified files. The owning FileTrigger is
 * held by reference through setFileTrigger. Setting it does not add this mask to that trigger's
 * mask list, so both sides must be set separately.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.FileTriggerMask;

public class FileTriggerMaskImpl extends ModelObject implements FileTriggerMask {

    private int id;
    private FileTrigger fileTrigger;
    private String label;
    private String fileMask;
    private String folderPath;
    /**
     * The setter stores whatever object is passed, including null, as a direct reference.
     */
    private ExecutionServer checkFileServer;
    /**
     * The three flags all start false. Each is set independently, and none is derived from the
     * others.
     */
    private boolean created;
    private boolean exist;
    private boolean modified;

    public int getId() {
        return id;
    }

    public String getFileMask() {
        return fileMask;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public ExecutionServer getCheckFileServer() {
        return checkFileServer;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isExist() {
        return exist;
    }

    public boolean isModified() {
        return modified;
    }

    public void setFileTrigger(FileTrigger fileTrigger) {
        this.fileTrigger = fileTrigger;
    }

    public void setFileMask(String fileMask) {
        this.fileMask = fileMask;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public void setCheckFileServer(ExecutionServer checkFileServer) {
        this.checkFileServer = checkFileServer;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
