package org.talend.model.tac.admin;

public interface Notification {

    String getType();

    String getProps();

    void setId(int value);

    void setType(String value);

    void setProps(String value);

    void setEnabled(Boolean value);
}
