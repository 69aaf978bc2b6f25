/*
 * Shows execution plans in a grid that refreshes itself at a fixed period. The constructor gives
 * the service a callback that merges each fetched list into the store, matching rows by id:
 * unknown plans are appended, and for known ones only the run-time fields are overwritten.
 * initGrid defines the columns. Renderers turn stored status codes into localized text and turn
 * the triggers status into an icon with a tooltip. Double-clicking a row fires a grid-select event
 * on the event bus, and a successful save reloads the grid. The refresh period comes from a cached
 * property given in seconds.
 */
package org.talend.gwtadministrator.client.executionplan.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.services.PropertiesCache;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBeanDesc;
import org.talend.gwtadministrator.client.executionplan.model.PlanErrorStatus;
import org.talend.gwtadministrator.client.executionplan.model.PlanStatus;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanGridService;
import org.talend.gwtadministrator.client.executionplan.view.widgets.ExecutionPlanToolBar;
import org.talend.gwtadministrator.client.scheduler.model.task.TriggersStatus;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorUtils;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.renderer.AbstractTalendRenderer;

public class ExecutionPlanGridView extends AutoRefreshGridView<ExecutionPlanBean, ExecutionPlanGridService> {

    public ExecutionPlanGridView(EventBus eventBus, ExecutionPlanGridService service, AbstractSubModule subModule) {
        super(eventBus, service, subModule);

        @SuppressWarnings("unchecked")
        AsyncCallback<List<ExecutionPlanBean>> asyncCallback = new AsyncCallback<List<ExecutionPlanBean>>() {

            @Override
            public void onFailure(Throwable caught) {
                // A failed refresh only shows the error message; the store is left as it was.
                MessageManager.displayMsg(caught.getMessage());
            }

            @Override
            public void onSuccess(List<ExecutionPlanBean> result) {
                try {
                    // A null or empty result changes nothing. This merge only adds or updates rows
                    // and never removes them.
                    if (result != null && result.size() > 0) {
                        for (ExecutionPlanBean p : result) {
                            // Rows are matched on the "id" property. For example, if a plan with
                            // id 7 is already in the store, its row is updated; otherwise the bean
                            // is converted and appended as a new row.
                            ModelData found = getStore().findModel("id", p.getId());
                            if (found == null) {
                                getStore().add(GXTUtils.convertBeanToModelData(p));
                            } else {
                                // Only status, error status, remaining time, triggers status and
                                // root task are refreshed, so the label and description of an
                                // existing row stay as first loaded.
                                found.set(ExecutionPlanBeanDesc.status.name(), p.getStatus());
                                found.set(ExecutionPlanBeanDesc.errorStatus.name(), p.getErrorStatus());
                                found.set(ExecutionPlanBeanDesc.remaingTimeForNextFire.name(),
                                        p.getRemaingTimeForNextFire());
                                found.set(ExecutionPlanBeanDesc.triggersStatus.name(), p.getTriggersStatus());
                                found.set(ExecutionPlanBeanDesc.rootTask.name(), p.getRootTask());
                                // Marking the record as updated makes the grid redraw that row
                                // with the new values.
                                getStore().update(found);
                            }
                        }
                        // Accepts all pending record changes so the updated rows are not left
                        // marked as modified.
                        getStore().commitChanges();
                    }
                } catch (Exception e) {
                    // Any exception in the merge is only written to the GWT log and is not shown
                    // to the user.
                    GWT.log(e.getMessage(), e);
                }
            }
        };
        // Registers the merge callback with the service, which passes each periodic result to it.
        service.setAsyncCommand(asyncCallback);
    }

