/*
 * Reads and writes the ZooKeeper and SAM server URLs in the shared properties store under fixed
 * keys, through a lazily created single instance. Reads fall back to an empty string and are
 * trimmed.
 */
package org.talend.administrator.esbconductor.business.config;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

public class ESBConfiguration {

    private static final String ESB_ZOOKEEPER_URL = "config.esb.zookeeper.server";
    private static final String ESB_SAM_SERVER_URL = "config.esb.sam.server";
    /**
     * Default returned when a key is unset, so the getters never return null from a missing key.
     */
    private static final String DEFAULT_ESB_CONFIG_URL = "";
    private static ESBConfiguration singleton;

    private ESBConfiguration() {
    }

    public static ESBConfiguration getInstance() {
        if (singleton == null) {
            singleton = new ESBConfiguration();
        }
        return singleton;
    }

    public String getZookeeperUrl() {
        String result = PropertiesLoaderProvider.getInstance()
                .getStringWD(ESB_ZOOKEEPER_URL, DEFAULT_ESB_CONFIG_URL);
        // Trimming here means surrounding whitespace saved by a setter never reaches the
        // connection tests.
        return result.trim();
    }

    public void setZookeeperUrl(String value) {
        // The value is stored exactly as given; trimming only happens on read.
        PropertiesLoaderProvider.getInstance().setString(ESB_ZOOKEEPER_URL, value);
    }

    public String getSamServerUrl() {
        String result = PropertiesLoaderProvider.getInstance()
                .getStringWD(ESB_SAM_SERVER_URL, DEFAULT_ESB_CONFIG_URL);
        return result.trim();
    }

    public void setSamServerUrl(String value) {
        PropertiesLoaderProvider.getInstance().setString(ESB_SAM_SERVER_URL, value);
    }

}
