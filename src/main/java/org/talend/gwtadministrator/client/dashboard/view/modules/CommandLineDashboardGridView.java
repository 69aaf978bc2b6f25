/*
 * Builds the auto-refreshing grid that lists command-line entries on the dashboard. The
 * AutoRefreshGridView base receives the event bus, the grid service and the owning sub-module
 * through the constructor. The base supplies the store and calls back into initGrid, initToolBar
 * and getItemTitle. initGrid lays out seven columns over that store and draws the status column as
 * an icon rather than text. The toolbar carries only a refresh button.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.dashboard.model.CommandBean;
import org.talend.gwtadministrator.client.dashboard.model.CommandLineBeanDesc;
import org.talend.gwtadministrator.client.dashboard.model.CommandLineStatus;
import org.talend.gwtadministrator.client.dashboard.services.CommandLineDashboardGridService;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class CommandLineDashboardGridView extends AutoRefreshGridView<CommandBean, CommandLineDashboardGridService> {

    
    public CommandLineDashboardGridView(EventBus eventBus, CommandLineDashboardGridService service,AbstractSubModule subModule) {
        super(eventBus, service,subModule);
    }

    
    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        // Columns appear left to right in the order they are added to this list, and the second
        // argument of configColumn is the column's initial width.
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        
        columns.add(configColumn(CommandLineBeanDesc.id,60));
        
        columns.add(configColumn(CommandLineBeanDesc.origin,100));
        
        ColumnConfig status = configColumn(CommandLineBeanDesc.status,60);
        status.setAlignment(Style.HorizontalAlignment.CENTER);
        // The renderer compares the raw status string case-insensitively against each
        // CommandLineStatus value, so "running" and "RUNNING" both pick the RUNNING image.
        status.setRenderer(new GridCellRenderer<ModelData>() {

            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                String status = model.get(property);
                Image img = null;
                if (status.equalsIgnoreCase(CommandLineStatus.NEW.getValue())) {
                    img = new Image(CommandLineStatus.NEW.getImage());
                } else if (status.equalsIgnoreCase(CommandLineStatus.WAITING.getValue())) {
                    img = new Image(CommandLineStatus.WAITING.getImage());
                } else if (status.equalsIgnoreCase(CommandLineStatus.RUNNING.getValue())) {
                    img = new Image(CommandLineStatus.RUNNING.getImage());
                } else if (status.equalsIgnoreCase(CommandLineStatus.COMPLETED.getValue())) {
                    img = new Image(CommandLineStatus.COMPLETED.getImage());
                } else if (status.equalsIgnoreCase(CommandLineStatus.FAILED.getValue())) {
                    img = new Image(CommandLineStatus.FAILED.getImage());
                }

                // The cell shows only an icon, so the status text is set as the image title to
                // keep the textual value visible on hover.
                img.setTitle(status);
                return img;
            }
        });
        columns.add(status);
        
        columns.add(configColumn(CommandLineBeanDesc.command,100));
        
        columns.add(configColumn(CommandLineBeanDesc.detail,200));
        
        columns.add(configColumn(CommandLineBeanDesc.time,150));
        
        columns.add(configColumn(CommandLineBeanDesc.info,200));
        
        ColumnModel cm = new ColumnModel(columns);
        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        // The info column takes up whatever width the grid has left, so widening the panel
        // stretches info while the other columns keep their configured widths.
        grid.setAutoExpandColumn(CommandLineBeanDesc.info.getName());
        // Single selection limits the grid to at most one selected command row at a time.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

        return grid;
    } 
    
    @Override
    public ToolBar initToolBar(){
    	ToolBar toolBar = new ToolBar();
    	// A SubModuleToolbar is built on this view's event bus only to take its refresh button,
    	// and the rest of that toolbar is not added.
    	toolBar.add(new SubModuleToolbar(this.getEventBus()).getRefreshButton());
    	return toolBar;
    }
    
    @Override
    public String getItemTitle(){
    	// This localized message names the items of this grid for the base view.
    	return I18nUtils.getMessages().commandline_messageBox_title();
    }
}
