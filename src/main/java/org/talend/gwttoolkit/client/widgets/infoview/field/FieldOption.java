package org.talend.gwttoolkit.client.widgets.infoview.field;

/**
 * The options of a field of an information view.
 */
public enum FieldOption {
    /** the label shown (a String) */
    LABEL_NAME,
    /** the height of the field in pixels (an Integer) */
    HEIGHT,
    /** the listener of the field's button (a Listener) */
    LISTENER
}
