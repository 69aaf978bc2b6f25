/*
 * Static helper that broadcasts an open-sub-module navigation event on the global handler manager,
 * then returns the sub-module found under the same key in the application's module provider.
 */
package org.talend.gwtadministrator.client.common.view;

import org.talend.gwtadministrator.client.Administrator;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public final class ModuleHandler {

    private ModuleHandler() {
    }

    public static AbstractSubModule openModule(String moduleKey) {
        GlobalHandlerManager.instance().fireEvent(new NavigationEvent(NavigationEvent.EventType.OpenSubModule, moduleKey));
        return Administrator.getInstance().getModuleProvider().getSubModule(moduleKey);
    }
}
