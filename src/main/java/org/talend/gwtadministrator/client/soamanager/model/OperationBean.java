/*
 * Serializable value object describing one service operation. It holds the job the operation runs
 * (project, application name, version, context and branch), the JVM settings for that job,
 * instance pool and queue limits, the input parameters and how the result is returned. Plain
 * getters and setters expose each field with no checks. Its numeric defaults and its returnStyle
 * default equal the default values declared in OperationBeanDesc, and OperationBeanModel lets GXT
 * wrap it as a BeanModel.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.talend.gwttoolkit.client.module.Bean;

public class OperationBean implements Serializable, Bean {

    /**
     * How the operation's result is shaped. OperationBeanDesc.returnStyle maps each constant's
     * toString to its display text.
     */
    public enum ReturnStyle {
        Void,
        SingleValue,
        Matrix,
        MatrixNormalized,
        OutputSchema;
    }

    private Integer id;                                 // primary key
    /**
     * operationName, description, requestInQueueTTL and inputParameters are protected, so
     * subclasses and classes in this package can read them without the accessors.
     */
    protected String operationName;
    protected String description;
    private Integer projectId;                          // parent project
    private String projectName;
    private String applicationId;
    private String applicationName;
    private String contextName;
    private String applicationVersion;
    private String jvmParameters = "";
    /**
     * Primitive int fields can never be null, unlike id and projectId, which stay null until set.
     * These fields start at the same values as OperationBeanDesc's defaults, for example 256 here
     * and 1024 for jvmXmx.
     */
    private int jvmXms = 256;
    private int jvmXmx = 1024;
    private int minJobInstances = 1;
    private int maxJobInstances = 5;
    private int idleTTLForAllInstances = 20000;
    private int idleTTLForAdditionalInstances = 20000;
    private int queueMaxSize = 20;
    protected int requestInQueueTTL = 20000;
    /**
     * Starts as an empty list. getInputParameters returns this same list, so a caller that adds to
     * it changes the bean. setInputParameters replaces it with whatever is passed, including null.
     */
    protected List<Parameter> inputParameters = new ArrayList<Parameter>();
    /**
     * Defaults to Matrix, the same as the default of OperationBeanDesc.returnStyle.
     */
    private ReturnStyle returnStyle = ReturnStyle.Matrix;

    private String branch;
    private String projectType;

    /**
     * GWT RPC serialization needs a no-argument constructor to rebuild instances.
     */
    public OperationBean() {
    }

    /**
     * The job name and version arguments go into applicationName and applicationVersion. id,
     * projectId, applicationId and the other fields stay null or keep their field defaults.
     */
    public OperationBean(String operationName, String projectName,
            String jobName, String jobVersion) {
        this.applicationName = jobName;
        this.applicationVersion = jobVersion;
        this.operationName = operationName;
        this.projectName = projectName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getOperationName() {
        return operationName;
    }

    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getApplicationId() {
        return applicationId;
    }
    
    /**
     * The parameter names say job while the fields say application. The value is stored unchanged.
     */
    public void setApplicationId(String jobId) {
        this.applicationId = jobId;
    }

    public String getApplicationName() {
        return this.applicationName;
    }

    public void setApplicationName(String jobName) {
        this.applicationName = jobName;
    }
    
    public String getContextName() {
        return contextName;
    }

    public void setContextName(String contextName) {
        this.contextName = contextName;
    }

    public String getApplicationVersion() {
        return this.applicationVersion;
    }

    public void setApplicationVersion(String jobVersion) {
        this.applicationVersion = jobVersion;
    }

    public String getJvmParameters() {
        return jvmParameters;
    }

    public void setJvmParameters(String jvmParameters) {
        this.jvmParameters = jvmParameters;
    }

    public int getJvmXms() {
        return jvmXms;
    }

    public void setJvmXms(int jvmXms) {
        this.jvmXms = jvmXms;
    }

    public int getJvmXmx() {
        return jvmXmx;
    }

    public void setJvmXmx(int jvmXmx) {
        this.jvmXmx = jvmXmx;
    }

    public int getMinJobInstances() {
        return minJobInstances;
    }

    public void setMinJobInstances(int minJobInstances) {
        this.minJobInstances = minJobInstances;
    }

    public int getMaxJobInstances() {
        return maxJobInstances;
    }

    public void setMaxJobInstances(int maxJobInstances) {
        this.maxJobInstances = maxJobInstances;
    }

    public int getIdleTTLForAllInstances() {
        return idleTTLForAllInstances;
    }

    public void setIdleTTLForAllInstances(int idleTTLForAllInstances) {
        this.idleTTLForAllInstances = idleTTLForAllInstances;
    }

    public int getIdleTTLForAdditionalInstances() {
        return idleTTLForAdditionalInstances;
    }

    public void setIdleTTLForAdditionalInstances(
            int idleTTLForAdditionalInstances) {
        this.idleTTLForAdditionalInstances = idleTTLForAdditionalInstances;
    }

    public int getQueueMaxSize() {
        return queueMaxSize;
    }

    public void setQueueMaxSize(int queueMaxSize) {
        this.queueMaxSize = queueMaxSize;
    }

    public int getRequestInQueueTTL() {
        return requestInQueueTTL;
    }

    public void setRequestInQueueTTL(int requestInQueueTTL) {
        this.requestInQueueTTL = requestInQueueTTL;
    }

    public List<Parameter> getInputParameters() {
        return inputParameters;
    }

    public void setInputParameters(List<Parameter> params) {
        this.inputParameters = params;
    }

    public ReturnStyle getReturnStyle() {
        return this.returnStyle;
    }

    public void setReturnStyle(ReturnStyle returnStyle) {
        this.returnStyle = returnStyle;
    }
    
    /**
     * branch and projectType have no field initializer, so they are null until set, including
     * after the four-argument constructor.
     */
    public String getBranch() {
        return branch;
    }
    
    public void setBranch(String branch) {
        this.branch = branch;
    }
    
    public String getProjectType() {
        return projectType;
    }
    
    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }
}
