package org.talend.gwttoolkit.client.history.state;

import com.google.gwt.user.client.History;

/**
 * Reads the state of the page from the current history token; a module may extend it to add to the state.
 */
public class StateFactory {

    private static StateFactory instance;

    /**
     * Made on the first call and then reused.
     */
    public static StateFactory intstance() {
        if (instance == null) {
            instance = new StateFactory();
        }
        return instance;
    }

    public StateBean getStateBean() {
        return getStateBean(History.getToken());
    }

    public StateBean getStateBean(String token) {
        StateBean stateBean = new StateBean();
        // A null or empty token leaves the sub-module null; any other token is taken whole as the
        // sub-module.
        if (token != null && token.length() > 0) {
            stateBean.setSelectedSubModule(token);
        }
        return stateBean;
    }
}
