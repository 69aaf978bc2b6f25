/*
 * Stores a customer's licence data: the customer name, the licence as raw bytes, a token and the
 * date of the last token check, which is kept as a String. Each accessor reads or writes its field
 * directly and does no checks.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.License;

public class LicenseImpl extends ModelObject implements License {

    private int id;
    private String customerName;
    /**
     * The array reference is stored and returned as is, so a caller that changes the array
     * afterwards changes what getLicense returns.
     */
    private byte[] license;
    private String token;
    /**
     * Held as text, so no date parsing or format check happens in this class.
     */
    private String dateTokenCheck;

    public String getCustomerName() {
        return customerName;
    }

    public byte[] getLicense() {
        return license;
    }

    public String getToken() {
        return token;
    }

    public String getDateTokenCheck() {
        return dateTokenCheck;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setLicense(byte[] license) {
        this.license = license;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setDateTokenCheck(String dateTokenCheck) {
        this.dateTokenCheck = dateTokenCheck;
    }
}
