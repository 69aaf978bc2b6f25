/*
 * Asks to open a sub-module, or reports that one was closed. The sub-module is named by id, and
 * handlers are reached through getType().
 */
package org.talend.gwttoolkit.client.custom.events;

import com.google.web.bindery.event.shared.Event;

/**
 * A sub-module (tab) is to be opened, or has been closed.
 */
public class NavigationEvent extends Event<NavigationHander> {

    public enum EventType {
        OpenSubModule, CloseSubModule
    }

    private static final Type<NavigationHander> TYPE = new Type<NavigationHander>();

    private final EventType eventType;

    /**
     * Names the sub-module concerned. Handlers compare it with their own ids, and it may be null
     * if the sender passes null.
     */
    private final String subModuleId;

    /**
     * Both values are fixed at construction, so one instance always describes one action on one
     * sub-module.
     */
    public NavigationEvent(EventType eventType, String subModuleId) {
        this.eventType = eventType;
        this.subModuleId = subModuleId;
    }

    public static Type<NavigationHander> getType() {
        return TYPE;
    }

    public EventType getEventType() {
        return eventType;
    }

    public String getSubModuleId() {
        return subModuleId;
    }

    @Override
    public Type<NavigationHander> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(NavigationHander handler) {
        handler.onEvent(this);
    }
}
