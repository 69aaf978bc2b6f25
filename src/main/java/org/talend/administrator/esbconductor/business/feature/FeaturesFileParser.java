/*
 * Loads a Karaf features repository and reads the configuration of its features, in particular
 * named "talend contexts", which are variants of one configuration. load() must run before any
 * instance method that uses featuresService. mvn: locations are rewritten to point at the given
 * repository URL and, when a user is set, to carry credentials in the http part. Context
 * properties come from a configuration named "<pid>.talendcontext.<context>". Failing that, they
 * are read from the first configuration file, fetched through its URL.
 */
package org.talend.administrator.esbconductor.business.feature;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.karaf.features.ConfigFileInfo;
import org.apache.karaf.features.Feature;
import org.apache.karaf.features.FeaturesService;
import org.apache.karaf.features.internal.FeaturesServiceImpl;
import org.talend.administrator.esbconductor.business.util.SecurePassword;

public class FeaturesFileParser {

    /**
     * Marker between the configuration PID and the context name, e.g. "org.app.talendcontext.Prod"
     * names context "Prod" of PID "org.app".
     */
    private static final String TALENDCONTEXT = ".talendcontext.";
    private FeaturesServiceImpl featuresService;
    private String repositoryHttpUrl;
    private String repositoryUser;
    private String repositoryPassword;
    /**
     * Key whose value lists context names separated by commas, used when no configuration name
     * carries the marker.
     */
    private static final String KEY_TALEND_CONTEXT = "talendcontext";

    private static final String PROTOCOL_PATH_PROP = "java.protocol.handler.pkgs";

    // registers the pax-url protocol handlers so that mvn: URLs can be opened
    static {
        // Runs once when the class is loaded and changes a JVM-wide property, adding the pax-url
        // package to the handler packages that java.net.URL searches for protocols such as mvn.
        String packages = System.getProperty(PROTOCOL_PATH_PROP);
        String protocolPackage = "org.ops4j.pax.url";
        packages = packages + "|" + protocolPackage;
        System.setProperty(PROTOCOL_PATH_PROP, packages);
    }

    public FeaturesFileParser() {
    }

    public FeaturesFileParser(String repositoryHttpUrl) {
        this.repositoryHttpUrl = repositoryHttpUrl;
    }

    public FeaturesFileParser(String repositoryHttpUrl, String repositoryUser, String repositoryPassword) {
        this(repositoryHttpUrl);
        this.repositoryUser = repositoryUser;
        this.repositoryPassword = repositoryPassword;
    }

    /**
     * Each call replaces the features service, so only the repository loaded last is visible
     * afterwards. Errors while adding the repository are converted by SecurePassword before being
     * rethrown.
     */
    public void load(URI featureHttpUriPrm) throws Exception {
        featuresService = new FeaturesServiceImpl();
        String location = featureHttpUriPrm.toString();
        location = addRepositoryUrlToMavenUrl(location, repositoryHttpUrl, repositoryUser, repositoryPassword);
        URI featureHttpUri = new URI(location);
        try {
            featuresService.addRepository(featureHttpUri);
        } catch (Exception e) {
            throw SecurePassword.processExceptionFromConnectionToArchiva(e);
        }
    }

    /**
     * Looks first for a configuration whose context suffix equals the requested name exactly. For
     * example, "Prod" against {"app.talendcontext.Dev", "app.talendcontext.Prod"} returns a copy
     * of the second. With a null name or no match, it falls back to the first configuration file.
     * The result is a new map, never null, so callers may modify it.
     */
    public Map<String, String> getConfigProperties(Feature feature, String expectedTalendContextName)
                                                                                                     throws Exception {
        Map<String, String> properties = null;

        if (expectedTalendContextName != null) {

            Map<String, Map<String, String>> configurations = feature.getConfigurations();
            if (!configurations.isEmpty()) {

                Iterator<String> iterator = configurations.keySet().iterator();
                while (iterator.hasNext()) {

                    String configName = iterator.next();

                    int indexOf = configName.indexOf(TALENDCONTEXT);

                    if (indexOf != -1) {
                        String contextName = configName.substring(indexOf + TALENDCONTEXT.length());
                        if (contextName.equals(expectedTalendContextName)) {
                            properties = new HashMap<String, String>(configurations.get(configName));
                            break;
                        }
                    }
                }
            }
        }

        // When the feature has no configuration files, the fallback yields an empty map. Keys and
        // values are converted with String.valueOf.
        if (properties == null) {
            Properties configProperties = getConfigPropertiesAsProperties(feature, expectedTalendContextName);
            properties = new HashMap<String, String>();
            Set<Object> keySet = configProperties.keySet();
            for (Object object : keySet) {
                properties.put(String.valueOf(object), String.valueOf(configProperties.get(object)));
            }
        }

        return properties;

    }
    
