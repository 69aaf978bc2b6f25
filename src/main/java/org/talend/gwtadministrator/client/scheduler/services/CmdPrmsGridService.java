package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.jvm.CmdPrmsView;
import org.talend.gwttoolkit.client.module.grid.GridService;

/**
 * This class is responsible of populating grid that is linked to a specific execution task.<br> - Load all command
 * parameters linked to a specific task - Update grid values<br>
 */
public class CmdPrmsGridService extends GridService<CmdPrmBean> {

  private CmdPrmsView cmdPrmsView;

  public CmdPrmsGridService(CmdPrmsView cmdPrmsView, EventBus teventBus) {
    super(teventBus);
    this.cmdPrmsView = cmdPrmsView;
  }

  @Override
  protected void onDelete(CmdPrmBean input, AsyncCallback<Void> asyncCallback) {
    // Useless
  }

  @Override
  protected CmdPrmBean getBeanIstance() {
    return new CmdPrmBean();
  }

  protected void onRefresh(AsyncCallback<List<CmdPrmBean>> asyncCallback) {
    // With no task selected, the grid gets an empty list right away, so it is cleared instead of
    // showing the previous task's parameters.
    if (cmdPrmsView.getSelectedTaskId() != null) {
      // The id is unboxed to the int parameter of getCmdPrms, so it must be checked for null
      // first.
      JobConductorService.Util.getInstance().getCmdPrms(
          cmdPrmsView.getSelectedTaskId(), asyncCallback);
    } else {
      asyncCallback.onSuccess(new ArrayList<CmdPrmBean>());
    }
  }

}
