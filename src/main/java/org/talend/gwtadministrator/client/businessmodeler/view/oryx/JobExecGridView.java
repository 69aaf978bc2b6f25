/*
 * Lists job executions grouped by job name, with a status icon, start, end and elapsed times, and
 * an events button on rows that have events. Clicking that button opens one shared
 * JobExecEventWindow for the row's pid. initStore swaps in a GroupingStore, and initGrid pairs it
 * with a GroupingView so group headers are drawn. initToolBar adds a refresh button and a combo
 * box that sets the service's nbExec value and then reloads.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.oryx;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.services.JobExecGridService;
import org.talend.gwtadministrator.client.common.view.TranslatedStoreSorter;
import org.talend.gwtadministrator.client.dashboard.model.ExecutionStatus;
import org.talend.gwtadministrator.client.dashboard.model.JobExecBean;
import org.talend.gwtadministrator.client.dashboard.model.JobExecBeanDesc;
import org.talend.gwtadministrator.client.dashboard.view.render.StatusRenderer;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;

public class JobExecGridView extends GridView<JobExecBean, JobExecGridService> {

    /**
     * Created once in the constructor and shared by every events button. Opening events for
     * another row reloads this same window with a new pid.
     */
    private JobExecEventWindow jobExecEventWindow;

    public JobExecGridView(EventBus eventBus, JobExecGridService service) {
        super(eventBus, service);

        jobExecEventWindow = new JobExecEventWindow();
    }

    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        // Columns are built from JobExecBeanDesc descriptors, which supply the model property name
        // and the header label; the last argument is the width in pixels.
        ColumnConfig statusConfig = new ColumnConfig(JobExecBeanDesc.status.getName(), JobExecBeanDesc.status.getLabel(), 40);
        statusConfig.setAlignment(Style.HorizontalAlignment.CENTER);

        statusConfig.setRenderer(new GridCellRenderer<ModelData>() {
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                ExecutionStatus status = model.get(property);
                // A row without a status shows an empty cell instead of an image.
                if (status == null) {
                    return "";
                }

                // The image is looked up through StatusRenderer by the status label, not by the
                // enum constant.
                return new Image(StatusRenderer.getImage(status.getLabel()));
            }
        });
        columns.add(statusConfig);

        ColumnConfig startTimeConfig = new ColumnConfig(JobExecBeanDesc.startTime.getName(), JobExecBeanDesc.startTime.getLabel(),
                120);
        // Each time column uses the renderer its own descriptor creates, so the formatting follows
        // the descriptor.
        startTimeConfig.setRenderer(JobExecBeanDesc.startTime.createRenderer());
        columns.add(startTimeConfig);

        ColumnConfig endTimeConfig = new ColumnConfig(JobExecBeanDesc.endTime.getName(), JobExecBeanDesc.endTime.getLabel(), 120);
        endTimeConfig.setRenderer(JobExecBeanDesc.endTime.createRenderer());
        columns.add(endTimeConfig);

        ColumnConfig elapsedTimeConfig = new ColumnConfig(JobExecBeanDesc.elapsedTime.getName(), JobExecBeanDesc.elapsedTime
                .getLabel(), 70);
        elapsedTimeConfig.setRenderer(JobExecBeanDesc.elapsedTime.createRenderer());
        elapsedTimeConfig.setAlignment(Style.HorizontalAlignment.RIGHT);
        columns.add(elapsedTimeConfig);

        ColumnConfig hasEventsConfig = new ColumnConfig(JobExecBeanDesc.hasEvents.getName(), JobExecBeanDesc.hasEvents.getLabel(),
                70);

        hasEventsConfig.setRenderer(new GridCellRenderer<ModelData>() {
            public Object render(final ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // Null and false both give an empty cell; only true produces a button.
                if (model.get(property) != null) {
                    Boolean hasEvents = model.get(property);
                    if (hasEvents) {
                        // A new button is built on every render of the cell. The listener closes
                        // over this row's model, so it opens events for the row it sits in.
                        Button button = new Button();

                        ImageResource imagePath = Icons.INSTANCE.script();
                        button.setIcon(AbstractImagePrototype.create(imagePath));

                        button.addSelectionListener(new SelectionListener<ButtonEvent>() {

                            @Override
                            public void componentSelected(ButtonEvent ce) {
                                // Reads the pid straight from the model by property name rather
                                // than through JobExecBeanDesc.
                                String pid = model.get("pid"); //$NON-NLS-1$

                                jobExecEventWindow.show(pid);
                            }
                        });

                        return button;
                    } else {
                        return "";
                    }
                } else {
                    return "";
                }

            }
        });
        hasEventsConfig.setAlignment(Style.HorizontalAlignment.CENTER);
        columns.add(hasEventsConfig);

        ColumnModel cm = new ColumnModel(columns);
        GroupingView gridview = new GroupingView();

        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        // The GroupingView draws the group headers for the GroupingStore set up in initStore;
        // without it the rows would show ungrouped.
        grid.setView(gridview);
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

        return grid;
    }

    @Override
    public void initStore(BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader) {
        // The loader arrives with a wildcard result type, and this cast is needed because
        // GroupingStore takes a ListLoader of ListLoadResult.
        GroupingStore<ModelData> groupstore = new GroupingStore<ModelData>((ListLoader<ListLoadResult<ModelData>>) gridLoader);
        // Rows are grouped under each job name and, within the store, sorted ascending by pid
        // using TranslatedStoreSorter.
        groupstore.groupBy(JobExecBeanDesc.name.getName(), true);
        groupstore.setSortDir(Style.SortDir.ASC);
        groupstore.setSortField(JobExecBeanDesc.pid.getName());
        groupstore.setStoreSorter(new TranslatedStoreSorter());

        setStore(groupstore);
    }

    @Override
    public ToolBar initToolBar() {
        SubModuleToolbar moduleToolbar = new SubModuleToolbar(getEventBus()) {

            @Override
            protected List<Component> initToolBarButtons() {
                List<Component> components = new ArrayList<Component>();

                Button refreshButton = getRefreshButton();
                components.add(refreshButton);

                final SimpleComboBox<Integer> comboBox = new SimpleComboBox<Integer>();
                comboBox.setWidth(50);
                // TriggerAction.ALL makes the trigger list every option rather than filter by the
                // typed text.
                comboBox.setTriggerAction(ComboBox.TriggerAction.ALL);
                // On each selection the chosen Integer is unwrapped from its SimpleComboValue and
                // stored on the service as nbExec. Only then is the grid reloaded, so the load
                // uses the new value.
                comboBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<Integer>>() {

                    @Override
                    public void selectionChanged(SelectionChangedEvent<SimpleComboValue<Integer>> se) {
                        ((JobExecGridService) JobExecGridView.this.getService()).setNbExec(comboBox.getValue().getValue());
                        JobExecGridView.this.load();
                    }

                });

                // The offered values. For example, choosing 10 sets nbExec to 10 and reloads the
                // grid.
                List<Integer> models = Arrays.asList(new Integer[] { 1, 2, 3, 4, 5, 10, 20 });
                comboBox.add(models);
                components.add(comboBox);

                // findModel looks up the wrapper for the value 3 among the added options, so this
                // must run after comboBox.add. The listener is already attached at this point.
                comboBox.setValue(comboBox.findModel(3));

                return components;
            }
        };

        return moduleToolbar;
    }

    @Override
    public String getItemTitle() {
        return "";
    }
}
