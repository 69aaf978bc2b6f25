package org.talend.model.tac.conductor;

import org.eclipse.emf.common.util.EList;

public interface ExecutionVirtualServer {

    int getId();

    String getLabel();

    String getDescription();

    EList<ExecutionServer> getExecutionServers();

    void setId(int value);

    void setLabel(String value);

    void setDescription(String value);
}
