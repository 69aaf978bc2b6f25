/*
 * Builds and holds the main administrator screen. On the first call to getModule it creates a
 * module provider for the current user, a center tab panel driven by that provider, and an
 * administrator panel that ties them to a new event bus; later calls return the same panel. The
 * constructed instance is kept in a static field so other client code can reach it and open sub
 * modules as tabs.
 */
package org.talend.gwtadministrator.client;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.google.web.bindery.event.shared.SimpleEventBus;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.services.PropertiesCache;
import org.talend.gwtadministrator.client.common.state.MyStateFactory;
import org.talend.gwtadministrator.client.login.BrandingAdapter;
import org.talend.gwtadministrator.client.menuandtab.AdminModuleProvider;
import org.talend.gwtadministrator.client.menuandtab.TalendModule;
import org.talend.gwttoolkit.client.AbstractModule;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.history.HistoryManager;
import org.talend.gwttoolkit.client.menuandtab.model.ModuleProvider;
import org.talend.gwttoolkit.client.menuandtab.view.AdministratorPanel;
import org.talend.gwttoolkit.client.menuandtab.view.CenterTabPanel;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class Administrator extends AbstractModule {
    
    private CenterTabPanel centerTabPanel;
    
    /**
     * Set by the constructor, so it stays null until the module has been constructed.
     */
    private static Administrator instance;
    
    ModuleProvider moduleProvider;
    
    private ContentPanel home;
    
    static {
        // Runs once when the class loads, before any instance exists, so error messages, branding
        // and history state handling are configured before the first panel is built.
        ClientBusinessException.setI18nHandler(I18nGlobalUtils.getInstance());
        BrandingAdapter.adapt();
        HistoryManager.setFactory(MyStateFactory.intstance());
        HistoryManager.addModulesSupportingOnlyFirefox(TalendModule.BUSINESSMODELERDESIGNER.getKey());
    }
    
    private Administrator() {
        Administrator.instance = this;
        // Properties are reloaded on every construction, so values cached by an earlier instance
        // are not reused.
        PropertiesCache.reload();
    }
    
    @Override
    protected ContentPanel getModule() {
        // The panel tree is built lazily and only once; moduleProvider and centerTabPanel stay
        // null until this branch has run.
        if (null == home) {
            moduleProvider = new AdminModuleProvider();
            UserBean user = getUserBean();
            // The user is set on the provider before the tab panel is created from it.
            moduleProvider.setUser(user);
            centerTabPanel = new CenterTabPanel(moduleProvider);
            home = new AdministratorPanel(new SimpleEventBus(), moduleProvider, centerTabPanel, I18nGlobalUtils
                    .getInstance());
        }
        return home;
    }
    
    public static Administrator getInstance() {
        return instance;
    }
    
    /**
     * Opens the sub module with the given key in the center tab panel.
     * 
     * @param key the menu module key
     * @return the opened sub module
     */
    public AbstractSubModule open(String key) {
        // Requires getModule to have run first, because centerTabPanel is only assigned there.
        return centerTabPanel.open(key);
    }
    
    public ModuleProvider getModuleProvider() {
        // Null until getModule has built the panel tree.
        return this.moduleProvider;
    }
    
}
