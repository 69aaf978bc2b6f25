/*
 * Holds one pairing of a job server with a virtual server as a serializable bean, which GXT grids
 * reach through its bean-model marker. Both references are plain mutable fields with no checks, so
 * either may be null.
 */
package org.talend.gwtadministrator.client.scheduler.model.virtualserver;

import java.io.Serializable;

import org.talend.gwtadministrator.client.scheduler.model.server.JobServerBean;
import org.talend.gwttoolkit.client.module.Bean;

/**
 * This bean contains informations related to a job server affectation <br>
 * on a specific virtual server<br>
 */
@SuppressWarnings("serial")
public class VirtualServerAffectationBean implements Serializable, Bean {

  private JobServerBean jobServer;

  private VirtualServerBean virtualServer;

  @Override
  public String toString() {
    // An unset side prints as null, because string concatenation renders a null reference that
    // way.
    return "JobServer:[" + jobServer + "] on [" + virtualServer + "]";
  }

  public JobServerBean getJobServer() {
    return jobServer;
  }

  public void setJobServer(JobServerBean jobServer) {
    this.jobServer = jobServer;
  }

  public VirtualServerBean getVirtualServer() {
    return virtualServer;
  }

  public void setVirtualServer(VirtualServerBean virtualServer) {
    this.virtualServer = virtualServer;
  }

}
