package org.talend.model.tac.admin;

public interface ArtifactNotification {

    String getName();

    void setName(String value);
}
