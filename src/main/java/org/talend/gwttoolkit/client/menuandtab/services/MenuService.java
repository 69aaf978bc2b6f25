package org.talend.gwttoolkit.client.menuandtab.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.menuandtab.model.MenuEntryBean;

/**
 * The menu of the logged user: the entries its role rights allow, categories before the entries they hold.
 */
@RemoteServiceRelativePath("menu")
public interface MenuService extends RemoteService {

    /**
     * Order matters: the menu puts an entry under its category only if that category came earlier
     * in the array.
     */
    MenuEntryBean[] getMenuEntries() throws ClientBusinessException;

    public static class Util {

        private static MenuServiceAsync instance;

        /**
         * Made on the first call and kept, so every caller shares one proxy.
         */
        public static MenuServiceAsync getInstance() {
            if (instance == null) {
                instance = GWT.create(MenuService.class);
            }
            return instance;
        }
    }
}
