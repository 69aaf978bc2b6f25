/*
 * Callback-based proxy contract for reading server properties: getProperties delivers the whole
 * name-to-value map, and getProperty delivers one value by name.
 */
package org.talend.gwtadministrator.client.common.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.Map;

/**
 * The async counterpart of <code>PropertiesService</code>.
 */
public interface PropertiesServiceAsync {
	
	public void getProperties(AsyncCallback<Map<String, String>> callback);
	
	public void getProperty(String propertyName, AsyncCallback<String> callback);
}
