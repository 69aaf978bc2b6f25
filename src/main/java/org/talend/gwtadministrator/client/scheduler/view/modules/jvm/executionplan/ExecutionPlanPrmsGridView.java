/*
 * Shows an execution plan's parameters in a grid with a check column for the active flag, a
 * parameter column and a value column that is bound to the description property. When the
 * submodule grants edit rights, the grid is replaced by a one-click EditorGrid. Each finished cell
 * edit, each add click and each confirmed delete builds an ExecutionPlanPrmBean for the plan
 * currently selected in ExecutionPlanPrmsView and sends it through savePlanPrm or deletePlanPrm.
 * On success the result is merged into the shared ListStore, committed, and reported as an OK
 * LogMessageEvent. The three button fields stay null until CmdPrmsToolBar.initToolBarButtons fills
 * them.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.jvm.executionplan;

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
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBeanDesc;
import org.talend.gwtadministrator.client.executionplan.services.ExecutionPlanService;
import org.talend.gwtadministrator.client.scheduler.model.task.CmdPrmBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionPlanPrmsGridService;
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

public class ExecutionPlanPrmsGridView extends GridView<ExecutionPlanPrmBean, ExecutionPlanPrmsGridService> {

	/**
	 * Owning view, asked on every save and delete for the plan bean currently selected in the plan
	 * grid.
	 */
	private ExecutionPlanPrmsView cmdPrmsView;

	/**
	 * Column model shared by the read-only grid and the editor grid, so columns can be looked up
	 * by id after both grids exist.
	 */
	private ColumnModel cm;

	/**
	 * Assigned from inside CmdPrmsToolBar, as are the add and delete buttons.
	 */
	private Button refreshButton;

	private Button addButton;

	private Button deleteButton;

	public ExecutionPlanPrmsGridView(EventBus eventBus, ExecutionPlanPrmsGridService service,
			AbstractSubModule subModule, ExecutionPlanPrmsView cmdPrmsView) {
		super(eventBus, service, subModule);
		this.cmdPrmsView = cmdPrmsView;
	}

	/**
	 * Passed as the argument of the delete confirmation message, so that message is built with an
	 * empty item title.
	 */
	@Override
	public String getItemTitle() {

		return "";
	}

	@Override
	public Grid<ModelData> initGrid(ListStore<ModelData> store) {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		// Check column, 150 pixels wide. With edit rights it is hidden.
		CheckColumnConfig active = new CheckColumnConfig(CmdPrmBeanDesc.active.getName(),
				CmdPrmBeanDesc.active.getLabel(), 150);
		((List<ColumnConfig>) columns).add(active);

		ColumnConfig parameterConfig = configColumn(ExecutionPlanPrmBeanDesc.parameter, 200);
		parameterConfig.setHeaderHtml(I18nUtils.getMessages().field_plan_parameter_name());
		columns.add(parameterConfig);

		// Header reads "value" but the cells edit and show the bean's description property.
		ColumnConfig valueConfig = configColumn(ExecutionPlanPrmBeanDesc.description, 300);
		valueConfig.setHeaderHtml(I18nUtils.getMessages().field_plan_parameter_value());
		columns.add(valueConfig);

		cm = new ColumnModel(columns);

		// Read-only grid, returned only when the submodule has no edit right; otherwise it is
		// dropped in favour of the editor grid below.
		final Grid<ModelData> grid = new Grid<ModelData>(store, cm);
		grid.setAutoExpandColumn(ExecutionPlanPrmBeanDesc.parameter.getName());

		if (getSubModule().hasEditRight()) {

			cm.getColumnById(ExecutionPlanPrmBeanDesc.active.getName()).setHidden(true);

			// A single CellEditor instance serves both the parameter and value columns.
			CellEditor editor = new CellEditor(new TextField<String>());
			cm.getColumnById(ExecutionPlanPrmBeanDesc.parameter.getName()).setEditor(editor);
			cm.getColumnById(ExecutionPlanPrmBeanDesc.parameter.getName()).setRenderer(
					new GridCellRenderer<ModelData>() {
						@Override
						public Object render(ModelData model, String property, ColumnData config, int rowIndex,
								int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
							// A null property renders as an empty cell. The text goes through
							// SafeHtmlUtils.fromString, so markup in a value is escaped and shown
							// literally.
							String value = (String) model.get(property) == null ? "" : (String) model.get(property);

							Image image = new Image(Icons.INSTANCE.pencil());
							image.setTitle(I18nUtils.getMessages().executionPlan_part_jobPrmsFieldsConfig_clickToEdit());

							HorizontalPanel horizontalPanel = new HorizontalPanel();
							horizontalPanel.setSpacing(2);
							horizontalPanel.add(image);
							horizontalPanel.add(new HTML(SafeHtmlUtils.fromString(value)));

							return horizontalPanel;
						}
					});

			cm.getColumnById(ExecutionPlanPrmBeanDesc.description.getName()).setEditor(editor);
			cm.getColumnById(ExecutionPlanPrmBeanDesc.description.getName()).setRenderer(
					new GridCellRenderer<ModelData>() {
						@Override
						public Object render(ModelData model, String property, ColumnData config, int rowIndex,
								int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
							String value = (String) model.get(property) == null ? "" : (String) model.get(property);

							Image image = new Image(Icons.INSTANCE.pencil());
							image.setTitle(I18nUtils.getMessages().executionPlan_part_jobPrmsFieldsConfig_clickToEdit());

							HorizontalPanel horizontalPanel = new HorizontalPanel();
							horizontalPanel.setSpacing(2);
							horizontalPanel.add(image);
							horizontalPanel.add(new HTML(SafeHtmlUtils.fromString(value)));

							return horizontalPanel;
						}
					});

			// Built on the same store and column model, so edits land directly in the store that
			// saveParmeter later updates.
			final EditorGrid<ModelData> editorGrid = new EditorGrid<ModelData>(store, cm);
			// A single click on a cell opens its editor.
			editorGrid.setClicksToEdit(EditorGrid.ClicksToEdit.ONE);

			editorGrid.setAutoExpandColumn(CmdPrmBeanDesc.parameter.getName());
			// Only the editor grid gets the save-on-edit listener; the read-only grid never
			// triggers saves.
			addListenersOnGrid(editorGrid);
			return editorGrid;
		}

		return grid;
	}

	/**
	 * Sends the bean to the server and merges the returned bean into the store by id. For example,
	 * a returned id of 7 that matches no row is added as a new row, while a matching row is
	 * replaced. commitChanges then clears pending edits, and an OK message is logged. No onFailure
	 * override appears here, so failure handling is left to AsyncCallbackAdapter.
	 */
	private void saveParmeter(final ExecutionPlanPrmBean bean, final ListStore<ModelData> store) {
		ExecutionPlanService.Util.getInstance().savePlanPrm(bean, new AsyncCallbackAdapter<ExecutionPlanPrmBean>() {

			@Override
			public void onSuccess(ExecutionPlanPrmBean result) {
				ModelData md = GXTUtils.convertBeanToModelData(result);
				// The server's result, not the sent bean, decides the match, so a new bean sent
				// without an id still finds its place once the server assigns one.
				final ModelData oldModel = store.findModel("id", result.getId().intValue());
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
	 * On failure, rejectChanges reverts every uncommitted edit in the store. On success, the row
	 * whose id equals the deleted bean's id is removed and committed, and the log message includes
	 * the parameter name.
	 */
	private void deleteParmeter(final ExecutionPlanPrmBean bean, final ListStore<ModelData> store) {
		ExecutionPlanService.Util.getInstance().deletePlanPrm(bean, new AsyncCallback() {

			@Override
			public void onFailure(Throwable caught) {
				store.rejectChanges();
			}

			@Override
			public void onSuccess(Object result) {
				final ModelData oldModel = store.findModel("id", bean.getId().intValue());
				store.remove(oldModel);
				store.commitChanges();
				LogBean logBean = new LogBean(I18nUtils.getInstance().getMessage(
						"executionTask_jvmParameters_delete_ok", bean.getParameter()), Level.OK);
				GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
			}
		});
	}

	/**
	 * Turns each edited row into a bean and saves it.
	 */
	private void addListenersOnGrid(final EditorGrid<ModelData> editorGrid) {
		editorGrid.getStore().addStoreListener(new StoreListener<ModelData>() {
			@Override
			public void storeUpdate(StoreEvent<ModelData> se) {
				super.storeUpdate(se);
				// Only EDIT updates continue. Commit and reject updates, such as the one
				// saveParmeter's commitChanges produces, are skipped so a save does not start
				// another save.
				if (se.getOperation() != Record.RecordUpdate.EDIT) {
					return;
				}
				ModelData model = se.getModel();
				ExecutionPlanPrmBean bean = new ExecutionPlanPrmBean();
				bean.setExecutionPlan(cmdPrmsView.getCurrentPlanBean());
				bean.setParameter((String) model.get(ExecutionPlanPrmBeanDesc.parameter.getName()));
				// The row must carry an id whose string form parses as an integer, or parseInt
				// throws and no save is sent.
				bean.setId(Integer.parseInt(model.get(ExecutionPlanPrmBeanDesc.id.getName()).toString()));
				bean.setDescription((String) model.get(ExecutionPlanPrmBeanDesc.description.getName()));
				saveParmeter(bean, editorGrid.getStore());

			}

		});
	}

	/**
	 * Toolbar that creates the refresh, add and delete buttons and stores them in the outer view's
	 * fields, where ExecutionPlanPrmsView reaches them through the getters.
	 */
	class CmdPrmsToolBar extends SubModuleToolbar {

		public CmdPrmsToolBar(EventBus eventBus, boolean hasEditRight) {
			super(eventBus, hasEditRight);
		}

		@Override
		protected List<Component> initToolBarButtons() {
			List<Component> buttons = new ArrayList<Component>();
			ExecutionPlanPrmsGridView.this.refreshButton = getRefreshButton();
			ExecutionPlanPrmsGridView.this.addButton = new Button(I18nUtils.getMessages().jobconductor_jvm_add());
			ExecutionPlanPrmsGridView.this.addButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
			ExecutionPlanPrmsGridView.this.deleteButton = new Button(I18nUtils.getMessages().jobconductor_jvm_delete());
			ExecutionPlanPrmsGridView.this.deleteButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));

			ExecutionPlanPrmsGridView.this.addButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

				public void handleEvent(BaseEvent be) {
					// Saves an empty bean tied to the selected plan; the row appears only after
					// the server returns it, through the not-found branch of saveParmeter.
					ExecutionPlanPrmBean bean = new ExecutionPlanPrmBean();
					bean.setExecutionPlan(cmdPrmsView.getCurrentPlanBean());
					saveParmeter(bean, ExecutionPlanPrmsGridView.this.getStore());
				}
			});

			ExecutionPlanPrmsGridView.this.deleteButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					ModelData m = ExecutionPlanPrmsGridView.this.getGrid().getSelectionModel().getSelectedItem();
					// The confirm dialog opens only when a row is selected, because &&
					// short-circuits on a null selection.
					if (m != null
							&& Window.confirm(org.talend.gwttoolkit.client.i18n.I18nUtils.getString(
									"grid.remove_items",
									new Object[] { ExecutionPlanPrmsGridView.this.getItemTitle() }))) {
						// The bean is rebuilt from the selected row's id, parameter and
						// description so deletePlanPrm gets the same fields a save would send.
						ExecutionPlanPrmBean bean = new ExecutionPlanPrmBean();
						bean.setExecutionPlan(cmdPrmsView.getCurrentPlanBean());
						bean.setParameter((String) m.get(ExecutionPlanPrmBeanDesc.parameter.getName()));
						bean.setId(Integer.parseInt(m.get(ExecutionPlanPrmBeanDesc.id.getName()).toString()));
						bean.setDescription((String) m.get(ExecutionPlanPrmBeanDesc.description.getName()));
						deleteParmeter(bean, ExecutionPlanPrmsGridView.this.getStore());
					}
				}
			});

			buttons.add(ExecutionPlanPrmsGridView.this.refreshButton);
			buttons.add(ExecutionPlanPrmsGridView.this.addButton);
			buttons.add(ExecutionPlanPrmsGridView.this.deleteButton);

			AdaptId.adapt(ExecutionPlanPrmsGridView.this.refreshButton,
					IdElementsAdmResource.INSTANCE.idJobConductorCmdPrmRefreshButton());
			AdaptId.adapt(ExecutionPlanPrmsGridView.this.addButton,
					IdElementsAdmResource.INSTANCE.idJobConductorCmdPrmAddButton());
			AdaptId.adapt(ExecutionPlanPrmsGridView.this.deleteButton,
					IdElementsAdmResource.INSTANCE.idJobConductorCmdPrmDeleteButton());

			// Without edit rights, add and delete are hidden but refresh stays visible.
			if (!hasEditRight) {
				GXTUtils.hideComponents(new Component[] { ExecutionPlanPrmsGridView.this.addButton,
						ExecutionPlanPrmsGridView.this.deleteButton });
			}

			// All three buttons start disabled. ExecutionPlanPrmsView enables them when a plan is
			// selected, and the delete button also when a parameter row is selected.
			GXTUtils.disableComponents(new Component[] { ExecutionPlanPrmsGridView.this.refreshButton,
					ExecutionPlanPrmsGridView.this.addButton, ExecutionPlanPrmsGridView.this.deleteButton });
			enabeDisableListeners(new Button[] { ExecutionPlanPrmsGridView.this.deleteButton });

			return buttons;
		}
	}

	/**
	 * Edit rights are read when the toolbar is built, so they decide which buttons are hidden.
	 */
	public ToolBar initToolBar() {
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
