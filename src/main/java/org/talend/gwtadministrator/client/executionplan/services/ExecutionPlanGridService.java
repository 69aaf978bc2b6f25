/*
 * Grid service that loads execution plans from the remote service and deletes them after a browser
 * confirm dialog. An optional extra callback, set through setAsyncCommand, is wrapped together
 * with the grid's refresh callback in an AsyncCallbackComposite for each load.
 */
package org.talend.gwtadministrator.client.executionplan.services;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class ExecutionPlanGridService extends GridService<ExecutionPlanBean> {

    /**
     * Optional; while it is null, refreshes use only the grid's own callback.
     */
    private AsyncCallback<List<ExecutionPlanBean>> asyncCommand;

    public ExecutionPlanGridService(EventBus teventBus) {
        super(teventBus);
    }

    protected void onRefresh(AsyncCallback<List<ExecutionPlanBean>> asyncCallback) {
        AsyncCallback<List<ExecutionPlanBean>> callback = null;
        // Read on every refresh, so a command set or cleared between refreshes takes effect on the
        // next one.
        if (null != asyncCommand)
            callback = new AsyncCallbackComposite<List<ExecutionPlanBean>>(asyncCommand, asyncCallback);
        else
            callback = asyncCallback;
        ExecutionPlanService.Util.getInstance().getExecutionPlans(callback);
    }

    @Override
    protected void onDelete(ExecutionPlanBean input, AsyncCallback<Void> asyncCallback) {
        // The answer does not cancel the deletion; the plan is deleted either way. The answer only
        // decides whether related data goes too: OK passes true, Cancel passes false.
        boolean deleteAllRelatedDatas = com.google.gwt.user.client.Window.confirm(I18nUtils.getString("task.delete.confirm.message"));
        ExecutionPlanService.Util.getInstance().deleteExecutionPlan(input, deleteAllRelatedDatas, asyncCallback);
    }

    @Override
    protected ExecutionPlanBean getBeanIstance() {
        return new ExecutionPlanBean();
    }

    public void setAsyncCommand(AsyncCallback<List<ExecutionPlanBean>> asyncCommand) {
        this.asyncCommand = asyncCommand;
    }

    public AsyncCallback<List<ExecutionPlanBean>> getAsyncCommand() {
        return asyncCommand;
    }

}
