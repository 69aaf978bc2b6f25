/*
 * Builds the job conductor's grid of execution tasks. The grid is grouped by project, allows
 * several rows to be selected, draws task status through shared renderers and filters on the label
 * in the browser. Its toolbar buttons send stop, pause, resume, generate, deploy and run requests
 * for the selected rows through JobConductorService and log each reply. Selection events on the
 * event bus decide which buttons are enabled. Construction starts a fine-update retriever, and the
 * configure menu toggles it through the owning sub-module. A run of a statistics task opens a
 * popup that polls TaskResumingService until an execution history id exists, and saved tasks are
 * merged back into the store.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridViewConfig;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.grid.filters.GridFilters;
import com.extjs.gxt.ui.client.widget.grid.filters.StringFilter;
import com.extjs.gxt.ui.client.widget.menu.CheckMenuItem;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.talend.gwtadministrator.client.common.business.CONDUCTOR_BUSINESS_PART;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.common.view.ModuleHandler;
import org.talend.gwtadministrator.client.menuandtab.TalendModule;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskFineUpdateBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.scheduler.model.task.TriggersStatus;
import org.talend.gwtadministrator.client.scheduler.services.ExecutionTaskGridService;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorUtils;
import org.talend.gwtadministrator.client.scheduler.view.StatisticsUtil;
import org.talend.gwtadministrator.client.scheduler.view.modules.JobConductorSubModule;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRendering;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRenderingEnum;
import org.talend.gwtadministrator.client.statistics.view.modules.StatisticsSubModule;
import org.talend.gwtadministrator.client.statistics.view.widgets.StatisticsPanel;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwtadministrator.client.taskresuming.view.modules.TaskResumingSubModule;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.LogMessageEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.model.LogBean;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.grid.FineUpdateBeanRetriever;
import org.talend.gwttoolkit.client.module.grid.FineUpdaterItem;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.grid.IFineUpdaterItem;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.renderer.AbstractTalendRenderer;
import org.talend.gwttoolkit.client.widgets.renderer.DateRenderer;

/**
 * Grid view over ExecutionTaskBean rows. The store, grid, event bus and sub-module come from
 * GridView getters, so every button reads the current selection when it is clicked instead of
 * holding rows of its own.
 */
public class ExecutionTaskGridView extends GridView<ExecutionTaskBean, ExecutionTaskGridService> {

	/**
	 * Built once in the constructor and started at once; startFineUpdateData and
	 * stopFineUpdateData only switch its auto-update on or off, so they rely on it being set.
	 */
	private FineUpdateBeanRetriever<ExecutionTaskFineUpdateBean, ExecutionTaskBean, ExecutionTaskGridService> fineUpdateRetriever;

	public ExecutionTaskGridView(EventBus eventBus, ExecutionTaskGridService service, AbstractSubModule subModule, ExecutionTaskView executionTaskView) {
		super(eventBus, service, subModule);
		// The retriever is created after super(...) returns, because it receives this view and the
		// sub-module that the GridView constructor has already taken.
		initFineUpdateRetriever(eventBus, service, subModule);
	}

	private void initFineUpdateRetriever(EventBus eventBus, ExecutionTaskGridService service, AbstractSubModule subModule) {
		// Tells the retriever that id is the row key property and label is the display property of
		// an execution task.
		IFineUpdaterItem<ExecutionTaskFineUpdateBean> fineUpdaterItem = new FineUpdaterItem<ExecutionTaskFineUpdateBean>() {
			public DescriptorEnum getIdProperty() {
				return ExecutionTaskBeanDesc.id;
			}

			public DescriptorEnum getLabelProperty() {
				return ExecutionTaskBeanDesc.label;
			}
		};
		fineUpdateRetriever = new FineUpdateBeanRetriever<ExecutionTaskFineUpdateBean, ExecutionTaskBean, ExecutionTaskGridService>(eventBus, service, this, subModule, fineUpdaterItem);
		fineUpdateRetriever.init();
		// Auto-update runs from the start, which matches the auto-refresh menu item being checked
		// when createConfigureButton builds it.
		fineUpdateRetriever.startAutoUpdateDataGrid();
	}

	@Override
	public void initStore(BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader) {
		// The cast turns the wildcard BaseListLoader handed to this hook into the ListLoader type
		// that GroupingStore's constructor takes.
		GroupingStore<ModelData> store = new GroupingStore<ModelData>((ListLoader<? extends ListLoadResult<ModelData>>) gridLoader);
		// Rows are grouped by project from the first load; the GroupingView built in initGrid
		// draws one header per group.
		store.groupBy(ExecutionTaskBeanDesc.projectName.name());
		// Only the label column gets its own comparison. When both labels are non-null they are
		// compared ignoring case, so "alpha" sorts before "Beta" because compareToIgnoreCase
		// returns a negative value. Any other column, or a null label on either side, falls back
		// to the inherited comparison.
		store.setStoreSorter(new StoreSorter<ModelData>() {
			@Override
			public int compare(Store<ModelData> store, ModelData m1, ModelData m2, String property) {
				if (ExecutionTaskBeanDesc.label.name().equals(property)) {
					Object obj1 = m1.get(ExecutionTaskBeanDesc.label.name());
					Object obj2 = m2.get(ExecutionTaskBeanDesc.label.name());
					if (null != obj1 && null != obj2) {
						String v1 = (String) obj1;
						String v2 = (String) obj2;
						return v1.compareToIgnoreCase(v2);
					}
				}
				return super.compare(store, m1, m2, property);
			}
		});
		// Hands the grouping store to GridView, so getStore() in onSaveSuccess and the grid built
		// from it work on this same store.
		setStore(store);
	}

