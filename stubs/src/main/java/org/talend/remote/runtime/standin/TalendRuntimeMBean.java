/* Stand-in for the management interface of a Talend Runtime (Karaf container): the operations that
 * org.talend.remote.runtime.client.TalendRuntimeClient calls over JMX; implemented by TalendRuntimeStandIn. */
package org.talend.remote.runtime.standin;

public interface TalendRuntimeMBean {

    boolean isFeatureInstalled(String name, String version);

    void installFeature(String featuresUrl, String name, String version) throws Exception;

    void uninstallFeature(String name, String version);

    String getBundleState(String name, String version);

    void startBundle(String bundle);

    void stopBundle(String bundle);

    void setConfigProperty(String pid, String key, String value);

    void deleteConfigProperties(String pid);
}
