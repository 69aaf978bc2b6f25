/*
 * Describes a server that runs tasks: label, description, host, six ports, an instance name, JMX
 * and web console URLs, credentials, an unknown-state timeout and flags for active, runtime and
 * SSL. Each property has a getter and a setter.
 */
package org.talend.model.tac.conductor;

import org.eclipse.emf.ecore.EObject;

public interface ExecutionServer extends EObject {

    int getId();

    String getLabel();

    String getDescription();

    String getHost();

    /**
     * The main port and the file transfer and monitoring ports are ints in both getter and setter.
     */
    int getPort();

    int getFileTransfertPort();

    int getMonitoringPort();

    int getAdminConsolePort();

    int getMgmtRegPort();

    int getMgmtServerPort();

    String getInstance();

    String getJmxUrl();

    String getWebConsoleUrl();

    String getUsername();

    String getPassword();

    /**
     * Integer, so null is allowed; unboxing it without a check throws NullPointerException.
     */
    Integer getTimeoutUnknownState();

    boolean isActive();

    boolean isTalendRuntime();

    boolean isUseSSL();

    void setId(int value);

    void setLabel(String value);

    void setDescription(String value);

    void setHost(String value);

    void setPort(int value);

    void setFileTransfertPort(int value);

    void setMonitoringPort(int value);

    void setAdminConsolePort(Integer value);

    void setMgmtRegPort(Integer value);

    void setMgmtServerPort(Integer value);

    void setInstance(String value);

    void setJmxUrl(String value);

    void setWebConsoleUrl(String value);

    void setUsername(String value);

    void setPassword(String value);

    void setTimeoutUnknownState(Integer value);

    void setActive(boolean value);

    void setTalendRuntime(boolean value);

    void setUseSSL(boolean value);
}
