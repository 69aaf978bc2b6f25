package org.talend.administrator.softwareupdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.archiva.admin.model.beans.ManagedRepository;
import org.apache.archiva.maven2.model.Artifact;
import org.apache.archiva.rest.api.model.ArtifactTransferRequest;
import org.apache.archiva.rest.api.model.SearchRequest;
import org.apache.archiva.rest.api.services.ArchivaRestServiceException;
import org.apache.archiva.rest.api.services.ManagedRepositoriesService;
import org.apache.archiva.rest.api.services.PingService;
import org.apache.archiva.rest.api.services.RepositoriesService;
import org.apache.archiva.rest.api.services.SearchService;
import org.apache.cxf.common.util.Base64Utility;
import org.apache.cxf.jaxrs.client.ClientWebApplicationException;
import org.apache.cxf.jaxrs.client.JAXRSClientFactory;
import org.apache.cxf.jaxrs.client.ServerWebApplicationException;
import org.apache.cxf.jaxrs.client.WebClient;
import org.apache.log4j.Logger;
import org.talend.administrator.common.config.BrandingHelper;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.utils.ProductVersion;

public class SoftwareUpdateBusiness {

    public static final String TALEND_GROUP_ID = "org.talend";

    private static final String RELEASE_DESCRIPTION_ARTIFACT_ID = "release-description";

    private static final String TAC_DESCRIPTION_ARTIFACT_ID = "tac-full";

    private static final String ARCHIVA_SERVICES_URL = "/restServices/archivaServices/";

    public static final String ARCHIVA_REPO_ADMIN = "talend-update-admin";

    public static final String ARCHIVA_REPO_USER = "talend-update-user";

    public final static String PACKAGING_TXT = "txt";

    /**
     * Entries are keyed only by version and classifier, so two artifacts with the same pair count
     * as one entry whatever their groupId or artifactId. Versions compare as plain strings, not as
     * product versions. This set is static and shared by every caller of the class.
     */
    private static Set<Artifact> loading = new TreeSet<Artifact>(new Comparator<Artifact>() {

        @Override
        public int compare(Artifact o1, Artifact o2) {
            if (!o1.getVersion().equals(o2.getVersion())) {
                return o1.getVersion().compareTo(o2.getVersion());
            }
            if (!o1.getClassifier().equals(o2.getClassifier())) {
                return o1.getClassifier().compareTo(o2.getClassifier());
            }
            return 0;
        }

    });

    private static Logger log = Logger.getLogger(SoftwareUpdateBusiness.class);

    /**
     * 
     * return the version of the current product version sample: 6.0.0 or 6.0.0M2 
     */
    public static String getSimplifiedVersion() {
        // get the base version from brandings
        String completeVersion = BrandingHelper.getVersionDotRelease();
        // simplify the version to keep only what is required 
        ProductVersion productVersion = ProductVersion.fromString(completeVersion);
        // return strinfigied simplified version 
        return productVersion.toString();
    }

    /**
     * check the connection to the specified archiva. If the specified archiva cannot be reached throw an exception of type ArchivaConnectionException.
     * @param archivaUrl
     */
    public static void isArchivaOK(String archivaUrl) throws ArchivaConnectionException {
        try {
            getPingService(archivaUrl).ping();
        } catch (ClientWebApplicationException e) {
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        } catch (Exception e) {
            throw new ArchivaConnectionException(e);
        }
    }

