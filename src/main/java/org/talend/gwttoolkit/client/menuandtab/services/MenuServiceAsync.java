/*
 * Callback form of the menu service; AdministratorPanel.loadMenu receives the entry array in
 * onSuccess.
 */
package org.talend.gwttoolkit.client.menuandtab.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwttoolkit.client.menuandtab.model.MenuEntryBean;

public interface MenuServiceAsync {

    void getMenuEntries(AsyncCallback<MenuEntryBean[]> callback);
}
