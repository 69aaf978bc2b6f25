package org.talend.gwtadministrator.client.common.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.Map;

/**
 * Proxies send calls to the "properties" path relative to the module base URL.
 */
@RemoteServiceRelativePath("properties")
public interface PropertiesService extends RemoteService {
	
	/**
	 * Returns every property in one call. PropertiesCache keeps this map as its whole cache.
	 */
	public Map<String, String> getProperties();
	
	public String getProperty(String propertyName);
	
	/**
	 * Utility/Convenience class.
	 * Use PropertiesService.Util.getInstance() to access an instance of PropertiesServiceAsync.
	 */
	public static class Util {

		/**
		 * Convenience method to get the properties service.
		 * @return the properties service.
		 */
		public static PropertiesServiceAsync getInstance() {
			PropertiesServiceAsync getServerMonitoringService = (PropertiesServiceAsync) GWT
					.create(PropertiesService.class);
			return getServerMonitoringService;
		}
	}


}
