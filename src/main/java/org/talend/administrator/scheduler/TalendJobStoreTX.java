package org.talend.administrator.scheduler;

import java.sql.Connection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.quartz.JobPersistenceException;
import org.quartz.SchedulerConfigException;
import org.quartz.impl.jdbcjobstore.JobStoreTX;
import org.quartz.impl.jdbcjobstore.SchedulerStateRecord;
import org.quartz.impl.jdbcjobstore.StdJDBCDelegate;
import org.quartz.spi.ClassLoadHelper;
import org.quartz.spi.SchedulerSignaler;

/**
 * Quartz JDBC job store that exposes its settings through static accessors and records which
 * scheduler instances currently have a state row.
 */
public class TalendJobStoreTX extends JobStoreTX {

  private static Logger log = Logger.getLogger(TalendJobStoreTX.class);

  /*
   * Attributes
   */
  // Singleton instance. Used to get access to the jobStore of Qrtz
  // The static accessors below return default values when no instance is registered
  private static TalendJobStoreTX instance;

  // List of failed scheduler instances. Used for cluster.
  private static Set<String> failedSchedulerInstances = new HashSet<String>();
  // List of running scheduler instances. Used for cluster.
  private static Set<String> runningSchedulerInstances = Collections.synchronizedSet(new HashSet<String>());

  /*
   * Constructor
   */
  public TalendJobStoreTX() {
    super();
    // Each new store replaces the registered one, so the static accessors read the most recently
    // constructed store.
    instance = this;
  }

  @Override
  public void initialize(ClassLoadHelper loadHelper, SchedulerSignaler signaler) throws SchedulerConfigException {
    super.initialize(loadHelper, signaler);
  }

  /**
   * Return the misfire threshold used by Qrtz
   */
  public static long getMisfireThresholdValue() {
    if (instance != null) {
      return instance.getMisfireThreshold();
    }

    log.debug("Warning: method 'getMisfireThresholdValue()' called despite scheduler is not started");

    // Fallback of 60000 ms (one minute), used until a store is registered or after shutdown.
    return 60000L;
  }

  /**
   * Return the lag period for all scheduler instances in a cluster to checkin used by Qrtz
   */
  public static long getClusterCheckinIntervalValue() {
    if (instance != null) {
      return instance.getClusterCheckinInterval();
    }

    log.debug("Warning: method 'getClusterCheckinIntervalValue()' called despite scheduler is not started");

    return 7500L;
  }

  /**
   * Return whether this instance is part of a cluster used by Qrtz
   */
  public static boolean isClusteredValue() {
    if (instance != null) {
      return instance.isClustered();
    }

    log.debug("Warning: method 'isClusteredValue()' called despite scheduler is not started");

    return false;
  }

  /**
   * Answers from the last refresh done in findFailedInstances; before the first refresh it is
   * always false.
   */
  public static boolean isRunningSchedulerInstance(String schedulerInstanceId) {
    return runningSchedulerInstances.contains(schedulerInstanceId);
  }

  /*
   * (non-Javadoc)
   * @see org.quartz.impl.jdbcjobstore.JobStoreSupport#findFailedInstances(java.sql.Connection)
   */
  @Override
  protected List findFailedInstances(Connection conn) throws JobPersistenceException {
    List<SchedulerStateRecord> failedInstances = super.findFailedInstances(conn);

    // Fill runningSchedulerInstances
    try {
      // Initialisation
      runningSchedulerInstances.clear();

      // A null instance id selects the state rows of every scheduler instance. The cast requires a
      // StdJDBCDelegate; any other delegate fails here, and that failure is only logged.
      List states = ((StdJDBCDelegate) getDelegate()).selectSchedulerStateRecords(conn, null);
      int listListSize = states.size();
      for (int i = 0; i < listListSize; i++) {
        SchedulerStateRecord schedulerStateRecord = (SchedulerStateRecord) states.get(i);
        runningSchedulerInstances.add(schedulerStateRecord.getSchedulerInstanceId());
      }
    } catch (Throwable e) {
      // Errors are swallowed so the failed instances found by Quartz are still returned and
      // cluster recovery goes on.
      log.warn(e.getMessage());
    }
    log.debug("runningSchedulerInstances = " + runningSchedulerInstances);

    return failedInstances;
  }

  /**
   * Unregister the instance from the active instance to allow to be reinitialized
   */
  @Override
  public void shutdown() {
    super.shutdown();

    // Cleared so the static accessors fall back to their defaults and a new store can register.
    instance = null;
  }
}
