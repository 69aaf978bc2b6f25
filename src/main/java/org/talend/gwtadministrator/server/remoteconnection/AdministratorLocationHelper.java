package org.talend.gwtadministrator.server.remoteconnection;

import javax.servlet.http.HttpServletRequest;

import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;

/**
 * Knows the URL of this application, for the links in mails and for the CommandLine: the static location of the
 * settings when one is given, else the address that the requests come to (no separator at the end: callers add
 * "/metaServlet" and the like).
 */
public class AdministratorLocationHelper {

    public static final AdministratorLocationHelper instance = new AdministratorLocationHelper();

    private String location;

    private AdministratorLocationHelper() {
    }

    /**
     * @param request a request of a browser, or null at start
     */
    public void computeLocation(HttpServletRequest request) {
        // A static location in the settings wins over any request, on every call.
        String staticLocation = PropertiesDatabaseConfiguration.getInstance().getAdministratorStaticLocation();
        if (staticLocation != null) {
            location = staticLocation;
        } else if (request != null) {
            location = request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                    + request.getContextPath();
        }
    }

    /**
     * @return the URL, or null while no request came and no static location is set
     */
    public String getLocation() {
        return location;
    }
}
