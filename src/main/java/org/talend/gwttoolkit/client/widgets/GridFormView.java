package org.talend.gwttoolkit.client.widgets;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.google.web.bindery.event.shared.EventBus;

/**
 * A part of a sub-module made of a grid of triggerable items (tasks, plans, triggers), their form and their
 * information view, on an event bus of its own.
 */
public abstract class GridFormView {

    private final AbstractSubModule subModule;

    private final EventBus eventBus;

    /**
     * The event bus is the one given here, not made by this view.
     */
    public GridFormView(AbstractSubModule subModule, EventBus eventBus) {
        this.subModule = subModule;
        this.eventBus = eventBus;
    }

    public abstract ContentPanel createViewPanel();

    public abstract ContentPanel initGrid();

    public abstract ContentPanel initForm();

    /**
     * Null by default: no information view.
     */
    public ContentPanel initInfoView() {
        return null;
    }

    public abstract void loadGrid();

    /**
     * @return the id of the selected item, or null
     */
    public abstract Integer getSelectedTriggerableId();

    /**
     * Tells whether the selected item is active.
     */
    public abstract boolean isSelectedTriggerActive();

    public AbstractSubModule getSubModule() {
        return subModule;
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
