/*
 * Declares the data of one service operation. This covers its identity, owning service and
 * project, the job it runs with branch, context, version and JVM parameters, instance and queue
 * limits, memory sizes and its input parameters. Because it extends EObject, implementations must
 * also provide EMF's object methods.
 */
package org.talend.model.tac.soa;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.talend.model.tac.admin.Project;

public interface SoaOperation extends EObject {

    int getId();

    String getLabel();

    String getDescription();

    SoaService getService();

    Project getProject();

    String getBranch();

    String getContext();

    String getJobId();

    String getJobName();

    String getJobVersion();

    String getJvmParameters();

    String getReturnStyle();

    /**
     * The TTL values, instance and queue limits and memory sizes are plain ints. Nothing in this
     * contract fixes their units or requires the minimum not to exceed the maximum.
     */
    int getIdleTTL_forAdditionalInstances();

    int getIdleTTL_forAllInstances();

    int getMaxJobInstances();

    int getMinJobInstances();

    int getQueueMaxSize();

    int getRequestInQueueTTL();

    int getXms();

    int getXmx();

    boolean isApplyContextToChildren();

    /**
     * Returned as an EList. The interface has no setter for it, so the list itself is never
     * replaced through this contract.
     */
    EList<SoaInputParameter> getInputParameters();

    void setId(int value);

    void setLabel(String value);

    void setDescription(String value);

    void setService(SoaService value);

    void setProject(Project value);

    void setBranch(String value);

    void setContext(String value);

    void setJobId(String value);

    void setJobName(String value);

    void setJobVersion(String value);

    void setJvmParameters(String value);

    void setReturnStyle(String value);

    void setIdleTTL_forAdditionalInstances(int value);

    void setMaxJobInstances(int value);

    void setMinJobInstances(int value);

    void setQueueMaxSize(int value);

    void setRequestInQueueTTL(int value);

    void setXms(int value);

    void setXmx(int value);
}
