/*
 * Serves the software-update screen over GWT remote calls by forwarding each request to the static
 * SoftwareUpdateBusiness methods and reshaping the answers for the client. Artifact lists are
 * turned into ArtifactBean objects through the ArtifactAdapter singleton. Archiva REST and
 * connection exceptions are passed to the inherited processException. getCurrentState builds its
 * answer by calling isTacUpToDate, getAvailableVersions and getAvailablePatches on this same
 * servlet, so it depends on how those methods report results and failures. The servlet holds no
 * instance fields, so nothing is kept between calls.
 */
package org.talend.gwtadministrator.server.softwareupdate.services;

import java.util.List;

import org.apache.archiva.maven2.model.Artifact;
import org.apache.archiva.rest.api.services.ArchivaRestServiceException;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.softwareupdate.ArchivaConnectionException;
import org.talend.administrator.softwareupdate.SoftwareUpdateBusiness;
import org.talend.gwtadministrator.client.softwareupdate.model.ArtifactBean;
import org.talend.gwtadministrator.client.softwareupdate.model.CurrentState;
import org.talend.gwtadministrator.client.softwareupdate.services.SoftwareService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.softwareupdate.view.ArtifactAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

public class SoftwareServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements SoftwareService {

	private static final long serialVersionUID = 1L;

	@Override
	public String getCurrentVersion() {
		return SoftwareUpdateBusiness.getSimplifiedVersion();
	}

	@Override
	public List<ArtifactBean> getAvailableVersions() throws ClientSystemException, ClientBusinessException {
		try {
			// The business-layer list of Archiva artifacts is converted to client beans through
			// the adapter singleton, and Archiva REST and connection failures are caught below.
			return ArtifactAdapter.getInstance().hib2Gwt(SoftwareUpdateBusiness.getAvailableVersion());
		} catch (ArchivaRestServiceException e) {
			processException(e);
			// Reached only when processException returns normally, in which case the caller gets
			// null rather than a list.
			return null;
		} catch (ArchivaConnectionException e) {
			processException(e);
			return null;
		}
	}

	@Override
	public List<ArtifactBean> getAvailablePatches() throws ClientSystemException, ClientBusinessException {
		try {
			return ArtifactAdapter.getInstance().hib2Gwt(SoftwareUpdateBusiness.getAvailablePatches());
		} catch (ArchivaRestServiceException e) {
			processException(e);
			return null;
		} catch (ArchivaConnectionException e) {
			processException(e);
			return null;
		}
	}

	@Override
	public String getShowBinariesURL() {
		// The link is the configured softwareupdate.archiva.url, then Archiva's filtered-search
		// path with the fixed repository id talend-update-user and group id org.talend, and
		// finally the version from getCurrentVersion.
		return new StringBuilder().append(PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url")) //$NON-NLS-1$
				.append("/archiva/filteredSearch.action?searchField=version&fromFilterSearch=true&repositoryId=") //$NON-NLS-1$
				.append("talend-update-user").append("&groupId=") //$NON-NLS-1$ //$NON-NLS-2$
				.append("org.talend").append("&version=") //$NON-NLS-1$ //$NON-NLS-2$
				.append(getCurrentVersion()).toString();
	}

	@Override
	public void acceptVersionOrPatch(String versionId, String classifier) throws ClientSystemException,
			ClientBusinessException {
		try {
			// Nothing is returned, so a failed accept reaches the client only through whatever
			// processException does with the exception.
			SoftwareUpdateBusiness.acceptArtifact(versionId, classifier);
		} catch (ArchivaRestServiceException e) {
			processException(e);
		} catch (ArchivaConnectionException e) {
			processException(e);
		}
	}

	@Override
	public Boolean isTacUpToDate() throws ClientBusinessException {
		try {
			return SoftwareUpdateBusiness.isTacUpToDate();
		} catch (Exception e) {
			processException(e);
			return null;
		}
	}

	@Override
	public CurrentState getCurrentState() throws ClientBusinessException {
		// Order of tests: true with both lists empty gives NO_VERSIONS_NO_PATCHS, true with at
		// least one non-empty list gives PATCHS_OR_VERSIONS_AVAILABLE, and false gives
		// NOT_UPDATED. For example, true with no versions and two patches gives
		// PATCHS_OR_VERSIONS_AVAILABLE. Each test calls the business layer again.
		if (isTacUpToDate() != null) {
			if (isTacUpToDate() && getAvailableVersions().isEmpty() && getAvailablePatches().isEmpty()) {
				return CurrentState.NO_VERSIONS_NO_PATCHS;
			}
			if (isTacUpToDate() && (!getAvailableVersions().isEmpty() || !getAvailablePatches().isEmpty())) {
				return CurrentState.PATCHS_OR_VERSIONS_AVAILABLE;
			}
			if (!isTacUpToDate()) {
				return CurrentState.NOT_UPDATED;
			}
		}
		// Reached only when isTacUpToDate returns null, because the three branches above cover
		// both true and false.
		return CurrentState.UNREACHABLE;
	}

	@Override
	public String getLastAcceptVersionOrPatchDownloadURL() throws ClientBusinessException {
		try {
			// This method and getLastAcceptVersionOrPatchName each fetch the latest TAC artifact
			// afresh; this one returns its download URL, the other its version.
			Artifact artifact = SoftwareUpdateBusiness.getTheLastestVersionForTAC();
			return artifact.getUrl();

		} catch (ArchivaRestServiceException e) {
			processException(e);
			return null;
		} catch (ArchivaConnectionException e) {
			processException(e);
			return null;
		}
	}

	@Override
	public String getLastAcceptVersionOrPatchName() throws ClientBusinessException {
		try {
			Artifact artifact = SoftwareUpdateBusiness.getTheLastestVersionForTAC();
			return artifact.getVersion();
		} catch (ArchivaRestServiceException e) {
			processException(e);
			return null;
		} catch (ArchivaConnectionException e) {
			processException(e);
			return null;
		}
	}
}
