package org.talend.gwttoolkit.client.model;

/**
 * Level of a message shown to the user in the log panel.
 */
public enum Level {
    /**
     * Declaration order sets ordinal() and compareTo().
     */
    INFO,
    OK,
    WARNING,
    ERROR
}
