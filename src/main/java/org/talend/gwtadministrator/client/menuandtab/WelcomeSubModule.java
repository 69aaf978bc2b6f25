/*
 * Builds the home tab shown after login. It has a heading that names the product and a list of
 * menu entries shown as clickable panels that open their sub-modules. initViewPanel assembles both
 * parts. Two branding calls fill in the heading, and each one rewrites it from the shared name
 * fields. The menu list comes from the menu service through refresh, which runs once when the view
 * is built and again on each global OnRefreshTree event. Clicking an entry fires an OpenSubModule
 * navigation event on the global handler manager, carrying that entry's id.
 */
package org.talend.gwtadministrator.client.menuandtab;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.MarginData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.custom.widget.AbsoluteFocusPanel;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.login.BrandingService;
import org.talend.gwttoolkit.client.menuandtab.model.MenuEntryBean;
import org.talend.gwttoolkit.client.menuandtab.services.MenuService;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * The welcome module is the home module.
 */
public class WelcomeSubModule extends AbstractSubModule {
    private static Logger log = Logger.getLogger("WelcomeSubModule");

    /**
     * Resolved once when the class loads, so every instance and getAssociatedTitle share the same
     * localized text.
     */
    private static final String TITLE = I18nUtils.getMessages().login_welcome();

    private static final String TEXT_STYLE = "x-form-field";

    /**
     * Both name fields start empty so the heading can be composed whichever branding reply arrives
     * first; the missing part stays blank until its reply lands.
     */
    private String productFullName = ""; //$NON-NLS-1$

    private String productLevelName = ""; //$NON-NLS-1$

    /**
     * Set by getWelcomeSubtitlePanel; refresh reads this field, so the panel must exist before any
     * refresh call, including one from the global event handler.
     */
    private ContentPanel welcomeSubtitlePanel;

