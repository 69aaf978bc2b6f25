/*
 * Shows the context parameters of the selected execution task in a grid and saves each change to
 * the server as soon as it is made. With edit right, initGrid returns an editable grid in which
 * both the override check column and the custom value editor end in saveContextPrm; without it,
 * initGrid returns a read-only grid. saveContextPrm sends one row to the job conductor service,
 * then commits or rejects every pending store change, and masks password values on success. The
 * toolbar's reset button asks for confirmation, calls resetContextPrm and reloads the grid. Saves
 * and resets read the task id from the execution task view at the moment they run.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.contextprm;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.EditorGrid;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.task.JobPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.JobPrmBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.ContextPrmService;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.ExecutionTaskView;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class ContextPrmGridView extends GridView<JobPrmBean, ContextPrmService> {

    /**
     * Built by initGrid as an EditorGrid or a plain Grid, so initGrid must run before any handler
     * that reads it. The check column, both listeners and both save callbacks reach the grid
     * through this field.
     */
    private Grid<ModelData> grid;

    /**
     * These two fields are set only when the toolbar builds its buttons, so they are null until
     * then; ContextPrmView checks the getters for null before enabling them.
     */
    private Button refreshButton;

    private Button resetButton;

    /**
     * Supplies the selected task id used by every save and reset.
     */
    private ExecutionTaskView executionTaskView;
    
    public ContextPrmGridView(EventBus eventBus, ContextPrmService service, AbstractSubModule subModule,
            ExecutionTaskView executionTaskView) {
        super(eventBus, service, subModule);
        this.executionTaskView = executionTaskView;
    }

    public String getItemTitle() {
        return I18nUtils.getMessages().executionTask_contextParameters();
    }

    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        // Check column bound to the override flag, 50 pixels wide. With edit right it is also
        // registered as a grid plugin, so its mouse handling toggles the value.
        CheckColumnConfig active = new CheckColumnConfig(JobPrmBeanDesc.override.getName(), JobPrmBeanDesc.override
                .getLabel(), 50) {

	    // Saves the parameter as soon as the check state changes
	    @Override
	    protected void onMouseDown(GridEvent<ModelData> ge) {
		ModelData model = ge.getModel();
		// The row is found from the clicked element rather than from the selection, so a click on
		// an unselected row still reads the right record.
		int index = grid.getView().findRowIndex(ge.getTarget());
		ModelData m = grid.getStore().getAt(index);
		Record r = grid.getStore().getRecord(m);
		Boolean b = m.get(getDataIndex());
		
		// The record value is read before and after the default toggle. A save is sent only when
		// the value really changed, e.g. false becoming true, and never when it was null before.
		Boolean before = (Boolean) r.get(this.getDataIndex());
		super.onMouseDown(ge);
		Boolean after = (Boolean) r.get(this.getDataIndex());
		
		if (before != null && !before.equals(after)) {
		    JobPrmBean bean = (JobPrmBean) GXTUtils.convertModelDataToBean(model, new JobPrmBean());
		    saveContextPrm(executionTaskView.getSelectedTriggerableId(), bean);
		}
	    }
        };
        columns.add(active);
        columns.add(configColumn(JobPrmBeanDesc.parameter, 300));
        // Kept in a variable because the editor and renderer are attached to it below, and only
        // with edit right.
        ColumnConfig customValue = configColumn(JobPrmBeanDesc.customValue, 200);
        columns.add(customValue);
        columns.add(configColumn(JobPrmBeanDesc.originalValue, 200));

        ColumnModel cm = new ColumnModel(columns);

        if (getSubModule().hasEditRight()) {
            // Custom value editor
            TextField<String> textField = new TextField<String>() {
                // Before rendering, this returns the stored value. After rendering, it yields null
                // instead of throwing when the raw text equals the empty-text placeholder or
                // cannot be converted.
                @Override
                public String getValue() {
                    if (!rendered) {
                        return value;
                    }
                    String v = getRawValue();
                    if ((emptyText != null) && v.equals(emptyText)) {
                        return null;
                    }
                    if (v == null) {
                        return null;
                    }
                    try {
                        return propertyEditor.convertStringValue(v);
                    } catch (Exception e) {
                        return null;
                    }
                }
            };
            // Selecting on focus lets typing replace the whole old value, and Enter completes the
            // edit, which leads to the AfterEdit save.
            textField.setSelectOnFocus(true);
            CellEditor editor = new CellEditor(textField);
            editor.setCompleteOnEnter(true);
            customValue.setEditor(editor);

            // Render pencil and/or disable
            customValue.setRenderer(new GridCellRenderer<ModelData>() {

                public Object render(ModelData model, String property, ColumnData config, int rowIndex,
                        int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
                    // The value is HTML-escaped because the cell is rendered as markup. The pencil
                    // image's string form is prepended only when the submodule has edit right.
                    String value = model.get(property);
                    if (value != null) {
                        value = SafeHtmlUtils.htmlEscape(value);
                    }
                    ImageResource pencil = Icons.INSTANCE.pencil();
                    Image image = new Image(pencil);
                    image.setTitle(I18nUtils.getMessages().executionTask_contextParameters_clickToEdit());
                    // A password row with no value shows an escaped <null> marker instead, e.g. an
                    // unset password renders as the pencil followed by <null>.
                    if ("id_Password".equals(model.get(JobPrmBeanDesc.itemType.name())) && value == null) {
                        value = "&lt;null&gt;";
                    }
                    boolean able = getSubModule().hasEditRight();
                    return (able ? image : "") + " " + value;
                }
            });
            
            // Active check box
            CellEditor checkBoxEditor = new CellEditor(new CheckBox());
            // The checkbox editor and the plugin registration are what make the override column
            // editable. Without edit right, neither is set.
            active.setEditor(checkBoxEditor);

            // Create grid
            grid = new EditorGrid<ModelData>(store, cm);
            grid.addPlugin(active);
        } else {
            grid = new Grid<ModelData>(store, cm);
        }
        // The original value column takes whatever width is left over.
        grid.setAutoExpandColumn(JobPrmBeanDesc.originalValue.getName());
        this.addListeners(grid);

        return grid;
    }

    public ToolBar initToolBar() {
        return new ContextPrmToolBar(getEventBus(), this.getSubModule().hasEditRight());
    }

    /**
     * Both listeners are attached to the grid field. BeforeEdit prepares the cell, and AfterEdit
     * saves the edited row.
     */
    private void addListeners(Grid<ModelData> editorGrid) {
        grid.addListener(Events.BeforeEdit, new Listener<GridEvent<ModelData>>() {

            public void handleEvent(GridEvent<ModelData> be) {
                ModelData model = be.getModel();
                if (model == null) {
                    return;
                }
                // Empty the password if necessary, as we don't display the
                // password value once it has been set
                JobPrmBean bean = (JobPrmBean) GXTUtils.convertModelDataToBean(model, new JobPrmBean());
                // The custom value is cleared for a password row or when the original value is the
                // empty string, so the editor opens blank. The cleared row is the selected one,
                // not the event's model.
                if ("id_Password".equals(bean.getItemType()) || "".equals(bean.getOriginalValue())) {
                    String property = JobPrmBeanDesc.customValue.name();
                    ModelData modelData = grid.getSelectionModel().getSelectedItem();
                    modelData.set(property, null);
                }
            }
        });
        grid.addListener(Events.AfterEdit, new Listener<GridEvent<ModelData>>() {

            public void handleEvent(GridEvent<ModelData> be) {
                ModelData model = be.getModel();
                if (model == null) {
                    return;
                }
                JobPrmBean bean = (JobPrmBean) GXTUtils.convertModelDataToBean(model, new JobPrmBean());
                // Every completed edit is saved at once, using the task id current at that moment.
                saveContextPrm(executionTaskView.getSelectedTriggerableId(), bean);
            }
        });
    }

    protected void saveContextPrm(int taskId, final JobPrmBean bean) {
        // The selected row is captured before the asynchronous call. The success handler therefore
        // masks that row even if the selection moves while the request is pending.
        final ModelData editedModel = grid.getSelectionModel().getSelectedItem();
        JobConductorService.Util.getInstance().saveJobPrm(taskId, bean, new AsyncCallbackAdapter<JobPrmBean>() {

            public void onFailure(Throwable caught) {
                super.onFailure(caught);
                ListStore<ModelData> store = grid.getStore();
                // Rejecting reverts every uncommitted change in the store, not only this row's, so
                // the grid shows the last committed values again.
                store.rejectChanges();
                LogBean logBean = new LogBean(I18nUtils.getMessages().
                        executionTask_contextParameters_save_error(), Level.ERROR);
                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
            }

            public void onSuccess(JobPrmBean result) {
                ListStore<ModelData> store = grid.getStore();
                // For a password row, the value is replaced by as many asterisks as it has
                // characters before committing, e.g. abc becomes ***. The mask is therefore what
                // gets committed and shown.
                if ("id_Password".equals(bean.getItemType()) && editedModel != null) {
                    String property = JobPrmBeanDesc.customValue.name();
                    ModelData modelData = editedModel;
                    String value = modelData.get(property);
                    if (value != null) {
                        value = repeat('*',value.toString().length());
                        modelData.set(property, value);
                    }
                }
                // Committing makes every pending change the new baseline, so a later rejectChanges
                // cannot roll it back.
                store.commitChanges();
                LogBean logBean = new LogBean(I18nUtils.getMessages().
                        executionTask_contextParameters_save_ok(), Level.OK);
                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
            }

			// Builds a string of i copies of c by repeated concatenation; an i of zero gives an
			// empty string.
			private String repeat(char c, int i) {
				String tst = "";
				for ( int j = 0; j < i; j++ ) {
					tst = tst + c;
				}
				return tst;
			}
        });
    }

    /**
     * Resets every parameter of the task on the server. On success the grid is reloaded through
     * load() rather than patched locally.
     */
    protected void resetContextPrm(int taskId) {
        JobConductorService.Util.getInstance().resetAllJobPrms(taskId, new AsyncCallbackAdapter<Void>() {

            @Override
            public void onFailure(Throwable caught) {
                super.onFailure(caught);
                LogBean logBean = new LogBean(I18nUtils.getMessages().
                        executionTask_contextParameters_reset_error(), Level.ERROR);
                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
            }

            public void onSuccess(Void result) {
                //Just refresh the grid
                load();
                LogBean logBean = new LogBean(I18nUtils.getMessages().
                        executionTask_contextParameters_reset_ok(), Level.OK);
                GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
            }
        });
    }

    /**
     * Toolbar that stores its buttons in the outer view's fields, so ContextPrmView can enable
     * them through the getters.
     */
    class ContextPrmToolBar extends SubModuleToolbar {

        public ContextPrmToolBar(EventBus eventBus, boolean hasEditRight) {
            super(eventBus, hasEditRight);
        }

        protected List<Component> initToolBarButtons() {
            List<Component> buttons = new ArrayList<Component>();

            // The refresh button comes from getRefreshButton() and the reset button is built here;
            // each gets a fixed element id.
            ContextPrmGridView.this.refreshButton = getRefreshButton();
            AdaptId.adapt(ContextPrmGridView.this.refreshButton, IdElementsAdmResource.INSTANCE
                    .idJobConductorContextPrmRefreshButton());
            
            ContextPrmGridView.this.resetButton = new Button(I18nUtils.getMessages().executionTask_contextParameters_reset());
            ContextPrmGridView.this.resetButton.setToolTip(I18nUtils.getMessages().executionTask_contextParameters_reset_desc());
            ContextPrmGridView.this.resetButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.arrow_rotate()));
            AdaptId.adapt(ContextPrmGridView.this.resetButton, IdElementsAdmResource.INSTANCE
                    .idJobConductorContextPrmResetButton());
            ContextPrmGridView.this.resetButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

                public void handleEvent(BaseEvent be) {
                    // Nothing is reset unless the user confirms, and the task id is read when the
                    // button is clicked.
                    if (Window.confirm(I18nUtils.getMessages().executionTask_contextParameters_reset_confirm())) {
                        resetContextPrm(executionTaskView.getSelectedTriggerableId());                        
                    }
                };
            });

            // Both buttons start disabled. ContextPrmView enables them when a task row is selected
            // and disables them again on unselect.
            GXTUtils.disableComponents(ContextPrmGridView.this.refreshButton, ContextPrmGridView.this.resetButton);

            buttons.add(ContextPrmGridView.this.refreshButton);
            buttons.add(ContextPrmGridView.this.resetButton);

            // Without edit right the reset button is hidden, though it stays in the returned list.
            if (!hasEditRight) {
                GXTUtils.hideComponents(ContextPrmGridView.this.resetButton);
            }
            return buttons;
        }

    }

    public Button getRefreshButton() {
        return refreshButton;
    }

    public Button getResetButton() {
        return resetButton;
    }

}
