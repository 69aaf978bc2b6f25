package org.talend.model.tac.admin;

public interface TechnicalVariable {

    String getName();

    String getValue();

    void setName(String value);

    void setValue(String value);
}
