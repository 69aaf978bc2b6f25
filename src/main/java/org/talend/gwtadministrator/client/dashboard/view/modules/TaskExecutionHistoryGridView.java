/*
 * Shows a paged, filterable, server-sorted grid of task execution history records, with per-row
 * action buttons and tool bar controls that jump to the current time or to a chosen date. Every
 * load goes through one shared BaseFilterPagingLoadConfig held in loadConfig: the loader's
 * newLoadConfig returns it, the RPC proxy hands it to the grid service together with a filter bean
 * from getFilter, and the date jumps set its offset before loading. getFilter adds the first and
 * last record of the page in the store and the navigation button just pressed, which
 * CustomPagingToolBar records before each move. A Load listener clears those flags and the
 * go-to-date mode after each successful load.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseFilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.FilterConfig;
import com.extjs.gxt.ui.client.data.FilterPagingLoadConfig;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.DatePickerEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.filters.DateFilter;
import com.extjs.gxt.ui.client.widget.grid.filters.Filter;
import com.extjs.gxt.ui.client.widget.grid.filters.GridFilters;
import com.extjs.gxt.ui.client.widget.grid.filters.StringFilter;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.Administrator;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBeanDesc;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryFilterBean;
import org.talend.gwtadministrator.client.dashboard.services.TaskExecutionHistoryGridService;
import org.talend.gwtadministrator.client.dashboard.services.TaskExecutionHistoryService;
import org.talend.gwtadministrator.client.menuandtab.TalendModule;
import org.talend.gwtadministrator.client.statistics.view.modules.StatisticsSubModule;
import org.talend.gwtadministrator.client.taskresuming.view.modules.TaskResumingSubModule;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackFireEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.widget.TalendPagingToolBar;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.model.filter.FilterManager;
import org.talend.gwttoolkit.client.model.filter.FiltersContainer;
import org.talend.gwttoolkit.client.module.grid.PagingGridView;
import org.talend.gwttoolkit.client.module.grid.widget.TalendListFilter;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class TaskExecutionHistoryGridView
		extends
		PagingGridView<TaskExecutionHistoryBean, PagingLoadResult<TaskExecutionHistoryBean>, TaskExecutionHistoryGridService> {

	/**
	 * True from a go-to-date request until the next successful load; while set, getFilter copies
	 * goToDate into the filter bean. Cleared by the Load listener in initGrid and by a failed
	 * position lookup.
	 */
	private boolean usingGoToDate;

	/**
	 * Last date passed to loadPageAtDate; read only by getFilter while usingGoToDate is true.
	 */
	private Date goToDate;

	/**
	 * Raised around the loader calls in loadPageAt and the go-to-date success handler, and read by
	 * the proxy when it calls getFilter, so jumps by position send no first/last record or
	 * navigation flags. It is lowered as soon as load() returns, so it only covers a proxy call
	 * made during that call.
	 */
	private boolean loadPageAtItem;

	/**
	 * Assigned in initToolBar; initPaginationParameters, getFilter and both date jumps read its
	 * page size and navigation flags, so it must exist before any of them runs.
	 */
	private CustomPagingToolBar pagingToolBar;

	/**
	 * The one config used for every load; because newLoadConfig returns this object, offsets and
	 * sort values set here are exactly what the loader sends.
	 */
	private BasePagingLoadConfig loadConfig;

	/**
	 * Bean returned by the previous getFilter call, compared with the next one to detect a filter
	 * change; null after initPaginationParameters, so the first filter built is never marked
	 * changed.
	 */
	private TaskExecutionHistoryFilterBean previousFilterUsed;

	/**
	 * getFilter looks these filters up by the field names found in the load config's filter
	 * configs.
	 */
	private GridFilters gridFilters;

	private DateField dateField;

	/**
	 * Its overridden enable() and disable() consult disableColumnFiltersButtonEnabledState before
	 * acting.
	 */
	private Button disableColumnFiltersButton;

	/**
	 * Whether at least one column filter is active; enable() or disable() calls on the button that
	 * disagree with this flag are ignored.
	 */
	private boolean disableColumnFiltersButtonEnabledState;

	public TaskExecutionHistoryGridView(EventBus eventBus,
			TaskExecutionHistoryGridService service,
			AbstractSubModule subModule) {
		super(eventBus, service, subModule);

		// Reads pagingToolBar's page size, so initToolBar must already have assigned pagingToolBar
		// or this throws a NullPointerException. No field here has an initializer, so values
		// assigned while super() runs are not overwritten afterwards.
		initPaginationParameters();
	}

	@Override
	public String getItemTitle() {

		return I18nUtils.getMessages().dashboard_taskExecutionsHistory();
	}

	public BasePagingLoadConfig getLoadConfig() {
		return loadConfig;
	}

	public boolean isUsingGoToDate() {
		return usingGoToDate;
	}

	public void initPaginationParameters() {
		loadConfig = new BaseFilterPagingLoadConfig();
		loadConfig.setOffset(0);
		// The limit is the tool bar's page size, 10 as set in initToolBar.
		loadConfig.setLimit(pagingToolBar.getPageSize());
		// Default order is ascending expected triggering date; loadPageAtDate and reload replace
		// it with the grid's saved sort when the grid state holds one.
		loadConfig.setSortDir(Style.SortDir.ASC);
		loadConfig.setSortField(TaskExecutionHistoryBeanDesc.expectedTriggeringDate
				.getName());

		// Forgetting the previous filter and leaving go-to-date mode makes the next load behave
		// like a first load.
		previousFilterUsed = null;
		usingGoToDate = false;
	}

	@Override
	public boolean isAutoRefreshAction() {
		// Because this is false, the proxy passes true as the last argument of refresh.
		return false;
	}

	@Override
	public BasePagingLoader<PagingLoadResult<ModelData>> initGridLoader() {

		// need an rpcproxy because we use the initial loadconfig and the same
		// loadconfig with updated parameter
		RpcProxy<PagingLoadResult<TaskExecutionHistoryBean>> proxy = new RpcProxy<PagingLoadResult<TaskExecutionHistoryBean>>() {
			// The parameter hides the field, but it is the same object: the loader either receives
			// loadConfig directly or builds its config through newLoadConfig, which returns
			// loadConfig, so the cast to FilterPagingLoadConfig holds.
			@Override
			public void load(
					Object loadConfig,
					AsyncCallback<PagingLoadResult<TaskExecutionHistoryBean>> callback) {

				// event stuff
				SubModuleEvent onLoadSuccess = new SubModuleEvent(
						SubModuleEvent.EventType.OnGridLodedSuccess);
				// The failure event pairs with the success event so listeners on the event bus
				// learn how each grid load ended.
				SubModuleEvent onLoadFailed = new SubModuleEvent(
						SubModuleEvent.EventType.OnGridLodedFailed);
				// The composite built next forwards each result to the loader's own callback and
				// to this event-firing callback.
				AsyncCallbackFireEvent<PagingLoadResult<TaskExecutionHistoryBean>> callbackFireEvent = new AsyncCallbackFireEvent<PagingLoadResult<TaskExecutionHistoryBean>>(
						getEventBus(), onLoadSuccess, onLoadFailed);

				// callback composition
				AsyncCallbackComposite<PagingLoadResult<TaskExecutionHistoryBean>> callbackComposite = new AsyncCallbackComposite<PagingLoadResult<TaskExecutionHistoryBean>>(
						new AsyncCallback[] { callback, callbackFireEvent });

				// Passes the field, not a constant: true only for loads started by loadPageAt or
				// the go-to-date handler. getFilter also replaces previousFilterUsed on each call.
				TaskExecutionHistoryFilterBean filter = getFilter(loadPageAtItem);
				// use the customized load config
				getService().refresh(filter,
						(FilterPagingLoadConfig) loadConfig, callbackComposite,
						!isAutoRefreshAction());
			}
		};

		// BeanModelReader reads one row of data and converts it into a model
		// instance
		BasePagingLoader<PagingLoadResult<ModelData>> loader = new BasePagingLoader<PagingLoadResult<ModelData>>(
				proxy, new BeanModelReader()) {
			@Override
			protected Object newLoadConfig() {
				// Returning the shared field instead of a fresh config lets the paging loader
				// write offset, limit and, with remote sort enabled, the sort field and direction
				// into it.
				return loadConfig;
			}
		};

		// sorting is done on server
		loader.setRemoteSort(true);
		// Sort changes therefore cause a server round trip through the proxy rather than a local
		// sort of the store.
		return loader;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Grid<ModelData> initGrid(ListStore<ModelData> store) {

		// column model
		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

		// The id column is hidden but its property stays in each model; the action buttons and
		// getFilter read it.
		ColumnConfig idColumn = configColumn(
				TaskExecutionHistoryBeanDesc.id, 100);
		idColumn.setAlignment(Style.HorizontalAlignment.CENTER);
		idColumn.setHidden(true);
		columns.add(idColumn);
		ColumnConfig basicStatusColumn = configColumn(
				TaskExecutionHistoryBeanDesc.basicStatus, 50);
		// Status cells use renderers from the bean description rather than plain text.
		basicStatusColumn.setRenderer(TaskExecutionHistoryBeanDesc.basicStatus
				.createRenderer());
		basicStatusColumn.setAlignment(Style.HorizontalAlignment.CENTER);
		columns.add(basicStatusColumn);
		ColumnConfig detailStatusColumn = configColumn(
				TaskExecutionHistoryBeanDesc.detailedStatus, 100);

		detailStatusColumn
				.setRenderer(TaskExecutionHistoryBeanDesc.detailedStatus
						.createRenderer());

		columns.add(detailStatusColumn);
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.taskLabel, 100));

		// Action cells hold widgets instead of text; the renderer below builds them for each row.
		ColumnConfig actionsColumn = configColumn(
				TaskExecutionHistoryBeanDesc.actions, 100);

		actionsColumn
				.setRenderer(new GridCellRenderer<ModelData>() {
					// Builds a new tool bar with three buttons every time a row is rendered; each
					// listener captures this row's model through finalModel.
					public Object render(final ModelData model, String property,
							ColumnData config, int rowIndex, int colIndex,
							ListStore<ModelData> store, Grid<ModelData> grid) {

						// for closure
						final ModelData finalModel = model;

						final Button taskRunBtn = new Button();
						taskRunBtn.setIcon(AbstractImagePrototype.create(AdmIcons
								.INSTANCE.jobConductor_run()));
						taskRunBtn
								.setTitle(I18nUtils
										.getMessages()
										.dashboard_taskExecutionsHistory_runThisTaskNow_message());

						taskRunBtn.addListener(Events.OnClick,
								new Listener<BaseEvent>() {
									public void handleEvent(BaseEvent be) {

										String taskLabel = (String) finalModel
												.get(TaskExecutionHistoryBeanDesc.taskLabel
														.getName());
										// The cast unboxes the id, so a row whose id property is
										// null throws here.
										final int idExecutionHistory = (Integer) finalModel
												.get(TaskExecutionHistoryBeanDesc.id
														.getName());

										// Nothing is sent when the user cancels the confirmation;
										// the task label is inserted into the localized question.
										if (Window
												.confirm(I18nUtils
														.getString(
																"dashboard.taskExecutionsHistory.areYouSureRunTask.message",
																taskLabel))) {

											// The run request is keyed by the execution history
											// id; both outcomes are only logged and the grid is
											// not reloaded.
											TaskExecutionHistoryService.Util
													.getInstance()
													.requestTaskRun(
															idExecutionHistory,
															new AsyncCallbackAdapter<Void>() {
																public void onFailure(
																		Throwable e) {
																	LogManager
																			.error(I18nUtils
																					.getMessages()
																					.executionTask_message_requestTaskRun_error()
																					+ e.getMessage());
																	GWT.log(e
																			.getMessage(),
																			e);
																}

																@Override
																public void onSuccess(
																		Void result) {
																	LogManager
																			.ok(I18nUtils
																					.getMessages()
																					.executionTask_message_requestTaskRun_ok());
																}
															});
										}
									}
								});

						final Button taskResumingBtn = new Button();
						taskResumingBtn
								.setIcon(AbstractImagePrototype.create(AdmIcons
										.INSTANCE
										.taskresuming_resuming_icon()));
						taskResumingBtn
								.setTitle(I18nUtils
										.getMessages()
										.dashboard_taskExecutionsHistory_openModuleErrorRecovery_message());

						taskResumingBtn.addListener(Events.OnClick,
								new Listener<BaseEvent>() {
									public void handleEvent(BaseEvent be) {

										int taskExecutionHistoryId = (Integer) finalModel
												.get(TaskExecutionHistoryBeanDesc.id
														.getName());

										// Opens the task resuming module through Administrator and
										// casts the result, so open must return a
										// TaskResumingSubModule for that key; the row's history id
										// is then handed to it.
										TaskResumingSubModule taskResumingSubModule = (TaskResumingSubModule) Administrator
												.getInstance()
												.open(TalendModule.TASK_RESUMING
														.getKey());
										taskResumingSubModule
												.setTaskExecutionHistoryId(taskExecutionHistoryId);
									}
								});

						final Button taskStatBtn = new Button();
						taskStatBtn.setIcon(AbstractImagePrototype
								.create(AdmIcons.INSTANCE.statistics_icon()));
						taskStatBtn.setTitle(I18nUtils.getMessages()
								.executionTask_action_showStatisticView());

						taskStatBtn.addListener(Events.OnClick,
								new Listener<BaseEvent>() {
									public void handleEvent(BaseEvent be) {

										int taskExecutionHistoryId = (Integer) finalModel
												.get(TaskExecutionHistoryBeanDesc.id
														.getName());

										// Same pattern as the resuming button, but for the
										// statistics module.
										StatisticsSubModule statisticsSubModule = (StatisticsSubModule) (Administrator
												.getInstance())
												.open(TalendModule.STATISTICS
														.getKey());

										statisticsSubModule
												.setTaskExecutionHistoryId(taskExecutionHistoryId);
									}
								});

						ToolBar bar = new ToolBar();
						bar.setBorders(false);
						// Removing background and pulling the margins in keeps the button bar
						// inside the cell height.
						bar.setStyleAttribute("background-image", "none");
						bar.setStyleAttribute("background-color", "transparent");
						bar.setStyleAttribute("margin-top", "-5px");
						bar.setStyleAttribute("margin-bottom", "-5px");
						bar.setAlignment(Style.HorizontalAlignment.CENTER);
						bar.add(taskRunBtn);
						bar.add(taskResumingBtn);
						bar.add(taskStatBtn);

						// checks user rights (user rights view)
						boolean hasRight = getSubModule().getUserBean()
								.getRole().hasRight("jobConducMgt");
						// Without the jobConducMgt right all three buttons are hidden, leaving an
						// empty cell.
						if (!hasRight) {
							taskResumingBtn.hide();
							taskStatBtn.hide();
							taskRunBtn.hide();
						}

						// hide task resuming button depending on model
						if (TaskExecutionHistoryBeanDesc
								.getResumingIsHidden(model)) {
							// The resuming button can also be hidden for an individual row,
							// regardless of rights.
							taskResumingBtn.hide();
						}

						return bar;
					}
				});
		columns.add(actionsColumn);
		// Date columns are a little wider, 108 pixels, than the default 100.
		ColumnConfig expectedTriggeringDateColumn = configColumn(
				TaskExecutionHistoryBeanDesc.expectedTriggeringDate, 108);
		expectedTriggeringDateColumn
				.setRenderer(TaskExecutionHistoryBeanDesc.expectedTriggeringDate
						.createRenderer());
		columns.add(expectedTriggeringDateColumn);

		ColumnConfig taskStartDateColumn = configColumn(
				TaskExecutionHistoryBeanDesc.taskStartDate, 108);
		taskStartDateColumn
				.setRenderer(TaskExecutionHistoryBeanDesc.taskStartDate
						.createRenderer());
		columns.add(taskStartDateColumn);

		ColumnConfig serverJobStartDateColumn = configColumn(
				TaskExecutionHistoryBeanDesc.serverJobStartDate, 108);
		serverJobStartDateColumn
				.setRenderer(TaskExecutionHistoryBeanDesc.serverJobStartDate
						.createRenderer());
		columns.add(serverJobStartDateColumn);

		ColumnConfig serverJobEndDateColumn = configColumn(
				TaskExecutionHistoryBeanDesc.serverJobEndDate, 108);
		GridCellRenderer<ModelData> render = TaskExecutionHistoryBeanDesc.serverJobEndDate
				.createRenderer();
		serverJobEndDateColumn.setRenderer(render);

		columns.add(serverJobEndDateColumn);

		ColumnConfig taskEndDateColumn = configColumn(
				TaskExecutionHistoryBeanDesc.taskEndDate, 108);
		GridCellRenderer<ModelData> render1 = TaskExecutionHistoryBeanDesc.serverJobEndDate
				.createRenderer();
		taskEndDateColumn.setRenderer(render1);

		columns.add(taskEndDateColumn);

		ColumnConfig serverJobDurationStrColumn = configColumn(
				TaskExecutionHistoryBeanDesc.serverJobDurationStr, 100);

		columns.add(serverJobDurationStrColumn);

		ColumnConfig taskDurationStrColumn = configColumn(
				TaskExecutionHistoryBeanDesc.taskDurationStr, 100);
		columns.add(taskDurationStrColumn);
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.projectName, 100));
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.talendJobName,
				100));

		columns.add(configColumn(TaskExecutionHistoryBeanDesc.talendJobVersion,
				100));
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.contextName, 100));
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.contextValues,
				100));
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.jvmValues, 100));
		columns.add(configColumn(
				TaskExecutionHistoryBeanDesc.executionServerName, 100));
		ColumnConfig virtualServerNameColumn = configColumn(
				TaskExecutionHistoryBeanDesc.virtualServerName, 100);
		// Hidden columns remain in the column model, so users can still show them from the column
		// menu.
		virtualServerNameColumn.setHidden(true);
		columns.add(virtualServerNameColumn);
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.triggeredBy, 100));
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.triggerType, 100));
		columns.add(configColumn(TaskExecutionHistoryBeanDesc.triggerName, 100));

		ColumnConfig lastJobGenerationDateColumn = configColumn(
				TaskExecutionHistoryBeanDesc.lastJobGenerationDate, 100);
		lastJobGenerationDateColumn.setHidden(true);
		columns.add(lastJobGenerationDateColumn);

		// Overrides every alignment set above, so all columns, including the status ones, end up
		// centered.
		for (ColumnConfig config : columns) {
			config.setAlignment(Style.HorizontalAlignment.CENTER);
		}

		ColumnModel cm = new ColumnModel(columns);

		Grid<ModelData> grid = new Grid<ModelData>(store, cm);
		// Single selection: only one row can be selected at a time.
		grid.getSelectionModel()
				.setSelectionMode(Style.SelectionMode.SINGLE);

		// Runs after each successful load: leaves go-to-date mode, clears the navigation flags so
		// the next move is not mistaken for the previous one, and updates the clear-filters
		// button.
		getStore().getLoader().addLoadListener(new LoadListener() {
			@Override
			public void loaderLoad(LoadEvent le) {
				usingGoToDate = false;
				pagingToolBar.resetGoingtoState();
				checkDisableColumnFiltersButtonState();
			}
		});

		// Filters are created after the grid and attached as a plugin; getFilter and the button
		// check both depend on gridFilters being set.
		gridFilters = createFilters();
		grid.addPlugin(gridFilters);

		return grid;
	}

	private GridFilters createFilters() {

		GridFilters gridFilters = new GridFilters();

		// Property names shared by the list stores below and TalendListFilter.setProperties.
		final String labelProperty = "label";
		final String valueProperty = "value";

		// add a filter for basic status
		ListStore<ModelData> basicStatusStore = new ListStore<ModelData>();

		TaskExecutionBasicStatus[] basicStatus = TaskExecutionBasicStatus
				.values();
		// One list entry per enum constant: the label is the localized text and the value is the
		// constant name.
		for (TaskExecutionBasicStatus basicItem : basicStatus) {
			ModelData model = new BaseModelData();
			model.set(labelProperty, I18nUtils.getString(basicItem
					.getI18nKey()));
			// The value, not the label, is what the filter sends to the server.
			model.set(valueProperty, basicItem.name());
			basicStatusStore.add(model);
		}

		// The filter is keyed by the description's enum name; getFilter finds it again through the
		// field of the matching filter config.
		TalendListFilter basicStatusFilter = new TalendListFilter(
				TaskExecutionHistoryBeanDesc.basicStatus.name(), basicStatusStore);
		basicStatusFilter.setProperties(labelProperty, valueProperty);
		gridFilters.addFilter(basicStatusFilter);

		// add a filter for detailed status
		ListStore<ModelData> detailStatusStore = new ListStore<ModelData>();

		TaskExecutionDetailedStatus[] deatilsStatus = TaskExecutionDetailedStatus
				.values();
		for (TaskExecutionDetailedStatus detaiItem : deatilsStatus) {
			ModelData model = new BaseModelData();
			model.set(labelProperty, I18nUtils.getString(detaiItem
					.getI18nKey()));
			model.set(valueProperty, detaiItem.name());
			detailStatusStore.add(model);
		}

		TalendListFilter detailStatusFilter = new TalendListFilter(
				TaskExecutionHistoryBeanDesc.detailedStatus.name(),
				detailStatusStore);
		detailStatusFilter.setProperties(labelProperty, valueProperty);
		gridFilters.addFilter(detailStatusFilter);

		// add the date filters
		TaskExecutionHistoryBeanDesc[] dateFilterColumn = {
				TaskExecutionHistoryBeanDesc.expectedTriggeringDate,
				TaskExecutionHistoryBeanDesc.serverJobEndDate,
				TaskExecutionHistoryBeanDesc.serverJobStartDate,
				TaskExecutionHistoryBeanDesc.taskEndDate,
				TaskExecutionHistoryBeanDesc.taskStartDate };
		// Five date filters, one per date column listed above.
		for (TaskExecutionHistoryBeanDesc dateDesc : dateFilterColumn) {
			DateFilter expectedTriggeringDateFilter = new DateFilter(
					dateDesc.name());
			gridFilters.addFilter(expectedTriggeringDateFilter);
		}

		// Seven text columns get string filters; other columns such as contextValues and jvmValues
		// get none.
		TaskExecutionHistoryBeanDesc[] stringFilterColumns = {
				TaskExecutionHistoryBeanDesc.taskLabel,
				TaskExecutionHistoryBeanDesc.projectName,
				TaskExecutionHistoryBeanDesc.talendJobName,
				TaskExecutionHistoryBeanDesc.talendJobVersion,
				TaskExecutionHistoryBeanDesc.contextName,
				TaskExecutionHistoryBeanDesc.executionServerName,
				TaskExecutionHistoryBeanDesc.triggeredBy };

		for (TaskExecutionHistoryBeanDesc columnDesc : stringFilterColumns) {
			StringFilter strFilter = new StringFilter(columnDesc.name());
			gridFilters.addFilter(strFilter);
		}

		return gridFilters;
	}

	/**
	 * Disable all filters and reload
	 */
	private void disableFilters() {
		List<Filter> filterData = gridFilters.getFilterData();
		for (Filter filter : filterData) {
			// The second argument makes the change silent, so deactivating several filters does
			// not trigger one reload each; the single load() below refreshes the grid afterwards.
			filter.setActive(false, true);
		}
		load();
	}

	/**
	 * if some filters are enable, disableColumnFiltersButton is enable
	 */
	protected void checkDisableColumnFiltersButtonState() {
		// Stops at the first active filter; the button is enabled only when one exists.
		List<Filter> filterData = gridFilters.getFilterData();
		for (Filter filter : filterData) {
			if (filter.isActive()) {
				// The flag is updated before setEnabled because setEnabled goes through the
				// overridden enable()/disable(), which ignore any call that disagrees with the
				// flag.
				disableColumnFiltersButtonEnabledState = true;
				disableColumnFiltersButton
						.setEnabled(disableColumnFiltersButtonEnabledState);
				return;
			}
		}

		// No active filter, including when no filters exist at all, disables the button.
		disableColumnFiltersButtonEnabledState = false;
		disableColumnFiltersButton
				.setEnabled(disableColumnFiltersButtonEnabledState);
	}

	@Override
	public PagingToolBar initToolBar() {

		// This page size feeds both the constructor and setPageSize, and from there loadConfig's
		// limit and the offset arithmetic in loadPageAtDate.
		int pageSize = 10;
		pagingToolBar = new CustomPagingToolBar(pageSize);

		// Binding lets the tool bar's navigation buttons drive the grid loader and track its
		// paging state.
		pagingToolBar.bind(getGridLoader());

		pagingToolBar.setPageSize(pageSize);

		// Also stores the field in dateField so loadPageAtCurrentDate can clear it.
		DateField gotoDateField = createGotoDateField();

		Button goToCurrentTimeButton = new Button();
		goToCurrentTimeButton
				.setTitle(I18nUtils
						.getMessages()
						.dashboard_taskExecutionsHistory_pagingToolbar_goToCurrentTime());
		goToCurrentTimeButton.setIcon(AbstractImagePrototype
				.create(Icons.INSTANCE.calendar_view_day()));

		goToCurrentTimeButton
				.addSelectionListener(new SelectionListener<ButtonEvent>() {
					public void componentSelected(ButtonEvent ce) {
						loadPageAtCurrentDate();
					}
				});

		// Each insert goes before the last two items, and since the count grows after every
		// insert, the added items keep their call order: with 12 items, the separator lands at
		// index 10, the button at 11, the date field at 12, and so on, while the final two items
		// stay at the end.
		pagingToolBar.insert(new SeparatorToolItem(), pagingToolBar
				.getItemCount() - 2);
		pagingToolBar.insert(goToCurrentTimeButton, pagingToolBar
				.getItemCount() - 2);
		pagingToolBar.insert(gotoDateField, pagingToolBar.getItemCount() - 2);
		pagingToolBar.insert(new SeparatorToolItem(), pagingToolBar
				.getItemCount() - 2);

		// Overriding enable() and disable() makes the button ignore requests that contradict
		// disableColumnFiltersButtonEnabledState, keeping it tied to whether filters are active.
		disableColumnFiltersButton = new Button() {
			@Override
			public void disable() {
				// do disable only if the button state is OK (button state
				// depends if there is enabled filters or not)
				if (!disableColumnFiltersButtonEnabledState)
					super.disable();
			}

			@Override
			public void enable() {
				// do enable only if the button state is OK (button state
				// depends if there is enabled filters or not)
				if (disableColumnFiltersButtonEnabledState)
					super.enable();
			}
		};
		disableColumnFiltersButton
				.setText(I18nUtils
						.getMessages()
						.dashboard_taskExecutionsHistory_button_disableFilters());
		disableColumnFiltersButton
				.setTitle(I18nUtils
						.getMessages()
						.dashboard_taskExecutionsHistory_button_disableFilters_desc());
		disableColumnFiltersButton.setIcon(AbstractImagePrototype
				.create(Icons.INSTANCE.cancel()));
		// This disable() call takes effect because the flag still holds its default of false.
		disableColumnFiltersButton.setEnabled(false);
		disableColumnFiltersButtonEnabledState = false;
		disableColumnFiltersButton
				.addSelectionListener(new SelectionListener<ButtonEvent>() {
					public void componentSelected(ButtonEvent ce) {
						disableFilters();
					}
				});
		pagingToolBar.insert(disableColumnFiltersButton, pagingToolBar
				.getItemCount() - 2);

		// Custom texts for the position display and for an empty result.
		PagingToolBar.PagingToolBarMessages pageMessages = new PagingToolBar.PagingToolBarMessages();
		pageMessages
				.setDisplayMsg(I18nUtils
						.getMessages()
						.dashboard_taskExecutionsHistory_pagingToolbar_previous_next_exec_position());
		pageMessages
				.setEmptyMsg(I18nUtils
						.getMessages()
						.dashboard_taskExecutionsHistory_pagingToolbar_no_record_to_display());
		pagingToolBar.setMessages(pageMessages);

		return pagingToolBar;
	}

	// go to date
	public DateField createGotoDateField() {

		dateField = new DateField();

		// Dates are typed and shown with seconds, matching the precision of the date cells.
		dateField.getPropertyEditor().setFormat(
				DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"));
		dateField
				.setTitle(I18nUtils.getMessages()
						.dashboard_taskExecutionsHistory_goToDate_title());

		// Picking a day in the calendar jumps straight away; a null picker value is ignored.
		dateField.getDatePicker().addListener(Events.Select,
				new Listener<DatePickerEvent>() {
					@Override
					public void handleEvent(DatePickerEvent be) {
						if (be.getDatePicker().getValue() != null)
							loadPageAtDate(be.getDatePicker().getValue());
					}
				});

		// Handles keys such as Enter typed in the field itself, as an alternative to the picker.
		dateField.addListener(Events.SpecialKey, new Listener<FieldEvent>() {
			@Override
			public void handleEvent(FieldEvent be) {
				try {
					// on enter
					if (be.getKeyCode() == 13) {
						// Text that does not parse with the format above fails validation and
						// triggers no jump.
						if (be.getField().isValid()) {
							loadPageAtDate((Date) be.getField().getValue());
							// Clears any invalid marker left from earlier input once a jump has
							// been requested.
							be.getField().clearInvalid();
						}
					}
				} catch (Exception e) {
					// Errors are logged and swallowed, so a bad entry never breaks the tool bar.
					GWT.log(e.getMessage(), e);
				}
			}
		});

		return dateField;
	}

	public void loadPageAtCurrentDate() {

		// Clearing the field shows that the grid is no longer positioned at a typed date.
		dateField.setValue(null);

		// getFilter(true) omits the current page boundaries and also replaces previousFilterUsed,
		// so the load that follows compares against this filter; go-to-date mode is left
		// untouched.
		TaskExecutionHistoryService.Util.getInstance()
				.getStartItemPositionForCurrentDate(getFilter(true),
						pagingToolBar.getPageSize(),
						new AsyncCallback<Integer>() {
							public void onFailure(Throwable e) {
								GWT.log(e.getMessage(), e);
								LogManager.error(e.getMessage());
							}

							@Override
							public void onSuccess(Integer startItem) {
								try {
									// The returned position is used as the offset directly,
									// without the page rounding done in loadPageAtDate; a null
									// result fails on unboxing and is caught and logged.
									loadPageAt(startItem);
								} catch (Throwable e) {
									LogManager.error(e.getMessage());
									GWT.log(e.getMessage(), e);
								}
							}
						});
	}

	/**
	 * sets the current page at the given item
	 */
	private void loadPageAt(int startItem) {
		// The flag must be up while load() calls the proxy, so that getFilter skips page
		// boundaries and navigation flags for this jump.
		loadPageAtItem = true;
		loadConfig.setOffset(startItem);
		getStore().getLoader().load(loadConfig);
		loadPageAtItem = false;
	}

	private void loadPageAtDate(Date goToDate) {

		this.goToDate = goToDate;
		// Both are set before getFilter runs, so the position request carries goToDate; the flag
		// stays up for the following grid load until the Load listener clears it.
		usingGoToDate = true;

		// recheck the sort field from the grid state
		Map<String, Object> state = getGrid().getState();
		// Uses the grid's current sort so the server counts positions in the order the user sees;
		// a saved sortField must come with a sortDir that names a SortDir constant, or valueOf
		// fails.
		if (state.containsKey("sortField")) {
			loadConfig.setSortField((String) state.get("sortField"));
			loadConfig.setSortDir(Style.SortDir.valueOf((String) state
					.get("sortDir")));
		}

		// Sends page size, sort direction and sort field with the filter so the server can locate
		// the date's item under the same ordering.
		TaskExecutionHistoryService.Util
				.getInstance()
				.getStartItemPositionForDate(getFilter(true),
						pagingToolBar.getPageSize(),
						loadConfig.getSortDir().toString(),
						loadConfig.getSortField(),
						new AsyncCallbackAdapter<Integer>() {
							public void onFailure(Throwable e) {
								// Leaving go-to-date mode on failure keeps later loads from
								// sending a stale date.
								usingGoToDate = false;
								GWT.log(e.getMessage(), e);
								LogManager.error(e.getMessage());
							}

							@Override
							public void onSuccess(Integer startItem) {
								try {

									// Same guard as loadPageAt: the proxy call made by load()
									// below skips page boundaries.
									loadPageAtItem = true;

									// The server returns the position of the
									// item, not the offset: round it down to
									// the start of its page.
									int pageIndex = (startItem / pagingToolBar
											.getPageSize()) + 1;
									// Example with page size 10: startItem 23 gives 23 / 10 = 2,
									// plus 1 is 3, minus 1 is 2, so the offset is 20 and the page
									// shows items 20 to 29.
									pageIndex--;
									int offset = pageIndex
											* pagingToolBar.getPageSize();

									loadConfig.setOffset(offset);
									getStore().getLoader().load(loadConfig);
									loadPageAtItem = false;

								} catch (Throwable e) {
									LogManager.error(e.getMessage());
									GWT.log(e.getMessage(), e);
								}
							}
						});
	}

	/**
	 * Reload the grid keeping the current pagination attributes
	 */
	private void reload() {

		// The grid's saved state supplies the offset and sort to restore.
		Map<String, Object> state = getGrid().getState();

		// The limit is reset to the tool bar's current page size in case it changed.
		loadConfig.setLimit(pagingToolBar.getPageSize());

		// The offset is kept only when the state has one; otherwise the previous value in
		// loadConfig stays.
		if (state.containsKey("offset")) {
			int offset = (Integer) state.get("offset");
			loadConfig.setOffset(offset);
		}

		if (state.containsKey("sortField")) {
			loadConfig.setSortField((String) state.get("sortField"));
			loadConfig.setSortDir(Style.SortDir.valueOf((String) state
					.get("sortDir")));
		}

		// Emptying the store first means getFilter finds no first or last record, so the reload
		// sends no page boundaries.
		getStore().removeAll();
		getStore().getLoader().load(loadConfig);
	}

	/**
	 * User gets the filter to use for loading tasks execution history
	 * 
	 * It's very important to have the current page first and last records,
	 * otherwhise going to the previous or next pages will be wrong
	 * 
	 * @param loadPageAtItem
	 *            used when not using the pagination bar
	 */
	@SuppressWarnings("unchecked")
	public TaskExecutionHistoryFilterBean getFilter(boolean loadPageAtItem) {

		// FiltersContainer
		FilterManager<TaskExecutionHistoryBeanDesc> filtersManager = new FilterManager<TaskExecutionHistoryBeanDesc>(
				TaskExecutionHistoryBeanDesc.class);

		// The cast holds because initPaginationParameters always creates a
		// BaseFilterPagingLoadConfig; when no filter configs are set the manager stays empty.
		List<FilterConfig> configs = ((FilterPagingLoadConfig) loadConfig)
				.getFilterConfigs();
		if (configs != null) {
			for (FilterConfig config : configs) {
				// Each filter is found by the field name of its config, the key given to it in
				// createFilters.
				Filter filter = gridFilters.getFilter(config.getField());
				filtersManager.addFilter(filter);
			}
		}

		TaskExecutionHistoryFilterBean currentSelectedFilter = new TaskExecutionHistoryFilterBean();

		FiltersContainer container = filtersManager.createFilterContainer();
		currentSelectedFilter.setFiltersContainer(container);

		// go to date
		if (usingGoToDate) {
			// Set only in go-to-date mode; may still be replaced below when the filter has
			// changed.
			currentSelectedFilter.setGoToDate(goToDate);
		}

		// first and last records
		List<ModelData> models = getStore().getModels();

		Date firstRecordDate = null;
		Integer firstRecordId = null;

		Date lastRecordDate = null;
		Integer lastRecordId = null;

		// Page-relative data is sent only for moves made with the paging bar; jumps by position
		// pass true and skip it.
		if (!loadPageAtItem) {

			int length = models.size();
			// With an empty store no boundary values are set, and firstRecordDate stays null.
			if (length > 0) {
				ModelData firstRecord = models.get(0);
				// The boundaries are the expected triggering date and id of the first and last
				// rows, so the date property must hold a Date and the id an Integer.
				firstRecordDate = (Date) firstRecord
						.get(TaskExecutionHistoryBeanDesc.expectedTriggeringDate
								.getName());
				currentSelectedFilter.setFirstRecordDate(firstRecordDate);

				firstRecordId = (Integer) firstRecord
						.get(TaskExecutionHistoryBeanDesc.id.getName());
				currentSelectedFilter.setFirstRecordId(firstRecordId);
			}

			if (length > 0) {
				// On a one-row page the first and last record are the same row.
				ModelData lastRecord = models.get(length - 1);
				lastRecordDate = (Date) lastRecord
						.get(TaskExecutionHistoryBeanDesc.expectedTriggeringDate
								.getName());
				currentSelectedFilter.setLastRecordDate(lastRecordDate);

				lastRecordId = (Integer) lastRecord
						.get(TaskExecutionHistoryBeanDesc.id.getName());
				currentSelectedFilter.setLastRecordId(lastRecordId);
			}

			// These flags come from CustomPagingToolBar and say which button started this load;
			// they stay set until the Load listener resets them.
			currentSelectedFilter.setGoToFirstPage(pagingToolBar
					.isGoingToFirst());
			currentSelectedFilter.setGoToNextPage(pagingToolBar.isGoingToNext());
			currentSelectedFilter.setGoToPreviousPage(pagingToolBar
					.isGoingToPrevious());

			// if the active page is 1 then it's the first one
			if (pagingToolBar.getActivePage() == 1) {
				// Forces the first-page flag whenever getActivePage() returns 1, even if another
				// move was recorded.
				currentSelectedFilter.setGoToFirstPage(true);
			}

			// if the active page is the total page -1 then it's the last one
			if (pagingToolBar.isGoingToLast()
					&& (pagingToolBar.getActivePage() == pagingToolBar
							.getTotalPages() - 1)) {
				currentSelectedFilter.setGoToNextPage(true);
			}
		}

		if (previousFilterUsed != null) {
			// if the filter has changed, mark it as changed
			if (!previousFilterUsed.equalsCustom(currentSelectedFilter)) {
				// Any difference according to equalsCustom marks the filter as changed; an equal
				// filter leaves the flag unset.
				currentSelectedFilter.setHasChanged(true);

				// to have all tasks from the first record date of results
				if (firstRecordDate != null) {
					// A changed filter restarts from the first shown record's date, overriding any
					// go-to-date value set above; with an empty page the date is left as it was.
					currentSelectedFilter.setGoToDate(firstRecordDate);
				}
			}
		}

		// Stored on every call, including those from the date jumps, so the next comparison is
		// always against the most recent filter.
		previousFilterUsed = currentSelectedFilter;

		return currentSelectedFilter;
	}

	/**
	 * Pagingtoolbar which tracks the requested navigation (first, previous,
	 * next, last)
	 */
	public class CustomPagingToolBar extends TalendPagingToolBar {

		/**
		 * Set by the matching navigation method and cleared only through resetGoingtoState from
		 * the Load listener.
		 */
		private boolean isGoingToFirst = false;
		private boolean isGoingToPrevious = false;
		private boolean isGoingToNext = false;
		private boolean isGoingToLast = false;

		public CustomPagingToolBar(int pageSize) {
			super(pageSize);
		}

		@Override
		public void first() {
			// Each flag is set before calling super, so it is already up when the load started by
			// the move reaches the proxy and getFilter.
			isGoingToFirst = true;
			super.first();
		}

		@Override
		public void previous() {
			isGoingToPrevious = true;
			super.previous();
		}

		@Override
		public void next() {
			isGoingToNext = true;
			super.next();
		}

		@Override
		public void last() {
			isGoingToLast = true;
			super.last();
		}

		public boolean isGoingToFirst() {
			return isGoingToFirst;
		}

		public boolean isGoingToPrevious() {
			return isGoingToPrevious;
		}

		public boolean isGoingToNext() {
			return isGoingToNext;
		}

		public boolean isGoingToLast() {
			return isGoingToLast;
		}

		/**
		 * Called only by the Load listener in initGrid; after a failed load the flags therefore
		 * stay set until the next successful one.
		 */
		public void resetGoingtoState() {
			isGoingToFirst = false;
			isGoingToPrevious = false;
			isGoingToNext = false;
			isGoingToLast = false;
		}
	};
}
