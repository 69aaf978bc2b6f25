package org.talend.gwttoolkit.client.custom.widget;

/**
 * A command run with a value.
 */
public interface CommandPlus<T> {

    void execute(T value);
}
