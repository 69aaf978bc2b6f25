package org.talend.model.tac.admin;

public interface UserRole {

    int getId();

    String getName();

    void setId(int value);

    void setName(String value);

    void setLocalizedLabel(String value);
}
