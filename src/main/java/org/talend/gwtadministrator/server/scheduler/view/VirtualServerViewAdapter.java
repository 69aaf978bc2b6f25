package org.talend.gwtadministrator.server.scheduler.view;

import java.util.List;

import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

/**
 * This class is an adapter between the ExecutionVirtualServer model view and
 * client view bean . It is a singleton.
 * 
 */
public class VirtualServerViewAdapter
    extends AbstractViewAdapter<ExecutionVirtualServer, VirtualServerBean> {

  /** singleton instance of this class */
  private static VirtualServerViewAdapter instance;

  /**
   * Returns the unique instance.
   */
  public static VirtualServerViewAdapter getInstance() {

    if (instance == null) {
      instance = new VirtualServerViewAdapter();
    }
    return instance;
  }

  /**
   * VirtualServerViewAdapter is a singleton
   */
  private VirtualServerViewAdapter() {
    // nothing to do here
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ExecutionVirtualServer gwt2Hib(VirtualServerBean gwtBean,
      ITransactionHolder transactionHolder) {

    Constants.Action action;

    // A null id means a new virtual server. Otherwise the stored one is updated.
    action = gwtBean.getId() == null ? Constants.Action.ADD : Constants.Action.UPDATE;

    ExecutionVirtualServer toReturn = null;
    switch (action) {
      case ADD:
        toReturn = ConductorFactory.eINSTANCE.createExecutionVirtualServer();
        break;
      case UPDATE:
        toReturn = ExecutionVirtualServerHelper.getInstance().findById(gwtBean.getId().intValue());
        // An id with no stored server yields a new object, and the break skips setId, so the view
        // id is not carried over.
        if (toReturn == null) {
          toReturn = ConductorFactory.eINSTANCE.createExecutionVirtualServer();
          break;
        }

        // Sets the same id the server was just found by.
        toReturn.setId(gwtBean.getId());
        break;
      default:
        break;
    }

    // Label and description are overwritten on every path, so a null from the view clears the
    // stored value.
    toReturn.setLabel(gwtBean.getLabel());
    // this is optional, we might set it to null
    toReturn.setDescription(gwtBean.getDescription());

    return toReturn;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public VirtualServerBean hib2Gwt(ExecutionVirtualServer hibBean) {
    VirtualServerBean toReturn = new VirtualServerBean();

    toReturn.setId(hibBean.getId());

    toReturn.setLabel(hibBean.getLabel());
    toReturn.setDescription(hibBean.getDescription());

    return toReturn;
  }

  /**
   * Returns all execution virtual servers as view beans.
   */
  public List<VirtualServerBean> getVirtualServers() {
    List<ExecutionVirtualServer> listVirtualServers = ExecutionVirtualServerHelper
        .getInstance().listExecutionVirtualServers();

    // Uses the inherited list form of hib2Gwt, converting each server with the single-object
    // method above.
    List<VirtualServerBean> hib2Gwt = getInstance().hib2Gwt(listVirtualServers);

    return hib2Gwt;
  }
}
