/*
 * Model object holding a customer name, license bytes, a token, and the check date of the token
 * kept as a string.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface License extends EObject {

    String getCustomerName();

    byte[] getLicense();

    String getToken();

    String getDateTokenCheck();

    void setCustomerName(String value);

    void setLicense(byte[] value);

    void setToken(String value);

    void setDateTokenCheck(String value);
}
