/*
 * Holds size and timeout settings for two pools, config and projects, stored as properties through
 * PropertiesLoaderProvider. Getters read integers with defaults, and setters write them back as
 * decimal strings.
 */
package org.talend.administrator.email;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

public class PoolConfiguration {
	private final static String POOL_CONFIG_SIZE_VALUE = "pool.config.size";
	private final static String POOL_CONFIG_TIMEOUT_VALUE = "pool.config.timeout";
	private final static String POOL_PROJECTS_SIZE_VALUE = "pool.projects.size";
	private final static String POOL_PROJECTS_TIMEOUT_VALUE = "pool.projects.timeout";
	
	private static PoolConfiguration singleton=null;
	
	private PoolConfiguration() {
	}
	
	public static PoolConfiguration getInstance() {
		if (singleton==null) {
			singleton=new PoolConfiguration();
		}
		return singleton;
	}
	
	/**
	 * Unset gives 5; the same default applies to the projects pool size.
	 */
	public int getPoolConfigSize() {
	
		return PropertiesLoaderProvider.getInstance().getIntWD(POOL_CONFIG_SIZE_VALUE, 5);
	}

	/**
	 * Unset gives 1000, the same as the projects pool timeout.
	 */
	public int getPoolConfigTimout() {
		return PropertiesLoaderProvider.getInstance().getIntWD(POOL_CONFIG_TIMEOUT_VALUE, 1000);
 	}

	public int getPoolProjectsSize() {
		return PropertiesLoaderProvider.getInstance().getIntWD(POOL_PROJECTS_SIZE_VALUE, 5);
	}

	public int getPoolProjectsTimeout() {
 		 return PropertiesLoaderProvider.getInstance().getIntWD(POOL_PROJECTS_TIMEOUT_VALUE, 1000);
	}

	
	/**
	 * Written as text, so 8 is stored as "8", which getPoolConfigSize reads back through getIntWD.
	 */
	public void setPoolConfigSizeValue(int size) {
		PropertiesLoaderProvider.getInstance().setString(POOL_CONFIG_SIZE_VALUE, String.valueOf(size));
	}
	
	public void setPoolConfigTimeoutValue(int timeout) {
		PropertiesLoaderProvider.getInstance().setString(POOL_CONFIG_TIMEOUT_VALUE, String.valueOf(timeout));
	}
	
	public void setPoolProjectsSizeValue(int size) {
		PropertiesLoaderProvider.getInstance().setString(POOL_PROJECTS_SIZE_VALUE, String.valueOf(size));
	}
	
	public void setPoolProjectsTimeoutValue(int timeout) {
		PropertiesLoaderProvider.getInstance().setString(POOL_PROJECTS_TIMEOUT_VALUE, String.valueOf(timeout));
	}
}
