/*
 * Carries one LogBean to the handlers registered on the bus for this event type.
 */
package org.talend.gwttoolkit.client.custom.events;

import com.google.web.bindery.event.shared.Event;

import org.talend.gwttoolkit.client.model.LogBean;

/**
 * A message to show to the user and to keep in the log sub-module.
 */
public class LogMessageEvent extends Event<LogMessageHandler> {

    /**
     * One type shared by every instance, so a handler registered with getType() receives each
     * LogMessageEvent fired on that bus.
     */
    private static final Type<LogMessageHandler> TYPE = new Type<LogMessageHandler>();

    private final LogBean logBean;

    public LogMessageEvent(LogBean logBean) {
        this.logBean = logBean;
    }

    public static Type<LogMessageHandler> getType() {
        return TYPE;
    }

    public LogBean getLogBean() {
        return logBean;
    }

    @Override
    public Type<LogMessageHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(LogMessageHandler handler) {
        // The bus calls this once for each registered handler.
        handler.onEvent(this);
    }
}
