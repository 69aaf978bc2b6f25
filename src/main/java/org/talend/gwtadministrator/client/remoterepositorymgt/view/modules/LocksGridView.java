/*
 * Lists repository item locks in an auto-refreshing grid and lets the user remove them through a
 * toolbar button. initGrid builds the columns from LockBeanDesc properties. The inner toolbar
 * enables its remove button from selection events on the shared EventBus. onDeleteSuccess drops
 * the deleted row from the store, and row selection is forced to multiple regardless of what the
 * base class requests.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.widgets.SimpleToolbar;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.LockBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.LocksGridService;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class LocksGridView extends AutoRefreshGridView<LockBean, LocksGridService> {

    public LocksGridView(final EventBus eventBus, final LocksGridService service, final AbstractSubModule subModule) {
        super(eventBus, service, subModule);

    }

    @Override
    public Grid<ModelData> initGrid(final ListStore<ModelData> store) {
        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

        columns.add(configColumn(LockBeanDesc.project, 160));
        columns.add(configColumn(LockBeanDesc.branch, 200));

        ColumnConfig itemTypeColumn = configColumn(LockBeanDesc.itemType, 200);
        itemTypeColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        itemTypeColumn.setRenderer(new GridCellRenderer<ModelData>() {

            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                // Stored item type values are used as message keys, so the cell shows translated
                // text instead of the raw value.
                return I18nUtils.getString(model.get(property).toString());
            }
        });

        columns.add(itemTypeColumn);
        columns.add(configColumn(LockBeanDesc.itemLabel, 100));
        columns.add(configColumn(LockBeanDesc.locker, 200));
        ColumnConfig lockDateColumn = configColumn(LockBeanDesc.lockDate, 160);
        lockDateColumn.setDateTimeFormat(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$
        columns.add(lockDateColumn);
        columns.add(configColumn(LockBeanDesc.appName, 160));

        ColumnModel cm = new ColumnModel(columns);

        Grid<ModelData> grid = new Grid<ModelData>(store, cm);
        // The project column takes whatever width is left after the fixed-width columns.
        grid.setAutoExpandColumn(LockBeanDesc.project.getName());

        return grid;
    }

    @Override
    public void setSelectionModelSingle(boolean single) {
        // The argument is ignored and false is always passed, so the grid keeps a multi-row
        // selection model.
        super.setSelectionModelSingle(false);
    }

    @Override
    public ToolBar initToolBar() {
        // The true flag asks SimpleToolbar for its refresh button alongside the remove-lock
        // button.
        LocksToolBar toolbar = new LocksToolBar(getEventBus(), true);
        return toolbar;
    }

    private class LocksToolBar extends SimpleToolbar {

        public LocksToolBar(EventBus eventBus, boolean hasRefreshButton) {
            super(eventBus, hasRefreshButton);
        }

        @Override
        public List<Button> createToolBarButtons() {
            final List<Button> buttonList = new ArrayList<Button>();

            // Clicking fires an OnClickDELETE sub-module event, and the button carries the
            // standard delete-button id.
            final Button removeLockButton = makeToolBarButton(I18nUtils.getString("common.action.removeLock"), Icons.INSTANCE
                    .lock_remove(), SubModuleEvent.EventType.OnClickDELETE, IdElementsResource.INSTANCE
                    .idSubModuleDeleteButton());
            // Starts disabled because nothing is selected when the toolbar is built.
            removeLockButton.setEnabled(false);
            buttonList.add(removeLockButton);

            // A grid selection enables the button, and an unselect or a cancel disables it; other
            // event types leave it as it is.
            getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

                public void onEvent(SubModuleEvent event) {
                    if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect) {
                        removeLockButton.setEnabled(true);
                    } else if ((event.getEventType() == SubModuleEvent.EventType.OnGridUnselect)
                            || (event.getEventType() == SubModuleEvent.EventType.OnClickCancel)) {
                        removeLockButton.setEnabled(false);
                    }
                }
            });

            return buttonList;
        }
    }

    @Override
    public String getItemTitle() {
        String itemTitle = I18nUtils.getMessages().menu_lock();
        if (itemTitle == null || itemTitle.length() == 0) {
            itemTitle = "item(s)";
        }
        // Cuts the menu label at its first "s" to form a singular item name; for example, "Locks"
        // becomes "Lock".
        itemTitle = itemTitle.substring(0, itemTitle.indexOf("s"));
        return itemTitle;
    }

    @Override
    public void onDeleteSuccess(SubModuleEvent event) {
        // Removes the row whose itemId matches the deleted model's itemId, so the grid changes
        // without waiting for the next automatic refresh.
        getStore().remove(getStore().findModel("itemId", event.getModelData().get("itemId"))); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
