/*
 * Base GXT toolbar whose buttons publish SubModuleEvents on a shared event bus instead of handling
 * clicks themselves. Subclasses supply their buttons through createToolBarButtons, which runs
 * during construction, and an optional refresh button is placed before them. Subclasses can also
 * tie a set of buttons to grid selection events, so the buttons are enabled only while a row is
 * selected.
 */
package org.talend.gwtadministrator.client.common.view.widgets;

import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public abstract class SimpleToolbar extends ToolBar {

    /**
     * Every button listener reads this field at click time, so replacing it through setEventBus
     * redirects events from buttons that are already built.
     */
    private EventBus eventBus;

    public SimpleToolbar(final EventBus eventBus) {
        super();
        createToolbar(eventBus, false);
    }

    public SimpleToolbar(final EventBus eventBus, boolean hasRefreshButton) {
        super();
        createToolbar(eventBus, hasRefreshButton);
    }

    /**
     * The bus is stored before the buttons are created, so any handler registration done inside
     * createToolBarButtons sees it. Because this runs from the constructor, a subclass's
     * createToolBarButtons executes before that subclass's own field initializers.
     */
    private void createToolbar(EventBus eventBus, boolean hasRefreshButton) {
        this.eventBus = eventBus;
        List<Button> buttons = createToolBarButtons();
        if (hasRefreshButton) {
            this.add(createDefaultRefreshButton());
        }
        for (Button button : buttons) {
            this.add(button);
        }
    }

    public abstract List<Button> createToolBarButtons();

    public Button createDefaultRefreshButton() {
        return makeToolBarButton("Refresh", Icons.INSTANCE.refresh(), SubModuleEvent.EventType.OnClickRefresh,
                IdElementsResource.INSTANCE.idSubModuleRefreshButton());
    }

    /**
     * Each click fires a new SubModuleEvent that carries onClickEvent. The button id is applied
     * through AdaptId before the icon and the listener are attached.
     */
    protected Button makeToolBarButton(String name, ImageResource icon, final SubModuleEvent.EventType onClickEvent,
            final String buttonId) {
        Button button = new Button(name);
        AdaptId.adapt(button, buttonId);
        button.setIcon(AbstractImagePrototype.create(icon));
        button.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                eventBus.fireEvent(new SubModuleEvent(onClickEvent));
            }
        });
        return button;
    }

    /**
     * Works the same as the ImageResource overload, except that the icon comes from a style name
     * through IconHelper.
     */
    protected Button makeToolBarButton(String name, String icon, final SubModuleEvent.EventType onClickEvent,
            final String buttonId) {
        Button button = new Button(name);
        AdaptId.adapt(button, buttonId);
        button.setIcon(IconHelper.create(icon));
        button.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                eventBus.fireEvent(new SubModuleEvent(onClickEvent));
            }
        });
        return button;
    }

    /**
     * OnGridSelect enables the buttons, OnGridUnselect and OnClickCancel disable them, and other
     * event types leave them alone. The handler goes on the bus that is current at call time, and
     * each call adds another handler that is never removed here.
     */
    protected void enabeDisableListeners(final Button... buttons) {
        eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            @Override
            public void onEvent(SubModuleEvent event) {
                if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect) {
                    GXTUtils.enableComponents(buttons);
                } else if (event.getEventType() == SubModuleEvent.EventType.OnGridUnselect
                        || event.getEventType() == SubModuleEvent.EventType.OnClickCancel) {
                    GXTUtils.disableComponents(buttons);
                }
            }
        });
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

}
