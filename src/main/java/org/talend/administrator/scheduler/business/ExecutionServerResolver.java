package org.talend.administrator.scheduler.business;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.remote.JMXServiceURL;

import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.business.wrapper.jobserver.JobServerWrapper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionVirtualServer;
import org.talend.monitoring.jmx.client.ServerInfoCentralizer;
import org.talend.monitoring.limits.RatedServer;

/**
 * Try to determine the best Job Server to be used from a Virtual Job Server.
 * <p>
 * Sets an error message if no best server is found or if problems occurred during the resolution.
 * 
 */
public class ExecutionServerResolver {
  private static final String PROTOCOL = "jmxmp";

  // Indicates if errors happened during
  // the best server resolution
  private boolean hasError = false;
  /**
   * Error state belongs to the resolver instance and describes only its most recent resolution.
   */
  private String errorMessage;

  /**
   * Create a new instance of a resolver
   */
  public ExecutionServerResolver() {

  }

  /**
   * Determine the best exectutionServer from a VirtualServer
   * 
   * @param virtualServerId the virtual server to get the best job server from
   * @param transaction the transaction to use to read the virtual Server from the database
   * @return the best job server found in the restricted set defined by the virtualServer or null if something append
   */
  public ExecutionServer getBestExecutionServer(final int virtualServerId, ITransactionHolder transaction) {
    // This overload does not reset the error state itself; the other overload does once the
    // virtual server is found.
    final ExecutionVirtualServer virtualServer =
        ExecutionVirtualServerHelper.getInstance().findById(virtualServerId, transaction);
    if (virtualServer == null) {
      setError("No virtual server found for id: " + virtualServerId);
      return null;
    }
    return this.getBestExecutionServer(virtualServer);
  }

