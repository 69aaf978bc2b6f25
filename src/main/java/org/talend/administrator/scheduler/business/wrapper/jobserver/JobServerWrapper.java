/*
 * Wraps a persisted execution server record, delegating its settings to it, and adds live checks
 * of the remote job server. Monitoring figures come from a RatedServer that initializeRatedServer
 * fetches over JMXMP from the shared ServerInfoCentralizer; until that succeeds, every monitoring
 * getter reads a dummy information object instead. The command and file port checks contact the
 * server, and each records the root server id it answers with. isInOperation runs both checks
 * before comparing those ids, so the same-server methods only reflect whatever checks ran last.
 * The status and the bean are simply held for callers.
 */
package org.talend.administrator.scheduler.business.wrapper.jobserver;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import javax.management.remote.JMXServiceURL;

import org.apache.log4j.Logger;
import org.talend.administrator.scheduler.SchedulerConfiguration;
import org.talend.administrator.scheduler.business.ExecutionServerHandler;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker.JobServerStatus;
import org.talend.administrator.scheduler.business.job.checker.JobServerStateChecker.ServerStatusDetail;
import org.talend.administrator.scheduler.persistence.proxy.DummyServerInformation;
import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.monitoring.jmx.client.ServerInfoCentralizer;
import org.talend.monitoring.limits.CpuRelatedLimit;
import org.talend.monitoring.limits.FreeDiskSpaceLimit;
import org.talend.monitoring.limits.FreePhysicalMemLimit;
import org.talend.monitoring.limits.FreeSwapMemLimit;
import org.talend.monitoring.limits.IServerInformation;
import org.talend.monitoring.limits.NbCPULimit;
import org.talend.monitoring.limits.RatedServer;
import org.talend.monitoring.limits.ServerInformation;
import org.talend.monitoring.limits.TotalCpuUsageLimit;
import org.talend.remote.commons.RemoteConstants;
import org.talend.remote.commons.msg.server.response.CheckServerResponseMessage;
import org.talend.remote.jobserver.client.CommandClient;
import org.talend.remote.jobserver.client.FileSenderClient;

/**
 * Class exposing datas about the job server: its settings, its monitoring
 * information and the state of its ports.<br>
 */
public class JobServerWrapper {

    private static final long serialVersionUID = -5451877962435458992L;

    /** Class of this wrapper. */
    private static final Class<JobServerWrapper> THAT = JobServerWrapper.class;

    /** Logger. */
    private static Logger log = Logger.getLogger(THAT);

    /**
     * Scheme for the monitoring JMXServiceURL; creating and disconnecting both build the URL from
     * it, host and monitoring port, so the two calls use the same centralizer key.
     */
    private static final String PROTOCOL = "jmxmp";
    private static final ServerInfoCentralizer SERVERS_INFO = ServerInfoCentralizer
	    .getInstance();

    /**
     * Returned by getServerInformation when no usable rated server exists, so monitoring getters
     * never have to null-check the server itself.
     */
    private static final IServerInformation DUMMY_SI = new DummyServerInformation();
    /**
     * Divisor applied once to raw free-disk values before labelling them MB, whereas memory values
     * are divided by 1048576.
     */
    private static final long FACTOR = 1024;
    private RatedServer ratedServer;

    private ExecutionServer executionServer;
    
    /**
     * Root server ids recorded by the latest successful port checks; they stay null until one
     * succeeds, and a later failed check does not clear them.
     */
    private String idRootCommandServer;
    private String idRootMonitoringServer;
    private String idRootFileServer;
    private boolean ratedServerCalled;
    /**
     * Set only by isInOperation and read afterwards by isAllPortsInOperation(List) to decide which
     * warnings to add.
     */
    private boolean commandPortValid;
    private boolean filePortValid;
    private JobServerBean jobServerBean;
    private ServerStatusDetail status;

    /**
     * Leaves executionServer null, so every delegating accessor below needs the record set by the
     * other constructor.
     */
    public JobServerWrapper() {

    }

    public JobServerWrapper(ExecutionServer executionServer) {
	this();
	this.executionServer = executionServer;
    }

    public String getDescription() {
	return executionServer.getDescription();
    }

    public int getId() {
	return executionServer.getId();
    }

    public String getLabel() {
	return executionServer.getLabel();
    }

    public void setActive(boolean active) {
	executionServer.setActive(active);
    }

