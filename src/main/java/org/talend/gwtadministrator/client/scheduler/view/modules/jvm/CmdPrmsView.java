/*
 * Links the command-parameter grid to the execution-task selection and wraps it in a panel. The
 * grid view, its service, the panel and the task-selection handler are created once, on first use.
 * The handler registered in the constructor enables or disables the Delete button as parameters
 * are selected. The handler on the execution task view's event bus reloads the grid when a task is
 * selected, and clears it and disables the buttons when the task is unselected. The selected task
 * id always comes from executionTaskView.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.jvm;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.services.CmdPrmsGridService;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobConductorSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.executiontask.ExecutionTaskView;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;

public class CmdPrmsView {

	private JobConductorSubModule jobConductorSubModule;
	private ExecutionTaskView executionTaskView;
	private ContentPanel cmdGridPanel;
	private CmdPrmsGridView cmdGridView;
	private EventBus eventBus;
	private CmdPrmsGridService service;

	public CmdPrmsView(JobConductorSubModule jobConductorSubModule, ExecutionTaskView executionTaskView, EventBus eventBus) {
		this.jobConductorSubModule = jobConductorSubModule;
		this.executionTaskView = executionTaskView;
		this.eventBus = eventBus;
		initHandlers();
	}

	private void initHandlers() {
		this.getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

			public void onEvent(SubModuleEvent event) {

				SubModuleEvent.EventType evt = event.getEventType();
				ModelData modelData = event.getModelData();

				// Events without model data are ignored entirely, including unselect events.
				if (modelData == null)
					return;

				// the delete button follows the parameter selection
				if (evt == SubModuleEvent.EventType.OnGridSelect && jobConductorSubModule.hasEditRight()) {
					// The button is null until the toolbar has been built.
					if (cmdGridView.getDeleteButton() != null) {
						cmdGridView.getDeleteButton().setEnabled(true);
					}
				} else if (evt == SubModuleEvent.EventType.OnGridUnselect) {
					if (cmdGridView.getDeleteButton() != null) {
						cmdGridView.getDeleteButton().setEnabled(false);
					}
				}
			}
		});
	}

	/**
	 * Lazy; repeated calls return the same panel.
	 */
	public ContentPanel createViewPanel() {
		if (null == cmdGridPanel) {
			cmdGridPanel = initGridPanel();
		}
		return cmdGridPanel;
	}

	public JobConductorSubModule getSubModule() {
		return jobConductorSubModule;
	}

	/**
	 * Only the first call creates the service and view and registers the task-selection handler;
	 * later calls just return the existing grid, so the handler is registered once.
	 */
	public Grid<ModelData> initGrid() {
		if (cmdGridView == null) {
			service = new CmdPrmsGridService(this, getEventBus());
			cmdGridView = new CmdPrmsGridView(getEventBus(), service, getSubModule(), this);
			// update parameters list when task selection change
			this.executionTaskView.getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

				public void onEvent(SubModuleEvent event) {

					SubModuleEvent.EventType evt = event.getEventType();

					if (evt == SubModuleEvent.EventType.OnGridSelect) {

						loadGrid();
						// The flag is inverted: false enables refresh, and enables add only with
						// edit right.
						enableButtons(false);
					} else if (evt == SubModuleEvent.EventType.OnGridUnselect) {
						// Disables all three buttons, then empties the store and commits so that
						// no pending changes remain.
						disableButtons(true);
						cmdGridView.getGrid().getStore().removeAll();
						cmdGridView.getGrid().getStore().commitChanges();
					}
				}
			});
		}
		return cmdGridView.getGrid();
	}

	/**
	 * Passing true disables the buttons; Add is touched only with edit right, and Delete is left
	 * as it is.
	 */
	private void enableButtons(boolean disable) {

		if (cmdGridView != null) {
			if (cmdGridView.getRefreshButton() != null) {
				cmdGridView.getRefreshButton().setEnabled(!disable);
			}

			if (jobConductorSubModule.hasEditRight() && cmdGridView.getAddButton() != null) {
				cmdGridView.getAddButton().setEnabled(!disable);
			}
		}
	}

	private void disableButtons(boolean disable) {

		if (cmdGridView != null) {
			if (cmdGridView.getRefreshButton() != null) {
				cmdGridView.getRefreshButton().setEnabled(!disable);
			}
			if (cmdGridView.getAddButton() != null) {
				cmdGridView.getAddButton().setEnabled(!disable);
			}
			if (cmdGridView.getDeleteButton() != null) {
				cmdGridView.getDeleteButton().setEnabled(!disable);
			}
		}
	}

	public void loadGrid() {
		// When the CMD_PARAMETERS business part is disabled, nothing loads and the grid keeps its
		// current rows.
		if (jobConductorSubModule.isBusinessPartEnabled(CONDUCTOR_BUSINESS_PART.CMD_PARAMETERS))
			cmdGridView.load();
	}

	/**
	 * Create the panel that holds the grid
	 */
	private ContentPanel initGridPanel() {
		if (null == cmdGridPanel) {
			Grid<ModelData> grid = initGrid();
			cmdGridPanel = new ContentPanel();
			cmdGridPanel.setHeaderVisible(false);
			// The toolbar sits above the grid, and FitLayout makes the grid fill the panel.
			cmdGridPanel.setTopComponent(cmdGridView.getToolBar());
			cmdGridPanel.setLayout(new FitLayout());
			cmdGridPanel.add(grid);
		}
		return cmdGridPanel;
	}

	public String getTitle() {
		return I18nUtils.getMessages().menu_executionTasks();
	}

	public EventBus getEventBus() {
		return eventBus;
	}

	public Integer getSelectedTaskId() {
		return executionTaskView.getSelectedTriggerableId();
	}

	public void clearGrid() {
		// Unlike the task-unselect handler, this removes the rows without committing the store.
		cmdGridView.getGrid().getStore().removeAll();
	}
}
