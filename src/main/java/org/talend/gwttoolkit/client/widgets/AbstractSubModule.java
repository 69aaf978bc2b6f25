package org.talend.gwttoolkit.client.widgets;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.TabItem;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.SimpleEventBus;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.Loadable;

/**
 * A screen of the console, known by its id (the key of its menu entry): its title and icon, its view panel (made
 * once), its own event bus for the views inside, the rights of the user; it loads its data when it is shown and, if
 * asked, every refresh period while it is shown.
 */
public abstract class AbstractSubModule implements Loadable {

    private final UserBean userBean;

    private final I18nHandler i18nHandler;

    /**
     * Each sub-module gets a bus of its own, so its events stay within it.
     */
    private final EventBus eventBus = new SimpleEventBus();

    private String id;

    /**
     * Closable by default.
     */
    private boolean closable = true;

    private ContentPanel viewPanel;

    private boolean autoRefresh;

    /**
     * Null when no auto-refresh is running.
     */
    protected Timer autoRefreshTimer;

    public AbstractSubModule(UserBean userBean, I18nHandler i18nHandler) {
        this.userBean = userBean;
        this.i18nHandler = i18nHandler;
    }

    public abstract String getTitle();

    public abstract AbstractSubModule getInstance(UserBean userBean);

    protected abstract ContentPanel initViewPanel();

    public ImageResource getTitleIcon() {
        return null;
    }

    /**
     * @return the view panel of the sub-module, made on the first call
     */
    public ContentPanel createViewPanel() {
        if (viewPanel == null) {
            // Made once; later calls return the same panel, so one panel is shared by every tab
            // created.
            viewPanel = initViewPanel();
        }
        return viewPanel;
    }

    /**
     * @return a tab showing the sub-module: activated when selected, deactivated when hidden or closed
     */
    public TabItem createTabItem() {
        TabItem item = new TabItem(getTitle());
        // The tab carries the sub-module id, so it can be found by that id.
        item.setItemId(id);
        item.setClosable(closable);
        if (getTitleIcon() != null) {
            item.setIcon(AbstractImagePrototype.create(getTitleIcon()));
        }
        item.setLayout(new FitLayout());
        item.add(createViewPanel());
        // Selecting the tab loads the data again each time.
        item.addListener(Events.Select, new Listener<ComponentEvent>() {

            public void handleEvent(ComponentEvent be) {
                onActivate();
            }
        });
        Listener<ComponentEvent> deactivate = new Listener<ComponentEvent>() {

            public void handleEvent(ComponentEvent be) {
                onDeactivate();
            }
        };
        // Hiding and closing both stop the auto-refresh, so no timer keeps loading a tab that is
        // not shown.
        item.addListener(Events.Hide, deactivate);
        item.addListener(Events.Close, deactivate);
        return item;
    }

    /**
     * Called when the sub-module is shown: loads its data and starts the auto-refresh.
     */
    public void onActivate() {
        // Loads at once, then every period; the first timed reload comes one period later.
        load();
        // The null check keeps repeated activations from starting a second timer.
        if (autoRefresh && autoRefreshTimer == null) {
            autoRefreshTimer = new Timer() {

                @Override
                public void run() {
                    load();
                }
            };
            // Repeats every getRefreshPeriod ms (30 s by default) until onDeactivate.
            autoRefreshTimer.scheduleRepeating(getRefreshPeriod());
        }
        eventBus.fireEvent(new SubModuleEvent(EventType.OnActivateSubModule));
    }

    /**
     * Called when the sub-module is hidden or closed: stops the auto-refresh.
     */
    public void onDeactivate() {
        // Clearing the timer lets the next activation start a new one.
        if (autoRefresh && autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
        eventBus.fireEvent(new SubModuleEvent(EventType.OnDesactivateSubModule));
    }

    /**
     * Reloads the data every refresh period while the sub-module is shown.
     */
    public void enableAutoRefresh() {
        // Takes effect at the next activation; it does not start a timer on a sub-module already
        // shown.
        autoRefresh = true;
    }

    protected int getRefreshPeriod() {
        // 30000 ms, that is 30 s.
        return 30000;
    }

    /**
     * @return true when the user may change what the sub-module shows
     */
    public boolean hasEditRight() {
        // False by default, so add and delete stay hidden unless a subclass overrides this.
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public I18nHandler getI18nHandler() {
        return i18nHandler;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
