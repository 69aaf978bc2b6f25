/*
 * Receives SubModuleEvent when it is registered under SubModuleEvent.getType().
 */
package org.talend.gwttoolkit.client.custom.events;

public interface SubModuleHandler {

    void onEvent(SubModuleEvent event);
}
