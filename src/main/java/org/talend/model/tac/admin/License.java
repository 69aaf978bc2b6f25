package org.talend.model.tac.admin;

public interface License {

    String getCustomerName();

    byte[] getLicense();

    String getToken();

    String getDateTokenCheck();

    void setCustomerName(String value);

    void setLicense(byte[] value);

    void setToken(String value);

    void setDateTokenCheck(String value);
}