    public Map<String, String> getConfigProperties(String featureName, String featureVersion, String talendContextName)
            throws Exception {
        Feature feature = featuresService.getFeature(featureName, featureVersion);
        return getConfigProperties(feature, talendContextName);
    }

    /**
     * Only the first configuration file is read. Its location is rewritten like the repository URI
     * and opened as a URL, so mvn: locations rely on the registered pax-url handler. The stream is
     * closed even if loading fails.
     */
    protected Properties getConfigPropertiesAsProperties(Feature feature, String expectedTalendContextName)
                                                                                                           throws Exception {

        Properties configProperties = new Properties();
        List<ConfigFileInfo> configurationFiles = feature.getConfigurationFiles();
        if (!configurationFiles.isEmpty()) {

            ConfigFileInfo configFileInfo = configurationFiles.get(0);

            String location = configFileInfo.getLocation();

            location = addRepositoryUrlToMavenUrl(location, repositoryHttpUrl, repositoryUser, repositoryPassword);

            InputStream inputStream = null;
            URL url = new URL(location);
            URLConnection conn = url.openConnection();
            inputStream = conn.getInputStream();
            try {
                configProperties.load(inputStream);
            } finally {
                inputStream.close();
            }

        }

        return configProperties;

    }

    public static String addRepositoryUrlToMavenUrl(String locationPrm, String repositoryHttpUrlPrm, String repositoryUser,
                                                    String repositoryPassword) {

        String location = locationPrm.trim();
        String repositoryHttpUrl = repositoryHttpUrlPrm.trim();


        String mavenProtocol = "mvn:";
        if (location.startsWith(mavenProtocol) && !location.contains("!")) {
            location = mavenProtocol + repositoryHttpUrl + "!" + location.substring(mavenProtocol.length());
        }



        if (repositoryUser != null && repositoryUser.length() > 0) {
            String httpProtocol = "http://";

            int indexOfHttpProtocol = location.indexOf(httpProtocol);
            if (indexOfHttpProtocol != -1) {

                location = location.substring(0, indexOfHttpProtocol + httpProtocol.length()) + repositoryUser + ":"
                        + repositoryPassword + "@" + location.substring(indexOfHttpProtocol + httpProtocol.length());
            }
        }

        return location;

    }

    public static String buildRepositoryUrl(String archivaUrlPrm, String repositoryNamePrm) {
        String archivaUrl = archivaUrlPrm.trim();
        String repositoryName = repositoryNamePrm.trim();

        String repositoryUrl = archivaUrl + (archivaUrl.endsWith("/") ? "" : "/") + "repository"
                + (repositoryName.startsWith("/") ? "" : "/") + repositoryName;

        return repositoryUrl;
    }

    public List<String> getTalendContexts(String featureName, String featureVersion) throws Exception {
        Feature feature = featuresService.getFeature(featureName, featureVersion);
        return getTalendContexts(feature);
    }
    