    public WelcomeSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
        log.log(Level.INFO, "init");
        // The welcome tab cannot be closed by the user.
        setClosable(false);
    }

    @Override
    public AbstractSubModule getInstance(UserBean userBean) {
        // Factory hook for the base class; each call yields a fresh module bound to the given
        // user.
        return new WelcomeSubModule(userBean);
    }

    /**
     * Static so callers can get the tab title without building a module.
     */
    public static String getAssociatedTitle() {
        return TITLE;
    }

    @Override
    public String getTitle() {
        return TITLE;
    }

    @Override
    public ImageResource getTitleIcon() {
        return Icons.INSTANCE.talend_picto_small();
    }

    @Override
    protected ContentPanel initViewPanel() {
        ContentPanel contentPanel = new ContentPanel(new RowLayout(Style.Orientation.VERTICAL));
        contentPanel.setHeaderVisible(false);
        contentPanel.setBodyBorder(false);

        // Heading first, then the entry list, stacked vertically with 15px margins.
        contentPanel.add(getWelcomeTitle(), new MarginData(15));
        contentPanel.add(getWelcomeSubtitlePanel(), new MarginData(15));

        // A handler is registered on the global manager each time the view is built; only
        // OnRefreshTree triggers work, and every other event type falls through the switch.
        GlobalHandlerManager.instance().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {
            @Override
            public void onEvent(SubModuleEvent event) {
                SubModuleEvent.EventType eventType = event.getEventType();
                switch (eventType) {
                case OnRefreshTree:
                    refresh();
                    break;
                }
            }
        });
        return contentPanel;
    }

    private ContentPanel getWelcomeTitle() {
        final ContentPanel panel = new ContentPanel();
        panel.setWidth(600);
        panel.setBodyBorder(false);

        // The two branding calls are independent and may return in either order; each stores its
        // part and rebuilds the whole heading, so the text is complete only after both succeed.
        BrandingService.Util.getInstance().getAppName(new AsyncCallbackAdapter<String>() {

            @Override
            public void onSuccess(String result) {
                productFullName = result;
                initWelcomeTitleMessage(panel);
            }

        });

        BrandingService.Util.getInstance().getSuiteName(new AsyncCallbackAdapter<String>() {

            @Override
            public void onSuccess(String result) {
                productLevelName = result;
                initWelcomeTitleMessage(panel);
            }

        });

        return panel;
    }

    private void initWelcomeTitleMessage(ContentPanel panel) {
        // Heading reads: welcome text, suite name, then app name, separated by single spaces.
        panel.setHeadingHtml(I18nUtils.getMessages().login_welcomeTo() + " " + productLevelName + " " + productFullName);
    }

    private ContentPanel getWelcomeSubtitlePanel() {
        welcomeSubtitlePanel = new ContentPanel(new RowLayout(Style.Orientation.VERTICAL));
        welcomeSubtitlePanel.setHeaderVisible(false);
        welcomeSubtitlePanel.setWidth(600);
        // The first fetch starts here, now that the field it uses has been assigned.
        refresh();
        return welcomeSubtitlePanel;
    }

    /**
     * Rebuilds the subtitle panel with the current menu entries.
     */
    private void refresh() {
        // Clearing first makes a refresh replace the list rather than append to it; the
        // description label is re-added at once while the entries load.
        welcomeSubtitlePanel.removeAll();
        Label titleLabel = new Label(I18nUtils.getMessages().login_welcome_description() + ":");
        titleLabel.setStyleName(TEXT_STYLE);
        welcomeSubtitlePanel.add(titleLabel, new MarginData(3));
        MenuService.Util.getInstance().getMenuEntries(new AsyncCallbackClientLog<MenuEntryBean[]>() {

            @Override
            public void onSuccess(MenuEntryBean[] entries) {
                welcomeSubtitlePanel.add(getItemsPanel(entries), new MarginData(5));
                // The items panel arrives after the container may already be rendered, so layout
                // is forced to show it.
                welcomeSubtitlePanel.layout();
            }

        });
    }

    /**
     * Single pass in array order. Uncategorized entries become top-level panels keyed by id. A
     * sub-module-less entry whose category is a top-level id becomes a group. Entries with a
     * sub-module go into their category's panel, or into the group's top-level panel. Parents must
     * come first, so A (no category), B (category A), C (category B, with sub-module) puts C in
     * A's panel; reversed order drops C.
     */
    private ContentPanel getItemsPanel(MenuEntryBean[] menuEntries) {
        ContentPanel panel = new ContentPanel(new RowLayout(Style.Orientation.VERTICAL));
        panel.setHeaderVisible(false);
        panel.setBodyBorder(false);

        Map<String, ContentPanel> categoryMap = new HashMap<String, ContentPanel>();
        Map<String, String> secondScaleModuleMap = new HashMap<String, String>();
        for (final MenuEntryBean menuEntryBean : menuEntries) {
            final ContentPanel menuPanel = new ContentPanel();

            String belongedCategoryName = menuEntryBean.getCategory();

            String id = menuEntryBean.getId();

            String iconStyle = menuEntryBean.getIconStyle();

            /* fall back to the raw label when no message is found for it */
            String title = I18nUtils.getInstance().getMessage(menuEntryBean.getLabel());
            if (title.startsWith("!!!")) {
                title = menuEntryBean.getLabel();
            }

            String description;
            // Link entries get a generated tooltip built from their title; other entries look up
            // their own tooltip key.
            if (menuEntryBean.isLink()) {
                description = I18nUtils.getInstance().getMessage("menu.dynamicLink.tooltip", title); //$NON-NLS-1$
            } else {
                description = I18nUtils.getInstance().getMessage(menuEntryBean.getTooltip());
            }

            // A null or empty category marks a top-level entry.
            if (null == belongedCategoryName || "".equals(belongedCategoryName)) { //$NON-NLS-1$
                final FocusPanel focusPanel = new FocusPanel(menuPanel);
                panel.add(focusPanel, new MarginData(5));
                Object imgR = Icons.INSTANCE.getResource(iconStyle);
                ImageResource imageResource;
                // An unknown icon name falls back to a generic icon, so every top-level header has
                // one.
                if (null != imgR) {
                    imageResource = (ImageResource) imgR;
                } else {
                    log.log(Level.WARNING, "icon:" + iconStyle + " : not found");
                    imageResource = Icons.INSTANCE.repository_status_unknown();
                }
                menuPanel.setIcon(AbstractImagePrototype.create(imageResource));
                menuPanel.setHeadingHtml(title + ": " + description); //$NON-NLS-1$
                menuPanel.getHeader().addStyleName("clickable"); //$NON-NLS-1$
                menuPanel.setBodyBorder(false);
                menuPanel.setLayout(new TableLayout(2));

                // Module link
                if (menuEntryBean.getSubModule() != null) {
                    DOM.setStyleAttribute(focusPanel.getElement(), "cursor", "pointer"); //$NON-NLS-1$ //$NON-NLS-2$
                    focusPanel.addClickHandler(new ClickHandler() {

                        public void onClick(ClickEvent event) {
                            GlobalHandlerManager.instance().fireEvent(
                                    new NavigationEvent(NavigationEvent.EventType.OpenSubModule, menuEntryBean.getId()));
                            // Keeps the click from also reaching enclosing widgets.
                            event.stopPropagation();
                        }
                    });
                }

                // Keyed by the entry's own id, which is the value children give as their category.
                categoryMap.put(id, menuPanel);
            } else {
                ContentPanel parent = categoryMap.get(belongedCategoryName);

                // A categorized entry without a sub-module under a known top-level entry acts as a
                // second-level group, and its children are redirected to that top-level panel.
                if (null != parent && menuEntryBean.getSubModule() == null) {
                    secondScaleModuleMap.put(menuEntryBean.getId(), belongedCategoryName);
                }
                if (null == parent) {
                    // If the category is neither a top-level id nor a recorded group, both lookups
                    // yield null and the entry is not shown.
                    parent = categoryMap.get(secondScaleModuleMap.get(belongedCategoryName));
                }

                if (null != parent && menuEntryBean.isItemMenuDisplayed() && menuEntryBean.getSubModule() != null) {
                    // Adding a child turns the parent into a bordered, collapsible box.
                    parent.setBodyBorder(true);
                    parent.setCollapsible(true);

                    /* items menu which belongs to the same categories are displayed */
                    menuPanel.setSize(282, 50);
                    menuPanel.setHeaderVisible(false);
                    menuPanel.setAutoHeight(true);
                    // Each tile is laid out at fixed offsets: icon at (5,5), title at (25,7),
                    // description at (5,25), inside 282 by 50 px, with its table cell 5px larger
                    // each way.
                    final AbsoluteFocusPanel fpanel = new AbsoluteFocusPanel();
                    fpanel.addStyleName("clickable"); //$NON-NLS-1$
                    DOM.setStyleAttribute(fpanel.getElement(), "cursor", "pointer"); //$NON-NLS-1$ //$NON-NLS-2$
                    fpanel.addClickHandler(new ClickHandler() {

                        public void onClick(ClickEvent event) {
                            GlobalHandlerManager.instance().fireEvent(
                                    new NavigationEvent(NavigationEvent.EventType.OpenSubModule, menuEntryBean.getId()));
                            event.stopPropagation();
                        }
                    });

                    fpanel.setSize("282px", "50px");//$NON-NLS-1$ //$NON-NLS-2$
                    ImageResource resource = ((ImageResource) Icons.INSTANCE.getResource(iconStyle));
                    // If no icon is found, the tile simply has no image; here there is no fallback
                    // icon.
                    if (resource != null) {
                        fpanel.add(new Image(resource), 5, 5);
                    }
                    Label label = new Label(title);
                    Label desc = new Label(description);
                    label.setStyleName(TEXT_STYLE);
                    desc.setStyleName(TEXT_STYLE);
                    fpanel.add(label, 25, 7);
                    fpanel.add(desc, 5, 25);
                    menuPanel.add(fpanel);
                    // The parent uses a two-column table layout, so tiles fill rows of two, each
                    // centered in its cell.
                    TableData layoutData = new TableData("287px", "55px");//$NON-NLS-1$ //$NON-NLS-2$
                    layoutData.setHorizontalAlign(Style.HorizontalAlignment.CENTER);
                    layoutData.setVerticalAlign(Style.VerticalAlignment.MIDDLE);
                    parent.add(menuPanel, layoutData);
                    parent.setAutoHeight(true);

                    // A long description grows the tile and its cell by the same amount; for
                    // example, an 80-character description adds 13, giving a 63px tile and a 68px
                    // cell.
                    int descLen = desc.getText().length();
                    fpanel.setHeight(String.valueOf(50 + this.getMenuPanelExtendHeight(descLen)) + "px");//$NON-NLS-1$
                    layoutData.setHeight(String.valueOf(55 + this.getMenuPanelExtendHeight(descLen)) + "px");//$NON-NLS-1$
                }
            }
        }
        return panel;
    }

    @Override
    public void load() {

    }

    /**
     * A length from 51 to 100 gives 13 and a length from 101 to 219 gives 27; 50 or less and 220
     * or more give 0.
     */
    private int getMenuPanelExtendHeight(int maxDescLen) {
        if (maxDescLen > 50 && maxDescLen <= 100) {
            return 13;
        } else if (maxDescLen > 100 && maxDescLen < 220) {
            return 27;
        }
        return 0;
    }
}
