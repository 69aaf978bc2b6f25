package org.talend.model.tac.soa;

import java.util.Date;
import org.eclipse.emf.common.util.EList;

public interface SoaService {

    int getId();

    String getLabel();

    String getDescription();

    String getContact();

    Date getCreation();

    Date getModification();

    String getNameSpace();

    String getParamStyle();

    String getPort();

    String getStatus();

    String getStyle();

    String getType();

    String getUsedType();

    EList<SoaOperation> getOperations();

    void setId(int value);

    void setLabel(String value);

    void setCreation(Date value);

    void setModification(Date value);
}
