/*
 * Answers the listing and state calls of the software-update service with canned data, while the
 * remaining calls still go to SoftwareUpdateBusiness. getAvailableVersions and getAvailablePatches
 * build new lists of hard-coded ArtifactBean values on every call, and getCurrentState always
 * reports that updates are available. This lets those three calls return data without reaching the
 * business layer. isTacUpToDate, the latest-artifact lookups, getCurrentVersion,
 * getShowBinariesURL and acceptVersionOrPatch have the same bodies as in SoftwareServiceImpl.
 */
package org.talend.gwtadministrator.server.softwareupdate.services;

import java.util.ArrayList;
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
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/**
 * Implements the same SoftwareService interface as SoftwareServiceImpl, so the two servlets are
 * interchangeable for the client; only the listing and state methods differ.
 */
public class SoftwareServiceMock extends LoggedAndLicenseCheckRemoteServiceServlet implements SoftwareService {

	@Override
	public List<ArtifactBean> getAvailableVersions() throws ClientSystemException, ClientBusinessException {
		// Three versions with fixed names, descriptions, version numbers and classifiers. A new
		// ArrayList is built on each call, so a caller can change it without affecting later
		// calls.
		List<ArtifactBean> list = new ArrayList<ArtifactBean>();
		list.add(new ArtifactBean("Name5", "Description5", "4.2.2", "classifier5")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		list.add(new ArtifactBean("Name6", "Description6", "4.3", "classifier6")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		list.add(new ArtifactBean("Name7", "Description7", "4.4", "classifier7")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		return list;
	}

	@Override
	public List<ArtifactBean> getAvailablePatches() throws ClientSystemException, ClientBusinessException {
		List<ArtifactBean> list = new ArrayList<ArtifactBean>();
		// Four patches, the last with version 5.0.0. None of these values is derived from
		// getCurrentVersion or from the business layer.
		list.add(new ArtifactBean("Name1", "Description1", "4.2.2", "classifier1")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		list.add(new ArtifactBean("Name2", "Description2", "4.3", "classifier2")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		list.add(new ArtifactBean("Name3", "Description3", "4.4", "classifier3")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		list.add(new ArtifactBean("Name4", "Description4", "5.0.0", "classifier4")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

		return list;
	}

	@Override
	public CurrentState getCurrentState() throws ClientBusinessException {
		// This fixed answer matches the non-empty lists above. Because isTacUpToDate is never
		// consulted here, this mock never reports UNREACHABLE or NOT_UPDATED.
		return CurrentState.PATCHS_OR_VERSIONS_AVAILABLE;
	}

	@Override
	public Boolean isTacUpToDate() throws ClientBusinessException {
		try {
			// Unlike the listing methods, this goes to the real business layer. Any Exception is
			// handed to processException, and null is returned if that method returns.
			return SoftwareUpdateBusiness.isTacUpToDate();
		} catch (Exception e) {
			processException(e);
			return null;
		}
	}

	@Override
	public String getLastAcceptVersionOrPatchDownloadURL() throws ClientBusinessException {
		try {
			// Real lookup of the latest TAC artifact, as in SoftwareServiceImpl; this method
			// returns its URL and the next one returns its version.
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

	@Override
	public String getCurrentVersion() {
		// The real installed version comes from the business layer, so the search link built below
		// uses it rather than any canned version.
		return SoftwareUpdateBusiness.getSimplifiedVersion();
	}

	@Override
	public String getShowBinariesURL() {
		// Builds the same search link as SoftwareServiceImpl: the configured Archiva base URL, the
		// fixed repository and group ids, and the current version last.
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
			// versionId and classifier go unchanged to the real business layer, so with this mock
			// they may be canned values such as classifier1.
			SoftwareUpdateBusiness.acceptArtifact(versionId, classifier);
		} catch (ArchivaRestServiceException e) {
			processException(e);
		} catch (ArchivaConnectionException e) {
			processException(e);
		}
	}
}
