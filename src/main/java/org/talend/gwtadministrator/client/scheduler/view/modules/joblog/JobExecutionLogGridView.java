/*
 * Shows the execution log entries of the task selected elsewhere as a paged grid. Each row can
 * expand to a summary. The toolbar pages through the entries, downloads the whole log file and,
 * for users with edit right, clears the logs. The owning JobExecutionLogView supplies the selected
 * task id, and reload and loadFirstPage use it to decide whether to load through the store's
 * loader or empty the store. initToolBar keeps the toolbar in a field, so prepareLoadConfig and
 * loadFirstPage need it to have run first.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.joblog;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.RowExpander;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.extjs.gxt.ui.client.widget.toolbar.SeparatorToolItem;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecLogPagingLoadResult;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.joblog.JobExecutionLogBeanDesc;
import org.talend.gwtadministrator.client.scheduler.model.joblog.LogStatus;
import org.talend.gwtadministrator.client.scheduler.services.JobConductorService;
import org.talend.gwtadministrator.client.scheduler.services.JobExecutionLogGridService;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRendering;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRenderingEnum;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.log.LogManager;
import org.talend.gwttoolkit.client.misc.UnitConverter;
import org.talend.gwttoolkit.client.module.grid.PagingGridView;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class JobExecutionLogGridView extends
        PagingGridView<JobExecutionLogBean, JobExecLogPagingLoadResult<JobExecutionLogBean>, JobExecutionLogGridService> {
    /**
     * Owning view, asked for the currently selected task id whenever the grid loads, clears or
     * downloads.
     */
    private JobExecutionLogView jobExecutionLogView;
    private PagingToolBar pagingToolBar;
    private BasePagingLoadConfig loadConfig;
    private Button downloadEntireLogButton;

    public JobExecutionLogGridView(EventBus eventBus, JobExecutionLogGridService service, AbstractSubModule subModule,
            JobExecutionLogView jobExecutionLogView) {
        super(eventBus, service, subModule);
        this.jobExecutionLogView = jobExecutionLogView;
    }

    // restores paging and sorting from the grid state
    protected Object prepareLoadConfig(Object loadConfig) {
        // The page size always comes from the toolbar, not from the state. Offset and sort only
        // overwrite the incoming config when the grid state holds them, so a fresh grid keeps the
        // loader defaults. sortDir is read whenever sortField is present and must name a SortDir
        // constant, such as "DESC", or valueOf throws.
        PagingLoadConfig pagingConfig = (PagingLoadConfig) loadConfig;
        Map<String, Object> state = getGrid().getState();
        pagingConfig.setLimit(pagingToolBar.getPageSize());
        if (state.containsKey("offset")) {
            // The state value must be an Integer for this unboxing cast to succeed.
            int offset = (Integer) state.get("offset");
            pagingConfig.setOffset(offset);
        }
        if (state.containsKey("sortField")) {
            pagingConfig.setSortField((String) state.get("sortField"));
            pagingConfig.setSortDir(Style.SortDir.valueOf((String) state.get("sortDir")));
        }

        return pagingConfig;
    }

    @Override
    public BasePagingLoader<PagingLoadResult<ModelData>> initGridLoader() {
        // Defaults are the first page of 10 entries, newest start date first, with remote sorting
        // switched off on the loader.
        BasePagingLoader<PagingLoadResult<ModelData>> gridLoader = super.initGridLoader();

        gridLoader.setOffset(0);
        gridLoader.setLimit(10);
        gridLoader.setRemoteSort(false);
        gridLoader.setSortDir(Style.SortDir.DESC);
        gridLoader.setSortField(JobExecutionLogBeanDesc.startDate.name());
        return gridLoader;
    }

 
    public Grid<ModelData> initGrid(final ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        // The expanded row body shows the row's previewLog value after a bold "Summary:" label.
        XTemplate tpl = XTemplate.create("<p><b>Summary:</b> {" + JobExecutionLogBeanDesc.previewLog + "}</p>");

        // The expander is both the first column and, further down, a grid plugin; it needs both to
        // draw its toggle and to expand rows.
        RowExpander expander = new RowExpander();
        expander.setTemplate(tpl);
        columns.add(expander);

        // The id stays in the column model but is hidden from view.
        ColumnConfig configColumn = configColumn(JobExecutionLogBeanDesc.id, 200);
        configColumn.setHidden(true);
        columns.add(configColumn);

        ColumnConfig statusConfig = configColumn(JobExecutionLogBeanDesc.status, 60);
        statusConfig.setRenderer(new GridCellRenderer<ModelData>() {
            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // The cell value must be a LogStatus; the shared task-log status renderer turns it
                // into the cell content.
                LogStatus logStatus = (LogStatus) model.get(property);
                return SharedRendering.getSharedRendering(SharedRenderingEnum.tasklogStatus.name()).doRender(logStatus);
            }
        });
        columns.add(statusConfig);

        ColumnConfig startDate = configColumn(JobExecutionLogBeanDesc.startDate, 200);
        // One format string from the shared date renderer serves both the start and end date
        // columns.
        String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
        startDate.setDateTimeFormat(DateTimeFormat.getFormat(dateFormat));
        columns.add(startDate);

        ColumnConfig endDate = configColumn(JobExecutionLogBeanDesc.endDate, 200);
        endDate.setDateTimeFormat(DateTimeFormat.getFormat(dateFormat));
        columns.add(endDate);

        ColumnConfig realLengthConfig = configColumn(JobExecutionLogBeanDesc.realLength, 200);
        realLengthConfig.setRenderer(new GridCellRenderer<ModelData>() {
            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // A missing length leaves the cell empty; otherwise UnitConverter.getUnitValue
                // formats the number.
                Integer length = (Integer) model.get(property);
                if (length != null) {
                    return UnitConverter.getUnitValue(length);
                } else {
                    return null;
                }

            }
        });
        columns.add(realLengthConfig);

        ColumnModel cm = new ColumnModel(columns);

        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        grid.addPlugin(expander);
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        return grid;
    }

    @Override
    public PagingToolBar initToolBar() {
       
        // Stored in the field so getToolBar, loadFirstPage and prepareLoadConfig can reach it
        // later.
        pagingToolBar = super.initToolBar();
        pagingToolBar.add(new SeparatorToolItem());
        this.downloadEntireLogButton = createDownloadEntireLogButton();
        pagingToolBar.add(downloadEntireLogButton);

        // After each OnGridLodedSuccess event, the download button's text is replaced with the
        // entire-length label plus the file length held by the service. A handler is added each
        // time initToolBar runs and is never removed.
        getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            @Override
            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType evt = event.getEventType();
                if (evt == SubModuleEvent.EventType.OnGridLodedSuccess) {
                    downloadEntireLogButton.setText(I18nUtils.getMessages().job_execution_logs_entire_length() + ": "
                            + UnitConverter.getUnitValue(getService().getFileLength()));
                }

            }

        });
        pagingToolBar.add(new SeparatorToolItem());
        // The clear button is added only when a submodule is present and grants edit right.
        if (getSubModule() != null && getSubModule().hasEditRight()) {
            pagingToolBar.add(createClearButton());
        }

        return pagingToolBar;
    }

    /**
     * Keeps the current page and sort, unlike loadFirstPage. With no task selected, the store is
     * emptied instead of loaded.
     */
    public void reload() {
        if (jobExecutionLogView.getSelectedQuartzJobId() != null) {
            getStore().getLoader().load();
        } else {
            getStore().removeAll();
        }
    }

    private Button createClearButton() {
        Button generateButton = new Button();
        generateButton.setToolTip(I18nUtils.getMessages().job_execution_logs_clear_logs_tooltip());
        generateButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.jobConductor_clearLog()));
        AdaptId.adapt(generateButton, IdElementsAdmResource.INSTANCE.idJobConductorJobLogClearLogButton());
        generateButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // Cancelling the browser confirm dialog does nothing. On success, the grid returns
                // to the first page because the current offset may now be past the end.
                if (Window.confirm(I18nUtils.getMessages().job_execution_logs_confirm_clear_logs())) {
                    JobConductorService.Util.getInstance().clearJobExecutionLogs(jobExecutionLogView.getSelectedQuartzJobId(),
                            new AsyncCallback() {

                                @Override
                                public void onFailure(Throwable caught) {
                                    // On failure the error is only logged and the grid is left as
                                    // it was.
                                    LogManager.error(I18nUtils.getMessages().job_execution_logs_error_clearing_log());
                                }

                                @Override
                                public void onSuccess(Object result) {
                                    LogManager.ok(I18nUtils.getMessages().job_execution_logs_log_cleared());
                                    loadFirstPage();
                                }
                            });
                }
            }
        });
        return generateButton;
    }

    /**
     * Both null and 0 count as no task selected. first() on the toolbar triggers a load from
     * offset 0.
     */
    public void loadFirstPage() {
        Integer selectedQuartzJobId = jobExecutionLogView.getSelectedQuartzJobId();
        if (selectedQuartzJobId != null && selectedQuartzJobId != 0) {
            pagingToolBar.first();
        } else {
            getStore().removeAll();
        }
    }

    private Button createDownloadEntireLogButton() {
        Button downloadButton = new Button();
        downloadButton.setToolTip(I18nUtils.getMessages().job_execution_logs_download_entire_log());
        downloadButton.setIcon(AbstractImagePrototype.create(AdmIcons.INSTANCE.download()));

        AdaptId.adapt(downloadButton, IdElementsAdmResource.INSTANCE.idJobConductorJobLogDownloadEntireLogButton());
        downloadButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // The file name comes from the task id, so task 42 gives
                // "task_42_OUT_ERR_ALL_EXEC.log".
                int idQuartzJob = jobExecutionLogView.getSelectedQuartzJobId();
                String logFile = "task_" + idQuartzJob + "_OUT_ERR_ALL_EXEC.log";

                String href = Window.Location.getHref();

                // Drops the last path segment of the current page address and keeps the trailing
                // slash. For example, "a/b/c" splits into a, b, c and becomes "a/b/", then
                // "a/b/readFile?file=…".
                String urlTabs[] = href.split("/");
                String url = "";
                for (int i = 0; i < urlTabs.length - 1; i++) {
                    url += urlTabs[i] + "/";
                }
                url += "readFile?file=" + logFile;
                // "_blank" opens the download in a new browser window or tab.
                Window.open(url, "_blank", "");

            }

        });
        return downloadButton;
    }

    public String getItemTitle() {
        return I18nUtils.getMessages().job_execution_logs_title();
    }

    public BasePagingLoadConfig getLoadConfig() {
        return loadConfig;
    }

    @Override
    public PagingToolBar getToolBar() {
        return pagingToolBar;
    }
}
