/*
 * Lists database connections in an auto-refreshing grid. The first column shows each connection's
 * status as an icon, followed by label, dialect, host, port, database and username. The
 * AutoRefreshGridView base supplies the store and calls initGrid, initToolBar and getItemTitle.
 * The toolbar is a full SubModuleToolbar on the view's event bus. Selection is forced to allow
 * several rows, whatever the caller asks.
 */
package org.talend.gwtadministrator.client.dashboard.view.modules;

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
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBean;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionBeanDesc;
import org.talend.gwtadministrator.client.dashboard.model.ConnectionStatus;
import org.talend.gwtadministrator.client.dashboard.services.ConnectionsGridService;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class ConnectionsGridView extends AutoRefreshGridView<ConnectionBean, ConnectionsGridService> {

    public ConnectionsGridView(EventBus eventBus, ConnectionsGridService service, AbstractSubModule subModule) {
        super(eventBus, service, subModule);
    }

    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        ColumnConfig qualityColumn = configColumn(ConnectionBeanDesc.connectionStatus, 50);
        qualityColumn.setRenderer(new GridCellRenderer<ModelData>() {

            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // The cell value is read directly as a ConnectionStatus, and its imgLabel gives
                // the image source. No title is set, so the cell shows only the icon.
                ConnectionStatus quality = model.get(property);

                return new Image(quality.imgLabel());
            }
        });
        columns.add(qualityColumn);

        ColumnConfig labelColumn = configColumn(ConnectionBeanDesc.label, 250);
        columns.add(labelColumn);

        ColumnConfig dbTypeColumn = configColumn(ConnectionBeanDesc.dialect, 100);
        columns.add(dbTypeColumn);

        ColumnConfig hostColumn = configColumn(ConnectionBeanDesc.host, 100);
        columns.add(hostColumn);

        ColumnConfig portColumn = configColumn(ConnectionBeanDesc.port, 50);
        columns.add(portColumn);

        ColumnConfig databaseColumn = configColumn(ConnectionBeanDesc.database, 150);
        columns.add(databaseColumn);

        ColumnConfig usernameColumn = configColumn(ConnectionBeanDesc.username, 80);
        columns.add(usernameColumn);

        ColumnModel cm = new ColumnModel(columns);
        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        // The label column absorbs any width the grid has left over, while the other columns keep
        // their configured widths.
        grid.setAutoExpandColumn(ConnectionBeanDesc.label.getName());
        return grid;
    }
    
    
    @Override
    public void setSelectionModelSingle(boolean _isSingle) {
    	// The argument is ignored, and the base is always called with false, so the grid keeps
    	// allowing more than one selected connection.
    	super.setSelectionModelSingle(false);
    }
    
    @Override
	public ToolBar initToolBar() {
		// Unlike the command-line grid, which takes only the refresh button, the whole
		// SubModuleToolbar is used here.
		SubModuleToolbar toolbar = new SubModuleToolbar(this.getEventBus());
		return toolbar;
	}

	@Override
	public String getItemTitle() {
		// The form title message is reused in lower case, so a message such as "Database
		// Connection" becomes "database connection".
		return I18nUtils.getMessages().dashboard_dbconnectionform_formname().toLowerCase();
	}
}
