/*
 * Lays out the notification list on an auto-refreshing base view, with columns for category,
 * translated event and enabled state, single-row selection and the standard sub-module toolbar.
 */
package org.talend.gwtadministrator.client.notification;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.CheckBoxImageRender;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class NotificationGridView extends AutoRefreshGridView<NotificationBean, NotificationGridService> {

    public NotificationGridView(EventBus eventBus, NotificationGridService service, AbstractSubModule subModule) {
        super(eventBus, service, subModule);
    }

    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        columns.add(configColumn(NotificationBeanDesc.category, 200));
        ColumnConfig eventColumn = configColumn(NotificationBeanDesc.event, 200);

        // The stored event key is shown translated: a cell holding key alarm displays
        // I18nUtils.getString("notification.alarm"), the same lookup the form's event combo uses
        // for its labels.
        eventColumn.setRenderer(new GridCellRenderer() {
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore store, Grid grid) {
                return I18nUtils.getString("notification." + model.get(property)); //$NON-NLS-1$
            }
        });
        columns.add(eventColumn);
        ColumnConfig activeColumn = configColumn(NotificationBeanDesc.enabled, 100);
        activeColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        // The enabled column's cell drawing is set up by the shared CheckBoxImageRender, which
        // receives the column config.
        CheckBoxImageRender.getInstance().render(activeColumn);
        columns.add(activeColumn);

        ColumnModel cm = new ColumnModel(columns);

        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        // Only one row can be selected at a time.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

        return grid;
    }

    @Override
    public ToolBar initToolBar() {
        // The toolbar is built on this view's event bus.
        return new SubModuleToolbar(getEventBus());
    }

    @Override
    public String getItemTitle() {
        // The title text comes from the i18n messages rather than a fixed string.
        return I18nUtils.getMessages().notification_form_title();
    }
}
