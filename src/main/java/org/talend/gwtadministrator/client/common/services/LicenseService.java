/*
 * Declares the synchronous GWT RPC contract for license queries: a validity check, expiry date,
 * customer name, type and mode, seat limits per user role, active user counts per role and per
 * project type, and installing a new license key. Client code does not call it directly.
 * Util.getInstance asks GWT.create for a generated proxy that implements LicenseServiceAsync,
 * whose methods mirror these ones with a trailing callback.
 */
package org.talend.gwtadministrator.client.common.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/**
 * Path the generated proxy posts to, resolved against the GWT module base URL, so the server-side
 * servlet must be mapped at this path.
 */
@RemoteServiceRelativePath("license")
public interface LicenseService extends RemoteService {

    /**
     * This method has no return value, so callers learn of a failed check only through the
     * ClientBusinessException passed to their callback's onFailure.
     */
    public abstract void checkLicense() throws ClientBusinessException;

    public abstract Date getLicenseExpirationDate() throws ClientSystemException, ClientBusinessException;

    public abstract String getLicenseCustomerName() throws ClientSystemException, ClientBusinessException;

    /**
     * Because the declared type is plain Exception, any failure while installing the key reaches
     * the async caller's onFailure.
     */
    public abstract void setNewLicense(String licenseKey) throws Exception;

    public abstract boolean isLicenseForFileTrigger();

    public abstract boolean isLicenseESB();

    public abstract String getLicenseType() throws ClientBusinessException;

    public abstract String getLicenseMode() throws ClientBusinessException;

    public abstract String dateTokenCheck();

    public abstract int getLicenseNbAdminUsers() throws ClientSystemException, ClientBusinessException;

    public abstract int getLicenseNbDesignerUsers();

    public abstract int getLicenseNbOperationMgrUsers();

    public abstract int getLicenseNbViewerUsers();

    public abstract int getNbActiveAdminUsers() throws ClientBusinessException, ClientSystemException;

    public abstract int getNbActiveDesignerUsers() throws ClientBusinessException, ClientSystemException;

    public abstract int getNbActiveOperationMgrUsers() throws ClientBusinessException, ClientSystemException;

    public abstract int getNbActiveViewerUsers() throws ClientBusinessException, ClientSystemException;

    public abstract List<String> getAvailablesProjectType() throws ClientBusinessException, ClientSystemException;

    public abstract Map<String, Integer> getNbActiveOfEachType() throws ClientSystemException, ClientBusinessException;

    public abstract Map<String, Integer> getNbOfEachType();

    /**
     * Utility/Convenience class. Use LicenseService.Util.getInstance() to access an instance of LicenseServiceAsync.
     */
    public static class Util {

        /**
         * Convenience method to get the license service.
         * 
         * @return the license service.
         */
        public static LicenseServiceAsync getInstance() {
            // GWT.create on the synchronous interface yields the generated async proxy. Each call
            // creates a fresh proxy, which callers may keep and reuse.
            LicenseServiceAsync getServerMonitoringService = GWT.create(LicenseService.class);
            return getServerMonitoringService;
        }
    }
}