    public boolean getActive() {
	return executionServer.isActive();
    }

    public void setDescription(String value) {
	executionServer.setDescription(value);
    }

    public void setId(int value) {
	executionServer.setId(value);
    }

    public void setLabel(String value) {
	executionServer.setLabel(value);
    }

    public int getFileTransfertPort() {
	return executionServer.getFileTransfertPort();
    }

    public String getHost() {
	return executionServer.getHost();
    }

    public int getPort() {
	return executionServer.getPort();
    }

    public int getMonitoringPort() {
	return executionServer.getMonitoringPort();
    }

    public boolean isActive() {
	return executionServer.isActive();
    }

    public void setFileTransfertPort(int fileTransfertPort) {
	executionServer.setFileTransfertPort(fileTransfertPort);
    }

    public void setHost(String host) {
	executionServer.setHost(host);
    }

    public void setPort(int port) {
	executionServer.setPort(port);
    }

    public void setMonitoringPort(int port) {
	executionServer.setMonitoringPort(port);
    }

    /**
     * @return the label followed by the host in parentheses
     */
    public String getLabelNameHost() {
	return getLabel() + " (" + getHost() + ")";
    }

    // /////////////You can find below the JMX-dependent methods///////////////

    public Integer getNbCPUs() {
	// The limit's current value is cast to Integer; a missing limit yields null rather than zero.
	NbCPULimit nbCPULimit = getServerInformation().getNbCPULimit();
	return nbCPULimit != null ? (Integer) nbCPULimit.getCurrentvalue()
		: null;
    }

    public String getOsName() {
	return getServerInformation().getOsName();
    }

    public String getOsVersion() {
	return getServerInformation().getOsVersion();
    }

    public TotalCpuUsageLimit getTotalCpuUsage() {
	return getServerInformation().getTotalCpuUsageLimit();
    }

    /**
     * A default DecimalFormat, so digit grouping follows the default locale.
     */
    private static final NumberFormat FORMATTER = new DecimalFormat();

    private static final int HUNDRED = 100;

    public String getTotalCpuUsageValue() {
	CpuRelatedLimit totalCpu = getTotalCpuUsage();
	if (totalCpu != null) {
	    if (!totalCpu.isValidValue()) {
		return null;
	    }
	    // The current value is scaled by 100 and rounded, e.g. 0.427 becomes 42.7, rounds to 43
	    // and is returned as "43 %".
	    long usage = Math.round(HUNDRED
		    * ((Double) totalCpu.getCurrentvalue()));
	    return FORMATTER.format(usage) + " %";
	}
	return null;
    }

    public List<FreeDiskSpaceLimit> getFreeDiskSpace() {
	return getServerInformation().getFreeDiskSpaceLimits();
    }

    public FreePhysicalMemLimit getFreePhysicalMem() {
	return getServerInformation().getFreePhysicalMemLimit();
    }

    public FreeSwapMemLimit getFreeSwapMem() {
	return getServerInformation().getFreeSwapMemLimit();
    }

    public String getFreeSwapMemValue() {
	FreeSwapMemLimit mem = getFreeSwapMem();
	if (mem != null) {
	    if (!mem.isValidValue()) {
		return null;
	    }
	    // Integer division truncates, e.g. 3221225472 / 1048576 = 3072 giving "3072 MB"; an
	    // invalid value returns null, not "0 MB".
	    int freeMemMB = (int) ((Long) mem.getCurrentvalue() / 1048576);
	    return freeMemMB + " MB";
	}
	return null;
    }

    public RatedServer getRatedServer() {
	return this.ratedServer;
    }

    public Double getRatedServerValue() {
	RatedServer rs = getRatedServer();
	if (rs != null) {
	    return rs.getNormalizedRate(true);
	}
	return null;
    }

    /**
     * Synchronized so concurrent callers create at most one rated server per wrapper. Creation
     * happens only while the field is null and the record is active; once set, the server is
     * reused and never recreated. A RuntimeException is logged and the current field, possibly
     * null, is returned.
     */
    public synchronized RatedServer initializeRatedServer() {
	try {
	    if (this.ratedServer == null && isActive()) {
		    this.ratedServer = createRatedServer();
	    }
	} catch (RuntimeException e) {
	    log.warn(e.getMessage());
	}
	return this.ratedServer;
    }
    
