/*
 * Declares the data of a service: id, label, description, contact, creation and modification
 * dates, namespace, parameter style, port, status, style, type, used type and its operations. It
 * has a setter for each item except the operation list, which is reached only through
 * getOperations.
 */
package org.talend.model.tac.soa;

import java.util.Date;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface SoaService extends EObject {

    int getId();

    String getLabel();

    String getDescription();

    String getContact();

    Date getCreation();

    Date getModification();

    String getNameSpace();

    String getParamStyle();

    /**
     * Port is an Integer, so unlike the int id it can be null to mean no port.
     */
    Integer getPort();

    String getStatus();

    String getStyle();

    String getType();

    String getUsedType();

    EList<SoaOperation> getOperations();

    void setId(int value);

    void setLabel(String value);

    void setDescription(String value);

    void setContact(String value);

    void setCreation(Date value);

    void setModification(Date value);

    void setNameSpace(String value);

    void setParamStyle(String value);

    void setPort(Integer value);

    void setStatus(String value);

    void setStyle(String value);

    void setType(String value);

    void setUsedType(String value);
}
