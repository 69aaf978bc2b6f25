/*
 * Receives LogMessageEvent when it is registered under LogMessageEvent.getType().
 */
package org.talend.gwttoolkit.client.custom.events;

public interface LogMessageHandler {

    void onEvent(LogMessageEvent event);
}
