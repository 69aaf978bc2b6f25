/*
 * Builds the grid and toolbar for a list of job execution events. Each row shows origin, source, a
 * status icon and a time, and can be expanded to show its message text. The GridView base class
 * supplies the store and the event service. initGrid lays out the columns, and initToolBar adds
 * only a refresh button. The RowExpander plays two roles, as the first column and as a grid
 * plugin, so it must be both in the column list and registered on the grid.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.oryx;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.RowExpander;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.services.JobExecEventGridService;
import org.talend.gwtadministrator.client.dashboard.model.ExecutionStatus;
import org.talend.gwtadministrator.client.dashboard.model.JobExecEventBean;
import org.talend.gwtadministrator.client.dashboard.model.JobExecEventBeanDesc;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.module.grid.GridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;

public class JobExecEventGridView extends GridView<JobExecEventBean, JobExecEventGridService> {

    public JobExecEventGridView(EventBus eventBus, JobExecEventGridService service) {
        super(eventBus, service);
    }

    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        // The {message} placeholder is filled from the row model's message property when a row is
        // expanded.
        XTemplate tpl = XTemplate.create("<p><b>Message:</b> {message}</p>");
        RowExpander expander = new RowExpander();
        expander.setTemplate(tpl);

        // Built first so its renderer can be attached, but added to the column list fourth, after
        // source; list order, not creation order, sets the column position.
        ColumnConfig columnConfig = configColumn(JobExecEventBeanDesc.priorityRank, 50);

        columnConfig.setRenderer(new GridCellRenderer<ModelData>() {

            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // The priorityRank cell holds an ExecutionStatus rather than a number, and this
                // renderer turns it into an icon.
                ExecutionStatus status = model.get(property);

                ImageResource imageResource = null;
                // Identity comparison is sound for enum constants. Note the shift in naming:
                // WARNING maps to the error icon, while ERROR maps to the exclamation icon.
                if (status == ExecutionStatus.OK) {
                    imageResource = Icons.INSTANCE.accept();
                } else if (status == ExecutionStatus.RUNNING) {
                    imageResource = Icons.INSTANCE.execute();
                } else if (status == ExecutionStatus.WARNING) {
                    imageResource = Icons.INSTANCE.error();
                } else if (status == ExecutionStatus.ERROR) {
                    imageResource = Icons.INSTANCE.exclamation();
                } else {
                    // Null and any status not tested above land here, so the cell never renders
                    // empty.
                    imageResource = Icons.INSTANCE.information();
                }

                return new Image(imageResource);
            }
        });

        columns.add(expander);
        columns.add(configColumn(JobExecEventBeanDesc.origin, 50));
        columns.add(configColumn(JobExecEventBeanDesc.source, 50));
        columns.add(columnConfig);

        columns.add(configColumn(JobExecEventBeanDesc.time, 120));

        ColumnModel cm = new ColumnModel(columns);
        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        // Only one event row can be selected at a time.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

        // Putting the expander in the column list alone is not enough; it must also be registered
        // as a plugin for rows to expand.
        grid.addPlugin(expander);

        return grid;
    }

    @Override
    public ToolBar initToolBar() {
        SubModuleToolbar moduleToolbar = new SubModuleToolbar(getEventBus()) {

            @Override
            protected List<Component> initToolBarButtons() {
                List<Component> buttons = new ArrayList<Component>();
                Button refreshButton = getRefreshButton();
                // The refresh button comes from SubModuleToolbar and is the only toolbar control
                // for this grid.
                buttons.add(refreshButton);

                return buttons;
            }
        };

        return moduleToolbar;
    }

    @Override
    public String getItemTitle() {
        return null;
    }

}
