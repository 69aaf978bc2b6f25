package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBean;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.client.scheduler.view.modules.jvm.executionplan.ExecutionPlanPrmsView;
import org.talend.gwttoolkit.client.module.grid.GridService;

/**
 * This class is responsible of populating grid that is linked to a specific execution plan.<br> - Load all
 * parameters linked to a specific execution plan - Update grid values<br>
 */
public class ExecutionPlanPrmsGridService extends GridService<ExecutionPlanPrmBean> {

  private ExecutionPlanPrmsView prmsView;

  /**
   * The view is read on every refresh, so the selection at refresh time decides which plan's
   * parameters load.
   */
  public ExecutionPlanPrmsGridService(ExecutionPlanPrmsView prmsView, EventBus teventBus) {
    super(teventBus);
    this.prmsView = prmsView;
  }

  @Override
  protected void onDelete(ExecutionPlanPrmBean input, AsyncCallback<Void> asyncCallback) {
    // Useless
  }

  @Override
  protected ExecutionPlanPrmBean getBeanIstance() {
    return new ExecutionPlanPrmBean();
  }

  protected void onRefresh(AsyncCallback<List<ExecutionPlanPrmBean>> asyncCallback) {
    // The selected id is forwarded as the view returns it. Unlike the task parameter grids, there
    // is no local empty-list shortcut.
    ExecutionPlanService.Util.getInstance().getPlanPrms(prmsView.getSelectedTaskId(), asyncCallback);
  }

}
