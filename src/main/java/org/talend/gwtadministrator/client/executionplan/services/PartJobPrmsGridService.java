/*
 * Grid service listing the job parameters of a single plan part. The part id must be set through
 * setPartId before a refresh, because onRefresh sends the current partId to the remote service.
 * Results and failures are forwarded to the grid's callback, and deletion does nothing here.
 */
package org.talend.gwtadministrator.client.executionplan.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.executionplan.model.PartJobPrmBean;
import org.talend.gwttoolkit.client.module.grid.GridService;

public class PartJobPrmsGridService extends GridService<PartJobPrmBean> {

    /**
     * Null until setPartId is called, and sent to the server as it stands on each refresh.
     */
    private Integer partId;

    public PartJobPrmsGridService(EventBus teventBus) {
        super(teventBus);
    }

    protected void onRefresh(final AsyncCallback<List<PartJobPrmBean>> asyncCallback) {
        // The anonymous callback wraps the grid's callback so it can log the results before they
        // are used.
        ExecutionPlanService.Util.getInstance().getPartJobPrms(partId, new AsyncCallback<List<PartJobPrmBean>>() {

            @Override
            public void onSuccess(List<PartJobPrmBean> result) {
                // The grid is handed the results first. Each bean's override flag is then written
                // to the GWT log, a logging side effect only.
                asyncCallback.onSuccess(result);
                for (PartJobPrmBean partJobPrmBean : result) {
                    GWT.log("ssisOverride:" + partJobPrmBean.isOverride());
                }
            }

            @Override
            public void onFailure(Throwable caught) {
                asyncCallback.onFailure(caught);
            }
        });
    }

    @Override
    protected void onDelete(PartJobPrmBean input, AsyncCallback<Void> asyncCallback) {
        // do nothing
    }

    @Override
    protected PartJobPrmBean getBeanIstance() {
        return new PartJobPrmBean();
    }

    /**
     * Getter for partId.
     * 
     * @return the partId
     */
    public Integer getPartId() {
        return this.partId;
    }

    /**
     * Sets the partId.
     * 
     * @param partId the partId to set
     */
    public void setPartId(Integer partId) {
        this.partId = partId;
    }

}