    public void disconnectMonitoringClient() {
	try {
	    JMXServiceURL url = new JMXServiceURL(PROTOCOL, getHost(),
		    getMonitoringPort());
	    // Reads the status held by the wrapper that JobServerStateChecker registers for this id,
	    // not this instance's own status field.
	    ServerStatusDetail status = JobServerStateChecker.getInstance()
		    .getJobServerWrapper(this.getId(), false).getStatus();
	    // only disconnect when the server is known to be up
	    if (status != null
		    && status.getStatus().equals(JobServerStatus.UP)) {
		SERVERS_INFO.disconnect(url.toString());
	    }
	} catch (MalformedURLException e) {
	    log.warn(e.getMessage(), e);
	}
    }

    /**
     * Falls back to the dummy both when no rated server exists and when its server info reports
     * the bean as not accessible.
     */
    private IServerInformation getServerInformation() {
	RatedServer server = getRatedServer();
	if (server == null) {
	    return DUMMY_SI;
	}
	ServerInformation serverInfo = server.getServerInfo();
	if (!serverInfo.isBeanAccessible()) {
	    return DUMMY_SI;
	}
	return serverInfo;
    }

    private RatedServer createRatedServer() {
	if (log.isDebugEnabled()) {
	    log.debug("Calling createRatedServer");
	}
	RatedServer server = null;
	int monitoringPort = getMonitoringPort();
	// A negative monitoring port returns null without contacting anything; initializeRatedServer
	// then keeps the field null.
	if (monitoringPort < 0) {
	    log.warn("Monitoring port is negatif: " + monitoringPort);
	    return server;
	}
	try {
	    JMXServiceURL url = new JMXServiceURL(PROTOCOL, getHost(),
		    monitoringPort);
	    server = SERVERS_INFO.getRatedServer(url.toString());
	} catch (Throwable e) {
	    warnException(e);
	}
	if (server == null) {
	    log.warn("Rated Server could not be created for "
		    + getLabelNameHost() + ", " + getHost() + ":"
		    + getMonitoringPort());
	}
	return server;
    }

    private void warnException(Throwable e) {
	log.warn("Problem with " + this.getDescription() + ": "
		+ e.getMessage());
    }

    public String getFreePhysicalMemValue() {
	FreePhysicalMemLimit mem = getFreePhysicalMem();
	if (mem != null) {
	    if (!mem.isValidValue()) {
		return null;
	    }
	    int freeMemMB = (int) ((Long) mem.getCurrentvalue() / 1048576);
	    return freeMemMB + " MB";
	}
	return null;
    }

    public String getFreeDiskSpaceValue() {
	List<FreeDiskSpaceLimit> list = getFreeDiskSpace();
	StringBuilder sb = new StringBuilder();
	if (list != null) {
	    // Valid entries are separated by "<br/>" except after the last one, while an invalid entry
	    // is always followed by "<br/>". For example, "/" valid at 2097152 then "/data" invalid
	    // gives "/ 2048 MB<br/>/data N/A<br/>". A null or empty list gives "".
	    int listListSize = list.size();
	    for (int i = 0; i < listListSize; i++) {
		FreeDiskSpaceLimit freeDiskSpace = list.get(i);
		if (freeDiskSpace.isValidValue()) {
		    long val = ((Long) freeDiskSpace.getCurrentvalue())
			    / FACTOR;
		    sb.append(freeDiskSpace.getVolume() + " "
			    + String.valueOf(val) + " " + "MB");
		    if (i != listListSize - 1) {
			sb.append("<br/>");
		    }
		} else {
		    sb.append(freeDiskSpace.getVolume() + " " + "N/A");
		    sb.append("<br/>");
		}
	    }
	}
	return sb.toString();
    }

    /**
     * Returns "true", the incompatible marker, or "false" when the response is null or anything is
     * thrown. The client is closed in every case. The id is recorded even when it equals the
     * incompatible marker.
     */
    public String getCommandPortState() {
	CommandClient commandClient = null;
	try {
	    commandClient = ExecutionServerHandler
		    .getCommandClient(this.executionServer);
	    CheckServerResponseMessage response = commandClient
		    .checkServer();
	    if (response != null) {
		this.idRootCommandServer = response.getIdRootServer();
		if (RemoteConstants.getIncompatibleValue().equals(this.idRootCommandServer)) {
		    return RemoteConstants.getIncompatibleValue();
		} else {
		    return Boolean.TRUE.toString();
		}
	    }
	    return Boolean.FALSE.toString();
	} catch (Throwable e) {
	    return Boolean.FALSE.toString();
	} finally {
	    if (commandClient != null) {
		commandClient.close();
	    }
	}
    }