    @Override
    public Grid<ModelData> initGrid(final ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        ColumnConfig idColumn = JobConductorUtils.configColumnWithTooltip(ExecutionPlanBeanDesc.id, 50);

        // The id column exists but is hidden, so it stays in the column model without being shown.
        idColumn.setHidden(true);

        columns.add(idColumn);

        ColumnConfig stateColumn = JobConductorUtils.configColumnWithTooltip(ExecutionPlanBeanDesc.state, 50);
        // The state cell is drawn by the shared conductor state renderer set up for the plan
        // business part.
        stateColumn.setRenderer(JobConductorUtils.getStateRender(this, CONDUCTOR_BUSINESS_PART.PLAN));

        columns.add(stateColumn);

        ColumnConfig statusColumn = JobConductorUtils.configColumnWithTooltip(ExecutionPlanBeanDesc.status, 100);
        AbstractTalendRenderer<ModelData> statusColumnRender = new AbstractTalendRenderer<ModelData>() {
            @Override
            public Object doRender(final ModelData model, final String property,
                    final ColumnData config, final int rowIndex, final int colIndex,
                    final ListStore<ModelData> store, final Grid<ModelData> grid) {

                // The stored string is looked up as a PlanStatus and shown through that status's
                // i18n key.
                PlanStatus status = PlanStatus.get((String) model.get(property));
                return I18nUtils.getString(status.getI18nKey());
            }
        };
        statusColumn.setRenderer(statusColumnRender);
        columns.add(statusColumn);

        ColumnConfig errorStatus = JobConductorUtils.configColumnWithTooltip(ExecutionPlanBeanDesc.errorStatus, 80);
        AbstractTalendRenderer<ModelData> errorStatusColumnRender = new AbstractTalendRenderer<ModelData>() {
            @Override
            public Object doRender(final ModelData model, final String property,
                    final ColumnData config, final int rowIndex, final int colIndex,
                    final ListStore<ModelData> store, final Grid<ModelData> grid) {

                PlanErrorStatus errorStatusError = PlanErrorStatus.get((String) model.get(property));
                // When the stored code matches no PlanErrorStatus, the cell is left blank.
                if (errorStatusError != null) {
                    return I18nUtils.getString(errorStatusError.getI18nKey());
                } else {
                    return "";
                }
            }
        };
        errorStatus.setRenderer(errorStatusColumnRender);
        columns.add(errorStatus);

        columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionPlanBeanDesc.label, 50));

        columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionPlanBeanDesc.remaingTimeForNextFire, 80));

        // triggersStatus
        ColumnConfig triggersStatus = JobConductorUtils.configColumnWithTooltip(ExecutionPlanBeanDesc.triggersStatus, 80);
        AbstractTalendRenderer<ModelData> triggersStatusColumnRender = new AbstractTalendRenderer<ModelData>() {
            @Override
            public Object doRender(final ModelData model, final String property, final ColumnData config,
                            final int rowIndex, final int colIndex, final ListStore<ModelData> store,
                            final Grid<ModelData> grid) {
                // In this column the model holds a TriggersStatus enum value, not a string.
                TriggersStatus triggersStatus = (TriggersStatus) model.get(property);
                String imageName = triggersStatus.getImageName();
                // The file extension is cut off to get the icon key, so an image name such as
                // paused.png becomes paused.
                imageName = imageName.substring(0, imageName.indexOf("."));

                ImageResource imageResource = (ImageResource) Icons.INSTANCE.getResource(imageName);
                // The renderer is switched to image mode with the chosen icon. The returned text
                // is the localized tooltip, whose key is built from the enum constant's name.
                setImageSrc(imageResource);
                setImage(true);
                String tooltip = I18nUtils.getString("executionTask.triggersStatus." + triggersStatus.name());
                return tooltip;
            }
        };
        triggersStatus.setAlignment(Style.HorizontalAlignment.CENTER);
        triggersStatus.setRenderer(triggersStatusColumnRender);
        columns.add(triggersStatus);

        final ColumnModel cm = new ColumnModel(columns);

        final Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        // The label column takes up whatever width the other columns leave.
        grid.setAutoExpandColumn(ExecutionPlanBeanDesc.label.getName());

        grid.addListener(Events.RowDoubleClick, new Listener<BaseEvent>() {

            @Override
            public void handleEvent(BaseEvent be) {
                // Only the first selected item is used. It is sent with the select event and
                // remembered as previousSelected; if there is none, an unselect event is fired
                // instead.
                ModelData selectedItem = (ModelData) getSelectedItems().get(0);
                if (null != selectedItem) {
                    getEventBus().fireEvent(
                            new SubModuleEvent(SubModuleEvent.EventType.OnGridSelect, selectedItem));
                    previousSelected = selectedItem;
                } else {
                    getEventBus().fireEvent(
                            new SubModuleEvent(SubModuleEvent.EventType.OnGridUnselect));
                }

            }
        });

        return grid;
    }

    @Override
    public ToolBar initToolBar() {
        // The toolbar gets this view so its actions can work on the grid.
        return new ExecutionPlanToolBar(this);
    }

    @Override
    public void onSaveSuccess(SubModuleEvent event) {
        super.onSaveSuccess(event);
        // After the base class handles the save, the grid reloads so it shows the saved plan.
        this.load();
    }

    @Override
    public String getItemTitle() {
        return I18nUtils.getMessages().executionPlan_form_title();
    }

    @Override
    public void load() {
        super.load();
    }

    @Override
    public int getRefreshPeriod() {
        // The property is in seconds and the period is in milliseconds; for example, 30 becomes
        // 30000.
        return PropertiesCache.getInstance().getDefaultJobConductorAutoRefreshFrequency() * 1000;
    }

}
