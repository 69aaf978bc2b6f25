/*
 * Receives ModuleEvent when it is registered under ModuleEvent.getType().
 */
package org.talend.gwttoolkit.client.custom.events;

public interface ModuleHandler {

    void onEvent(ModuleEvent event);
}
