/* Stand-in for the SOA manager model (org.talend.soamanager.model): an operation of a service, run by a job of a
 * project, with the job's JVM settings and the pool and queue limits of its instances. */
package org.talend.soamanager.model;

import java.util.List;

public class OperationDescriptor {

    private String name;

    private String serviceName;

    private String projectName;

    private String jobName;

    private String jobVersion;

    private String context;

    private int xms;

    private int xmx;

    private String jvmParameters;

    private int idleTTLForAdditionalInstances;

    private int idleTTLForAllInstances;

    private int requestInqueueTTL;

    private int minJobInstances;

    private int maxJobInstances;

    private int queueMaxSize;

    private List<ParameterDescriptor> inputParameters;

    private ReturnStyle returnStyle;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobVersion() {
        return jobVersion;
    }

    public void setJobVersion(String jobVersion) {
        this.jobVersion = jobVersion;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getXms() {
        return xms;
    }

    public void setXms(int xms) {
        this.xms = xms;
    }

    public int getXmx() {
        return xmx;
    }

    public void setXmx(int xmx) {
        this.xmx = xmx;
    }

    public String getJvmParameters() {
        return jvmParameters;
    }

    public void setJvmParameters(String jvmParameters) {
        this.jvmParameters = jvmParameters;
    }

    public int getIdleTTLForAdditionalInstances() {
        return idleTTLForAdditionalInstances;
    }

    public void setIdleTTLForAdditionalInstances(int idleTTLForAdditionalInstances) {
        this.idleTTLForAdditionalInstances = idleTTLForAdditionalInstances;
    }

    public int getIdleTTLForAllInstances() {
        return idleTTLForAllInstances;
    }

    public void setIdleTTLForAllInstances(int idleTTLForAllInstances) {
        this.idleTTLForAllInstances = idleTTLForAllInstances;
    }

    public int getRequestInqueueTTL() {
        return requestInqueueTTL;
    }

    public void setRequestInqueueTTL(int requestInqueueTTL) {
        this.requestInqueueTTL = requestInqueueTTL;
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

    public int getQueueMaxSize() {
        return queueMaxSize;
    }

    public void setQueueMaxSize(int queueMaxSize) {
        this.queueMaxSize = queueMaxSize;
    }

    public List<ParameterDescriptor> getInputParameters() {
        return inputParameters;
    }

    public void setInputParameters(List<ParameterDescriptor> inputParameters) {
        this.inputParameters = inputParameters;
    }

    public ReturnStyle getReturnStyle() {
        return returnStyle;
    }

    public void setReturnStyle(ReturnStyle returnStyle) {
        this.returnStyle = returnStyle;
    }
}