	public Grid<ModelData> initGrid(ListStore<ModelData> store) {
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		// One date format string from the shared renderer feeds a single DateRenderer, which every
		// date column below reuses.
		String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
		DateRenderer<ModelData> dateRender = new DateRenderer<ModelData>(dateFormat);
		final ColumnConfig processingStateColumnConfig, status, errorStatus, triggersStatusColumnConfig;
		// hiddenColumn is a scratch variable reused for many plain columns; despite its name, the
		// lastRunDate column built through it is left visible.
		ColumnConfig hiddenColumn = null;

		// id and idQuartzJob get columns of their own that start hidden.
		hiddenColumn = configColumn(ExecutionTaskBeanDesc.id, 30);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);

		hiddenColumn = configColumn(ExecutionTaskBeanDesc.idQuartzJob, 30);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);

		processingStateColumnConfig = JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.processingState, 100);
		processingStateColumnConfig.setAlignment(Style.HorizontalAlignment.CENTER);
		// Processing state is drawn by a renderer from JobConductorUtils for the task-job business
		// part and centred in its cell.
		AbstractTalendRenderer<ModelData> processingColumnRender = JobConductorUtils.getStateRender(this, CONDUCTOR_BUSINESS_PART.TASK_JOB);
		processingStateColumnConfig.setRenderer(processingColumnRender);
		columns.add(processingStateColumnConfig);

		status = JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.status, 100);
		// Status cells hold a raw string code, which this renderer hands to the shared task-status
		// renderer, so the shown text is decided by SharedRendering.
		AbstractTalendRenderer<ModelData> statusColumnRender = new AbstractTalendRenderer<ModelData>() {
			@Override
			public String doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
				return SharedRendering.getSharedRendering(SharedRenderingEnum.taskStatus.name()).doRender((String) model.get(property));
			}
		};
		status.setRenderer(statusColumnRender);
		columns.add(status);

		errorStatus = JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.errorStatus, 100);
		// Same pattern for the error status code, using the shared task-error-status renderer.
		AbstractTalendRenderer<ModelData> errorStatusColumnRender = new AbstractTalendRenderer<ModelData>() {
			@Override
			public Object doRender(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
				return SharedRendering.getSharedRendering(SharedRenderingEnum.taskErrorStatus.name()).doRender((String) model.get(property));
			}
		};
		errorStatus.setRenderer(errorStatusColumnRender);
		columns.add(errorStatus);

		columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.label, 150));

		hiddenColumn = configColumn(ExecutionTaskBeanDesc.active, 30);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);

		hiddenColumn = configColumn(ExecutionTaskBeanDesc.description, 150);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);

		// triggersStatus holds a TriggersStatus object rather than a string, and is cast to that
		// type before the shared renderer draws it.
		triggersStatusColumnConfig = configColumn(ExecutionTaskBeanDesc.triggersStatus, 50);
		triggersStatusColumnConfig.setRenderer(new GridCellRenderer<ModelData>() {
			@Override
			public Object render(final ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
				return SharedRendering.getSharedRendering(SharedRenderingEnum.taskTriggersStatus.name()).doRender((TriggersStatus) model.get(property));
			}
		});
		triggersStatusColumnConfig.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(triggersStatusColumnConfig);

		columns.add(configColumn(ExecutionTaskBeanDesc.remaingTimeForNextFire, 80));

		hiddenColumn = configColumn(ExecutionTaskBeanDesc.nextFireDate, 110);
		hiddenColumn.setRenderer(dateRender);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);
		hiddenColumn = configColumn(ExecutionTaskBeanDesc.lastScriptGenerationDate, 110);
		hiddenColumn.setRenderer(dateRender);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);
		hiddenColumn = configColumn(ExecutionTaskBeanDesc.svnRevision, 50);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);
		hiddenColumn = configColumn(ExecutionTaskBeanDesc.lastDeploymentDate, 110);
		hiddenColumn.setRenderer(dateRender);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);
		hiddenColumn = configColumn(ExecutionTaskBeanDesc.lastRunDate, 110);
		hiddenColumn.setRenderer(dateRender);
		columns.add(hiddenColumn);
		hiddenColumn = configColumn(ExecutionTaskBeanDesc.lastEndedRunDate, 110);
		hiddenColumn.setRenderer(dateRender);
		hiddenColumn.setHidden(true);
		columns.add(hiddenColumn);

		// Project, branch, application, context and virtual server columns use the tooltip
		// variant; applicationVersion and jobServerLabelHost use plain configColumn.
		columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.projectName, 100));
		columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.branch, 100));
		columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.applicationName, 100));
		columns.add(configColumn(ExecutionTaskBeanDesc.applicationVersion, 50));
		columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.contextName, 100));
		ColumnConfig configJobServerLabelHost = configColumn(ExecutionTaskBeanDesc.jobServerLabelHost, 100);
		// When the row has a virtualServerLabel, the host is wrapped in the previouslyExecuted
		// message with the host as its argument; otherwise the raw host string is shown. GWT.log
		// writes only in development mode.
		configJobServerLabelHost.setRenderer(new GridCellRenderer<ModelData>() {
			@Override
			public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
				final String vServer = (String) model.get(ExecutionTaskBeanDesc.virtualServerLabel.getName());
				String val = null;
				if (null != vServer) {
					I18nUtils.getInstance();
					val = I18nUtils.getString("executionTask.executionServer.previouslyExecuted", model.get(property));
				} else {
					val = (String) model.get(property);
				}
				GWT.log("vServer:" + vServer + "|val:" + val + "|m:" + model.get(property));
				return val;
			}
		});
		columns.add(configJobServerLabelHost);

		columns.add(JobConductorUtils.configColumnWithTooltip(ExecutionTaskBeanDesc.virtualServerLabel, 100));

		// cm is also read inside the group renderer, which maps the grouped field id back to its
		// header text.
		ColumnModel cm = new ColumnModel(columns);

		GroupingView view = new GroupingView();
		// The grouped column stays visible in the rows, and columns keep their configured widths
		// instead of being stretched to fit.
		view.setShowGroupedColumn(true);
		view.setForceFit(false);
		// Builds "header: value (n items)". The grouped field is recognised by comparing its
		// header text with the translated status and error-status labels, so those two groupings
		// show translated names instead of raw codes. Any other grouping, such as the default
		// project one, shows the raw value. For example, a project group with 3 rows gives
		// "header: P (3 items)", and one with a single row ends in "(1 item)".
		view.setGroupRenderer(new GridGroupRenderer() {
			private String statusHeaderLabel = I18nUtils.getString("executionTask.status");
			private String errorStatusHeaderLabel = I18nUtils.getString("executionTask.errorStatus");

			public String render(GroupColumnData data) {
				String f = cm.getColumnById(data.field).getHeaderHtml();
				String l = data.models.size() == 1 ? "item" : "items";
				String g = data.group;
				if (statusHeaderLabel.equals(f)) {
					ExecutionTaskStatus taskStatus = ExecutionTaskStatus.get(g);
					g = I18nUtils.getString(taskStatus.getI18nKey());
				} else if (errorStatusHeaderLabel.equals(f)) {
					ExecutionTaskStatusError taskStatusError = ExecutionTaskStatusError.get(g);
					g = I18nUtils.getString(taskStatusError.getI18nKey());
				}
				return f + ": " + g + " (" + data.models.size() + " " + l + ")";
			}
		});

		Grid<ModelData> grid = new Grid<ModelData>(store, cm);

		grid.setView(view);

		// Several rows can be selected because pause, resume, generate, deploy and run act on
		// every selected row; setSelectionModelSingle below keeps it that way.
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);

		createGirdFilter(grid);

		// A double-click announces the first selected row again as OnGridSelect and remembers it
		// in previousSelected; if that entry is null, OnGridUnselect is fired instead.
		grid.addListener(Events.RowDoubleClick, new Listener<BaseEvent>() {
			public void handleEvent(BaseEvent be) {
				ModelData modelData = (ModelData) getSelectedItems().get(0);
				if (null != modelData) {
					getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnGridSelect, modelData));
					previousSelected = modelData;
				} else {
					getEventBus().fireEvent(new SubModuleEvent(SubModuleEvent.EventType.OnGridUnselect));
				}
			}
		});

		// Rows whose active flag is false get the grey CSS class and active rows get no extra
		// class. The flag is unboxed directly, so every row must carry a non-null active value.
		GridViewConfig gvc = new GridViewConfig() {
			public String getRowStyle(ModelData model, int index, ListStore<ModelData> store) {
				boolean active = (Boolean) model.get(ExecutionTaskBeanDesc.active.getName());
				if (!active) {
					return "execution-task-grid-row-grey";
				}
				return "";
			}
		};
		grid.getView().setViewConfig(gvc);

		return grid;
	}

	/**
	 * The label filter is local, so it narrows the rows already in the store without a new load.
	 */
	private void createGirdFilter(Grid<ModelData> grid) {
		GridFilters filters = new GridFilters();
		filters.setLocal(true);
		StringFilter nameFilter = new StringFilter(ExecutionTaskBeanDesc.label.getName());
		filters.addFilter(nameFilter);
		grid.addPlugin(filters);
	}

	/**
	 * The toolbar takes the sub-module's edit right once, when it is created; its buttons are
	 * hidden and enabled according to that value.
	 */
	public ToolBar initToolBar() {
		return new ExecutionTaskToolBar(getEventBus(), getSubModule().hasEditRight());
	}

	/**
	 * Stop acts on one row only: it takes the single selected item, asks for confirmation that
	 * names the task label, then sends one stop request. The reply is only logged; the grid is not
	 * reloaded here.
	 */
	private Button createStopButton() {
		final Button stopButton;
		stopButton = new Button(I18nUtils.getMessages().executionTask_action_stop());
		stopButton.setTitle(I18nUtils.getMessages().executionTask_action_stop_desc());
		stopButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.stop()));
		AdaptId.adapt(stopButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskStopButton());

		stopButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				ModelData selectedItem = getGrid().getSelectionModel().getSelectedItem();
				if (selectedItem != null && Window.confirm(I18nUtils.getString("executionTask.stop.confirm", selectedItem.get(ExecutionTaskBeanDesc.label.name())))) {
					int taskId = (int) (Integer) selectedItem.get(ExecutionTaskBeanDesc.id.name());
					JobConductorService.Util.getInstance().requestStop(taskId, new AsyncCallback<String>() {
						public void onFailure(Throwable throwable) {
							LogManager.error(I18nUtils.getMessages().executionTask_message_stop_error());
						}

						public void onSuccess(String object) {
							LogManager.ok(I18nUtils.getMessages().executionTask_message_stop_ok());
						}
					});
				}
			}
		});
		return stopButton;
	}

	/**
	 * One confirmation covers the whole selection, then one pause-triggers request goes out per
	 * selected row. Each reply logs its own result, so three selected rows give three log entries.
	 */
	private Button createPauseButton() {
		final Button pauseButton;
		pauseButton = new Button(I18nUtils.getMessages().executionTask_action_pauseTask());
		pauseButton.setTitle(I18nUtils.getMessages().executionTask_action_pauseTask_desc());
		pauseButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_clock_pause()));
		AdaptId.adapt(pauseButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskPauseButton());

		pauseButton.addSelectionListener(new SelectionListener<ButtonEvent>() {

			@Override
			public void componentSelected(ButtonEvent ce) {
				if (Window.confirm(I18nUtils.getMessages().executionTask_pauseTask_confirm())) {
					List<ModelData> items = getGrid().getSelectionModel().getSelectedItems();
					for (ModelData item : items) {
						int taskId = (int) (Integer) item.get(ExecutionTaskBeanDesc.id.name());
						JobConductorService.Util.getInstance().requestPauseTriggers(taskId, new AsyncCallback() {

							@Override
							public void onFailure(Throwable e) {
								LogManager.error(I18nUtils.getMessages().executionTask_pauseTask_confirm_error());
								GWT.log(e.getMessage(), e);
							}

							@Override
							public void onSuccess(Object object) {
								LogManager.ok(I18nUtils.getMessages().executionTask_pauseTask_confirm_ok());
							}
						});
					}
				}
			}
		});
		return pauseButton;
	}

	/**
	 * Mirrors pause: one confirmation, then one resume-triggers request per selected row, each
	 * with its own log entry.
	 */
	private Button createResumeButton() {
		final Button resumeButton;
		resumeButton = new Button(I18nUtils.getMessages().executionTask_action_resumeTask());
		resumeButton.setTitle(I18nUtils.getMessages().executionTask_action_resumeTask_desc());
		resumeButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_clock_play()));
		AdaptId.adapt(resumeButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskResumeTriggerButton());

		resumeButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				if (Window.confirm(I18nUtils.getMessages().executionTask_resumeTask_confirm())) {
					List<ModelData> tasks = getGrid().getSelectionModel().getSelectedItems();
					for (ModelData task : tasks) {
						int taskId = (int) (Integer) task.get(ExecutionTaskBeanDesc.id.name());
						JobConductorService.Util.getInstance().requestResumeTriggers(taskId, new AsyncCallback() {

							@Override
							public void onFailure(Throwable caught) {
								LogManager.error(I18nUtils.getMessages().executionTask_resumeTask_confirm_error());
								GWT.log(caught.getMessage(), caught);
							}

							@Override
							public void onSuccess(Object result) {
								LogManager.ok(I18nUtils.getMessages().executionTask_resumeTask_confirm_ok());
							}
						});
					}
				}
			}
		});
		return resumeButton;
	}

	/**
	 * Generate asks for no confirmation and sends one request per selected row. Each reply is
	 * fired as a LogMessageEvent on the global handler manager and also written through
	 * LogManager; the error text has the exception message appended.
	 */
	private Button createGenerateButton() {

		final Button generateButton;
		generateButton = new Button(I18nUtils.getMessages().executionTask_action_generate());
		generateButton.setTitle(I18nUtils.getMessages().executionTask_action_generate_desc());
		generateButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_page_white_compressed()));
		AdaptId.adapt(generateButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskGenerateButton());

		generateButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				List<ModelData> items = getGrid().getSelectionModel().getSelectedItems();
				for (ModelData item : items) {
					int taskId = (int) (Integer) item.get(ExecutionTaskBeanDesc.id.name());
					JobConductorService.Util.getInstance().requestGenerate(taskId, new AsyncCallback<String>() {
						public void onFailure(Throwable e) {
							LogBean logBean = new LogBean(e.getMessage(), Level.ERROR);
							GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
							LogManager.error(I18nUtils.getMessages().executionTask_message_generate_error() + e.getMessage());
						}

						public void onSuccess(String requestId) {
							LogBean logBean = new LogBean(I18nUtils.getMessages().executionTask_message_generate_ok(), Level.OK);
							GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
							LogManager.ok(I18nUtils.getMessages().executionTask_message_generate_ok());
						}
					});
				}
			}
		});
		return generateButton;
	}

	/**
	 * Same per-row pattern as generate, using requestDeploy and the deploy messages.
	 */
	private Button createDeployButton() {

		final Button deployButton;
		deployButton = new Button(I18nUtils.getMessages().executionTask_action_deploy());
		deployButton.setTitle(I18nUtils.getMessages().executionTask_action_deploy_desc());
		deployButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_package_go()));
		AdaptId.adapt(deployButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskDeployButton());

		deployButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				List<ModelData> items = getGrid().getSelectionModel().getSelectedItems();
				for (ModelData item : items) {
					int taskId = (int) (Integer) item.get(ExecutionTaskBeanDesc.id.name());
					JobConductorService.Util.getInstance().requestDeploy(taskId, new AsyncCallback<String>() {
						public void onFailure(Throwable e) {
							LogBean logBean = new LogBean(e.getMessage(), Level.ERROR);
							GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
							LogManager.error(I18nUtils.getMessages().executionTask_message_deploy_error() + e.getMessage());
						}

						public void onSuccess(String requestId) {
							LogBean logBean = new LogBean(I18nUtils.getMessages().executionTask_message_deploy_ok(), Level.OK);
							GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
							LogManager.ok(I18nUtils.getMessages().executionTask_message_deploy_ok());
						}
					});
				}
			}
		});
		return deployButton;
	}

	/**
	 * Run passes its own button to runSelectedTasks, so that the statistics step after a
	 * successful run receives it.
	 */
	private Button createRunButton() {
		final Button runTaskButton;
		runTaskButton = new Button(I18nUtils.getMessages().executionTask_action_run());
		runTaskButton.setTitle(I18nUtils.getMessages().executionTask_action_run_desc());
		runTaskButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_run()));
		AdaptId.adapt(runTaskButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskRunButton());

		runTaskButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				runSelectedTasks(runTaskButton);
			}
		});
		return runTaskButton;
	}

	/**
	 * Sends one run request per selected row. Each success hands the returned request id and the
	 * whole selection to manageStatisticsOperation, so every successful run may open its own
	 * statistics popup.
	 */
	protected void runSelectedTasks(Button button) {
		List<ModelData> selectedItems = getGrid().getSelectionModel().getSelection();
		for (ModelData modelData : selectedItems) {
			int taskId = (int) (Integer) modelData.get(ExecutionTaskBeanDesc.id.name());
			JobConductorService.Util.getInstance().requestRun(taskId, new AsyncCallback<String>() {
				@Override
				public void onFailure(Throwable e) {
					LogBean logBean = new LogBean(e.getMessage(), Level.ERROR);
					GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
					LogManager.error(I18nUtils.getMessages().executionTask_message_run_error() + e.getMessage());
				}

				@Override
				public void onSuccess(String requestId) {
					LogBean logBean = new LogBean(I18nUtils.getMessages().executionTask_message_run_ok(), Level.OK);
					GlobalHandlerManager.instance().fireEvent(new LogMessageEvent(logBean));
					LogManager.ok(I18nUtils.getMessages().executionTask_message_run_ok());
					manageStatisticsOperation(button, selectedItems, requestId);
				}
			});
		}
	}

	/**
	 * Opens a statistics popup only when StatisticsUtil accepts the first selected record; that
	 * record alone decides, whichever task's run succeeded. The panel's toolbar and job tree go
	 * into a header panel and its job view fills the body of a 600 by 350 window.
	 */
	private void manageStatisticsOperation(final Button button, final List<ModelData> selectedRecords, final String requestId) {
		if (StatisticsUtil.isStatistics(selectedRecords.get(0))) {
			final com.extjs.gxt.ui.client.widget.Window popupWindow = new com.extjs.gxt.ui.client.widget.Window();
			popupWindow.setHeadingHtml(I18nUtils.getMessages().executionTask_statistics_title());
			popupWindow.setClosable(true);
			popupWindow.setWidth(600);
			popupWindow.setHeight(350);
			popupWindow.setPlain(true);
			popupWindow.setScrollMode(Style.Scroll.ALWAYS);
			final StatisticsPanel statisticsPanel = new StatisticsPanel();
			ContentPanel jobViewPanel = statisticsPanel.getJobViewPanel();
			jobViewPanel.setScrollMode(Style.Scroll.NONE);
			popupWindow.add((Widget) jobViewPanel);
			popupWindow.setMaximizable(true);
			// When the window is hidden, this stops the panel's refresher and detaches the window;
			// being hidden also ends the polling below, which checks isVisible.
			popupWindow.addListener(Events.Hide, new Listener<BaseEvent>() {
				public void handleEvent(BaseEvent be) {
					statisticsPanel.stopRefresher();
					popupWindow.removeFromParent();
				}
			});
			ContentPanel top = new ContentPanel();
			top.setHeaderVisible(false);
			popupWindow.setTopComponent(top);
			top.add((Widget) statisticsPanel.getToolBarInfo().getToolBar());
			top.add((Widget) statisticsPanel.getJobTreePanel());

			// Polling interval: 2 * 1000 = 2000 ms.
			final int delayMillis = 2 * 1000;
			// Each tick asks TaskResumingService for the history id that belongs to this run's
			// request id and loads the panel with the reply. While the id is still null and the
			// popup is visible, the timer schedules itself for another 2000 ms. Polling therefore
			// ends at the first non-null id, once the window is hidden, or after a failure, which
			// only logs.
			final Timer timer = new Timer() {
				@Override
				public void run() {
					TaskResumingService.Util.getInstance().checkTaskExecutionHistoryId(requestId, new AsyncCallback<Integer>() {

						@Override
						public void onFailure(Throwable e) {
							LogManager.error(I18nUtils.getMessages().executionTask_message_statistics_error(), e);
							GWT.log(e.getMessage(), e);
						}

						@Override
						public void onSuccess(Integer taskExecutionHistoryId) {
							statisticsPanel.load(taskExecutionHistoryId);
							// Poll again while the history id is not yet available and the popup is still shown
							if ((null == taskExecutionHistoryId) && popupWindow.isVisible()) {
								schedule(delayMillis);
							}
						}
					});
				}
			};
			timer.schedule(delayMillis);

			// The run button that started this flow is made visible before the popup appears.
			button.setVisible(true);
			popupWindow.show();
		}
	}

	/**
	 * Recover works on the single selected row: it looks up the task's execution history id and
	 * opens the task-resuming module with it. Enabling here depends on the jobConducMgt right, but
	 * initToolBarButtons then disables it by default, and only the single-selection handler turns
	 * it back on.
	 */
	private Button createRecoverButton() {
		final Button recoverButton;
		recoverButton = new Button(I18nUtils.getMessages().taskresuming_button_resume_last_execution_title());
		recoverButton.setTitle(I18nUtils.getMessages().taskresuming_button_resume_last_execution_message());
		recoverButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.taskresuming_resuming_icon()));
		AdaptId.adapt(recoverButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskRecoverButton());

		recoverButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				ModelData selectedItem = getGrid().getSelectionModel().getSelectedItem();
				if (selectedItem != null) {
					int taskId = (int) (Integer) selectedItem.get(ExecutionTaskBeanDesc.id.name());
					TaskResumingService.Util.getInstance().getTaskExecutionHistoryIdByTaskId(taskId, new AsyncCallback<Integer>() {
						@Override
						public void onFailure(Throwable e) {
							LogManager.error(I18nUtils.getMessages().executionTask_resumeLastExecution_error(), e);
						}

						@Override
						public void onSuccess(Integer taskExecutionHistoryId) {
							// The result of openModule is cast to TaskResumingSubModule, so the
							// module registered under the TASK_RESUMING key must be of that type.
							TaskResumingSubModule taskResumingSubModule = (TaskResumingSubModule) ModuleHandler.openModule(TalendModule.TASK_RESUMING.getKey());
							taskResumingSubModule.setTaskExecutionHistoryId(taskExecutionHistoryId);
						}
					});
				}
			}
		});
		if (getSubModule().getUserBean().getRole().hasRight("jobConducMgt")) {
			recoverButton.enable();
		} else {
			recoverButton.disable();
		}
		return recoverButton;
	}

	/**
	 * Like recover, but opens the statistics module, and only when addStatisticsCodeEnabled and
	 * execStatisticsEnabled are both true on the row; if either is false the click does nothing.
	 * Both flags are unboxed, so the row must carry them.
	 */
	private Button createStatisticsButton() {
		final Button statisticsButton;
		statisticsButton = new Button(I18nUtils.getMessages().executionTask_action_showStatisticView());
		statisticsButton.setTitle(I18nUtils.getMessages().executionTask_action_showStatisticView());
		statisticsButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.statistics_icon()));
		AdaptId.adapt(statisticsButton, IdElementsAdmResource.INSTANCE.idJobConductorTaskStatisticButton());
		statisticsButton.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				ModelData selectedItem = getGrid().getSelectionModel().getSelectedItem();
				if (selectedItem != null) {
					int taskId = (int) (Integer) selectedItem.get(ExecutionTaskBeanDesc.id.name());
					Boolean addStatisticsCodeEnabled = (Boolean) selectedItem.get(ExecutionTaskBeanDesc.addStatisticsCodeEnabled.name());
					Boolean execStatisticsEnabled = (Boolean) selectedItem.get(ExecutionTaskBeanDesc.execStatisticsEnabled.name());
					if (addStatisticsCodeEnabled && execStatisticsEnabled) {
						TaskResumingService.Util.getInstance().getTaskExecutionHistoryIdByTaskId(taskId, new AsyncCallback<Integer>() {
							@Override
							public void onFailure(Throwable e) {
								LogManager.error(I18nUtils.getMessages().executionTask_error_showStatisticView(), e);
							}

							@Override
							public void onSuccess(Integer taskExecutionHistoryId) {
								// open statistics module
								StatisticsSubModule statisticsModule = (StatisticsSubModule) ModuleHandler.openModule(TalendModule.STATISTICS.getKey());
								statisticsModule.setTaskExecutionHistoryId(taskExecutionHistoryId);
							}
						});
					}
				}
			}
		});
		if (getSubModule().getUserBean().getRole().hasRight("jobConducMgt")) {
			statisticsButton.enable();
		} else {
			statisticsButton.disable();
		}
		return statisticsButton;
	}

	/**
	 * Builds a drop-down button holding one auto-refresh check item, which starts checked because
	 * the constructor has already started auto-update.
	 */
	private Button createConfigureButton() {

		CheckMenuItem menuItem = new CheckMenuItem(I18nUtils.getMessages().executionTask_configuration_autoRefresh()) {

			@Override
			public void onClick(ComponentEvent ce) {
				// checked is read before super.onClick runs, so it holds the state from before
				// this click: clicking an unchecked item starts fine updates, and clicking a
				// checked one stops them.
				boolean checked = isChecked();
				if (!(disabled) && getGroup() == null) {
					setChecked(checked);
				}
				// This cast needs the owning sub-module to be a JobConductorSubModule.
				JobConductorSubModule subModule = (JobConductorSubModule) getSubModule();
				if (!checked) {
					subModule.startFineUpdateData();
				} else {
					subModule.stopFineUpdateData();
				}
				super.onClick(ce);
			}
		};
		menuItem.setChecked(true);
		Menu menu = new Menu();
		menu.add(menuItem);
		Button btn = new Button();
		btn.setMenu(menu);
		btn.setArrowAlign(Style.ButtonArrowAlign.RIGHT);
		btn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.wrench_orange()));
		return btn;
	}

	/**
	 * Merges a saved task into the store, matched on the id property. For a row that already
	 * exists, only the properties it already has are copied from the saved model, so a key present
	 * only on the saved model is not added; the row is then refreshed. A task with an unseen id is
	 * added to the store. For example, a saved task whose id is already in the store updates that
	 * row in place, while an unknown id adds a row; either row ends up selected alone.
	 */
	@Override
	public void onSaveSuccess(SubModuleEvent event) {
		ModelData modelData = event.getModelData();
		// First look into list if it's an update
		ModelData modelDataToRemove = getStore().findModel("id", modelData.get("id"));
		if (null != modelDataToRemove) {
			Map<String, Object> properties = modelDataToRemove.getProperties();
			Set<String> set = properties.keySet();
			for (String propName : set) {
				modelDataToRemove.set(propName, modelData.get(propName));
			}
			getStore().update(modelDataToRemove);
			int index = getStore().indexOf(modelDataToRemove);
			// select(index, false) replaces the current selection with this single row.
			getGrid().getSelectionModel().select(index, false);
		} else {
			// The item does not exist yet, only for "new"
			getStore().add(modelData);
			int index = getStore().indexOf(modelData);
			getGrid().getSelectionModel().select(index, false);
		}
	}

	public String getItemTitle() {
		return I18nUtils.getMessages().executionTask_form_title();
	}

	/**
	 * Inner class so that its button factories and handlers can reach this view's grid, store and
	 * sub-module.
	 */
	class ExecutionTaskToolBar extends SubModuleToolbar {

		public ExecutionTaskToolBar(EventBus eventBus, boolean hasEditRight) {
			super(eventBus, hasEditRight);
		}

		/**
		 * Registers a bus handler that counts the selected rows on each OnGridSelect when the user
		 * has edit right: exactly 1 enables the given buttons, and 0 or 2 or more disables them.
		 * Other event types, or no edit right, leave them as they are.
		 */
		public void enableForSingleSelectionAndDisableForMultipleSelection(final Button... buttons) {
			getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {
				public void onEvent(SubModuleEvent event) {
					if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect && hasEditRight) {
						int selectedItemSize = getGrid().getSelectionModel().getSelectedItems().size();
						if (selectedItemSize == 1) {
							GXTUtils.enableComponents(buttons);
						} else {
							GXTUtils.disableComponents(buttons);
						}
					}
				}
			});
		}

		/**
		 * These indexes refer to positions in the list built by initToolBarButtons: in its current
		 * order 4 is delete, 8 is stop and 10 is resume, so reordering that list changes what they
		 * point at.
		 */
		protected List<Integer> getSeparatorsIndex() {
			List<Integer> spItems = new ArrayList<Integer>();
			spItems.add(Integer.valueOf(4));
			spItems.add(Integer.valueOf(8));
			spItems.add(Integer.valueOf(10));
			return spItems;
		}

		@Override
		public List<Component> initToolBarButtons() {
			List<Component> items = new ArrayList<Component>();

			Button addButton = getAddButton();
			Button configerButton = createConfigureButton();
			Button refreshButton = getRefreshButton();
			Button duplicateButton = makeToolBarButton("Duplicate", Icons.INSTANCE.duplicate(), SubModuleEvent.EventType.OnClickDuplicate, IdElementsResource.INSTANCE.idSubModuleDuplicateButton());
			Button deleteButton = makeToolBarButton("Delete", Icons.INSTANCE.delete(), SubModuleEvent.EventType.OnClickDELETE, IdElementsResource.INSTANCE.idSubModuleDeleteButton());

			Button generateTaskButton = createGenerateButton();
			Button deployButton = createDeployButton();
			Button runTaskButton = createRunButton();
			Button pausTaskButton = createPauseButton();
			Button resumeTriggerButton = createResumeButton();
			Button stopTaskButton = createStopButton();
			Button recoverButton = createRecoverButton();
			Button statisticsButton = createStatisticsButton();

			// The selection handlers are registered before the default disabling below, so the
			// buttons start disabled and only later selection events can enable them.
			enabeDisableListeners(new Button[] { duplicateButton, deleteButton, generateTaskButton, deployButton, runTaskButton, stopTaskButton });

			JobConductorUtils.disableButtonsOnTaskViewGridSelectUnactiveTask(getEventBus(), hasEditRight, getGrid(), null, pausTaskButton, resumeTriggerButton, generateTaskButton, deployButton, runTaskButton, stopTaskButton);
			enableForSingleSelectionAndDisableForMultipleSelection(duplicateButton, recoverButton, statisticsButton);

			// Button set disabled by default
			GXTUtils.disableComponents(new Component[] { duplicateButton, deleteButton, generateTaskButton, deployButton, runTaskButton, pausTaskButton, resumeTriggerButton, stopTaskButton,
					recoverButton, statisticsButton });

			JobConductorUtils.disableButtonsOnTaskViewGridSelectDisabledStatisticTask(getEventBus(), hasEditRight, getGrid(), statisticsButton);

			// This add order fixes the positions that getSeparatorsIndex refers to.
			items.add(refreshButton);
			items.add(configerButton);
			items.add(addButton);
			items.add(duplicateButton);
			items.add(deleteButton);
			items.add(generateTaskButton);
			items.add(deployButton);
			items.add(runTaskButton);
			items.add(stopTaskButton);
			items.add(pausTaskButton);
			items.add(resumeTriggerButton);
			items.add(recoverButton);
			items.add(statisticsButton);

			// Without edit right every action button is hidden, leaving only refresh and the
			// configure menu; the single-selection handler also never enables anything in that
			// case.
			if (!hasEditRight) {
				GXTUtils.hideComponents(new Component[] { addButton, duplicateButton, deleteButton, generateTaskButton, deployButton, runTaskButton, pausTaskButton, resumeTriggerButton,
						stopTaskButton, recoverButton, statisticsButton });
			}
			return items;
		}

	}

	/**
	 * Ignores the argument and always keeps multi-selection, which the multi-row actions above
	 * depend on.
	 */
	@Override
	public void setSelectionModelSingle(boolean single) {
		super.setSelectionModelSingle(false);
	}

	public void startFineUpdateData() {
		fineUpdateRetriever.startAutoUpdateDataGrid();
	}

	public void stopFineUpdateData() {
		fineUpdateRetriever.stopAutoUpdateDataGrid();
	}

	/**
	 * Returns the ids of every row in the grid's store, in store order. It returns null when the
	 * store has no model list or holds more than 20 rows, and an empty store gives an empty list.
	 * For example, rows with ids 4, 9 and 2 give [4, 9, 2], while 21 rows give null.
	 */
	public List<Integer> getVisibleTaskIds() {
		ListStore<ModelData> store = getGrid().getStore();
		List<ModelData> models = store.getModels();
		if (models == null || models.size() > 20) {
			return null;
		}
		List<Integer> listTaskIds = new ArrayList<Integer>();
		int modelsListSize = models.size();
		for (int i = 0; i < modelsListSize; i++) {
			ModelData modelData = models.get(i);
			listTaskIds.add((Integer) modelData.get(ExecutionTaskBeanDesc.id.getName()));
		}
		return listTaskIds;
	}

}
