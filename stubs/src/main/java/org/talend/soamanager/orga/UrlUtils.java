/* Stand-in for the SOA manager library (org.talend.soamanager.orga): the address a service is exposed at,
 * http://HOST:PORT/ENDPOINT_RELATIVE_PATH/SERVICE. */
package org.talend.soamanager.orga;

import org.talend.soamanager.model.ServiceDescriptor;

public class UrlUtils {

    private static String hostName = "localhost";

    public static void setHostName(String host) {
        hostName = host;
    }

    public static String computeServiceUrl(ServiceDescriptor service) {
        String path = service.getEndPointRelativePath() == null ? "" : service.getEndPointRelativePath();
        path = path.replaceAll("^/+|/+$", "");
        return "http://" + hostName + ":" + service.getPort() + "/" + (path.length() > 0 ? path + "/" : "")
                + service.getName();
    }
}
