/*
 * Shows the configuration properties of the task selected in PropertiesView in a grid with a
 * toolbar, and sends add, save, delete and reset actions to EsbConductorService. initGrid returns
 * a read-only Grid, or, when the sub-module grants edit rights, an EditorGrid with text editors
 * and a rule that keeps the active flag in step with edited values. The toolbar, built through
 * initToolBar, stores its buttons in fields of this class so PropertiesView can enable them later
 * through the getters. Each action reads the task id from PropertiesView at click time, and each
 * successful remote call commits the shared store so no edits stay pending.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.properties;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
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
import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBean;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.PropertiesGridService;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class PropertiesGridView extends GridView<PropertyBean, PropertiesGridService>{

	/**
	 * Parent view; every toolbar action asks it for the currently selected task id.
	 */
	private PropertiesView cmdPrmsView;

	/**
	 * Kept as a field so the edit-right branch can look columns up by id and attach editors and
	 * renderers after the Grid has been built.
	 */
	private ColumnModel cm;
	
	//Buttons
	private Button refreshButton;
	/**
	 * These fields are assigned only in PropertiesToolBar.initToolBarButtons, so they stay null
	 * until initToolBar has run, which is why PropertiesView null-checks every getter.
	 */
	private Button addButton;
	private Button saveButton;
	private Button deleteButton;
	private Button duplicateButton;
	private Button resetButton;

	public PropertiesGridView(EventBus eventbus, PropertiesGridService service, AbstractSubModule subModule, PropertiesView cmdPrmsView) {
		super(eventbus, service, subModule);
		this.cmdPrmsView = cmdPrmsView;
	}

	@Override
	public String getItemTitle() {
		return I18nUtils.getMessages().esbConductor_propertyGrid_configProperties();
	}

	/**
	 * Builds four columns: the active checkbox, property, esbvalue and esbOriginalValue. Without
	 * edit right, a plain Grid that auto-expands esbvalue is returned. With edit right, a new
	 * EditorGrid is built over the same store and column model and returned in place of the first
	 * Grid, and it auto-expands esbOriginalValue.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Grid<ModelData> initGrid(ListStore<ModelData> store) {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		CheckColumnConfig active = new CheckColumnConfig(PropertyBeanDesc.active.getName(), PropertyBeanDesc.active.getLabel(), 50);
		columns.add(active);
		
		// The checkbox column is registered as a grid plugin only in the editable branch below, so
		// only users with edit right can toggle it.
		CellEditor checkBoxEditor = new CellEditor(new CheckBox());
        active.setEditor(checkBoxEditor);
        
		columns.add(configColumn(PropertyBeanDesc.property, 200));
		columns.add(configColumn(PropertyBeanDesc.esbvalue, 150));
		columns.add(configColumn(PropertyBeanDesc.esbOriginalValue, 200));
		
		
		cm = new ColumnModel(columns);

		Grid<ModelData> grid = new Grid<ModelData>(store, cm);

		// Expands the desired column
		grid.setAutoExpandColumn(PropertyBeanDesc.esbvalue.getName());

		// if the user has enough permissions to modify the task
		// parameters
		if (getSubModule().hasEditRight()) {

			// One TextField editor instance is shared by the property and esbvalue columns.
			CellEditor editor = new CellEditor(new TextField());
			cm.getColumnById(PropertyBeanDesc.property.getName()).setEditor(editor);
			cm.getColumnById(PropertyBeanDesc.property.getName()).setRenderer(new GridCellRenderer() {
				public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
						ListStore store, Grid grid) {
					// A null value renders as an empty string. The text is HTML-escaped because
					// the renderer returns markup joined to the pencil icon's HTML; for example,
					// "a<b" is shown as the icon followed by " a&lt;b".
					String value = (String) model.get(property) == null ? "" : (String) model.get(property);
					Image image = new Image(Icons.INSTANCE.pencil());
					image.setTitle(I18nUtils.getMessages().executionPlan_part_jobPrmsFieldsConfig_clickToEdit());
					return image + " " + SafeHtmlUtils.htmlEscape(value);
				}
			});
			
			cm.getColumnById(PropertyBeanDesc.esbvalue.getName()).setEditor(editor);
			// Same pencil-and-escaped-text renderer as the property column.
			cm.getColumnById(PropertyBeanDesc.esbvalue.getName()).setRenderer(new GridCellRenderer() {
				public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
						ListStore store, Grid grid) {
					String value = (String) model.get(property) == null ? "" : (String) model.get(property);
					Image image = new Image(Icons.INSTANCE.pencil());
					image.setTitle(I18nUtils.getMessages().executionPlan_part_jobPrmsFieldsConfig_clickToEdit());
					return image + " " + SafeHtmlUtils.htmlEscape(value);
				}
			});

			// The grid may be modified
			EditorGrid<ModelData> editorGrid = new EditorGrid<ModelData>(store, cm);
			// A single click opens the cell editor.
			editorGrid.setClicksToEdit(EditorGrid.ClicksToEdit.ONE);
			editorGrid.setAutoExpandColumn(PropertyBeanDesc.esbOriginalValue.getName());

			// Updates the active flag when the value is edited
			editorGrid.addListener(Events.AfterEdit, new Listener<GridEvent<ModelData>>() {

				public void handleEvent(GridEvent<ModelData> be) {
					ModelData model = be.getModel();
					// Only edits to esbvalue change the active flag. With no original value,
					// active becomes true whenever the custom value is non-null, even "". With
					// original "8080", a custom value of "8080" gives false, while "9090" or null
					// gives true.
					if (PropertyBeanDesc.esbvalue.getName().equals(be.getProperty())) {

						String originalvalue = (String) model.get(PropertyBeanDesc.esbOriginalValue.getName());
						String customvalue = (String)model.get(PropertyBeanDesc.esbvalue.getName());
						if(originalvalue == null || "".equals(originalvalue)) {
							if(customvalue == null) {
								model.set(PropertyBeanDesc.active.getName(), false);
							} else {
								model.set(PropertyBeanDesc.active.getName(), true);
							}
						} else {
							if(!originalvalue.equals(customvalue)) {
								model.set(PropertyBeanDesc.active.getName(), true);
							} else {
								model.set(PropertyBeanDesc.active.getName(), false);
							}
						}
					}
				}

			});

			// Registering the check column as a plugin is what lets its checkboxes react to clicks
			// in the editable grid.
			editorGrid.addPlugin(active);

			return editorGrid;

		} else {
			return grid;
		}
	}

	/**
	 * The row stays in the store until the server confirms the delete of this single id. On
	 * failure, rejectChanges reverts every uncommitted edit in the store, not just this row, and
	 * nothing is logged.
	 */
	private void deleteProperty(int taskId, final PropertyBean bean, final ListStore<ModelData> store) {
		EsbConductorService.Util.getInstance().deleteProperties(taskId, new Integer[] { bean.getId() }, new AsyncCallback<Void>(){

			@Override
			public void onFailure(Throwable caught) {
				store.rejectChanges();
			}

			@Override
			public void onSuccess(Void result) {
				// bean is a converted copy, so the live row is found again by its "id" field
				// before being removed and committed.
				ModelData oldModel = store.findModel("id", bean.getId());//$NON-NLS-1$
				store.remove(oldModel);
				store.commitChanges();

				LogBean logBean = new LogBean(I18nUtils.getInstance().getMessage("esbConductor.propertyGrid.delete.ok", bean.getProperty()), Level.OK);//$NON-NLS-1$
				GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
			}

		});
	}

	/**
	 * Sends the whole filtered list in one call. On success it logs a message, fires
	 * OnClickRefresh on the view's event bus and then commits the store. On failure it logs the
	 * exception message and leaves the edits pending so the user can save again.
	 */
	private void saveProperties(int taskId, List<PropertyBean> beans) {
		EsbConductorService.Util.getInstance().saveProperties(taskId, beans, new AsyncCallbackAdapter<List<PropertyBean>>(){

			@Override
			public void onFailure(Throwable caught) {
				String msg = I18nUtils.getInstance().getMessage("esbConductor.propertyGrid.save_error", caught.getMessage());
				LogBean logBean = new LogBean(msg, Level.ERROR);
				GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
			}

			@Override
			public void onSuccess(List<PropertyBean> result) {
				LogBean logBean = new LogBean(I18nUtils.getMessages().esbConductor_propertyGrid_save_ok(), Level.OK);
				GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
				
				PropertiesGridView.this.getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnClickRefresh));
				PropertiesGridView.this.getStore().commitChanges();
			}
			
		});
	}

	/**
	 * An inner class rather than a nested one, so it can assign the outer button fields and reach
	 * the store and cmdPrmsView.
	 */
	class PropertiesToolBar extends SubModuleToolbar {

		public PropertiesToolBar(EventBus eventBus, boolean hasEditRight) {
			super(eventBus, hasEditRight);
		}

		@Override
		protected List<Component> initToolBarButtons() {
			List<Component> buttons = new ArrayList<Component>();

			refreshButton = getRefreshButton();

			addButton = new Button(I18nUtils.getMessages().jobconductor_jvm_add());
			addButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.add()));
			addButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					// New rows get the current task id but no server id, so Delete removes them
					// locally and Save skips them until a property name is entered.
					PropertyBean bean = new PropertyBean();
					int taskId = cmdPrmsView.getSelectedTaskId();
					bean.setTaskId(taskId);
					ModelData model = GXTUtils.convertBeanToModelData(bean);
					PropertiesGridView.this.getStore().add(model);
				}
			});

			saveButton = new Button(I18nUtils.getMessages().esbConductor_propertyGrid_save(), AbstractImagePrototype.create(Icons.INSTANCE.page_save()));
			saveButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					int taskId = cmdPrmsView.getSelectedTaskId();
					List<ModelData> models = PropertiesGridView.this.getStore().getModels();
					List<PropertyBean> beans = new ArrayList<PropertyBean>();
					// Rows with a null or empty property name are dropped, and each kept bean is
					// stamped with the current task id. For example, three rows where one name is
					// blank send two beans.
					for(final ModelData model : models) {
						PropertyBean bean = (PropertyBean) GXTUtils.convertModelDataToBean(model, new PropertyBean());
						if(bean.getProperty() != null && !bean.getProperty().equals("")) { //$NON-NLS-1$
							bean.setTaskId(taskId);
							beans.add(bean);
						}
					}

					saveProperties(taskId, beans);
				}
			});
			
			// Duplicate gets a fixed label and is wired to OnClickDuplicate through
			// makeToolBarButton; this class adds no listener of its own for it.
			duplicateButton = makeToolBarButton(
					"Duplicate", //$NON-NLS-1$
					Icons.INSTANCE.duplicate(),
					SubModuleEvent.EventType.OnClickDuplicate,
					IdElementsResource.INSTANCE
							.idSubModuleDuplicateButton());

			deleteButton = new Button(I18nUtils.getMessages().jobconductor_jvm_delete());
			deleteButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));
			deleteButton.addListener(Events.OnClick, new Listener<BaseEvent> () {
				public void handleEvent(BaseEvent be) {
					// Acts on the single selected row, and asks for confirmation only when a row
					// is selected.
					ModelData m = PropertiesGridView.this.getGrid().getSelectionModel().getSelectedItem();
					if (m != null && Window.confirm(org.talend.gwttoolkit.client.i18n.I18nUtils.getString("grid.remove_items", new Object[] { PropertiesGridView.this.getItemTitle() }))) {//$NON-NLS-1$
						PropertyBean bean = (PropertyBean) GXTUtils.convertModelDataToBean(m, new PropertyBean());
						// A null id means the row was never saved, so it is removed and committed
						// locally and logged as deleted without a server call. Otherwise the
						// server delete decides the outcome.
						if(bean.getId() == null) {
							PropertiesGridView.this.getStore().remove(m);
							PropertiesGridView.this.getStore().commitChanges();
							
							LogBean logBean = new LogBean(I18nUtils.getInstance().getMessage("esbConductor.propertyGrid.delete.ok", bean.getProperty()), Level.OK);//$NON-NLS-1$
							GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));

						} else {
							int taskId = cmdPrmsView.getSelectedTaskId();
							
							deleteProperty(taskId, bean, PropertiesGridView.this.getStore());
						}
					}
				}
			});
			
			resetButton = new Button("Reset", AbstractImagePrototype.create(Icons.INSTANCE.arrow_rotate())); //$NON-NLS-1$
			resetButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					boolean confirm = Window.confirm(I18nUtils.getMessages().esbConductor_propertyGrid_loadDefaultProperties_confirm());
					if (confirm) {
						int taskId = cmdPrmsView.getSelectedTaskId();
						// On success the store is emptied and refilled with the returned defaults,
						// with a null result treated as none. It is then committed so the fresh
						// rows do not show as modified.
						EsbConductorService.Util.getInstance().resetToDefaultProperties(taskId, new AsyncCallback<List<PropertyBean>>() {

							@Override
							public void onFailure(Throwable caught) {
								LogBean logBean = new LogBean("esbConductor.propertyGrid.resetToDefaultProperties.failed", Level.ERROR);//$NON-NLS-1$
								GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
							}

							@Override
							public void onSuccess(List<PropertyBean> result) {
								PropertiesGridView.this.getStore().removeAll();
								if(result != null) {
									for(PropertyBean property : result) {
										PropertiesGridView.this.getStore().add(GXTUtils.convertBeanToModelData(property));
									}
								}
								PropertiesGridView.this.getStore().commitChanges();
							}

						});
					}
				}
			});

			// The order of this list is the order of the buttons on the toolbar.
			buttons.add(refreshButton);
			buttons.add(addButton);
			buttons.add(saveButton);
			buttons.add(deleteButton);
			buttons.add(duplicateButton);
			buttons.add(resetButton);

			// Gives each button its element id from IdElementsAdmResource.
			AdaptId.adapt(refreshButton, IdElementsAdmResource.INSTANCE
					.idESBConductorPropertyRefreshButton());
			AdaptId.adapt(addButton, IdElementsAdmResource.INSTANCE
					.idESBConductorPropertyAddButton());
			AdaptId.adapt(saveButton, IdElementsAdmResource.INSTANCE
					.idESBConductorPropertySaveButton());
			AdaptId.adapt(deleteButton, IdElementsAdmResource.INSTANCE
					.idESBConductorPropertyDeleteButton());
			AdaptId.adapt(duplicateButton, IdElementsAdmResource.INSTANCE
					.idESBConductorPropertyDuplicateButton());
			AdaptId.adapt(resetButton, IdElementsAdmResource.INSTANCE
					.idESBConductorPropertyResetButton());

			//hideComponents
			if(!hasEditRight) {
				GXTUtils.hideComponents(addButton, saveButton, deleteButton, resetButton);
			}
			
			// disableComponents
			GXTUtils.disableComponents(refreshButton, saveButton, addButton,
					deleteButton, duplicateButton, resetButton);

			// Enable/Disable listeners for the delete button
			enabeDisableListeners(deleteButton);

			return buttons;

		}
	}

	/**
	 * Passes the edit right so the toolbar hides the same actions the grid makes read-only.
	 */
	@Override
	public ToolBar initToolBar() {
		return new PropertiesToolBar(getEventBus(), getSubModule().hasEditRight());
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

	public Button getDuplicateButton() {
		return duplicateButton;
	}

	public Button getSaveButton() {
		return saveButton;
	}

	public Button getResetButton() {
		return resetButton;
	}

}
