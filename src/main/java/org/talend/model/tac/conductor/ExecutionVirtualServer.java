/*
 * Groups several ExecutionServer objects under one label and description. The member list has a
 * getter only, so membership changes go through the returned EList.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface ExecutionVirtualServer extends EObject {

    int getId();

    String getLabel();

    String getDescription();

    EList<ExecutionServer> getExecutionServers();

    void setId(int value);

    void setLabel(String value);

    void setDescription(String value);
}
