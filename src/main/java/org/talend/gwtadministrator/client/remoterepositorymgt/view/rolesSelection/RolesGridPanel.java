/*
 * Builds a checkbox grid of user roles fetched over RPC and preselects the roles named in a
 * slash-separated string. getGridPanel wraps the grid in a borderless fit-layout panel. On the
 * first call it creates the grid through initGrid, whose loader fetches the roles and reapplies
 * the selection after each load. On later calls it only reapplies the selection to the existing
 * grid. setOldRoles has to be called before getGridPanel or before a load completes for that
 * selection to be used.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.rolesSelection;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.LoadEvent;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.LoadListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.CheckBoxSelectionModel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.UserRoleBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.UserRoleBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserRoleService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;

public class RolesGridPanel {

    private ListStore<ModelData> store;

    /**
     * Slash-separated role names to preselect, for example "admin/viewer"; when null or empty,
     * setSelectedRoles selects nothing.
     */
    private String oldRoles;

    private Grid<ModelData> rolesGrid;

    private ListLoader<ListLoadResult<ModelData>> gridLoader;

    public Grid<ModelData> getRolesGrid() {
        return this.rolesGrid;
    }

    public void setOldRoles(String oldRoles) {
        this.oldRoles = oldRoles;
    }

    public ContentPanel getGridPanel() {
        ContentPanel panel = new ContentPanel();
        panel.setBodyBorder(false);
        panel.setHeaderVisible(false);
        panel.setLayout(new FitLayout());
        // The grid, its store and its loader are built only once. A reused grid already holds its
        // loaded models, so only the selection is refreshed from oldRoles.
        if (rolesGrid == null) {
            this.rolesGrid = initGrid();
        } else {
            this.setSelectedRoles();
        }
        panel.add(this.rolesGrid);
        return panel;
    }

    public Grid<ModelData> initGrid() {

        RpcProxy<List<UserRoleBean>> proxy = new RpcProxy<List<UserRoleBean>>() {

            @Override
            public void load(Object loadConfig, final AsyncCallback<List<UserRoleBean>> callback) {
                AsyncCallbackClientLog<List<UserRoleBean>> log = new AsyncCallbackClientLog<List<UserRoleBean>>(null);
                AsyncCallbackComposite<List<UserRoleBean>> composite = new AsyncCallbackComposite<List<UserRoleBean>>(
                        callback, log);

                UserRoleService.Util.getInstance().getUserRoles(composite);
            }
        };

        BeanModelReader reader = new BeanModelReader();

        gridLoader = new BaseListLoader<ListLoadResult<ModelData>>(proxy, reader);

        store = new ListStore<ModelData>(gridLoader);

        // Loading is asynchronous, so the store is still empty right after load() returns.
        // Selecting must wait until the roles have arrived, so it runs in the load listener.
        gridLoader.addLoadListener(new LoadListener() {

            @Override
            public void loaderLoad(LoadEvent le) {
                RolesGridPanel.this.setSelectedRoles();
            }
        });

        gridLoader.load();

        CheckBoxSelectionModel<ModelData> sm = new CheckBoxSelectionModel<ModelData>();

        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        ColumnConfig nameConfig = new ColumnConfig(UserRoleBeanDesc.name.getName(), UserRoleBeanDesc.name.getLabel(), 150);

        // The checkbox column comes first. The same sm is both a grid plugin and the grid's
        // selection model, so the checkbox column and the row selection stay in step.
        columns.add(sm.getColumn());
        columns.add(nameConfig);

        ColumnModel cm = new ColumnModel(columns);

        rolesGrid = new Grid<ModelData>(store, cm);
        rolesGrid.addPlugin(sm);
        rolesGrid.setSelectionModel(sm);
        rolesGrid.setWidth(250);
        rolesGrid.setHeight(227);
        rolesGrid.setBorders(false);

        return rolesGrid;
    }

    /**
     * Splits oldRoles on "/" and looks up each part in the store by the name field. For example,
     * "admin/viewer" gives two lookups, and the models found are selected with keepExisting false,
     * so any earlier selection is replaced.
     */
    private void setSelectedRoles() {
        String roles = oldRoles;
        if (roles != null && !"".equals(roles)) {
            String[] splits = roles.split("/");
            List<ModelData> modelList = new ArrayList<ModelData>();
            for (int i = 0; i < splits.length; i++) {
                ModelData m = store.findModel(UserRoleBeanDesc.name.getName(), splits[i]);
                modelList.add(m);
            }
            rolesGrid.getSelectionModel().select(modelList, false);
        }
    }
}
