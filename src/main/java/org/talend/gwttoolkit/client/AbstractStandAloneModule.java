package org.talend.gwttoolkit.client;

/**
 * A module that shows one sub-module on the whole page (no menu, no tabs, so no history to follow).
 */
public abstract class AbstractStandAloneModule extends AbstractModule {

    /**
     * Nothing is started: the page shows one sub-module, with no history to follow.
     */
    @Override
    protected void startHistory() {
    }
}