    /**
     * check if the given username and password can be used to connect to the specified URL. If not an exception ArchivaConnectionException is thrown with a status of 403 FORBIDEN.
     * @param name
     * @param pwd
     * @throws ArchivaConnectionException 
     */
    public static void checkUserNameAndPassword(String archivaUrl, String name, String pwd) throws ArchivaConnectionException {
        try {
            PingService service = getPingService(archivaUrl);
            // 5*60*1000 = 300000 ms, a five-minute receive timeout for the authenticated ping.
            WebClient.getConfig(service).getHttpConduit().getClient().setReceiveTimeout(5*60*1000);
            // This is an HTTP Basic header built from "name:pwd" encoded in Base64.
            String guestAuthzHeaderForArtifactTransfer = "Basic " + Base64Utility.encode((name + ":" + pwd).getBytes());
            if(guestAuthzHeaderForArtifactTransfer != null) {
                WebClient.client(service).header("Authorization", guestAuthzHeaderForArtifactTransfer);
            }
                
            service.pingWithAuthz();
        } catch (ServerWebApplicationException e) {
            // A 403 from the server means the credentials were refused. Any other server status is
            // wrapped as it is.
            if(403 == e.getStatus()) {
                throw new ArchivaConnectionException("softwareupdate.error.authorizationfail");
            } else {
                throw new ArchivaConnectionException(e);
            }
        } catch (ClientWebApplicationException e) {
            // A client-side failure means the server could not be reached at all.
            throw new ArchivaConnectionException("config.scheduler.archiva.url.inavailable");
        }
    }

    /**
     * Check Archiva's repositories :ADMIN and USER. If they don't exist, they can't been used.
     * @throws ArchivaConnectionException 
     * @throws ArchivaRestServiceException 
     */
    public static void checkArchivaRepos() throws ArchivaConnectionException, ArchivaRestServiceException {
        try {
            // 1. Get managed repositories
            Set<String> repos = getRepositories();
            // 2. Check REPO ADMIN
            if (!repos.contains(ARCHIVA_REPO_ADMIN)) {
                throw new ArchivaConnectionException("softwareupdate.error.repositoryNotExist", new String[] { ARCHIVA_REPO_ADMIN });
            }
            // 3. Check REPO USER
            if (!repos.contains(ARCHIVA_REPO_USER)) {
                throw new ArchivaConnectionException("softwareupdate.error.repositoryNotExist", new String[] { ARCHIVA_REPO_USER });
            }
        } catch (ClientWebApplicationException e) {
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        }

    }

    private static Set<String> getRepositories() throws ArchivaRestServiceException, ArchivaConnectionException {
        // The ids of the managed repositories are collected into a set so the presence checks are
        // simple lookups.
        List<ManagedRepository> repositories = getManagedRepositoriesService().getManagedRepositories();
        Set<String> toReturn = new HashSet<String>();
        for (ManagedRepository managedRepository : repositories) {
            toReturn.add(managedRepository.getId());
        }
        return toReturn;
    }

    /**
     * return a List of Artifact which are patches for the current build version, available in the Admin repo
     * and not yet in the User repo.
     * 
     * @return
     * @throws ArchivaRestServiceException 
     * @throws ArchivaConnectionException 
     */
    public static List<Artifact> getAvailablePatches() throws ArchivaRestServiceException, ArchivaConnectionException {
        // The repositories are checked first, so a missing admin or user repository gives a
        // repositoryNotExist error before any search runs.
        checkArchivaRepos();
        String currentVersion = getSimplifiedVersion();
        log.info("Invoke 'getAvailablePatches' method. Current Version is: " + currentVersion);
        List<Artifact> artifacts = getArtifacts(RELEASE_DESCRIPTION_ARTIFACT_ID, ARCHIVA_REPO_ADMIN);
        List<Artifact> artifactsUser = getArtifacts(RELEASE_DESCRIPTION_ARTIFACT_ID, ARCHIVA_REPO_USER);
        // Patches are artifacts whose version equals the current version exactly and which have a
        // non-empty classifier.
        List<Artifact> toReturn = filterPatchesForVersion(artifacts, currentVersion);
        List<Artifact> toReturnUser = filterPatchesForVersion(artifactsUser, currentVersion);
        log.debug("Patches availables in Admin:" + toReturn.size());
        log.debug("Patches already in User:" + toReturnUser.size());
        // This filter runs before populateDescription, so descriptions are fetched over HTTP only
        // for the artifacts that will be returned.
        filterExistedArtifactInUserRepo(toReturn, toReturnUser);
        log.info("Patches to return after filter:" + toReturn.size());
        populateDescription(toReturn);
        pupulateLoading(toReturn);
        logArtifact(toReturn);
        return toReturn;
    }

