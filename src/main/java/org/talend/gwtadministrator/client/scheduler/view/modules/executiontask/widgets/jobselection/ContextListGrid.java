/*
 * A single-column grid listing a job's context names, used inside a JobSelectionPanel.
 * retriveContext records the job coordinates (project, branch, job id, version, item) and asks
 * JobConductorService asynchronously for the context names. The callback replaces the store
 * contents with one model per name under the "value" property. Selecting a row pushes its value
 * into the panel's context field, so selections made by the callback also fill that field.
 * initGrid must run before results arrive because the callback selects rows through the grid, and
 * setSelectedData supplies the row to reselect when withSelected is set.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.widgets.jobselection;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;

public class ContextListGrid {

    /**
     * This and the coordinates below are stored by retriveContext and passed unchanged to
     * getContextBeans.
     */
    private Integer projectId;

    private String branch;

    private String jobId;

    private String item;

    private String version;

    private Grid<ModelData> grid;

    private ListStore<ModelData> store;

    private JobSelectionPanel panel;

    /**
     * Previously chosen context; a loaded row whose value equals its "value" property is
     * reselected when withSelected is true and more than one context is returned.
     */
    private ModelData selectedData;

    public Grid<ModelData> getListField() {
        return this.grid;
    }

    /**
     * Getter for projectId.
     * 
     * @return the projectId
     */
    public Integer getProjectId() {
        return projectId;
    }

    /**
     * Sets the projectId.
     * 
     * @param projectId the projectId to set
     */
    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    /**
     * Getter for branch.
     * 
     * @return the branch
     */
    public String getBranch() {
        return branch;
    }

    /**
     * Sets the branch.
     * 
     * @param branch the branch to set
     */
    public void setBranch(String branch) {
        this.branch = branch;
    }

    /**
     * Getter for jobId.
     * 
     * @return the jobId
     */
    public String getJobId() {
        return jobId;
    }

    /**
     * Sets the jobId.
     * 
     * @param jobId the jobId to set
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Getter for item.
     * 
     * @return the item
     */
    public String getItem() {
        return item;
    }

    /**
     * Sets the item.
     * 
     * @param item the item to set
     */
    public void setItem(String item) {
        this.item = item;
    }

    /**
     * Getter for version.
     * 
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the version.
     * 
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Sets the selectedData.
     * 
     * @param selectedData the selectedData to set
     */
    public void setSelectedData(ModelData selectedData) {
        this.selectedData = selectedData;
    }

    /**
     * 
     * Builds the grid listing the job contexts; selecting a row fills the panel's context field.
     * 
     * @return Grid<ModelData>
     */
    public Grid<ModelData> initGrid() {

        List<ColumnConfig> clmCfgList = new ArrayList<ColumnConfig>();

        ColumnConfig clmCfg = new ColumnConfig();
        clmCfg.setResizable(false);
        clmCfg.setWidth(161);

        clmCfg.setId("value");
        clmCfg.setHeaderHtml(I18nUtils.getMessages().executionTask_jobselection_context_title());

        clmCfgList.add(clmCfg);
        ColumnModel clmModel = new ColumnModel(clmCfgList);

        // The grid shares the store created in the constructor, so later refills show up without
        // rebuilding the grid.
        this.grid = new Grid<ModelData>(store, clmModel);
        this.grid.setBorders(true);
        grid.setHeight(175);
        this.grid.setAutoWidth(true);

        grid.setSelectionModel(new GridSelectionModel<ModelData>());
        // Fires on every selection change, including the programmatic ones in initStore; a cleared
        // selection leaves the panel's field unchanged.
        grid.getSelectionModel().addListener(Events.SelectionChange, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                ModelData data = grid.getSelectionModel().getSelectedItem();
                if (null != data) {
                    panel.setContextField((String) data.get("value"));
                }
            }
        });

        return grid;
    }

    /**
     * Stores the coordinates, then starts the load; the store changes only when the service
     * responds.
     */
    public void retriveContext(Integer projectId, String branch, String jobId, String version, String item,
            boolean withSelected) {

        setProjectId(projectId);
        setBranch(branch);
        setJobId(jobId);
        setVersion(version);
        setItem(item);

        initStore(withSelected);

    }

    /**
     * Creates the empty store up front so initGrid and initStore share the same instance.
     */
    public ContextListGrid(JobSelectionPanel panel) {
        this.panel = panel;
        this.store = new ListStore<ModelData>();
    }

    private void initStore(final boolean withSelected) {

        JobConductorService.Util.getInstance().getContextBeans(projectId, branch, jobId, version, item,
                new AsyncCallbackAdapter<List<String>>() {

                    @Override
                    public void onFailure(Throwable caught) {
                        // Failures fall back to the adapter's default handling and leave the store
                        // as it was.
                        super.onFailure(caught);
                    }

                    @Override
                    public void onSuccess(List<String> result) {
                        // Existing rows are cleared before result is checked, so a null result
                        // leaves the grid empty.
                        store.removeAll();
                        if (null != result) {
                            // A single context is always selected, so its value goes straight into
                            // the panel's field even without withSelected.
                            if (result.size() == 1) {
                                ModelData model = new BaseModelData();
                                model.set("value", result.get(0));
                                store.add(model);
                                grid.getSelectionModel().setSelection(Arrays.asList(new ModelData[] { model }));
                            } else {
                                for (String s : result) {
                                    ModelData model = new BaseModelData();
                                    model.set("value", s);
                                    store.add(model);
                                    // With several contexts, only a row matching selectedData is
                                    // selected; if none match, nothing is selected and the field
                                    // keeps its previous value. For example, result [Default,
                                    // Prod] with selectedData value "Prod" selects the second row.
                                    if (withSelected && null != selectedData
                                            && selectedData.get("value").equals(s)) {
                                        grid.getSelectionModel().setSelection(Arrays.asList(new ModelData[] { model }));
                                    }
                                }
                            }
                        }
                    }
                });
    }
}
