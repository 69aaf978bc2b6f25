/*
 * Builds the address the client uses to open the rules repository. It reads the configured base
 * address under link.drools, asks DroolsServiceHelper for a fresh random key for the session user,
 * and appends that key as a query parameter. Each call makes a new key.
 */
package org.talend.gwtadministrator.server.drools.services;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.gwtadministrator.client.drools.service.DroolsService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.drools.DroolsServiceHelper;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class DroolsServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements DroolsService {

    private static final long serialVersionUID = -4460432913470853418L;

    /**
     * @return the rules repository address of the settings (link.drools), with a new key for the logged user
     */
    @Override
    public String getDroolsUrl() throws ClientBusinessException {
        String url = PropertiesLoaderProvider.getInstance().getString("link.drools");
        String key = DroolsServiceHelper.makeNewKey(getSessionUser().getLogin());
        // The separator depends on whether the configured address already has a query: with no '?'
        // the result ends in "?key=...", and with one it ends in "&key=...". The key needs no
        // escaping because BigInteger.toString(32) gives only the digits 0-9 and the letters a-v.
        return url + (url.contains("?") ? "&" : "?") + "key=" + key;
    }
}
