/*
 * Callback-based mirror of LicenseService used by client code. Each method sends the same request
 * and delivers the result or exception later to the AsyncCallback, never as a return value.
 */
package org.talend.gwtadministrator.client.common.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import java.util.Map;

/**
 * The async counterpart of <code>LicenseService</code>.
 */
public interface LicenseServiceAsync {

	/**
	 * The remote method returns void, so onSuccess receives null here.
	 */
	public void checkLicense(AsyncCallback callback);

    public void getLicenseExpirationDate(AsyncCallback callback);

    public void getLicenseCustomerName(AsyncCallback callback);

    /**
     * An exception thrown by setNewLicense on the server arrives in callback.onFailure.
     */
    public void setNewLicense(String licenseKey, AsyncCallback callback);

    public void isLicenseForFileTrigger(AsyncCallback<Boolean> callback);

    public void isLicenseESB(AsyncCallback<Boolean> callback);

    public void getLicenseType(AsyncCallback callback);

    public void getLicenseMode(AsyncCallback callback);

    public void dateTokenCheck(AsyncCallback<String> callback);

    /**
     * The callback is raw, yet the result still arrives as an Integer, so onSuccess must cast it.
     */
    public void getLicenseNbAdminUsers(AsyncCallback callback);

    public void getLicenseNbDesignerUsers(AsyncCallback callback);

    public void getLicenseNbOperationMgrUsers(AsyncCallback callback);

    public void getLicenseNbViewerUsers(AsyncCallback callback);

    public void getNbActiveAdminUsers(AsyncCallback callback);

    public void getNbActiveDesignerUsers(AsyncCallback callback);

    public void getNbActiveOperationMgrUsers(AsyncCallback callback);

    public void getNbActiveViewerUsers(AsyncCallback callback);

    public void getAvailablesProjectType(AsyncCallback<List<String>> callback);

    public void getNbOfEachType(AsyncCallback<Map<String, Integer>> callback);

    public void getNbActiveOfEachType(AsyncCallback<Map<String, Integer>> callback);

}