    /**
     * return a List of Artifact which are full versions greater than the current build version, available in the
     * Admin repo and not yet in the User repo.
     * 
     * @return
     * @throws ArchivaRestServiceException 
     * @throws ArchivaConnectionException 
     */
    public static List<Artifact> getAvailableVersion() throws ArchivaRestServiceException, ArchivaConnectionException {
        checkArchivaRepos();
        String currentVersion = getSimplifiedVersion();
        log.info("Invoke 'getAvailableVersion' method .Current Version is : " + currentVersion);
        List<Artifact> artifacts = getArtifacts(RELEASE_DESCRIPTION_ARTIFACT_ID, ARCHIVA_REPO_ADMIN);
        List<Artifact> artifactsUser = getArtifacts(RELEASE_DESCRIPTION_ARTIFACT_ID, ARCHIVA_REPO_USER);
        // Versions are artifacts with no classifier (or an empty one) whose version is strictly
        // greater than the current version.
        List<Artifact> toReturn = filterVersion(artifacts, currentVersion);
        List<Artifact> toReturnUser = filterVersion(artifactsUser, currentVersion);
        log.debug("Versions availables in Admin:" + toReturn.size());
        log.debug("Versions already in User:" + toReturnUser.size());
        filterExistedArtifactInUserRepo(toReturn, toReturnUser);
        log.info("Versions to return after filter:" + toReturn.size());
        populateDescription(toReturn);
        pupulateLoading(toReturn);
        logArtifact(toReturn);
        return toReturn;
    }

    /**
     * The probe carries only version and classifier because the loading set compares nothing else.
     * Matching artifacts get the LOADING prefix while acceptArtifact is copying that pair.
     */
    private static void pupulateLoading(List<Artifact> artifacts) {
        for (Artifact a : artifacts) {
            Artifact toSearch = new Artifact();
            toSearch.setVersion(a.getVersion());
            toSearch.setClassifier(a.getClassifier());
            if (loading.contains(toSearch)) {
                a.setPrefix("LOADING");
            }
        }
    }

