package org.talend.gwttoolkit.client.history.state;

/**
 * The state of the page kept in the browser history: the sub-module shown.
 */
public class StateBean {

    private String selectedSubModule;

    public String getSelectedSubModule() {
        return selectedSubModule;
    }

    public void setSelectedSubModule(String selectedSubModule) {
        this.selectedSubModule = selectedSubModule;
    }

    /**
     * The history token of this state.
     */
    public String toToken() {
        // A null sub-module gives the empty token, the same as a page with no token.
        return selectedSubModule == null ? "" : selectedSubModule;
    }
}