    /**
     * Collects the context suffixes of marked configuration names and sorts them. If none is
     * found, it reads the talendcontext value of the configuration named by getPropertyId and
     * strips one surrounding quote on each side. It then splits the value on commas, so
     * "\"Dev,Prod\"" gives [Dev, Prod]. Items are not trimmed, and the split result is a
     * fixed-size list.
     */
    public List<String> getTalendContexts(Feature feature) throws Exception {

        ArrayList<String> talendContextsList = null;
        Map<String, Map<String, String>> configurations = feature.getConfigurations();
        if (!configurations.isEmpty()) {

            Iterator<String> iterator = configurations.keySet().iterator();
            talendContextsList = new ArrayList<String>();
            while (iterator.hasNext()) {

                String configName = iterator.next();

                int indexOf = configName.indexOf(TALENDCONTEXT);

                if (indexOf != -1) {
                    String contextName = configName.substring(indexOf + TALENDCONTEXT.length());
                    talendContextsList.add(contextName);
                }
            }
        }

        if (talendContextsList != null && !talendContextsList.isEmpty()) {
            Collections.sort(talendContextsList);
            return talendContextsList;
        }

        else {

            String talendContexts = null;
            String propertyId = getPropertyId(feature);
            // In this branch no configuration name holds the marker, so the property id is the
            // whole name of the first configuration.
            if (propertyId != null && !configurations.isEmpty()) {
                Map<String, String> configuration = configurations.get(propertyId);
                if (configuration != null) {
                    talendContexts = configuration.get(KEY_TALEND_CONTEXT);
                }
            }

            if (talendContexts == null) {
                // An empty list, rather than null, is returned when no contexts are defined
                // anywhere.
                return new ArrayList<String>(0);
            } else {
                talendContexts = talendContexts.trim();
                if (talendContexts.startsWith("\"")) {
                    talendContexts = talendContexts.substring(1);
                }
                if (talendContexts.endsWith("\"")) {
                    talendContexts = talendContexts.substring(0, talendContexts.length() - 1);
                }
                String[] split = talendContexts.split(",");
                return Arrays.asList(split);
            }
        }

    }

    public String getPropertyId(String featureName, String featureVersion) throws Exception {
        Feature feature = featuresService.getFeature(featureName, featureVersion);
        return getPropertyId(feature);
    }

    /**
     * The PID is taken from the first configuration name, cut before the marker
     * ("org.app.talendcontext.Dev" gives "org.app"). If there are no configurations, it comes from
     * the first configuration file's final name after its last slash ("etc/org.app.cfg" gives
     * "org.app.cfg"). It is null when the feature has neither. Which entry comes first follows the
     * map's iteration order.
     */
    public String getPropertyId(Feature feature) throws Exception {

        Map<String, Map<String, String>> configurations = feature.getConfigurations();
        List<ConfigFileInfo> configurationFiles = feature.getConfigurationFiles();
        String propertyId = null;
        if (!configurations.isEmpty()) {
            Iterator<String> iterator = configurations.keySet().iterator();
            if (iterator.hasNext()) {
                String configName = iterator.next();
                int indexOf = configName.indexOf(TALENDCONTEXT);

                if (indexOf != -1) {
                    propertyId = configName.substring(0, indexOf);
                } else {
                    propertyId = configName;
                }

            }
        }
        else if (!configurationFiles.isEmpty()) {
            Iterator<ConfigFileInfo> iterator = configurationFiles.iterator();
            if (iterator.hasNext()) {
                ConfigFileInfo configFileInfo = iterator.next();
                String finalname = configFileInfo.getFinalname();
                // With no slash, the name is kept whole; otherwise the start moves past the slash.
                int lastIndexOfSlash = finalname.lastIndexOf('/');
                if (lastIndexOfSlash == -1) {
                    lastIndexOfSlash = 0;
                } else {
                    lastIndexOfSlash++;
                }
                propertyId = finalname.substring(lastIndexOfSlash);

            }
        }

        return propertyId;

    }

    public FeaturesService getFeaturesService() {
        return featuresService;
    }

    public List<Feature> getFeatures() throws Exception {
        Feature[] listFeatures = featuresService.listFeatures();
        // Callers get a read-only list of every feature in the loaded repository.
        return Collections.unmodifiableList(Arrays.asList(listFeatures));
    }

    public Feature getFeature(String name, String version) throws Exception {
        return featuresService.getFeature(name, version);
    }

    /**
     * Building the URL fails for an unknown protocol, so this detects whether a mvn handler can be
     * found. The failure is wrapped with a hint about the pax-url-mvn library.
     */
    public static void checkMavenProtocol() throws Exception {

        try {
            new URL("mvn:myGroup/myFeature/1.0/xml");
        } catch (Exception e) {
            throw new Exception(
                    "The library pax-url-mvn could be unreachable, please look at the documentation to resolve this issue.", e);
        }
    }

    public static void main(String[] args) throws Exception {
        checkMavenProtocol();
    }

}
