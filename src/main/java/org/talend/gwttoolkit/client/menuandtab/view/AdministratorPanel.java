/*
 * Builds the main screen with a border layout: a header toolbar to the north, a collapsible menu
 * tree to the west and the given tab panel in the centre. The menu arrives asynchronously from the
 * menu service and becomes tree nodes. Choosing a node opens a link in a new browser window or
 * asks the tab panel to open a sub-module by entry id. Navigation events on the global bus also
 * open sub-modules. Logout fires a module event, drops the session cookie and reloads the page.
 */
package org.talend.gwttoolkit.client.menuandtab.view;

import com.extjs.gxt.ui.client.Style.LayoutRegion;
import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.FillToolItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.web.bindery.event.shared.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.ModuleEvent;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.custom.events.NavigationHander;
import org.talend.gwttoolkit.client.history.HistoryManager;
import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.i18n.I18nUtils;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.login.CookiesUtil;
import org.talend.gwttoolkit.client.login.LoginService;
import org.talend.gwttoolkit.client.menuandtab.model.MenuEntryBean;
import org.talend.gwttoolkit.client.menuandtab.model.ModuleProvider;
import org.talend.gwttoolkit.client.menuandtab.services.MenuService;

/**
 * The main panel: a header with the user and the logout, the menu of the user on the west, the tabs of the opened
 * sub-modules in the centre. A menu entry (or a navigation event) opens its sub-module; a link entry opens its page.
 */
public class AdministratorPanel extends ContentPanel {

    /**
     * Key under which each tree node keeps its MenuEntryBean; the icon provider and the selection
     * listener read it back.
     */
    private static final String ENTRY = "entry";

    /**
     * The menu is on the west, below the header (not on top).
     */
    private static boolean northVisible = false;

    private final CenterTabPanel centerTabPanel;

    private final I18nHandler i18nHandler;

    /**
     * Backs the menu tree; showMenu fills it once when the menu reply arrives.
     */
    private final TreeStore<ModelData> menuStore = new TreeStore<ModelData>();

    public AdministratorPanel(EventBus eventBus, ModuleProvider moduleProvider, CenterTabPanel centerTabPanel,
            I18nHandler i18nHandler) {
        super(new BorderLayout());
        this.centerTabPanel = centerTabPanel;
        this.i18nHandler = i18nHandler;
        setHeaderVisible(false);

        // The header is 30 pixels high; the west menu starts at 220 pixels and can be resized by
        // dragging the split or collapsed.
        add(createHeader(moduleProvider), new BorderLayoutData(LayoutRegion.NORTH, 30));
        BorderLayoutData westData = new BorderLayoutData(LayoutRegion.WEST, 220);
        westData.setSplit(true);
        westData.setCollapsible(true);
        add(createMenu(), westData);
        add(centerTabPanel, new BorderLayoutData(LayoutRegion.CENTER));

        // Registered once per panel on the global bus and not removed in this class; only
        // OpenSubModule events are handled, and the others are ignored.
        GlobalHandlerManager.instance().addHandler(NavigationEvent.getType(), new NavigationHander() {

            public void onEvent(NavigationEvent event) {
                if (event.getEventType() == NavigationEvent.EventType.OpenSubModule) {
                    AdministratorPanel.this.centerTabPanel.open(event.getSubModuleId());
                }
            }
        });
        // The request is asynchronous, so the panel first appears with an empty tree that fills
        // when the reply arrives.
        loadMenu();
    }

    public static boolean isNorthVisible() {
        return northVisible;
    }

    private ToolBar createHeader(ModuleProvider moduleProvider) {
        ToolBar header = new ToolBar();
        header.addStyleName("header-left");
        header.add(new Html("<span class=\"logo\"></span><b>" + I18nUtils.getMessages().login_title() + "</b>"));
        header.add(new FillToolItem());
        // The login name is shown only when the provider has a user set.
        if (moduleProvider.getUser() != null) {
            header.add(new Html(moduleProvider.getUser().getLogin()));
        }
        Button logout = new Button(I18nUtils.getMessages().login_logout(),
                AbstractImagePrototype.create(Icons.INSTANCE.logout()), new SelectionListener<ButtonEvent>() {

                    @Override
                    public void componentSelected(ButtonEvent ce) {
                        logout();
                    }
                });
        header.add(logout);
        return header;
    }

