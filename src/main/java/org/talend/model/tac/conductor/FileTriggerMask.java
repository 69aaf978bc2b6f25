package org.talend.model.tac.conductor;

public interface FileTriggerMask {

    int getId();

    String getFileMask();

    String getFolderPath();

    ExecutionServer getCheckFileServer();

    boolean isCreated();

    boolean isExist();

    boolean isModified();

    void setFileTrigger(FileTrigger value);

    void setCheckFileServer(ExecutionServer value);

    void setFileMask(String value);

    void setFolderPath(String value);

    void setCreated(boolean value);

    void setExist(boolean value);

    void setModified(boolean value);
}