    /**
     * Update Artifact's Description attribute from its URL
     * @param artifacts
     */
    private static void populateDescription(List<Artifact> artifacts) {
        for (Artifact a : artifacts) {
            // Only txt artifacts get a description. Lines are joined with no separator, so a file
            // with the lines "a" and "b" gives the description "ab".
            if (a.getPackaging().equals(PACKAGING_TXT)) {
                BufferedReader br = null;
                try {
                    URL url = new URL(a.getUrl());
                    URLConnection uc = url.openConnection();
                    uc.setRequestProperty("Authorization", getAuthenticationItem());
                    br = new BufferedReader(new InputStreamReader(uc.getInputStream()));
                    StringBuffer desc = new StringBuffer();
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        desc.append(line);
                    }
                    a.setBundleDescription(desc.toString());
                } catch (IOException e) {
                    log.warn("Cannot retrieve description from artifact {" + artifactToString(a) + "}", e);
                } finally {
                    try {
                        if (null != br) {
                            br.close();
                        }
                    } catch (IOException e1) {
                        log.warn(e1.getMessage());
                    }
                }
            } else {
                log.warn("Cannot retrieve description from artifact {" + artifactToString(a) + "} (not a txt file)");
            }
        }
    }

    /**
     * Filter list of artifacts in Admin, remove the existed artifacts on User repo.
     * 
     * @param artifactsInAdmin
     * @param artifactsInUser
     */
    public static void filterExistedArtifactInUserRepo(List<Artifact> artifactsInAdmin, List<Artifact> artifactsInUser) {
        // This removes from the admin list every artifact whose groupId, artifactId, version,
        // classifier and packaging equal those of a user-repo artifact. As a side effect it turns
        // null classifiers into "" in both lists, so later classifier checks see "" instead of
        // null.
        Iterator<Artifact> ir = artifactsInAdmin.iterator();
        while (ir.hasNext()) {
            Artifact a = ir.next();
            if (null == a.getClassifier()) {
                a.setClassifier("");
            }
            for (Artifact toRemove : artifactsInUser) {
                if (null == toRemove.getClassifier()) {
                    toRemove.setClassifier("");
                }
                if (a.getArtifactId().equals(toRemove.getArtifactId()) && a.getGroupId().equals(toRemove.getGroupId())
                        && a.getVersion().equals(toRemove.getVersion()) && a.getClassifier().equals(toRemove.getClassifier())
                        && a.getPackaging().equals(toRemove.getPackaging())) {
                    ir.remove();
                }
            }
        }
    }

    private static void logArtifact(List<Artifact> list) {
        if (log.isDebugEnabled()) {
            for (Artifact a : list) {
                log.debug(a);
            }
        }
    }

    /**
     * 
     * @param artifacts : list of artifact to filter
     * @param version : version to check full version with patches based on.
     * @return : list of full-version artifacts which are strickly greater than the given version 
     */
    protected static List<Artifact> filterVersion(List<Artifact> artifacts, String version) {
        // to keep only full versions (no classifier)
        PathchOnlyFilter pathchFilter = new PathchOnlyFilter(false);
        // to filter out version lower than current one
        VersionBeyondFilter versionBeyondFilter = new VersionBeyondFilter(version);
        // create composite filter which allows logical and between filters.
        CompositeArtifactFilter filters = new CompositeArtifactFilter(pathchFilter, versionBeyondFilter);
        // do the actual filering
        return filters.filter(artifacts);
    }

    /**
     * 
     * @param patches
     * @return
     */
    protected static List<Artifact> filterPatchesForVersion(List<Artifact> patches, String currentVersion) {
        // to keep only the artifacts of the current version
        VersionFilter versionFilter = new VersionFilter(currentVersion);
        // to keep only patches (with a classifier)
        PathchOnlyFilter pathchFilter = new PathchOnlyFilter(true);
        // create composite filter which allows logical and between filters.
        CompositeArtifactFilter filters = new CompositeArtifactFilter(versionFilter, pathchFilter);
        // do the actual filering
        return filters.filter(patches);
    }

    /**
     * 
     * @param archivaUrl
     * 
     * @return
     */
    protected static PingService getPingService(String archivaUrl) {
        // The ping service is built from the given URL, with no Authorization header and no
        // timeout. Callers add these when they need them.
        PingService service = JAXRSClientFactory.create(archivaUrl + ARCHIVA_SERVICES_URL, PingService.class);
        return service;
    }
    /**
     * 
     * @return
     */
    protected static SearchService getSearchService() {
        String archivaUrl = getArchivaUrl();
        SearchService service = JAXRSClientFactory.create(archivaUrl + ARCHIVA_SERVICES_URL, SearchService.class);
        // Responses are requested as XML.
        WebClient.client(service).accept("application/xml");
        String authzHeader = getAuthenticationItem();
        if (authzHeader != null)
            WebClient.client(service).header("Authorization", authzHeader);
        // 100000000 ms is about 27.8 hours (100000000 / 3600000), so searches on large
        // repositories are not cut short.
        WebClient.getConfig(service).getHttpConduit().getClient().setReceiveTimeout(100000000);
        return service;
    }

    /**
     * 
     * @return
     */
    protected static RepositoriesService getRepositoriesService() {
        String archivaUrl = getArchivaUrl();
        RepositoriesService service = JAXRSClientFactory.create(archivaUrl + ARCHIVA_SERVICES_URL, RepositoriesService.class);
        WebClient.client(service).accept("application/xml");
        String authzHeader = getAuthenticationItem();
        if (authzHeader != null)
            WebClient.client(service).header("Authorization", authzHeader);
        WebClient.getConfig(service).getHttpConduit().getClient().setReceiveTimeout(100000000);
        return service;
    }

    /**
     * 
     * @return
     */
    protected static ManagedRepositoriesService getManagedRepositoriesService() {
        String archivaUrl = getArchivaUrl();
        ManagedRepositoriesService service = JAXRSClientFactory.create(archivaUrl + ARCHIVA_SERVICES_URL,
                ManagedRepositoriesService.class);
        WebClient.client(service).accept("application/xml");
        String authzHeader = getAuthenticationItem();
        if (authzHeader != null)
            WebClient.client(service).header("Authorization", authzHeader);
        WebClient.getConfig(service).getHttpConduit().getClient().setReceiveTimeout(100000000);
        return service;
    }

    /**
     * Returns all the artifacts with the given artifactId in the Talend group, found in the specified repositories.
     * @param artifactId
     * @param repository
     * @return
     * @throws ArchivaRestServiceException 
     * @throws ArchivaConnectionException 
     */
    protected static List<Artifact> getArtifacts(String artifactId, String... repository) throws ArchivaRestServiceException,
            ArchivaConnectionException {
        // get the search services for the archiva server
        SearchService searchService = getSearchService();
        // build the search request to perfrom
        SearchRequest searchRequest = new SearchRequest(TALEND_GROUP_ID, artifactId, null, null, null, Arrays.asList(repository));
        // get the response of the service
        try {
            List<Artifact> artifacts = searchService.searchArtifacts(searchRequest);
            return artifacts;
        } catch (ClientWebApplicationException e) {
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        }
    }

    /**
     * Get the lastest version for TAC
     * @return
     * @throws ArchivaRestServiceException 
     * @throws ArchivaConnectionException 
     */
    public static Artifact getTheLastestVersionForTAC() throws ArchivaRestServiceException, ArchivaConnectionException {
        List<Artifact> artifacts = getArtifacts(SoftwareUpdateBusiness.TAC_DESCRIPTION_ARTIFACT_ID,
                SoftwareUpdateBusiness.ARCHIVA_REPO_USER);
        Artifact toReturn = getTheLastestVersionForTAC(artifacts);
        return toReturn;
    }

    protected static Artifact getTheLastestVersionForTAC(List<Artifact> artifacts) throws ArchivaRestServiceException {
        log.info("Invoke 'getTheLastestVersionForTAC' method .");
        // An empty search result gives null, and isTacUpToDate treats null as up to date.
        if (artifacts.isEmpty()) {
            return null;
        }

        // sort the result sets in order.
        Collections.sort(artifacts, new Comparator<Artifact>() {

            @Override
            public int compare(Artifact arg0, Artifact arg1) {
                ProductVersion p1 = ProductVersion.fromString(arg0.getVersion());
                ProductVersion p2 = ProductVersion.fromString(arg1.getVersion());
                return p2.compareTo(p1);
            }
        });

        log.info("The lastest TAC's version: " + artifacts.get(0));
        return artifacts.get(0);
    }

    protected static boolean isTacUpToDate(Artifact lastestVersion, ProductVersion currentVersion) throws ArchivaRestServiceException {
        if (null == lastestVersion) {
            return true;
        }
        ProductVersion archivaVersion = ProductVersion.fromString(lastestVersion.getVersion());

        // An equal version counts as up to date. For example, current 6.1.0 against archiva 6.1.0
        // gives true, and against 6.1.1 gives false.
        return currentVersion.compareTo(archivaVersion) >= 0;
    }

    /**
     * Is TAC the latest version
     * 
     * @return
     * @throws ArchivaRestServiceException
     * @throws ArchivaConnectionException 
     */
    public static boolean isTacUpToDate() throws ArchivaRestServiceException, ArchivaConnectionException {
        // This throws if either repository is missing, before the user repository is searched for
        // tac-full.
        checkArchivaRepos();
        // Get current version
        ProductVersion currentVersion = ProductVersion.fromString(getSimplifiedVersion());
        // get artifacts for tac full in user repository
        Artifact latest = getTheLastestVersionForTAC();
        // compare versions
        boolean tacUpToDate = isTacUpToDate(latest, currentVersion);
        log.info("isTacUpToDate: current=" + currentVersion + ", latest version artifact="
                + (latest != null ? latest.getVersion() : "NULL") + " => " + tacUpToDate);
        return tacUpToDate;
    }

    /**
     * Returns a list of all artifacts that have a given version and a given classifier, in the Admin repository.
     * @param version: the version we're looking for
     * @param classifier: the classifier of the artifact
     * @return the list of artifacts found with the two same features
     * @throws ArchivaRestServiceException 
     * @throws ArchivaConnectionException 
     */
    protected static List<Artifact> getArtifactsList(String version, String classifier) throws ArchivaRestServiceException,
            ArchivaConnectionException {
        // A null classifier is searched as "".
        if (classifier == null) {
            classifier = "";
        }

        // No artifactId is given, so every org.talend artifact in the admin repository with this
        // version and classifier is returned.
        SearchRequest searchRequest = new SearchRequest(TALEND_GROUP_ID, null, version, null, null, Arrays.asList(ARCHIVA_REPO_ADMIN));
        searchRequest.setClassifier(classifier);
        try {
            List<Artifact> artifacts = getSearchService().searchArtifacts(searchRequest);
            return artifacts;
        } catch (ClientWebApplicationException e) {
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        }
    }

    /**
     * When the classifier is null, the packaging is left out as well. For example, a null
     * classifier gives "repo/org.talend/x/6.0.0/" and classifier "c" gives
     * "repo/org.talend/x/6.0.0/c/txt".
     */
    public static String artifactToString(Artifact artifact) {
        return artifact.getRepositoryId() + "/"
                + artifact.getGroupId() + "/"
                + artifact.getArtifactId() + "/"
                + artifact.getVersion() + "/"
                + (artifact.getClassifier() == null ? "" : artifact.getClassifier() + "/" + artifact.getPackaging());
    }

    private static void copyArtifact(Artifact artifact) throws ArchivaRestServiceException, ArchivaConnectionException {
        log.info("Copy artifact {" + artifactToString(artifact) + "} from " + ARCHIVA_REPO_ADMIN + " to " + ARCHIVA_REPO_USER);

        // 1. Download the artifact from its URL
     
        BufferedReader br = null;
        // The artifact is read in full before the transfer request. If the URL cannot be read, the
        // method throws with the cannotretrieve message and nothing is copied.
        try {
            URL url = new URL(artifact.getUrl());
            URLConnection uc = url.openConnection();
            uc.setRequestProperty("Authorization", getAuthenticationItem());
            br = new BufferedReader(new InputStreamReader(uc.getInputStream()));
            String line = "";
            while ((line = br.readLine()) != null) {
                // do nothing, just to be sure the url is correct. 
                //And be sure to get the return media type otherwise it will blocks with waiting for response
            }
        } catch (IOException e) {
            throw new ArchivaConnectionException(e, "softwareupdate.error.cannotretrieve", artifactToString(artifact));
        } finally {
            try {
                if (null != br) {
                    br.close();
                }
            } catch (IOException e) {
                log.warn(e.getMessage());
            }
        }

        // 2. Copy artifact
        ArtifactTransferRequest artifactTransferRequest = new ArtifactTransferRequest();
        artifactTransferRequest.setArtifactId(artifact.getArtifactId());
        artifactTransferRequest.setGroupId(artifact.getGroupId());
        artifactTransferRequest.setPackaging(artifact.getPackaging());
        artifactTransferRequest.setVersion(artifact.getVersion());
        artifactTransferRequest.setClassifier(artifact.getClassifier());
        // The copy always goes from the admin repository to the user repository, whatever
        // repositoryId the artifact came with.
        artifactTransferRequest.setRepositoryId(ARCHIVA_REPO_ADMIN);
        artifactTransferRequest.setTargetRepositoryId(ARCHIVA_REPO_USER);
        RepositoriesService repositoriesService = getRepositoriesService();
        repositoriesService.copyArtifact(artifactTransferRequest);
    }

    /**
     * Copy the artifacts of the given version and classifier from the Admin repository to the User repository.
     * @param version
     * @param classifier
     * @throws ArchivaRestServiceException 
     * @throws ArchivaConnectionException 
     */
    public static void acceptArtifact(String version, String classifier) throws ArchivaRestServiceException, ArchivaConnectionException {
        // The pair is marked as loading before the search and copy, so listings built meanwhile by
        // getAvailablePatches or getAvailableVersion show it with the LOADING prefix.
        log.info("Accept artifact for version:" + version + ", classifier=" + classifier);

        // Add the artifact in Loading state.
        Artifact loadingArtifact = new Artifact();
        loadingArtifact.setVersion(version);
        loadingArtifact.setClassifier(classifier);
        loading.add(loadingArtifact);

        // This holds only artifacts whose copy returned normally. An artifact whose copy threw is
        // not in it and is not deleted by the rollback.
        Set<Artifact> copiedArtifacts = new HashSet<Artifact>();
        List<Artifact> artifacts = getArtifactsList(version, classifier);
        try {
            // Artifacts are copied one at a time. The first failure stops the loop, and the user
            // repository is rolled back to hold none of this batch.
            for (Artifact artifact : artifacts) {
                copyArtifact(artifact);
                copiedArtifacts.add(artifact);
            }
        } catch (ArchivaRestServiceException e) {
            // Delete copied artifacts from the repository because an error has occured
            deleteArtifacts(copiedArtifacts, SoftwareUpdateBusiness.ARCHIVA_REPO_USER);
            // The original exception is rethrown after the rollback, so callers still see the
            // cause.
            throw e;
        } catch (ArchivaConnectionException e2) {
            // Delete copied artifacts from the repository because an error has occured
            deleteArtifacts(copiedArtifacts, SoftwareUpdateBusiness.ARCHIVA_REPO_USER);
            throw e2;
        } catch (RuntimeException e3) {
            // Delete copied artifacts from the repository because an error has occured
            deleteArtifacts(copiedArtifacts, SoftwareUpdateBusiness.ARCHIVA_REPO_USER);
            throw e3;
        } finally {
            // This runs whether the copy loop succeeded or failed, so the LOADING prefix goes away
            // once the attempt ends.
            loading.remove(loadingArtifact);
        }
    }

    /**
     * Delete artifacts
     * @param copiedArtifacts
     */
    public static void deleteArtifacts(Set<Artifact> copiedArtifacts, String repoId) {
        // Each artifact is deleted on its own. A failure is logged and the remaining artifacts are
        // still attempted, so this method does not throw for a single failed delete.
        RepositoriesService service = getRepositoriesService();
        for (Artifact artifact : copiedArtifacts) {
            Artifact toDelete = new Artifact();
            toDelete.setArtifactId(artifact.getArtifactId());
            toDelete.setGroupId(artifact.getGroupId());
            toDelete.setVersion(artifact.getVersion());
            toDelete.setClassifier(artifact.getClassifier());
            toDelete.setPackaging(artifact.getPackaging());
            try {
                // The context selects the repository the artifact is deleted from.
                toDelete.setContext(repoId);
                service.deleteArtifact(toDelete);
            } catch (Exception e) {
                log.warn("Cannot delete artifact {" + artifactToString(artifact) + "}", e);
            }
        }
    }

    private static String getAuthenticationItem() {
        // The same manager account is used both for the REST services and for direct artifact URL
        // downloads.
        String username = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.manager.username");
        String password = PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.manager.password");
        // Credentials are read from the properties on every call, so a change to them applies to
        // the next request.
        String guestAuthzHeaderForArtifactTransfer = "Basic " + Base64Utility.encode((username + ":" + password).getBytes());
        return guestAuthzHeaderForArtifactTransfer;
    }

    public static String getArchivaUrl() {
        return PropertiesLoaderProvider.getInstance().getString("softwareupdate.archiva.url");
    }

    /**
     * This filter only match artifacts whose having a classifier (being a patch) equals the given flag.
     */
    private static class PathchOnlyFilter extends ArtifactFilter {

        private boolean hasClassifier;

        // Constructors
        public PathchOnlyFilter(boolean hasClassifier) {
            super();
            this.hasClassifier = hasClassifier;
        }

        @Override
        public boolean match(Artifact item) {
            // An empty classifier counts as no classifier, the same as null.
            boolean b = (item.getClassifier() != null && !"".equals(item.getClassifier()));
            return b == hasClassifier;
        }

    }

    /**
     * this filter only returns artifacts which are greater than the given version.
     */
    private static class VersionBeyondFilter extends ArtifactFilter {

        private String version;

        /**
         * Constructor which returns artifacts which are strickly greater than the given version.
         * 
         * @param version
         */
        public VersionBeyondFilter(String version) {
            super();
            this.version = version;
        }

        @Override
        public boolean match(Artifact item) {
            // Both versions are parsed as ProductVersion, not compared as strings. For example,
            // 6.0.1 passes against 6.0.0, while 6.0.0 does not.
            ProductVersion itemVersion = ProductVersion.fromString(item.getVersion());
            ProductVersion currentVersion = ProductVersion.fromString(this.version);
            return itemVersion.compareTo(currentVersion) > 0;
        }

    }

    /**
     * this filter only match the artifact whose version equals the one specified.
     */
    private static class VersionFilter extends ArtifactFilter {

        private String version;

        /**
         * Constructor for a  that filters out artifact which are not of the specified version.
         * 
         * @param version
         */
        public VersionFilter(String version) {
            super();
            this.version = version;
        }

        @Override
        public boolean match(Artifact item) {
            // This is a plain string comparison, so the artifact version must be spelled exactly
            // as the given version.
            return this.version.equals(item.getVersion());
        }

    }

    /**
     * this filter consists of several filters and it matches if all of the filters work (logical AND)
     */
    public static class CompositeArtifactFilter extends ArtifactFilter {

        ArtifactFilter filters[];

        /**
         * Constructor which just stores a sera of filters. The match function will return false as soon as one of the filter return false.
         * filter are evaluated in the given order.
         * Sample for a composite filters of 2 filters:
         *   F1                F2              | And Result
         *   true               true                  true
         *   false              true                 false
         *   true              false                 false
         *   false             false                 false
         * 
         * @param filters
         */
        public CompositeArtifactFilter(ArtifactFilter... filters) {
            super();
            this.filters = filters;
        }

        @Override
        public boolean match(Artifact item) {
            // Filters run in the given order and stop at the first false. An empty filter array
            // matches every artifact.
            for (ArtifactFilter currentFilter : this.filters) {
                if (!currentFilter.match(item)) { // logical AND between the filters
                    return false;
                }
            }
            return true;

        }

    }

    /**
     * this object has a match function which allows to filter out list of artifact . It also has the main filter function that does the filtering
     */
    private abstract static class ArtifactFilter {

        public abstract boolean match(Artifact item);

        public List<Artifact> filter(List<Artifact> toFilter) {
            List<Artifact> toReturn = new ArrayList<Artifact>();
            // A null list gives an empty result, not null.
            if (null != toFilter) {
                for (Artifact current : toFilter) {
                    if (match(current)) {
                        toReturn.add(current);
                    }
                }
            }
            return toReturn;
        }

    }
}
