/*
 * Shows the command parameters of the selected task in a grid with active, parameter and
 * description columns, and saves or deletes them through JobConductorService. With edit right,
 * initGrid returns an editable grid whose store listener sends each user edit to saveParmeter;
 * otherwise it returns a read-only grid. The inner toolbar's Add button saves a new bean, and its
 * Delete button removes the selected row after a confirmation. Every save or delete reads the task
 * id from cmdPrmsView at the moment it runs. The three button fields stay null until the toolbar
 * builds its buttons, so callers must null-check the getters.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.jvm;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.store.StoreEvent;
import com.extjs.gxt.ui.client.store.StoreListener;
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
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBean;
import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.CmdPrmsGridService;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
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

public class CmdPrmsGridView extends GridView<CmdPrmBean, CmdPrmsGridService> {

	/**
	 * Owning view; it supplies the currently selected task id and enables or disables the toolbar
	 * buttons from outside.
	 */
	private CmdPrmsView cmdPrmsView;
	/**
	 * Kept as a field because editors and renderers are attached to this column model after the
	 * plain grid has been built on it.
	 */
	private ColumnModel cm;
	/**
	 * Assigned only inside CmdPrmsToolBar.initToolBarButtons, so the getters return null before
	 * the toolbar is created.
	 */
	private Button refreshButton;
	private Button addButton;
	private Button deleteButton;

	public CmdPrmsGridView(EventBus eventBus, CmdPrmsGridService service, AbstractSubModule subModule, CmdPrmsView cmdPrmsView) {
		super(eventBus, service, subModule);
		this.cmdPrmsView = cmdPrmsView;
	}

	@Override
	public String getItemTitle() {
		return I18nUtils.getMessages().jobconductor_jvm_title();
	}

	@Override
	public Grid<ModelData> initGrid(ListStore<ModelData> store) {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		// The same CheckColumnConfig instance is later added as a plugin to the editable grid so
		// that clicks toggle the box.
		CheckColumnConfig active = new CheckColumnConfig(CmdPrmBeanDesc.active.getName(), CmdPrmBeanDesc.active.getLabel(), 50);
		columns.add(active);
		columns.add(configColumn(CmdPrmBeanDesc.parameter, 200));
		columns.add(configColumn(CmdPrmBeanDesc.description, 150));

		cm = new ColumnModel(columns);
		// This plain grid is returned only without edit right; otherwise it is dropped and an
		// EditorGrid is built on the same store and column model.
		Grid<ModelData> grid = new Grid<ModelData>(store, cm);
		grid.setAutoExpandColumn(CmdPrmBeanDesc.parameter.getName());
		if (getSubModule().hasEditRight()) {
			// One TextField editor instance is shared by the parameter and description columns.
			CellEditor editor = new CellEditor(new TextField<String>());
			CellEditor checkBoxEditor = new CellEditor(new CheckBox());
			// configure the columns
			cm.getColumnById(CmdPrmBeanDesc.parameter.getName()).setEditor(editor);
			cm.getColumnById(CmdPrmBeanDesc.parameter.getName()).setRenderer(new GridCellRenderer<ModelData>() {

				@Override
				public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
						ListStore<ModelData> store, Grid<ModelData> grid) {
					// A null property renders as an empty string. Only the value is HTML-escaped;
					// the pencil image is concatenated in its string form so it renders as markup.
					String value = (String) model.get(property) == null ? "" : (String) model.get(property);
					Image image = new Image(Icons.INSTANCE.pencil());
					image.setTitle(I18nUtils.getMessages().executionPlan_part_jobPrmsFieldsConfig_clickToEdit());
					return image + " " + SafeHtmlUtils.htmlEscape(value);
				}
			});
			cm.getColumnById(CmdPrmBeanDesc.description.getName()).setEditor(editor);
			cm.getColumnById(CmdPrmBeanDesc.description.getName()).setRenderer(new GridCellRenderer<ModelData>() {

				@Override
				public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
						ListStore<ModelData> store, Grid<ModelData> grid) {
					String value = (String) model.get(property) == null ? "" : (String) model.get(property);
					Image image = new Image(Icons.INSTANCE.pencil());
					image.setTitle(I18nUtils.getMessages().executionPlan_part_jobPrmsFieldsConfig_clickToEdit());
					return image + " " + SafeHtmlUtils.htmlEscape(value);
				}
			});

			// The active column is edited through a checkbox.
			cm.getColumnById(CmdPrmBeanDesc.active.getName()).setEditor(checkBoxEditor);
			EditorGrid<ModelData> editorGrid = new EditorGrid<ModelData>(store, cm);

			// A single click opens the cell editor, matching the pencil hint in the renderers.
			editorGrid.setClicksToEdit(EditorGrid.ClicksToEdit.ONE);
			editorGrid.setAutoExpandColumn(CmdPrmBeanDesc.parameter.getName());
			editorGrid.addPlugin(active);
			// The save listener is attached only to the editable grid, so read-only users never
			// trigger saves.
			addListenersOnGrid(editorGrid);
			return editorGrid;
		} else
			return grid;
	}

	/**
	 * Serves both Add and cell edits. On success the returned bean replaces the row whose "id"
	 * matches result.getId(); if no row matches, as for a newly added parameter, it is appended.
	 * commitChanges then clears the dirty marks left by the editor.
	 */
	private void saveParmeter(int taskId, final CmdPrmBean bean, final ListStore<ModelData> store) {
		JobConductorService.Util.getInstance().saveCmdPrm(taskId, bean, new AsyncCallbackAdapter<CmdPrmBean>() {

			@Override
			public void onSuccess(CmdPrmBean result) {
				ModelData md = GXTUtils.convertBeanToModelData(result);
				ModelData oldModel = store.findModel("id", result.getId()); //$NON-NLS-1$
				if (oldModel != null) {
					store.update(md);
				} else {
					store.add(md);
				}
				store.commitChanges();
				LogBean logBean = new LogBean(I18nUtils.getMessages().executionTask_jvmParameters_save_ok(), Level.OK);
				GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
			}
		});
	}

	/**
	 * Sends a one-element id array. A failure reverts every uncommitted change in the store; a
	 * success removes the row matching the bean id, commits, and logs a message carrying the
	 * parameter name.
	 */
	private void deleteParmeter(int taskId, final CmdPrmBean bean, final ListStore<ModelData> store) {
		JobConductorService.Util.getInstance().deleteCmdPrm(taskId, new int[] { bean.getId() }, new AsyncCallback() {

			@Override
			public void onFailure(Throwable caught) {
				store.rejectChanges();
			}

			@Override
			public void onSuccess(Object result) {
				ModelData oldModel = store.findModel("id", bean.getId()); //$NON-NLS-1$
				store.remove(oldModel);
				store.commitChanges();
				LogBean logBean = new LogBean(I18nUtils.getInstance().getMessage("executionTask_jvmParameters_delete_ok", //$NON-NLS-1$
						bean.getParameter()), Level.OK);
				GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
			}
		});
	}

	private void addListenersOnGrid(final EditorGrid<ModelData> editorGrid) {
		editorGrid.getStore().addStoreListener(new StoreListener<ModelData>() {

			@Override
			public void storeUpdate(StoreEvent<ModelData> se) {
				super.storeUpdate(se);
				// Only user edits are saved. The commit in saveParmeter also fires store updates;
				// without this filter those would be sent back to the server again.
				if (se.getOperation() != Record.RecordUpdate.EDIT) {
					return;
				}
				ModelData model = se.getModel();
				CmdPrmBean bean = GXTUtils.convertModelDataToBean(model, new CmdPrmBean());
				// Read at edit time, so the edit goes to the task that is selected now, not to the
				// one selected when the grid was built.
				int taskId = cmdPrmsView.getSelectedTaskId();
				saveParmeter(taskId, bean, editorGrid.getStore());
			}
		});
	}

	/**
	 * Inner class so its click handlers can write the outer button fields and call saveParmeter,
	 * deleteParmeter, getStore and getGrid.
	 */
	class CmdPrmsToolBar extends SubModuleToolbar {

		public CmdPrmsToolBar(EventBus eventBus, boolean hasEditRight) {
			super(eventBus, hasEditRight);
		}

		@Override
		protected List<Component> initToolBarButtons() {
			List<Component> buttons = new ArrayList<Component>();
			refreshButton = getRefreshButton();
			addButton = new Button(I18nUtils.getMessages().jobconductor_jvm_add());
			addButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
			deleteButton = new Button(I18nUtils.getMessages().jobconductor_jvm_delete());
			deleteButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));
			addButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

				public void handleEvent(BaseEvent be) {
					CmdPrmBean bean = new CmdPrmBean();
					// A new parameter only gets the descriptor's default active flag and the task
					// id; its row appears once the server returns the saved bean.
					bean.setActive((Boolean) CmdPrmBeanDesc.active.getDefaultValue());
					int taskId = cmdPrmsView.getSelectedTaskId();
					bean.setTaskId(taskId);
					saveParmeter(taskId, bean, getStore());
				}
			});

			deleteButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

				public void handleEvent(BaseEvent be) {
					// Does nothing when no row is selected or the user cancels the confirmation.
					ModelData m = getGrid().getSelectionModel().getSelectedItem();
					if (m != null && (Window.confirm(org.talend.gwttoolkit.client.i18n.I18nUtils.getString("grid.remove_items", getItemTitle())))) {
						CmdPrmBean bean = GXTUtils.convertModelDataToBean(m, new CmdPrmBean());
						int taskId = cmdPrmsView.getSelectedTaskId();
						deleteParmeter(taskId, bean, getStore());
					}
				}
			});

			buttons.add(refreshButton);
			buttons.add(addButton);
			buttons.add(deleteButton);

			// element ids of the buttons
			AdaptId.adapt(refreshButton, IdElementsAdmResource.INSTANCE.idJobConductorCmdPrmRefreshButton());
			AdaptId.adapt(addButton, IdElementsAdmResource.INSTANCE.idJobConductorCmdPrmAddButton());
			AdaptId.adapt(deleteButton, IdElementsAdmResource.INSTANCE.idJobConductorCmdPrmDeleteButton());
			// Without edit right, Add and Delete are still created, so the getters are non-null,
			// but they are hidden.
			if (!hasEditRight) {
				GXTUtils.hideComponents(addButton, deleteButton);
			}

			// All buttons start disabled; CmdPrmsView enables refresh and add when a task is
			// selected, and delete when a parameter is selected.
			GXTUtils.disableComponents(refreshButton, addButton, deleteButton);
			enabeDisableListeners(deleteButton);

			return buttons;
		}

	}

	@Override
	public ToolBar initToolBar() {
		// Passes the edit right so the toolbar can hide Add and Delete.
		return new CmdPrmsToolBar(getEventBus(), getSubModule().hasEditRight());
	}

	public Button getRefreshButton() {
		return refreshButton;
	}

	public Button getAddButton() {
		return addButton;
	}

	public Button getDeleteButton() {
		return deleteButton;
	}
}
