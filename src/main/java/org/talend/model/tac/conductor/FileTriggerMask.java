/*
 * Describes one folder and file mask watched on an execution server, with three boolean flags,
 * created, exist and modified, that a FileTrigger keeps in its mask list.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.ecore.EObject;

public interface FileTriggerMask extends EObject {

    int getId();

    String getFileMask();

    String getFolderPath();

    /**
     * The server where the folder is checked, held as a reference to an ExecutionServer model
     * object rather than as a host name.
     */
    ExecutionServer getCheckFileServer();

    boolean isCreated();

    boolean isExist();

    boolean isModified();

    /**
     * Sets the link back to the owning FileTrigger; this interface offers no getter for it, so the
     * owner can only be written through here.
     */
    void setFileTrigger(FileTrigger value);

    void setFileMask(String value);

    void setFolderPath(String value);

    void setCheckFileServer(ExecutionServer value);

    void setCreated(boolean value);

    void setExist(boolean value);

    void setModified(boolean value);
}
