/*
 * Places the properties grid in the ESB conductor screen: it creates the grid view and its service
 * lazily, wraps the grid and toolbar in a panel, and turns selection events into button states and
 * reloads. Two event buses are watched. On this view's own bus, selecting a row with model data
 * enables delete and save (given edit right), and unselecting disables delete. On the conductor
 * view's bus, selecting a task reloads the grid and enables refresh plus, with edit right, add and
 * reset; unselecting disables refresh, add and delete and empties the store. The selected task id
 * is read from the conductor view on each call.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.properties;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.services.PropertiesGridService;
import org.talend.gwtadministrator.client.scheduler.view.modules.ESBConductorSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor.ESBConductorView;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Class that represents the {@link PropertyBean} view module
 * 
 */
public class PropertiesView {

	/** The task sub-module. */
	private ESBConductorSubModule esbConductorSubModule;

	/** The task view. */
	private ESBConductorView esbConductorView;

	/** The property grid panel. */
	private ContentPanel propertyGridPanel;

	/** The property grid view. */
	private PropertiesGridView propertyGridView;

	private EventBus eventBus;

	private PropertiesGridService service;

	protected int previousSelectedTaskId;

	public PropertiesView(ESBConductorSubModule esbConductorSubModule,
			ESBConductorView esbConductorView, EventBus eventBus) {
		this.esbConductorSubModule = esbConductorSubModule;
		this.esbConductorView = esbConductorView;
		this.eventBus = eventBus;

		// Registered at construction, so the grid view must be created, through createViewPanel or
		// initGrid, before selection events with model data arrive on this bus.
		initHandlers();
	}

	/**
	 * Inits the handlers of the property grid.
	 */
	private void initHandlers() {
		
		getEventBus().addHandler(SubModuleEvent.getType(),
				new SubModuleHandler() {

					public void onEvent(SubModuleEvent event) {
						final SubModuleEvent.EventType evt = event.getEventType();
						final ModelData modelData = event.getModelData();

						// Events without model data are ignored here, including unselect events,
						// so delete stays enabled in that case.
						if (modelData == null)
							return;

						/*-------------------- Api.EventType.OnGridSelect -------------------- */
						if (evt == SubModuleEvent.EventType.OnGridSelect) {

							// if the user has enough permission, enable the
							// action buttons
							// according to the grid selection.
							if (esbConductorSubModule.hasEditRight()) {
								// Buttons exist only once the toolbar has been built, hence the
								// null checks.
								if (propertyGridView.getDeleteButton() != null) {
									propertyGridView.getDeleteButton().setEnabled(true);
								}
								if (propertyGridView.getSaveButton() != null) {
									propertyGridView.getSaveButton().setEnabled(true);
								}
							}
							
						} else if (evt == SubModuleEvent.EventType.OnGridUnselect) {
							// Disable the delete button
							if (propertyGridView.getDeleteButton() != null) {
								propertyGridView.getDeleteButton().setEnabled(false);
							}
						}
					}
				});
	}

	/**
	 * Creates the view panel if needed.
	 */
	public ContentPanel createViewPanel() {
		// Lazy: every call after the first returns the same panel.
		if (null == propertyGridPanel) {
			propertyGridPanel = initGridPanel();
		}
		return propertyGridPanel;
	}

	public AbstractSubModule getSubModule() {
		return esbConductorSubModule;
	}

	public Grid<ModelData> initGrid() {
		// This guard means the view, the service and the conductor-bus handler are created only
		// once, so repeated calls do not register duplicate handlers.
		if (propertyGridView == null) {

			this.service = new PropertiesGridService(this, getEventBus());
			this.propertyGridView = new PropertiesGridView(getEventBus(),
					this.service, getSubModule(), this);

			// Adding the handlers
			esbConductorView.getEventBus().addHandler(SubModuleEvent.getType(),
				new SubModuleHandler() {

					public void onEvent(SubModuleEvent event) {

						final SubModuleEvent.EventType evt = event
								.getEventType();

						// Gets the grid selection
						if (evt == SubModuleEvent.EventType.OnGridSelect) {
							loadGrid();
							// The argument is a "disable" flag, so false enables the buttons. Save
							// is not touched by task selection.
							enableButtons(false);
						} else if (evt == SubModuleEvent.EventType.OnGridUnselect){
							disableButtons(true);
							// Clearing and then committing leaves no rows and no pending edits
							// from the previously selected task.
							propertyGridView.getGrid().getStore().removeAll();
							propertyGridView.getGrid().getStore().commitChanges();
						}
					}
				});
		}

		return propertyGridView.getGrid();
	}

	/**
	 * Refresh is always set to !disable. Add and reset change only with edit right, and delete and
	 * save are left as they are.
	 */
	private void enableButtons(boolean disable) {
		if (propertyGridView != null) {
			if (propertyGridView.getRefreshButton() != null) {
				propertyGridView.getRefreshButton().setEnabled(!disable);
			}
			if (esbConductorSubModule.hasEditRight()) {
				if (propertyGridView.getAddButton() != null) {
					propertyGridView.getAddButton().setEnabled(!disable);
				}
				if (propertyGridView.getResetButton() != null) {
					propertyGridView.getResetButton().setEnabled(!disable);
				}
			}
		}
	}
	
	/**
	 * Sets refresh, add and delete to !disable regardless of edit right. Reset and save keep their
	 * current state.
	 */
	private void disableButtons(boolean disable) {
		if (propertyGridView != null) {
			if (propertyGridView.getRefreshButton() != null) {
				propertyGridView.getRefreshButton().setEnabled(!disable);
			}
			if (propertyGridView.getAddButton() != null) {
				propertyGridView.getAddButton().setEnabled(!disable);
			}
			if (propertyGridView.getDeleteButton() != null) {
				propertyGridView.getDeleteButton().setEnabled(!disable);
			}
		}
	}

	/**
	 * Load the grid.
	 */
	public void loadGrid() {
		// Loads only if the properties parameters business part is enabled
		if (esbConductorSubModule.isBusinessPartEnabled(
				CONDUCTOR_BUSINESS_PART.PROPERTIES_PARAMETERS)) {
			// When the business part is disabled, nothing is loaded and the grid keeps its current
			// rows.
			propertyGridView.load();
		}
	}

	/**
	 * Creates the grid panel.
	 * 
	 * @return the {@link ContentPanel}
	 */
	private ContentPanel initGridPanel() {
		// Repeats the null check so a direct call also returns the existing panel. The toolbar is
		// read after initGrid because the grid view is created there.
		if (null == propertyGridPanel) {

			final Grid<ModelData> grid = initGrid();

			propertyGridPanel = new ContentPanel();
			propertyGridPanel.setHeaderVisible(false);
			propertyGridPanel.setTopComponent(propertyGridView.getToolBar());
			propertyGridPanel.setLayout(new FitLayout());
			propertyGridPanel.add(grid);
		}
		return propertyGridPanel;
	}

	/**
	 * Gets the title of the property sub-module.
	 * 
	 * @return the title
	 */
	public String getTitle() {
		return I18nUtils.getMessages().menu_executionTasks();
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	/**
	 * May return null when no task is selected; the grid view's actions unbox it to int.
	 */
	public Integer getSelectedTaskId() {
		return esbConductorView.getSelectedTriggerableId();
	}

	/**
	 * Removes rows without committing, unlike the task-unselect handler, which commits after
	 * clearing.
	 */
	public void clearGrid() {
		propertyGridView.getGrid().getStore().removeAll();
	}

}
