/* Stand-in for GWT 2.8.2's com.google.gwt.core.client.GWTBridge, which only the GWT compiler's jar (gwt-dev, not
 * for a web application) holds: gwt-servlet's com.google.gwt.core.client.GWT names it, so without it the server
 * cannot load GWT and fails on the first client class it shares (I18nUtils.getMessages calls GWT.isClient()). */
package com.google.gwt.core.client;

public abstract class GWTBridge extends com.google.gwt.core.shared.GWTBridge {
}
