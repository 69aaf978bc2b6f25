package org.talend.model.tac.admin;

public interface SchemaInformation {

    String getVersion();

    void setVersion(String value);
}