    private ContentPanel createMenu() {
        ContentPanel west = new ContentPanel(new FitLayout());
        west.setHeadingHtml(I18nUtils.getMessages().menu_title());
        TreePanel<ModelData> tree = new TreePanel<ModelData>(menuStore);
        tree.setDisplayProperty("label");
        tree.setIconProvider(new ModelIconProvider<ModelData>() {

            // The icon is looked up by the entry's iconStyle name in the Icons bundle; when no
            // resource has that name, the node gets no custom icon.
            public AbstractImagePrototype getIcon(ModelData model) {
                MenuEntryBean entry = model.get(ENTRY);
                ImageResource icon = (ImageResource) Icons.INSTANCE.getResource(entry.getIconStyle());
                return icon == null ? null : AbstractImagePrototype.create(icon);
            }
        });
        tree.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                // Selection changes also fire when nothing is selected, which would otherwise fail
                // on a null item.
                if (se.getSelectedItem() != null) {
                    select((MenuEntryBean) se.getSelectedItem().get(ENTRY));
                }
            }
        });
        west.add(tree);
        return west;
    }

    private void loadMenu() {
        // Only success is handled here; showMenu runs when the entries arrive.
        MenuService.Util.getInstance().getMenuEntries(new AsyncCallbackClientLog<MenuEntryBean[]>() {

            @Override
            public void onSuccess(MenuEntryBean[] entries) {
                showMenu(entries);
            }
        });
    }

    /**
     * Entries must come before their children, because a child is looked up among the nodes
     * already made. For example, with A (no category) then B (category A), A goes at the root and
     * B under A. If B came first, it would land at the root. The first entry with a sub-module is
     * opened automatically only when HistoryManager reports no local state.
     */
    private void showMenu(MenuEntryBean[] entries) {
        Map<String, BaseTreeModel> nodes = new HashMap<String, BaseTreeModel>();
        MenuEntryBean first = null;
        for (MenuEntryBean entry : entries) {
            BaseTreeModel node = new BaseTreeModel();
            node.set(ENTRY, entry);
            // The label is a message key, translated here through the i18n handler.
            node.set("label", i18nHandler.getMessage(entry.getLabel()));
            // A duplicate id replaces the earlier node in this map, so later children attach to
            // the newer node.
            nodes.put(entry.getId(), node);
            BaseTreeModel parent = entry.getCategory() == null ? null : nodes.get(entry.getCategory());
            if (parent == null) {
                // false: only the node itself is added, since its children come from later
                // entries.
                menuStore.add(node, false);
            } else {
                menuStore.add(parent, node, false);
            }
            if (first == null && entry.getSubModule() != null) {
                first = entry;
            }
        }
        if (HistoryManager.getLocalState() == null && first != null) {
            centerTabPanel.open(first.getId());
        }
    }

    /**
     * A link wins over a sub-module when an entry has both; a category with neither does nothing.
     */
    private void select(MenuEntryBean entry) {
        if (entry.isLink()) {
            // "_blank" opens the page in a new browser window, leaving the application loaded.
            Window.open(entry.getUrl(), "_blank", "");
        } else if (entry.getSubModule() != null) {
            centerTabPanel.open(entry.getId());
        }
    }

    /**
     * Runs only after the server confirms logout. The event fires first so listeners act while the
     * page is still loaded, then the session cookie goes, then the page reloads.
     */
    private void logout() {
        LoginService.Util.getInstance().logout(new AsyncCallbackAdapter<Void>() {

            @Override
            public void onSuccess(Void result) {
                GlobalHandlerManager.instance().fireEvent(new ModuleEvent(ModuleEvent.EventType.OnLogout));
                // Only the session id cookie is removed; the login cookie remains for the next
                // visit.
                CookiesUtil.clear();
                Window.Location.reload();
            }
        });
    }
}
