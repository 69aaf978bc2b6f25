/*
 * Lists the jobs returned by JobsOverviewService in a single-selection grid and lets the user
 * resume the last execution of the selected job. Data loads once at construction and again on each
 * reloadData call. The showMessage flag set by that call decides which client log callback the
 * proxy uses and whether the load listener restores the last selected row by pid. Selecting a row
 * asks TaskResumingService for a task execution history id and enables the resume button only when
 * one exists. Clicking that button fetches the id again and opens the task resuming module with
 * it.
 */
package org.talend.gwtadministrator.client.dashboard.view.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridSelectionModel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.Administrator;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.model.JobOverviewBean;
import org.talend.gwtadministrator.client.dashboard.model.JobOverviewBeanDesc;
import org.talend.gwtadministrator.client.dashboard.services.JobsOverviewService;
import org.talend.gwtadministrator.client.menuandtab.TalendModule;
import org.talend.gwtadministrator.client.taskresuming.services.TaskResumingService;
import org.talend.gwtadministrator.client.taskresuming.view.modules.TaskResumingSubModule;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class JobsOverviewGrid extends ContentPanel {

    protected ToolkitMessages toolkitMessages = GWT.create(ToolkitMessages.class);

    private Grid<ModelData> jobsGrid;

    private ListStore<ModelData> store;

    private ListLoader<ListLoadResult<ModelData>> gridLoader;

    private Button resumingButton;
    
    private Button refreshButton;

    /**
     * Set by each reloadData call; true for the refresh button and for the initial load. When
     * false, a reload re-selects previousSelected, and getSelectedJobName can fall back to it.
     */
    private boolean showMessage = true;

    /**
     * Last non-null selection. A null selection leaves it unchanged, so it outlives a reload that
     * clears the grid's selection.
     */
    private ModelData previousSelected;

    public JobsOverviewGrid() {

        setLayout(new FitLayout());
        setHeaderVisible(false);

        initGrid();

        initToolBar();

    }

    public Grid<ModelData> getGrid() {
        return jobsGrid;
    }

    public void initGrid() {

        RpcProxy<List<JobOverviewBean>> proxy = new RpcProxy<List<JobOverviewBean>>() {

            public void load(Object loadConfig, AsyncCallback<List<JobOverviewBean>> callback) {
            	// Chooses the log callback's constructor from showMessage: the no-argument one
            	// when true, the one given null when false. Either way the composite passes the
            	// result to both the loader's callback and that log.
            	AsyncCallbackClientLog<List<JobOverviewBean>> log = (JobsOverviewGrid.this.showMessage) ?
                        new AsyncCallbackClientLog<List<JobOverviewBean>>() : new AsyncCallbackClientLog<List<JobOverviewBean>>(null) ;
            	AsyncCallbackComposite<List<JobOverviewBean>> composite = new AsyncCallbackComposite<List<JobOverviewBean>>(
						new AsyncCallback[] { callback, log });
                JobsOverviewService.Util.getInstance().getJobs(composite);

            }

        };

        BeanModelReader reader = new BeanModelReader();
        gridLoader = new BaseListLoader<ListLoadResult<ModelData>>(proxy, reader);
        gridLoader.addLoadListener(new LoadListener() {

            public void loaderLoad(LoadEvent le) {
                // Runs only for quiet reloads (showMessage false). The store now holds freshly
                // read models, so the row is matched again by its pid value rather than by the old
                // object.
                if (!showMessage && previousSelected != null) {
                	// keep selection
                    String pid = previousSelected.get(JobOverviewBeanDesc.pid.getName());

                    // find the model again by pid and reselect it
                	ModelData m = store.findModel(JobOverviewBeanDesc.pid.getName(), pid);
                    // Passing true keeps any existing selection while adding this one. The
                    // selection change re-runs onGridSelect, which re-checks the resume button for
                    // the restored row.
                    jobsGrid.getSelectionModel().select(m, true);
                }
            }        	

        });
        store = new ListStore<ModelData>(gridLoader);
      
        // This first load starts before jobsGrid exists. The load listener touches jobsGrid only
        // when showMessage is false, and the field starts as true.
        gridLoader.load();

        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        // Widths are in pixels. Name is the auto-expand column, kept between 100 and 2000.
        ColumnConfig labelConfig = new ColumnConfig(JobOverviewBeanDesc.name.getName(), JobOverviewBeanDesc.name.getLabel(), 260);
        columns.add(labelConfig);

        ColumnConfig projectConfig = new ColumnConfig(JobOverviewBeanDesc.projectName.getName(), JobOverviewBeanDesc.projectName.getLabel(), 100);
        columns.add(projectConfig);

        // This column shows the priorityRank property through its descriptor's renderer.
        ColumnConfig statusConfig = new ColumnConfig(JobOverviewBeanDesc.priorityRank.getName(), JobOverviewBeanDesc.priorityRank.getLabel(), 100);
        statusConfig.setRenderer(JobOverviewBeanDesc.priorityRank.createRenderer());
        columns.add(statusConfig);

        ColumnConfig startTimeConfig = new ColumnConfig(JobOverviewBeanDesc.startTime.getName(), JobOverviewBeanDesc.startTime.getLabel(), 120);
        startTimeConfig.setRenderer(JobOverviewBeanDesc.startTime.createRenderer());
        columns.add(startTimeConfig);

        ColumnConfig endTimeConfig = new ColumnConfig(JobOverviewBeanDesc.endTime.getName(), JobOverviewBeanDesc.endTime.getLabel(), 120);
        endTimeConfig.setRenderer(JobOverviewBeanDesc.endTime.createRenderer());
        columns.add(endTimeConfig);

        ColumnConfig elapsedTimeConfig = new ColumnConfig(JobOverviewBeanDesc.elapsedTime.getName(), JobOverviewBeanDesc.elapsedTime.getLabel(), 100);
        elapsedTimeConfig.setRenderer(JobOverviewBeanDesc.elapsedTime.createRenderer());
        elapsedTimeConfig.setAlignment(Style.HorizontalAlignment.RIGHT);
        columns.add(elapsedTimeConfig);

        ColumnModel cm = new ColumnModel(columns);

        GridSelectionModel<ModelData> sm = new GridSelectionModel<ModelData>();
        sm.setSelectionMode(Style.SelectionMode.SINGLE);
        sm.addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<ModelData>>() {

            @Override
            public void handleEvent(SelectionChangedEvent<ModelData> be) {
                onGridSelect(be);
            }

        });

        jobsGrid = new Grid<ModelData>(store, cm);
        jobsGrid.setSelectionModel(sm);
        jobsGrid.setAutoExpandColumn(JobOverviewBeanDesc.name.getName());
        jobsGrid.setAutoExpandMin(100);
        jobsGrid.setAutoExpandMax(2000);
        jobsGrid.setBorders(false);

        add(jobsGrid);

    }

    public void initToolBar() {

        ToolBar toolBar = new ToolBar();

        refreshButton = new Button();
        refreshButton.setTitle(toolkitMessages.common_action_refresh_desc());
        refreshButton.setText(toolkitMessages.common_action_refresh());
        refreshButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.refresh()));
        refreshButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // A manual refresh sets showMessage to true, so it does not restore the previous
                // selection.
                reloadData(true);
            }

        });
        toolBar.add(refreshButton);

        resumingButton = new Button();
        resumingButton.setTitle(I18nUtils.getMessages().taskresuming_button_resume_last_execution_message());
        resumingButton.setText(I18nUtils.getMessages().taskresuming_button_resume_last_execution_title());
        resumingButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.taskresuming_resuming_icon()));
        resumingButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                resumeTask();
            }

        });
        // Stays disabled until onGridSelect gets a non-null task execution history id for the
        // selected job.
        resumingButton.disable();
        toolBar.add(resumingButton);

        setTopComponent(toolBar);

    }

    @SuppressWarnings("unchecked")
    private void onGridSelect(SelectionChangedEvent<ModelData> be) {
        ModelData model = be.getSelectedItem();
        
        
        if (model != null) {
        	previousSelected = jobsGrid.getSelectionModel().getSelectedItem();
        	String pid = model.get(JobOverviewBeanDesc.pid.getName());
            if (null != pid) {
                TaskResumingService.Util.getInstance().getTaskExecutionHistoryIdByPid(pid,
                        new AsyncCallbackAdapter<Integer>() {

                            public void onFailure(Throwable caught) {
                                resumingButton.disable();
                                GWT.log(caught.getMessage());
                            }

                            public void onSuccess(Integer taskExecutionHistoryId) {
                                if (null != taskExecutionHistoryId) {
                                    resumingButton.enable();
                                } else {
                                    resumingButton.disable();
                                }
                            }
                        });
            } else {
                resumingButton.disable();
            }
        } else {
            resumingButton.disable();
        }
    }

    /**
     * The flag is set before loading so that both the proxy and the load listener of this load see
     * the new value.
     */
    public void reloadData(boolean showMessage) {
        this.showMessage = showMessage;
        gridLoader.load();
    }

    /**
     * Looks the history id up again instead of keeping the one found on selection, then opens the
     * task resuming module and hands it the id. It reads the current selection, which the resume
     * button's enabled state implies is present.
     */
    private void resumeTask() {

        ModelData selModel = jobsGrid.getSelectionModel().getSelectedItem();
        String pid = (String) selModel.get(JobOverviewBeanDesc.pid.getName());
        if (null != pid) {
            TaskResumingService.Util.getInstance().getTaskExecutionHistoryIdByPid(pid,
                    new AsyncCallbackAdapter<Integer>() {

                        public void onFailure(Throwable caught) {
                        	GWT.log(caught.getMessage());
                        }

                        public void onSuccess(Integer taskExecutionHistoryId) {
                        	// The result of open is cast to TaskResumingSubModule, so the
                        	// TASK_RESUMING key must open that type.
                        	TaskResumingSubModule taskResumingSubModule = (TaskResumingSubModule) Administrator
					                .getInstance().open(TalendModule.TASK_RESUMING.getKey());
                            taskResumingSubModule.setTaskExecutionHistoryId(taskExecutionHistoryId);
                        }
                    });
        }
    }

    /**
     * Returns the selected job's name. During a quiet reload with an empty selection, it falls
     * back to previousSelected so callers still get the job last chosen, and it returns null when
     * neither applies.
     */
    public String getSelectedJobName() {
        String jobName = null;
        ModelData md = (ModelData) jobsGrid.getSelectionModel().getSelectedItem();
        if (md != null) {
            jobName = (String) md.get(JobOverviewBeanDesc.name.getName());
        } else if (!showMessage && previousSelected != null) {
        	jobName = previousSelected.get(JobOverviewBeanDesc.name.getName());	
        }
        return jobName;
    }
    
    public Button getRefreshButton(){
    	return refreshButton;
    }

}
