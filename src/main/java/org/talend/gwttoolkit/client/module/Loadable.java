package org.talend.gwttoolkit.client.module;

/**
 * A view that (re)loads its data.
 */
public interface Loadable {

    /**
     * May be called again to reload the data.
     */
    void load();
}
