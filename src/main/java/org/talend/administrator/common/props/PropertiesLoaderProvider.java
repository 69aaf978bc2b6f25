/*
 * Gives static access to three PropertiesLoader bundles: the configuration file and two message
 * files. Each bundle is fetched by name on every call, and the configuration bundle name can be
 * changed at run time.
 */
package org.talend.administrator.common.props;

import org.talend.gwttoolkit.PropertiesLoader;

/**
 * Gere les differents fichiers de properties.
 */
public class PropertiesLoaderProvider {
    /**
     * Changed by setConfigFile. getInstance and getConfig both read it at call time, so a new name
     * applies to later calls.
     */
    private static String configFile = "configuration";
    private static String messageFile = "org.talend.gwtadministrator.client.common.i18n.Messages";
    private static String toolKitMessageFile = "org.talend.gwttoolkit.client.i18n.ToolkitMessages";

    /**
     * Return PropertiesLoaderProvider.getInstance()
     * @return the PropertiesLoader
     */
    public static PropertiesLoader getInstance() {
        return PropertiesLoader.getBundle(configFile, PropertiesLoaderProvider.class);
    }
    
    public static PropertiesLoader getMessages() {
        return PropertiesLoader.getBundle(messageFile, PropertiesLoaderProvider.class);
    }
    
	public static String getMessage(String key, Object... args) {
    	return PropertiesLoader.getBundle(messageFile, PropertiesLoaderProvider.class).getString(key, args);
	}
	
	public static String getToolKitMessage(String key, Object... args) {
    	return PropertiesLoader.getBundle(toolKitMessageFile, PropertiesLoaderProvider.class).getString(key, args);
	}
	
	public static String getMessageFromAll(String key, Object... args) {
		String value = getMessage(key, args);
		// A value that both starts and ends with !!!, such as !!!someKey!!!, is treated as absent
		// from the main messages. The same key and arguments are then looked up in the toolkit
		// messages.
		if (value.startsWith("!!!") && value.endsWith("!!!")) {
			value = getToolKitMessage(key, args);
		}
		return value;
	}
    
    public static PropertiesLoader getConfig() {
        return PropertiesLoader.getBundle(configFile, PropertiesLoaderProvider.class);
    }
    
	public static String getConfigFile() {
		return configFile;
	}

	public static void setConfigFile(String fileName) {
		configFile = fileName;
	}
}
