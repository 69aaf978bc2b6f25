/*
 * Client copy of a job server. It holds the server's identity and connection settings, the last
 * known state of its ports as strings, and host figures such as OS, CPU count, rating, free disk
 * and memory and CPU usage. Apart from the three port helpers and toString, every method is a
 * plain getter or setter with no validation. The helpers read the matching port-state string and
 * count a port as up only when that string is exactly "true". toString returns the label, or null
 * when none is set.
 */
package org.talend.gwtadministrator.client.scheduler.model.server;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class JobServerBean implements Serializable, Bean {

    /**
     * Boxed, so it can be null, unlike the primitive flags below, which default to false.
     */
    private Integer id;

    private String label;

    private String description;

    private String host;

    /**
     * Ports are boxed Integers and stay null until set. The defaults listed in JobServerBeanDesc,
     * such as 8000 here, are not applied by this class.
     */
    private Integer commandPort;

    private Integer fileTransfertPort;

    private Integer monitoringPort;

    /**
     * Stored as given with no conversion; JobServerBeanDesc lists 120 as its default value.
     */
    private Integer timeoutUnknownState;

    private String username;

    /**
     * Stored as given. Nothing in this class encrypts or decrypts it, and pwdEncrypted is only a
     * flag kept beside it.
     */
    private String password;

    private boolean pwdEncrypted;

    private boolean useSSL;

    /**
     * Primitive, so it is false until set, even though JobServerBeanDesc gives true as the
     * default.
     */
    private boolean active;

    private String instance;

    private Integer mgmtServerPort;

    private Integer mgmtRegPort;

    private Integer adminConsolePort;

    private String webConsoleUrl;

    private String jmxUrl;

    private boolean talendRuntime;

    private boolean talendRuntimeAvailable;

    /**
     * Port states are strings, not booleans. The port helpers treat only the exact text "true" as
     * up, so null, "TRUE" or any other text reads as not OK.
     */
    private String commandPortState;

    private String fileTransfertPortState;

    private String monitoringPortState;

    /**
     * No helper method reads this state, unlike the command, file-transfer and monitoring states.
     */
    private String adminConsolePortState;

    /**
     * A stored flag only; nothing here derives it from the port states.
     */
    private boolean allPortsHasSameOwnerServer;

    /**
     * Nothing in this class sets it or links it to REFRESHING_DATA.
     */
    private boolean refreshing;

    private String osName;

    private String osVersion;

    private Integer nbCpus;

    /**
     * Boxed Double, so it can hold a real rate, null, or the REFRESHING_DATA value of -1.
     */
    private Double ratedServer;

    /**
     * These host figures are kept as strings, not numbers, and nothing here parses them.
     */
    private String freeDiskSpace;

    private String freePhysicalMem;

    private String freeSwapMem;

    private String totalCpuUsage;

    /** Rate shown while the server state is being refreshed (not a rate: negative). */
    public static final Double REFRESHING_DATA = Double.valueOf(-1);

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getCommandPort() {
        return commandPort;
    }

    public void setCommandPort(Integer commandPort) {
        this.commandPort = commandPort;
    }

    public Integer getFileTransfertPort() {
        return fileTransfertPort;
    }

    public void setFileTransfertPort(Integer fileTransfertPort) {
        this.fileTransfertPort = fileTransfertPort;
    }

    public Integer getMonitoringPort() {
        return monitoringPort;
    }

    public void setMonitoringPort(Integer monitoringPort) {
        this.monitoringPort = monitoringPort;
    }

    public Integer getTimeoutUnknownState() {
        return timeoutUnknownState;
    }

    public void setTimeoutUnknownState(Integer timeoutUnknownState) {
        this.timeoutUnknownState = timeoutUnknownState;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPwdEncrypted() {
        return pwdEncrypted;
    }

    public void setPwdEncrypted(boolean pwdEncrypted) {
        this.pwdEncrypted = pwdEncrypted;
    }

    public boolean isUseSSL() {
        return useSSL;
    }

    public void setUseSSL(boolean useSSL) {
        this.useSSL = useSSL;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public Integer getMgmtServerPort() {
        return mgmtServerPort;
    }

    public void setMgmtServerPort(Integer mgmtServerPort) {
        this.mgmtServerPort = mgmtServerPort;
    }

    public Integer getMgmtRegPort() {
        return mgmtRegPort;
    }

    public void setMgmtRegPort(Integer mgmtRegPort) {
        this.mgmtRegPort = mgmtRegPort;
    }

    public Integer getAdminConsolePort() {
        return adminConsolePort;
    }

    public void setAdminConsolePort(Integer adminConsolePort) {
        this.adminConsolePort = adminConsolePort;
    }

    public String getWebConsoleUrl() {
        return webConsoleUrl;
    }

    public void setWebConsoleUrl(String webConsoleUrl) {
        this.webConsoleUrl = webConsoleUrl;
    }

    public String getJmxUrl() {
        return jmxUrl;
    }

    public void setJmxUrl(String jmxUrl) {
        this.jmxUrl = jmxUrl;
    }

    public boolean isTalendRuntime() {
        return talendRuntime;
    }

    public void setTalendRuntime(boolean talendRuntime) {
        this.talendRuntime = talendRuntime;
    }

    public boolean isTalendRuntimeAvailable() {
        return talendRuntimeAvailable;
    }

    public void setTalendRuntimeAvailable(boolean talendRuntimeAvailable) {
        this.talendRuntimeAvailable = talendRuntimeAvailable;
    }

    public String getCommandPortState() {
        return commandPortState;
    }

    public void setCommandPortState(String commandPortState) {
        this.commandPortState = commandPortState;
    }

    public String getFileTransfertPortState() {
        return fileTransfertPortState;
    }

    public void setFileTransfertPortState(String fileTransfertPortState) {
        this.fileTransfertPortState = fileTransfertPortState;
    }

    public String getMonitoringPortState() {
        return monitoringPortState;
    }

    public void setMonitoringPortState(String monitoringPortState) {
        this.monitoringPortState = monitoringPortState;
    }

    public String getAdminConsolePortState() {
        return adminConsolePortState;
    }

    public void setAdminConsolePortState(String adminConsolePortState) {
        this.adminConsolePortState = adminConsolePortState;
    }

    public boolean isAllPortsHasSameOwnerServer() {
        return allPortsHasSameOwnerServer;
    }

    public void setAllPortsHasSameOwnerServer(boolean allPortsHasSameOwnerServer) {
        this.allPortsHasSameOwnerServer = allPortsHasSameOwnerServer;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public Integer getNbCpus() {
        return nbCpus;
    }

    public void setNbCpus(Integer nbCpus) {
        this.nbCpus = nbCpus;
    }

    public Double getRatedServer() {
        return ratedServer;
    }

    public void setRatedServer(Double ratedServer) {
        this.ratedServer = ratedServer;
    }

    public String getFreeDiskSpace() {
        return freeDiskSpace;
    }

    public void setFreeDiskSpace(String freeDiskSpace) {
        this.freeDiskSpace = freeDiskSpace;
    }

    public String getFreePhysicalMem() {
        return freePhysicalMem;
    }

    public void setFreePhysicalMem(String freePhysicalMem) {
        this.freePhysicalMem = freePhysicalMem;
    }

    public String getFreeSwapMem() {
        return freeSwapMem;
    }

    public void setFreeSwapMem(String freeSwapMem) {
        this.freeSwapMem = freeSwapMem;
    }

    public String getTotalCpuUsage() {
        return totalCpuUsage;
    }

    public void setTotalCpuUsage(String totalCpuUsage) {
        this.totalCpuUsage = totalCpuUsage;
    }

    /**
     * Example: the state "true" gives true, while "false", "True" or null give false. equals is
     * case-sensitive, and a null argument simply compares unequal.
     */
    public boolean isCommandPortOk() {
        return Boolean.TRUE.toString().equals(commandPortState);
    }

    /**
     * Same rule as isCommandPortOk, applied to fileTransfertPortState.
     */
    public boolean isFileTransfertPortOk() {
        return Boolean.TRUE.toString().equals(fileTransfertPortState);
    }

    /**
     * Same rule as isCommandPortOk, applied to monitoringPortState.
     */
    public boolean isMonitoringPortOk() {
        return Boolean.TRUE.toString().equals(monitoringPortState);
    }

    /**
     * Returns null when no label is set, so string concatenation shows "null".
     */
    @Override
    public String toString() {
        return label;
    }

}