    /**
     * Both the incompatible marker and "false" count as invalid; only "true" passes.
     */
    public boolean isCommandPortValid() {
	String portState = getCommandPortState();
	if (Boolean.TRUE.toString().equals(portState)) {
	    return true;
	} else {
	    return false;
	}
    }

    public String getFilePortState() {
	FileSenderClient fileClient = null;
	try {
		// A host name that cannot be resolved throws inside the try and so yields "false", like
		// any other failure.
		fileClient = new FileSenderClient(InetAddress
			    .getByName(executionServer.getHost()), executionServer.getFileTransfertPort(), 5000);
		// SSL use follows the record's setting before the check is sent.
		fileClient.setUseSSL(executionServer.isUseSSL());
	    CheckServerResponseMessage response = fileClient.checkServer();
	    if (response != null) {
		this.idRootFileServer = response.getIdRootServer();
		if (RemoteConstants.getIncompatibleValue().equals(this.idRootFileServer)) {
		    return RemoteConstants.getIncompatibleValue();
		} else {
		    return Boolean.TRUE.toString();
		}
	    }
	    return Boolean.FALSE.toString();
	} catch (Throwable e) {
	    return Boolean.FALSE.toString();
	} finally {
	    if (fileClient != null) {
		fileClient.close();
	    }
	}
    }

