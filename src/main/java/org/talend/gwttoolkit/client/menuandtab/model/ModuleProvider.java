package org.talend.gwttoolkit.client.menuandtab.model;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwttoolkit.client.login.CookiesUtil;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Makes the sub-modules of a module from their keys, for the logged user; a sub-module made once is kept (by key and
 * login) and given again.
 */
public abstract class ModuleProvider {

    /**
     * Keyed by sub-module key followed by login.
     */
    protected Map<String, Object> loadedModules = new HashMap<String, Object>();

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Returns null for a key this module does not know.
     */
    protected abstract AbstractSubModule instantiateSubModule(String name, UserBean user);

    /**
     * @return the sub-module of the key, or null if there is none
     */
    public AbstractSubModule getSubModule(String name) {
        // Builds a new instance on each call for the current user, which is null until setUser is
        // called.
        AbstractSubModule module = instantiateSubModule(name, user);
        if (module != null) {
            module.setId(name);
            // The key "log" with login "admin" gives "logadmin". With no login cookie, the key
            // ends in "null".
            loadedModules.put(name + CookiesUtil.getLogin(), module);
        }
        return module;
    }
}
