/* Stand-in for GWT's development-mode bridge (com.google.gwt.core.client.GWTBridge): since GWT 2.8 it is only in
   gwt-dev, not in gwt-servlet, so the server could not load com.google.gwt.core.client.GWT, which the client model
   classes that also serve on the server call (GWT.isClient()). As in gwt-dev, it adds nothing to the shared bridge. */
package com.google.gwt.core.client;

public abstract class GWTBridge extends com.google.gwt.core.shared.GWTBridge {
}