    public boolean isFilePortValid() {
	String portState = getFilePortState();
	if (Boolean.TRUE.toString().equals(portState)) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Opens no new connection: it depends on the rated server created by initializeRatedServer and
     * returns "false" when there is none or reading the id throws.
     */
    public String getMonitoringPortState() {
	RatedServer ratedServer = getRatedServer();
	if (ratedServer != null) {
	    try {
		this.idRootMonitoringServer = ratedServer.getServerInfo().getIdRootServer();
		return Boolean.TRUE.toString();
	    } catch (Throwable e) {
		log.warn(getCommonErrorMessage() + ": " + e.getMessage());
	    }
	}
	return Boolean.FALSE.toString();
    }

    public boolean isMonitoringPortValid() {
	String portState = getMonitoringPortState();
	if (Boolean.TRUE.toString().equals(portState)) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * Includes toString, so the logged text names the id, host and all three ports.
     */
    private String getCommonErrorMessage() {
	return "Error when communicating with the server "
		+ this.toString();
    }

    /**
     * @return <code>true</code> if the command and file ports answered with the
     *         same remote server id
     */
    public boolean isAllOperationalPortsHaveSameRemoteServer() {
	// Only the command and file ids are compared; if either check has never answered, the result
	// is false.
	if (idRootFileServer == null || idRootCommandServer == null) {
	    return false;
	} else {
	    boolean equals = idRootFileServer.equals(idRootCommandServer);
	    return equals;
	}
    }

    /**
     * @return <code>true</code> if the command, file and monitoring ports
     *         answered with the same remote server id
     */
    public boolean isAllPortsHaveSameRemoteServer() {
	if (idRootFileServer == null || idRootCommandServer == null) {
	    return false;
	} else {
	    boolean equals = idRootFileServer.equals(idRootCommandServer);
	    // A null monitoring id makes these comparisons false, so a missing monitoring answer fails
	    // the whole check.
	    equals &= idRootFileServer.equals(idRootMonitoringServer);
	    equals &= idRootCommandServer.equals(idRootMonitoringServer);
	    return equals;
	}
    }

    @Override
    public String toString() {
	if (this.executionServer != null) {
	    // Only this method tolerates a missing record; the delegating accessors dereference it
	    // directly.
	    return "JobServer[id=" + getId() + ", label=" + getLabel()
		    + ", host=" + getHost() + ", commandPort=" + getPort()
		    + ", filePort=" + getFileTransfertPort() + ", monitoringPort="
		    + getMonitoringPort() + "]";
	} else {
	    return "[executionServer null]";
	}
    }

    /**
     * The command and file checks must run before the comparison because they set the ids it
     * reads. Every call contacts both ports again.
     */
    public boolean isInOperation() {
	this.commandPortValid = isCommandPortValid();
	this.filePortValid = isFilePortValid();
	boolean allOperationalPortsHasSameOwnerServer = 
		isAllOperationalPortsHaveSameRemoteServer();
	return this.commandPortValid && this.filePortValid &&
		allOperationalPortsHasSameOwnerServer;
    }
    
    /**
     * isInOperation runs first so the command and file ids are fresh before the three-way
     * comparison with the monitoring id.
     */
    public boolean isAllPortsInOperation() {
	boolean isInOperation = isInOperation();
	boolean monitoringPortValid = isMonitoringPortValid();
	boolean allPortsHasSameOwnerServer = 
			    isAllPortsHaveSameRemoteServer();
	return isInOperation && monitoringPortValid  && allPortsHasSameOwnerServer;
    }

    /**
     * @param errorsWarningList list receiving a warning message for each invalid port
     * @return <code>true</code>: the command and file ports of this jobServer are in operation. <br>
     *  Otherwise, return false. The warning messages are added in both cases. 
     */
    public boolean isAllPortsInOperation(List<String> errorsWarningList) {
	// Rejects a null list before any port is contacted.
	if (errorsWarningList == null) {
	    throw new NullPointerException("errorsList can't be null");
	}
	// Evaluated in this order so the port-valid fields and all three ids are current when the
	// messages below are built.
	boolean inOperation = isInOperation();
	boolean monitoringPortValid = isMonitoringPortValid();
	boolean allPortsHasSameOwnerServer =
			    isAllPortsHaveSameRemoteServer();
	// Each failing condition adds its own message independently, so up to four warnings can be
	// added in one call.
	if (!this.commandPortValid) {
	    errorsWarningList.add("Command port invalid for physical server '"
		    + getLabel() + "' " + "(" + getHost()
		    + ":" + getPort() + ")");
	}
	if (!this.filePortValid) {
	    errorsWarningList.add("File transfer port invalid for physical server '"
		    + getLabel() + "' " + "("
		    + getHost() + ":" + getFileTransfertPort() + ")");
	}
	if (!monitoringPortValid) {
	    errorsWarningList.add("Monitoring port invalid for physical server '"
		    + getLabel() + "' " + "(" + getHost() + ":"
		    + getMonitoringPort() + ")");
	}
	if (!allPortsHasSameOwnerServer) {
	    errorsWarningList.add("At least one port points on an other physical server or application '" + getLabel()
		    + "' (" + getHost() + ": cmdPort=" + getPort() + ", filePort=" + getFileTransfertPort() + ", monitoringPort=" + getMonitoringPort()
		    + ")");
	}
	// Monitoring validity and the three-way id match only add warnings; the returned value depends
	// only on the command and file ports and their matching ids.
	return inOperation;
    }

    public JobServerBean getJobServerBean() {
        return this.jobServerBean;
    }

    public void setJobServerBean(JobServerBean jobServerBean) {
        this.jobServerBean = jobServerBean;
    }

    /**
     * Getter for status.
     *
     * @return the status
     */
    public ServerStatusDetail getStatus() {
        return this.status;
    }

    public boolean isTalendRutime() {
        return executionServer.isTalendRuntime();
    }
    
    public String getJmxUrl() {
	return executionServer.getJmxUrl();
    }

    /**
     * Sets the status.
     *
     * @param status the status to set
     */
    public void setStatus(ServerStatusDetail status) {
        this.status = status;
    }
    
    public Integer getTimeoutUnknownState() {
	// A stored value of zero or less is replaced by the configured default, e.g. 0 returns the
	// scheduler's default timeout.
	int timeoutUnknownState = executionServer.getTimeoutUnknownState();
	if (timeoutUnknownState <= 0) {
	    return SchedulerConfiguration.getInstance().getDefaultTimeoutOnUnknownJobServerState();
	}
	return timeoutUnknownState;
    }

    public void setTimeoutUnknownState(Integer timeoutUnknownState) {
	// Null or non-positive input is replaced by the configured default before it is written to the
	// record.
	if (timeoutUnknownState == null || timeoutUnknownState <= 0) {
	    timeoutUnknownState = SchedulerConfiguration.getInstance().getDefaultTimeoutOnUnknownJobServerState();
	}
	//this value can not be negative
	executionServer.setTimeoutUnknownState(timeoutUnknownState);
    }
    
    public String getInstance() {
	return executionServer.getInstance();
    }

    public void setInstance(String instance) {
	executionServer.setInstance(instance);
    }
}
