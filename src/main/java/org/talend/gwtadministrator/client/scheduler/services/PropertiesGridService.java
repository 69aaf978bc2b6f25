/*
 * Supplies the grid of task properties for a PropertiesView, loading them from EsbConductorService
 * for whichever task the view has selected. New rows start as empty PropertyBean instances and
 * deletion is not offered.
 */
package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBean;
import org.talend.gwtadministrator.client.scheduler.view.modules.properties.PropertiesView;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class PropertiesGridService extends GridService<PropertyBean> {

    /**
     * Read again on each refresh, so the loaded properties always match the view's current
     * selection rather than the task selected at construction.
     */
    private PropertiesView propertiesView;

    /**
     * Instantiates a new properties grid service.
     * 
     * @param propertiesView the view providing the selected task
     * @param teventBus the event bus
     */
    public PropertiesGridService(final PropertiesView propertiesView, final EventBus teventBus) {
        super(teventBus);
        this.propertiesView = propertiesView;
    }

    @Override
    protected void onDelete(final PropertyBean input, final AsyncCallback<Void> asyncCallback) {
        // in this view, a delete task is unavailable
    }

    @Override
    protected PropertyBean getBeanIstance() {
        return new PropertyBean();
    }

    protected void onRefresh(AsyncCallback<List<PropertyBean>> asyncCallback) {
        // A missing selection is reported to the callback as a failure instead of an empty list,
        // so callers see an error when no task is chosen.
        Integer taskid = propertiesView.getSelectedTaskId();
        if(taskid!=null) {
        	EsbConductorService.Util.getInstance().getProperties(taskid, asyncCallback);
        } else {
        	asyncCallback.onFailure(new Exception("selected taskId is Null"));
        }
    }

}
