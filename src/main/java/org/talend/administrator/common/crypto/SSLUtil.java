package org.talend.administrator.common.crypto;

import org.talend.administrator.common.props.PropertiesLoaderProvider;

/**
 * Points the JVM's SSL connections (job servers with SSL on) at the key store of the settings.
 */
public final class SSLUtil {

    private SSLUtil() {
    }

    public static void initSSLKeystorePath() {
        String path = PropertiesLoaderProvider.getInstance().getStringWD("ssl.keystore.path", "");
        // An empty or absent setting leaves the JVM's own key and trust stores in place.
        if (path.length() != 0) {
            System.setProperty("javax.net.ssl.keyStore", path);
            // One file serves as both key store and trust store.
            System.setProperty("javax.net.ssl.trustStore", path);
        }
    }
}
