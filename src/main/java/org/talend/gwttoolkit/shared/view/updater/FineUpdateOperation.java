package org.talend.gwttoolkit.shared.view.updater;

/**
 * What happened to an item that a grid shows: the grid adds, updates (some or all fields of) or removes its row.
 */
public enum FineUpdateOperation {
    /**
     * Reordering the constants changes ordinal() and the order of values().
     */
    ADD, UPDATE, UPDATE_ALL_FIELDS, DELETE
}