  /**
   * Return the best ExecutionServer on the virtualServer given in parameter - Use server selection based on real time monitoring
   * 
   * @param virtualServer
   * @return the best server, or null if none was found
   */
  public synchronized ExecutionServer getBestExecutionServer(ExecutionVirtualServer virtualServer) {

    // Reset first so hasErrors and getErrorMessage describe this call only. The method is
    // synchronized so concurrent calls on one resolver cannot mix their error state.
    this.resetErrorState();

    ExecutionServer bestServer = null;

    // get a copy of list of physical servers from the virtual server
    final List<ExecutionServer> physicalServers = new ArrayList<ExecutionServer>(virtualServer.getExecutionServers());

    final int nbPhysicalServers = physicalServers.size();

    if (nbPhysicalServers == 0) {
      // TODO message to i18n
      setError("0 physical server found in Virtual Server: " + virtualServer.getLabel());
      return null;
    }

    // try to use real time coputed rating

    // Map of urls/server to convert the result from the cache monitoring into a JobServer
    final Map<String, ExecutionServer> jmxUrls2Servers = new HashMap<String, ExecutionServer>();

    // for each active physical server retrieve its jmx url
    // fill the jmxUrl List
    for (final ExecutionServer physicalServer : physicalServers) {
      if (physicalServer.isActive()) {
        final String url = getJMXServiceUrl(physicalServer);
        if (url != null) {
          // Keyed by URL, so two servers with the same host and monitoring port keep only the last
          // one.
          jmxUrls2Servers.put(url, physicalServer);
        }
      }
    }
    // If the valid jmxUrl list is empty, return null, with an error message
    if (jmxUrls2Servers.size() == 0) {
      // TODO message to i18n

      setError("No valid JMX url has been created for the given list of " + nbPhysicalServers
          + "ExecutionServers from the virtual Server:" + virtualServer.getLabel());
      return null;
    }

    // Store error if any optional monitoring port is configured wrongly or inactive
    final List<String> errorsList = new ArrayList<String>();

    // Retrieve the list of rated server for the given set of URLs (monitoring)
    final ServerInfoCentralizer.ListOfServers ratedServers =
        ServerInfoCentralizer.getInstance().getRatedServers(jmxUrls2Servers.keySet());

    // store the error if some URLs used for monitoring could not be contacted
    if (!ratedServers.isAllFound()) {
      for (final String url : ratedServers.getMissingServiceUrls()) {
        // TODO message to i18n
        errorsList.add("Monitoring data unavailable on remote server with JMX service URL '" + url + "'");
      }
    }

    // Get the list of rated server sorted by rating value descending
    final List<RatedServer> sortedServers = ratedServers.getSortedRSDescending();

    // Try to get a best jobServerWrapper among the rated servers
    // If all optional ports are operational return the corresponding ExecutionServer
    // If an error occurs with a optional port (operationnal), add the error message to errorsList
    for (final RatedServer ratedServer : sortedServers) {
      final String ratedServerUrl = ratedServer.getUrl();
      if (ratedServerUrl != null) {
        for (final ExecutionServer physicalServer : physicalServers) {
          // The URL is rebuilt to match the rated entry back to its physical server; a malformed
          // one yields null and never matches.
          final String jmxServiceUrl = getJMXServiceUrl(physicalServer);
          if (ratedServerUrl.equals(jmxServiceUrl)) {
            JobServerWrapper jobServerWrapper = null;

            // Don't use JobServerWrapperCache, because waiting for the best server can be long in case of timeout
            // Using the cache can create a queue of commands
            jobServerWrapper = new JobServerWrapper(physicalServer);
            jobServerWrapper.initializeRatedServer();

            // Get the ExecutionServer if all ports are in operation
            if (jobServerWrapper.isAllPortsInOperation(errorsList)) {
              // The highest-rated server with all ports operational wins; a server that fails the
              // check may add its reasons to errorsList, and the next rating is tried.
              bestServer = physicalServer;
              break;
            }
          }
        }
        if (bestServer != null) {
          break;
        }
      }
    }

    if (bestServer == null) {
      // If the bestServer is not set (no physical server rated)
      // We take the first active physical server without a valid monitoring port with all ports in operation
      for (final ExecutionServer physicalServer : physicalServers) {
        final JobServerWrapper jobServerWrapper = new JobServerWrapper(physicalServer);
        jobServerWrapper.initializeRatedServer();
        if (jobServerWrapper.isActive()) {
          // Servers with a valid monitoring port are left to the rated pass and are not retried
          // here.
          if (jobServerWrapper.isMonitoringPortValid()) {
            continue;
          }

          if (jobServerWrapper.isAllPortsInOperation(errorsList)) {
            bestServer = physicalServer;
            break;
          }
        }
      }
    }

    // If some JobServerWrapper have not chosen due to wrong or innoperational ports sends error message
    final int errorsListListSize = errorsList.size();
    final StringBuilder sbErrorsMessage = new StringBuilder();
    // Errors are reported even when a server is chosen, so hasErrors() can be true alongside a
    // non-null result.
    if (errorsListListSize > 0) {
      if (bestServer == null) {
        // If no best server has been found
        // TODO message to i18n
        sbErrorsMessage.insert(0, "Best server not found from the virtual server '" + virtualServer.getLabel() + "':");
      } else {
        // A best server has been found
        // TODO message to i18n
        sbErrorsMessage.insert(0, "An operational physical server has been found from the virtual server '"
            + virtualServer.getLabel() + "' but any problems have ocurred:");
      }

      for (int i = 0; i < errorsListListSize; i++) {
        sbErrorsMessage.append("\n" + " - ");
        sbErrorsMessage.append(errorsList.get(i));
      }
      setError(sbErrorsMessage.toString());
    }
    return bestServer;
  }

  private void resetErrorState() {
    this.hasError = false;
    this.errorMessage = null;
  }

  private void setError(String message) {
    this.hasError = true;
    // Each call replaces the previous message; only the latest error is kept.
    this.errorMessage = message;
  }

  /**
   * Get the JMX Service URL from a physical ExecutionServer
   * 
   * @param server
   * @return the URL, or null if it could not be created
   */
  private String getJMXServiceUrl(final ExecutionServer server) {
    String url = null;
    try {
      final JMXServiceURL serviceUrl = new JMXServiceURL(PROTOCOL, server.getHost(), server.getMonitoringPort());
      url = serviceUrl.toString();
    } catch (final MalformedURLException e) {
      // TODO message to i18n
      this.setError("Exception when creating the JMX URL from the host " + server.getHost() + " and port "
          + server.getMonitoringPort());
    }
    // Null after a malformed URL; the error is already recorded, and that message stays unless a
    // later error replaces it.
    return url;
  }

  /**
   * True if some error happened in the getBestExectutionServer method Warning: state valid only after a call to
   * getBestExecutionServer methods
   * 
   * @return error state
   */
  public boolean hasErrors() {
    // Reflects only the last getBestExecutionServer call on this instance.
    return hasError;
  }

  /**
   * Get error message if any Warning: state valid only after a call to getBestExecutionServer methods
   * 
   * @return the message
   */
  public String getErrorMessage() {
    return errorMessage;
  }

}
