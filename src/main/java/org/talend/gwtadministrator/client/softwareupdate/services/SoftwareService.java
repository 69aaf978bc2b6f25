/*
 * Declares the synchronous GWT RPC contract for software updates, served at the "software" path
 * relative to the module base URL. It reports the current version and update state and lists
 * available versions and patches. It also records the acceptance of one by name and download URL
 * and returns the name and URL of the last one accepted. Client code does not call it directly; it
 * gets the paired async interface through Util.
 */
package org.talend.gwtadministrator.client.softwareupdate.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.softwareupdate.model.ArtifactBean;
import org.talend.gwtadministrator.client.softwareupdate.model.CurrentState;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

@RemoteServiceRelativePath("software")
public interface SoftwareService extends RemoteService {
    String getCurrentVersion() throws ClientBusinessException;

    List<ArtifactBean> getAvailableVersions() throws ClientBusinessException, ClientSystemException;

    List<ArtifactBean> getAvailablePatches() throws ClientBusinessException, ClientSystemException;

    String getShowBinariesURL() throws ClientSystemException, ClientBusinessException;

    void acceptVersionOrPatch(String name, String downloadURL) throws ClientSystemException, ClientBusinessException;

    /**
     * Check if new version/patch is available.
     */
    Boolean isTacUpToDate() throws ClientBusinessException;

    /**
     * Check if new version/patch is available.
     */
    CurrentState getCurrentState() throws ClientSystemException, ClientBusinessException;

    String getLastAcceptVersionOrPatchDownloadURL() throws ClientSystemException, ClientBusinessException;

    String getLastAcceptVersionOrPatchName() throws ClientSystemException, ClientBusinessException;
    
    /**
     * Utility class for simplifying access to the instance of async service.
     */
    public static class Util {

        /**
         * Each call runs GWT.create and returns a proxy typed as the async interface, whose
         * methods mirror these ones with a trailing callback.
         */
        public static SoftwareServiceAsync getInstance() {
            SoftwareServiceAsync instance = (SoftwareServiceAsync) GWT.create(SoftwareService.class);
            return instance;
        }

    }

}
