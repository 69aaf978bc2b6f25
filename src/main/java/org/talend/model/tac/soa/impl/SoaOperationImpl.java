/*
 * Implements SoaOperation with private fields, plain accessors and an input parameter list that
 * starts empty. getInputParameters wraps that ArrayList in a new ModelList on each call, because
 * the interface returns an EList. As a concrete class with no EObject methods of its own, it
 * relies on ModelObject to supply them. No setter checks its argument, so inconsistent values such
 * as a minimum above the maximum are stored as given.
 */
package org.talend.model.tac.soa.impl;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.ModelList;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.soa.SoaInputParameter;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.model.tac.soa.SoaService;

public class SoaOperationImpl extends ModelObject implements SoaOperation {

    private int id;
    private String label;
    private String description;
    /**
     * Back-reference to the owning service. setService does not add this operation to the
     * service's operation list, so both sides must be set separately.
     */
    private SoaService service;
    /**
     * Holds whatever Project object is passed in, and is null until set.
     */
    private Project project;
    private String branch;
    private String context;
    private String jobId;
    private String jobName;
    private String jobVersion;
    private String jvmParameters;
    private String returnStyle;
    /**
     * The idle TTLs, minimum and maximum instances, queue size and in-queue TTL are ints that
     * default to 0. No unit is fixed here, and a default 0 cannot be told from an explicit 0.
     */
    private int idleTTL_forAdditionalInstances;
    private int idleTTL_forAllInstances;
    private int maxJobInstances;
    private int minJobInstances;
    private int queueMaxSize;
    private int requestInQueueTTL;
    /**
     * The two memory sizes are separate ints with no check between them. For example, xms 1024
     * with xmx 512 is kept exactly as given.
     */
    private int xms;
    private int xmx;
    private boolean applyContextToChildren;
    /**
     * Starts empty rather than null, so getInputParameters works on a freshly created operation.
     */
    private List<SoaInputParameter> inputParameters = new ArrayList<SoaInputParameter>();

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public SoaService getService() {
        return service;
    }

    public Project getProject() {
        return project;
    }

    public String getBranch() {
        return branch;
    }

    public String getContext() {
        return context;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobVersion() {
        return jobVersion;
    }

    public String getJvmParameters() {
        return jvmParameters;
    }

    public String getReturnStyle() {
        return returnStyle;
    }

    public int getIdleTTL_forAdditionalInstances() {
        return idleTTL_forAdditionalInstances;
    }

    public int getIdleTTL_forAllInstances() {
        return idleTTL_forAllInstances;
    }

    public int getMaxJobInstances() {
        return maxJobInstances;
    }

    public int getMinJobInstances() {
        return minJobInstances;
    }

    public int getQueueMaxSize() {
        return queueMaxSize;
    }

    public int getRequestInQueueTTL() {
        return requestInQueueTTL;
    }

    public int getXms() {
        return xms;
    }

    public int getXmx() {
        return xmx;
    }

    public boolean isApplyContextToChildren() {
        return applyContextToChildren;
    }

    /**
     * Each call builds a new ModelList around the same private list. Compare returned lists by
     * content, not identity, because two calls give two distinct objects.
     */
    public EList<SoaInputParameter> getInputParameters() {
        return new ModelList<SoaInputParameter>(inputParameters);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setService(SoaService service) {
        this.service = service;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setJobVersion(String jobVersion) {
        this.jobVersion = jobVersion;
    }

    public void setJvmParameters(String jvmParameters) {
        this.jvmParameters = jvmParameters;
    }

    public void setReturnStyle(String returnStyle) {
        this.returnStyle = returnStyle;
    }

    public void setIdleTTL_forAdditionalInstances(int idleTTL_forAdditionalInstances) {
        this.idleTTL_forAdditionalInstances = idleTTL_forAdditionalInstances;
    }

    public void setMaxJobInstances(int maxJobInstances) {
        this.maxJobInstances = maxJobInstances;
    }

    public void setMinJobInstances(int minJobInstances) {
        this.minJobInstances = minJobInstances;
    }

    public void setQueueMaxSize(int queueMaxSize) {
        this.queueMaxSize = queueMaxSize;
    }

    public void setRequestInQueueTTL(int requestInQueueTTL) {
        this.requestInQueueTTL = requestInQueueTTL;
    }

    public void setXms(int xms) {
        this.xms = xms;
    }

    public void setXmx(int xmx) {
        this.xmx = xmx;
    }
}
