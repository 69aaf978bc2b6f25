/*
 * Receives NavigationEvent when it is registered under NavigationEvent.getType().
 */
package org.talend.gwttoolkit.client.custom.events;

public interface NavigationHander {

    void onEvent(NavigationEvent event);
}
