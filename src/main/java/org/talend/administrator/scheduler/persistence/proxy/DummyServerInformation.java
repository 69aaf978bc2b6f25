/*
 * Implements IServerInformation for a server with no readable data: it reports an empty limit
 * collection, a fixed message, null for every limit, OS and id query, and false for the support
 * and bean checks. No state is kept apart from one shared empty collection.
 */
package org.talend.administrator.scheduler.persistence.proxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.talend.monitoring.limits.FreeDiskSpaceLimit;
import org.talend.monitoring.limits.FreePhysicalMemLimit;
import org.talend.monitoring.limits.FreeSwapMemLimit;
import org.talend.monitoring.limits.IServerInformation;
import org.talend.monitoring.limits.IdleCPUUsageLimit;
import org.talend.monitoring.limits.NbCPULimit;
import org.talend.monitoring.limits.NiceCpuUsageLimit;
import org.talend.monitoring.limits.TotalCpuUsageLimit;
import org.talend.monitoring.limits.WeightedLimit;

public class DummyServerInformation implements IServerInformation {
  /**
   * Built once and shared by every instance; being unmodifiable, a caller that tries to add a
   * limit gets an exception instead of altering the collection that the next caller sees.
   */
  private static final Collection<WeightedLimit<?>> NO_LIMITS = Collections
      .<WeightedLimit<?>> unmodifiableCollection(new ArrayList<WeightedLimit<?>>());

  /**
   * Gives back an empty collection rather than null, so callers can iterate the limits without a
   * null check.
   */
  public Collection<WeightedLimit<?>> getAllLimits() {
    return NO_LIMITS;
  }

  public String getErrorMessage() {
    return "No information available"; //$NON-NLS-1$
  }

  @Override
  public List<FreeDiskSpaceLimit> getFreeDiskSpaceLimits() {
    // Unlike getAllLimits, the disk space limits come back as null, not as an empty list, so
    // callers must check before iterating.
    return null;
  }

  @Override
  public FreePhysicalMemLimit getFreePhysicalMemLimit() {
    return null;
  }

  @Override
  public FreeSwapMemLimit getFreeSwapMemLimit() {
    return null;
  }

  public IdleCPUUsageLimit getIdleCPUUsageLimit() {
    return null;
  }

  @Override
  public NbCPULimit getNbCPULimit() {
    return null;
  }

  public NiceCpuUsageLimit getNiceCpuUsageLimit() {
    return null;
  }

  @Override
  public String getOsName() {
    return null;
  }

  @Override
  public TotalCpuUsageLimit getTotalCpuUsageLimit() {
    return null;

  }

  /**
   * Reports that the OS is unsupported, which matches the null values from the OS and limit
   * getters.
   */
  public boolean isOsSupported() {
    return false;
  }

public boolean isBeanAccessible() {
	return false;
}

@Override
public String getOsVersion() {
	return null;
}

public String getIdRootServer() {
	return null;
}
}
