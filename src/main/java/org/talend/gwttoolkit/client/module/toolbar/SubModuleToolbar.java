package org.talend.gwttoolkit.client.module.toolbar;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.view.widgets.SimpleToolbar;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * The toolbar of a grid: its buttons fire the SubModuleEvents of their action on the event bus (refresh, add,
 * delete); delete is enabled only while a row is selected; add and delete are hidden from a user without the edit
 * right.
 */
public class SubModuleToolbar extends SimpleToolbar {

    protected boolean hasEditRight;

    public SubModuleToolbar(EventBus eventBus) {
        this(eventBus, true);
    }

    public SubModuleToolbar(EventBus eventBus, boolean hasEditRight) {
        super(eventBus);
        // Must be set before initToolBarButtons runs, since that method decides whether add and
        // delete are hidden.
        this.hasEditRight = hasEditRight;
        // Runs during construction, so a subclass overriding initToolBarButtons cannot rely on its
        // own fields being set yet.
        for (Component item : initToolBarButtons()) {
            add(item);
        }
    }

    /**
     * None: the buttons are added once the edit right is known (initToolBarButtons).
     */
    @Override
    public List<Button> createToolBarButtons() {
        return new ArrayList<Button>();
    }

    protected List<Component> initToolBarButtons() {
        List<Component> items = new ArrayList<Component>();
        Button addButton = getAddButton();
        Button deleteButton = makeToolBarButton("Delete", Icons.INSTANCE.delete(), EventType.OnClickDELETE,
                IdElementsResource.INSTANCE.idSubModuleDeleteButton());
        enabeDisableListeners(deleteButton);
        // Starts disabled because no row is selected when the toolbar is built.
        deleteButton.disable();
        // Toolbar order: refresh, add, delete.
        items.add(getRefreshButton());
        items.add(addButton);
        items.add(deleteButton);
        if (!hasEditRight) {
            // Hidden, not left out: the buttons stay in the toolbar, so showing them later is
            // enough.
            GXTUtils.hideComponents(addButton, deleteButton);
        }
        return items;
    }

    /**
     * Makes a new button on each call.
     */
    public Button getAddButton() {
        return makeToolBarButton("Add", Icons.INSTANCE.add(), EventType.OnClickADD,
                IdElementsResource.INSTANCE.idSubModuleAddButton());
    }

    public Button getRefreshButton() {
        return createDefaultRefreshButton();
    }
}
