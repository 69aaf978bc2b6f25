/*
 * Hosts the parameter grid for whichever plan is selected in the plan view, and builds the grid
 * view, its service and its panel once on first use. It subscribes to SubModuleEvent on two buses.
 * Events on the bus given to the constructor toggle the delete button on row select and unselect.
 * Events on the plan view's bus reload the parameters when a plan is selected, and clear and
 * disable them when it is unselected. The grid view calls back into getCurrentPlanBean to attach
 * the selected plan to every saved or deleted parameter.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.jvm.executionplan;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanSubModule;
import org.talend.gwtadministrator.client.executionplan.view.ExecutionPlanView;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionPlanPrmsGridService;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class ExecutionPlanPrmsView {
	private AbstractSubModule subModule;
	private ExecutionPlanView executionTaskView;
	private ContentPanel cmdGridPanel;
	private ExecutionPlanPrmsGridView cmdGridView;
	private EventBus eventBus;
	private ExecutionPlanBean currentPlanBean;
	private ExecutionPlanPrmsGridService service;

	public ExecutionPlanPrmsView(AbstractSubModule executionTaskSubModule, ExecutionPlanView executionTaskView,
			EventBus eventBus) {
		this.subModule = executionTaskSubModule;
		this.executionTaskView = executionTaskView;
		this.eventBus = eventBus;

		// The handler reads cmdGridView without a null check, so it relies on initGrid having run
		// before any event with model data arrives.
		initHandlers();
	}

	private void initHandlers() {
		getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

			public void onEvent(SubModuleEvent event) {
				SubModuleEvent.EventType evt = event.getEventType();
				ModelData modelData = event.getModelData();
				// Events without model data are ignored entirely.
				if (modelData == null)
					return;
				if (evt == SubModuleEvent.EventType.OnGridSelect) {
					// Select enables delete only with edit rights; unselect disables it either
					// way.
					if (subModule.hasEditRight()) {
						if (cmdGridView.getDeleteButton() != null) {
							cmdGridView.getDeleteButton().setEnabled(true);
						}
					}
				} else if (evt == SubModuleEvent.EventType.OnGridUnselect) {
					if (cmdGridView.getDeleteButton() != null) {
						cmdGridView.getDeleteButton().setEnabled(false);
					}
				}
			}
		});

	}

	public ContentPanel createViewPanel() {
		if (null == cmdGridPanel) {
			cmdGridPanel = initGridPanel();
		}
		return cmdGridPanel;
	}

	public AbstractSubModule getSubModule() {
		return this.subModule;
	}

	/**
	 * Creates the service and grid view on the first call only, so repeated calls don't register
	 * duplicate plan-selection handlers.
	 */
	public Grid<ModelData> initGrid() {
		if (cmdGridView == null) {
			service = new ExecutionPlanPrmsGridService(this, getEventBus());
			cmdGridView = new ExecutionPlanPrmsGridView(getEventBus(), service, getSubModule(), this);

			executionTaskView.getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

				public void onEvent(SubModuleEvent event) {
					SubModuleEvent.EventType evt = event.getEventType();
					if (evt == SubModuleEvent.EventType.OnGridSelect) {
						// Loads the chosen plan's parameters. enableButtons(false) then enables
						// refresh, and add when editing is allowed; delete waits for a parameter
						// row selection.
						loadGrid();
						enableButtons(false);
					} else if (evt == SubModuleEvent.EventType.OnGridUnselect) {
						// disableButtons(true) disables all three buttons. Emptying and committing
						// the store leaves no stale rows or pending edits from the previous plan.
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
	 * The flag is inverted: false enables the buttons and true disables them. Delete is never
	 * touched here.
	 */
	private void enableButtons(boolean disable) {
		if (cmdGridView != null) {
			if (cmdGridView.getRefreshButton() != null) {
				cmdGridView.getRefreshButton().setEnabled(!disable);
			}
			if (subModule.hasEditRight()) {
				if (cmdGridView.getAddButton() != null) {
					cmdGridView.getAddButton().setEnabled(!disable);
				}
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
		// The cast requires the submodule to be an ExecutionPlanSubModule. Nothing loads unless
		// the command-parameters business part is enabled.
		if (((ExecutionPlanSubModule) subModule).isBusinessPartEnabled(CONDUCTOR_BUSINESS_PART.CMD_PARAMETERS)) {
			cmdGridView.load();
		}
	}

	/**
	 * Calls initGrid first so the grid view and its toolbar exist before the panel places the
	 * toolbar on top and the grid below, filling the panel.
	 */
	private ContentPanel initGridPanel() {
		if (null == cmdGridPanel) {
			Grid<ModelData> grid = initGrid();

			cmdGridPanel = new ContentPanel();
			cmdGridPanel.setHeaderVisible(false);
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
		return this.eventBus;
	}

	public Integer getSelectedTaskId() {
		return executionTaskView.getSelectedTriggerableId();
	}

	/**
	 * Converts the plan grid's current selection each time it is called, so the field always holds
	 * the latest selection rather than a cached bean.
	 */
	public ExecutionPlanBean getCurrentPlanBean() {
		currentPlanBean = (ExecutionPlanBean) GXTUtils.convertModelDataToBean(executionTaskView.getPlanGrid()
				.getSelectedItem(), new ExecutionPlanBean());
		return currentPlanBean;
	}
}
