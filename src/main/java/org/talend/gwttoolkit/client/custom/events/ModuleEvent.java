/*
 * Carries a module-wide event to the handlers registered under getType().
 */
package org.talend.gwttoolkit.client.custom.events;

import com.google.web.bindery.event.shared.Event;

/**
 * What happens to the whole module (the user logs out).
 */
public class ModuleEvent extends Event<ModuleHandler> {

    /**
     * OnLogout is the only kind, so a handler can only receive a logout.
     */
    public enum EventType {
        OnLogout
    }

    /**
     * Shared by all instances, which is what lets the bus find the handlers registered under
     * getType().
     */
    private static final Type<ModuleHandler> TYPE = new Type<ModuleHandler>();

    private final EventType eventType;

    public ModuleEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public static Type<ModuleHandler> getType() {
        return TYPE;
    }

    public EventType getEventType() {
        return eventType;
    }

    @Override
    public Type<ModuleHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(ModuleHandler handler) {
        handler.onEvent(this);
    }
}
