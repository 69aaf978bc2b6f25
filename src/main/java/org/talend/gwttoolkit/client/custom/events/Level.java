package org.talend.gwttoolkit.client.custom.events;

/**
 * Level of a message sent to the client.
 */
public enum Level {
    /**
     * Messages from the server carry one of these; see AsynchronousEventMessage.
     */
    OK, INFO, WARNING, ERROR
}
