/*
 * Describes one execution server: host, a set of ports, URLs for JMX and the web console, login
 * details, timeout and flags for active state, runtime kind and SSL. Fields are read and written
 * directly with no validation. The only logic is in the three optional port getters, which turn an
 * unset (null) boxed port into 0 on read, while the port setters accept null. Callers therefore
 * see every port as an int but cannot tell an unset optional port from one set to 0.
 */
package org.talend.model.tac.conductor.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.conductor.ExecutionServer;

public class ExecutionServerImpl extends ModelObject implements ExecutionServer {

    private int id;
    private String label;
    private String description;
    private String host;
    /**
     * Mandatory ports are primitive ints and start at 0 before their setters are called; no range
     * check limits them to valid port numbers.
     */
    private int port;
    private int fileTransfertPort;
    private int monitoringPort;
    /**
     * Optional ports are boxed so they can be unset; the getters map null to 0 and the setters
     * store null as given.
     */
    private Integer adminConsolePort;
    private Integer mgmtRegPort;
    private Integer mgmtServerPort;
    private String instance;
    private String jmxUrl;
    private String webConsoleUrl;
    private String username;
    private String password;
    /**
     * Boxed Integer with no default, so it stays null until set and getTimeoutUnknownState can
     * return null.
     */
    private Integer timeoutUnknownState;
    private boolean active;
    private boolean talendRuntime;
    /**
     * Defaults to false; the flag is only stored here and does not change any port or URL in this
     * class.
     */
    private boolean useSSL;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getFileTransfertPort() {
        return fileTransfertPort;
    }

    public int getMonitoringPort() {
        return monitoringPort;
    }

    /**
     * Unboxes with a null check: after setAdminConsolePort(null) this returns 0, and after
     * setAdminConsolePort(0) it also returns 0, so callers cannot tell the two cases apart.
     */
    public int getAdminConsolePort() {
        return adminConsolePort == null ? 0 : adminConsolePort;
    }

    /**
     * Same null-to-0 rule as getAdminConsolePort; the conditional must stay, because unboxing a
     * null Integer directly would throw NullPointerException.
     */
    public int getMgmtRegPort() {
        return mgmtRegPort == null ? 0 : mgmtRegPort;
    }

    /**
     * Same null-to-0 rule as the other optional ports: a stored 8000 returns 8000, a stored null
     * returns 0.
     */
    public int getMgmtServerPort() {
        return mgmtServerPort == null ? 0 : mgmtServerPort;
    }

    public String getInstance() {
        return instance;
    }

    public String getJmxUrl() {
        return jmxUrl;
    }

    public String getWebConsoleUrl() {
        return webConsoleUrl;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the stored String exactly as set; no encoding or masking happens in this class.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Unlike the optional port getters, this returns the boxed value unchanged, so it may be null
     * and callers must check before unboxing.
     */
    public Integer getTimeoutUnknownState() {
        return timeoutUnknownState;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTalendRuntime() {
        return talendRuntime;
    }

    public boolean isUseSSL() {
        return useSSL;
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

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setFileTransfertPort(int fileTransfertPort) {
        this.fileTransfertPort = fileTransfertPort;
    }

    public void setMonitoringPort(int monitoringPort) {
        this.monitoringPort = monitoringPort;
    }

    /**
     * Accepts null to mark the port as unset; reads through getAdminConsolePort then yield 0.
     */
    public void setAdminConsolePort(Integer adminConsolePort) {
        this.adminConsolePort = adminConsolePort;
    }

    public void setMgmtRegPort(Integer mgmtRegPort) {
        this.mgmtRegPort = mgmtRegPort;
    }

    public void setMgmtServerPort(Integer mgmtServerPort) {
        this.mgmtServerPort = mgmtServerPort;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public void setJmxUrl(String jmxUrl) {
        this.jmxUrl = jmxUrl;
    }

    public void setWebConsoleUrl(String webConsoleUrl) {
        this.webConsoleUrl = webConsoleUrl;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTimeoutUnknownState(Integer timeoutUnknownState) {
        this.timeoutUnknownState = timeoutUnknownState;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTalendRuntime(boolean talendRuntime) {
        this.talendRuntime = talendRuntime;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }
}
