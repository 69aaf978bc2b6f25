/*
 * Async counterpart of the software update RPC interface that client code calls. Each method takes
 * the same arguments plus a callback that receives the result or the declared exception, and
 * returns nothing itself.
 */
package org.talend.gwtadministrator.client.softwareupdate.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.softwareupdate.model.ArtifactBean;
import org.talend.gwtadministrator.client.softwareupdate.model.CurrentState;

public interface SoftwareServiceAsync {

    void getCurrentVersion(AsyncCallback<String> callback);

    void getAvailableVersions(AsyncCallback<List<ArtifactBean>> callback);

    void isTacUpToDate(AsyncCallback<Boolean> callback);

    /**
     * The callback carries Void, so success only signals that the acceptance completed.
     */
    void acceptVersionOrPatch(String name, String downloadURL, AsyncCallback<Void> callback);

    void getShowBinariesURL(AsyncCallback<String> showBinariesURLAsyncCallback);

    void getAvailablePatches(AsyncCallback<List<ArtifactBean>> getPatchsAsyncCallback);

    void getCurrentState(AsyncCallback<CurrentState> getCurrentState);

    void getLastAcceptVersionOrPatchDownloadURL(AsyncCallback<String> callback);

    void getLastAcceptVersionOrPatchName(AsyncCallback<String> callback);

}
