/*
 * Shows the executions of one job in a single-selection grid inside a panel with a toolbar. The
 * caller sets a job name and calls reloadData. The loader then asks JobsOverviewService for that
 * job's executions and turns the returned beans into models, and the store re-sorts them by start
 * time. Selecting a row enables the show-events button only when that row's hasEvents value is
 * true, and getSelectedPid gives the selected row's pid to whoever handles that button.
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

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.model.JobExecBeanDesc;
import org.talend.gwtadministrator.client.dashboard.model.JobOverviewBean;
import org.talend.gwtadministrator.client.dashboard.services.JobsOverviewService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class JobExecGrid extends ContentPanel {

    protected ToolkitMessages toolkitMessages = GWT.create(ToolkitMessages.class);

    private Grid<ModelData> jobsExecGrid;

    private ListStore<ModelData> store;

    private ListLoader<ListLoadResult<ModelData>> gridLoader;

    private Button showEventsButton;

    /**
     * Job whose executions are fetched. Null makes reloadData empty the grid instead of calling
     * the server, and setting it does not reload by itself.
     */
    private String jobName;

    /**
     * The grid is built before the toolbar. Nothing is fetched here; data arrives only when
     * reloadData runs with a job name set.
     */
    public JobExecGrid() {

        setLayout(new FitLayout());
        setHeaderVisible(false);

        initGrid();

        initToolBar();

    }
    
    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public Grid<ModelData> getGrid() {
        return jobsExecGrid;
    }

    public Button getShowEventsButton() {
        return showEventsButton;
    }

    public void initGrid() {

        // The proxy ignores loadConfig and reads jobName at the moment each load runs. Results go
        // through a composite callback that passes them to both the loader's callback and a client
        // log callback.
        RpcProxy<List<JobOverviewBean>> proxy = new RpcProxy<List<JobOverviewBean>>() {

            public void load(Object loadConfig, AsyncCallback<List<JobOverviewBean>> callback) {
                
                AsyncCallbackClientLog<List<JobOverviewBean>> log = new AsyncCallbackClientLog<List<JobOverviewBean>>();
                AsyncCallbackComposite<List<JobOverviewBean>> composite = new AsyncCallbackComposite<List<JobOverviewBean>>(
						new AsyncCallback[] { callback, log });

                JobsOverviewService.Util.getInstance().getJobExec(jobName, composite);
            }

        };

        BeanModelReader reader = new BeanModelReader();
        gridLoader = new BaseListLoader<ListLoadResult<ModelData>>(proxy, reader);
        // Because the proxy ignores loadConfig, these sort settings never reach the server. The
        // visible order comes from the store sort in the load listener.
        gridLoader.setSortField(JobExecBeanDesc.startTime.getName());
        gridLoader.setSortDir(Style.SortDir.DESC);
        gridLoader.addLoadListener(new LoadListener() {

            public void loaderLoad(LoadEvent le) {

                // sort the loaded rows by start time, newest first
                store.sort(JobExecBeanDesc.startTime.getName(), Style.SortDir.DESC);

            }

        });
        // The store is created after the listener that uses it. This works because the listener
        // only runs when a load completes.
        store = new ListStore<ModelData>(gridLoader);

        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        // Widths are in pixels. Status is the auto-expand column set below, so its width is
        // adjusted to fill the grid, kept between 100 and 2000.
        ColumnConfig statusConfig = new ColumnConfig(JobExecBeanDesc.status.getName(), JobExecBeanDesc.status.getLabel(), 900);
        statusConfig.setRenderer(JobExecBeanDesc.status.createRenderer());
        columns.add(statusConfig);

        ColumnConfig startTimeConfig = new ColumnConfig(JobExecBeanDesc.startTime.getName(), JobExecBeanDesc.startTime.getLabel(), 120);
        startTimeConfig.setRenderer(JobExecBeanDesc.startTime.createRenderer());
        columns.add(startTimeConfig);

        ColumnConfig endTimeConfig = new ColumnConfig(JobExecBeanDesc.endTime.getName(), JobExecBeanDesc.endTime.getLabel(), 150);
        endTimeConfig.setRenderer(JobExecBeanDesc.endTime.createRenderer());
        columns.add(endTimeConfig);

        ColumnConfig elapsedTimeConfig = new ColumnConfig(JobExecBeanDesc.elapsedTime.getName(), JobExecBeanDesc.elapsedTime.getLabel(), 120);
        elapsedTimeConfig.setRenderer(JobExecBeanDesc.elapsedTime.createRenderer());
        elapsedTimeConfig.setAlignment(Style.HorizontalAlignment.RIGHT);
        columns.add(elapsedTimeConfig);

        ColumnConfig hasEventsConfig = new ColumnConfig(JobExecBeanDesc.hasEvents.getName(), JobExecBeanDesc.hasEvents.getLabel(), 150);
        hasEventsConfig.setRenderer(JobExecBeanDesc.hasEvents.createRenderer());
        hasEventsConfig.setAlignment(Style.HorizontalAlignment.CENTER);
        columns.add(hasEventsConfig);

        ColumnModel cm = new ColumnModel(columns);

        GridSelectionModel<ModelData> sm = new GridSelectionModel<ModelData>();
        // Single selection means each SelectionChange carries at most one model, which
        // onGridSelect reads with getSelectedItem.
        sm.setSelectionMode(Style.SelectionMode.SINGLE);
        sm.addListener(Events.SelectionChange, new Listener<SelectionChangedEvent<ModelData>>() {

            @Override
            public void handleEvent(SelectionChangedEvent<ModelData> be) {
                onGridSelect(be);
            }

        });

        jobsExecGrid = new Grid<ModelData>(store, cm);
        jobsExecGrid.setAutoExpandColumn(JobExecBeanDesc.status.getName());
        jobsExecGrid.setAutoExpandMax(2000);
        jobsExecGrid.setAutoExpandMin(100);
        jobsExecGrid.setSelectionModel(sm);
        jobsExecGrid.setBorders(false);

        add(jobsExecGrid);

    }

    public void initToolBar() {

        ToolBar toolBar = new ToolBar();

        Button refreshButton = new Button();
        refreshButton.setTitle(toolkitMessages.common_action_refresh_desc());
        refreshButton.setText(toolkitMessages.common_action_refresh());
        refreshButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.refresh()));
        refreshButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                reloadData();
            }

        });
        toolBar.add(refreshButton);

        // No click listener is attached here. The button starts disabled and is exposed by
        // getShowEventsButton so the owner of this panel can react to clicks.
        showEventsButton = new Button();
        showEventsButton.setTitle(I18nUtils.getMessages().dashboard_jobexec_showEvents());
        showEventsButton.setText(I18nUtils.getMessages().dashboard_jobexec_showEvents_button());
        showEventsButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.information()));
       
        showEventsButton.disable();
        toolBar.add(showEventsButton);

        setTopComponent(toolBar);

    }

    /**
     * Enables the button only when a row is selected and its hasEvents value is a non-null true. A
     * deselection, a missing value or false all disable it. The value is cast to Boolean, so the
     * model must hold it as one.
     */
    private void onGridSelect(SelectionChangedEvent<ModelData> be) {
        ModelData model = be.getSelectedItem();
       
        if (model != null) {
        	if(model.get(JobExecBeanDesc.hasEvents.getName()) != null){
        		Boolean status = (Boolean) model.get(JobExecBeanDesc.hasEvents.getName());
        		if(status)  {
        			showEventsButton.enable();
        		}else{
        			showEventsButton.disable();
        		}				
        	}else{
        		showEventsButton.disable();
        	}
       }else{
    		showEventsButton.disable();
    	}
    }

    /**
     * With jobName null the grid is emptied without a server call. Otherwise a new load replaces
     * the rows and triggers the descending start-time sort.
     */
    public void reloadData() {
        if (jobName != null) {
            gridLoader.load();
        }
        else {
            store.removeAll();
        }
    }    

    /**
     * Returns the pid of the selected execution, or null when nothing is selected or the row has
     * no pid.
     */
    public String getSelectedPid() {
        String pId = null;
        ModelData md = (ModelData) jobsExecGrid.getSelectionModel().getSelectedItem();
        if (md != null) {
            pId = (String) md.get(JobExecBeanDesc.pid.getName());
        }
        return pId;
    }

}
