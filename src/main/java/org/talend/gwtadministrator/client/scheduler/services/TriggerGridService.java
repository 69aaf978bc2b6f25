/*
 * Feeds the trigger grid for the item last selected in a TriggerView, using TriggerService to
 * load, delete and fine-update triggers. Each load reads the selected id from the view at call
 * time. With no selection it answers an empty list at once and does not call the server. Fine
 * updates also send the ids of the rows the view currently displays.
 */
package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.trigger.TriggerView;
import org.talend.gwttoolkit.client.module.grid.GridService;
import org.talend.gwttoolkit.client.module.grid.IFineUpdateService;

public class TriggerGridService extends GridService<TriggerBean> implements IFineUpdateService<TriggerFineUpdateBean> {

    private TriggerView triggerView;
    
    public TriggerGridService(final TriggerView triggerView, final EventBus teventBus) {
        super(teventBus);
        this.triggerView = triggerView;
    }

    @Override
    protected TriggerBean getBeanIstance() {
        TriggerBean triggerBean = new TriggerBean();
        return triggerBean;
    }

    @Override
    protected void onDelete(final TriggerBean input, final AsyncCallback<Void> asyncCallback) {
        // deleteTrigger accepts a list of ids, so one row is deleted by sending a list holding
        // only its id.
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(input.getId());
        TriggerService.Util.getInstance().deleteTrigger(ids, asyncCallback);
    }

    protected void onRefresh(AsyncCallback<List<TriggerBean>> asyncCallback) {
        Integer triggerableId = triggerView.getLastSelectedTriggerableId();
        if(triggerableId != null){
            TriggerService.Util.getInstance().getTriggers(triggerableId, asyncCallback);
        }else{
            // Answered synchronously with an empty list, so a grid with nothing selected shows no
            // triggers instead of an error.
            asyncCallback.onSuccess(new ArrayList<TriggerBean>());
        }
    }

    public void onFineUpdate(AsyncCallback<List<TriggerFineUpdateBean>> asyncCallback) {
        Integer triggerableId = triggerView.getLastSelectedTriggerableId();
        if(triggerableId != null){
            // Same selection rule as onRefresh, plus the displayed ids, so the server sees what is
            // already on screen.
            TriggerService.Util.getInstance().getTriggersFineUpdate(triggerableId, triggerView.getDisplayedItemsIds(), asyncCallback);
        }else{
            asyncCallback.onSuccess(new ArrayList<TriggerFineUpdateBean>());
        }
    }

}
