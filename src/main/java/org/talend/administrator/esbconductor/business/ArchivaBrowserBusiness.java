/*
 * Browses an Archiva server over its REST API: it lists managed repositories, then the group ids,
 * artifact ids and versions inside a chosen repository. Every public query builds a fresh CXF
 * client proxy through one of the three factory methods. These read the server URL and credentials
 * from the properties provider on each call, ask for XML, send a Basic Authorization header and
 * set a receive timeout. REST client failures are rethrown as ArchivaConnectionException carrying
 * the configured URL. getGroupId first asks the server to scan the repository, so the group ids
 * come from a refreshed index.
 */
package org.talend.administrator.esbconductor.business;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.archiva.admin.model.beans.ManagedRepository;
import org.apache.archiva.maven2.model.Artifact;
import org.apache.archiva.rest.api.model.GroupIdList;
import org.apache.archiva.rest.api.model.SearchRequest;
import org.apache.archiva.rest.api.services.ArchivaRestServiceException;
import org.apache.archiva.rest.api.services.ManagedRepositoriesService;
import org.apache.archiva.rest.api.services.RepositoriesService;
import org.apache.archiva.rest.api.services.SearchService;
import org.apache.cxf.common.util.Base64Utility;
import org.apache.cxf.jaxrs.client.ClientWebApplicationException;
import org.apache.cxf.jaxrs.client.JAXRSClientFactory;
import org.apache.cxf.jaxrs.client.WebClient;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.softwareupdate.ArchivaConnectionException;

public class ArchivaBrowserBusiness {
    private static final String ARCHIVA_SERVICES_URL = "/restServices/archivaServices/";

    /**
     * Builds an HTTP Basic credential, "Basic " followed by the Base64 of "username:password",
     * using the platform default charset for the bytes. Because string concatenation never yields
     * null, the result is never null, so the factories always attach the header.
     */
    private static String getAuthenticationItem() {
        String username = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.username");
        String password = PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.password");
        String guestAuthzHeaderForArtifactTransfer = "Basic " + Base64Utility.encode((username + ":" + password).getBytes());
        return guestAuthzHeaderForArtifactTransfer;
    }

    protected static String getArchivaUrl() {
        return PropertiesLoaderProvider.getInstance().getString("scheduler.conf.archiva.url");
    }

    protected static SearchService getSearchService() {
        String archivaUrl = getArchivaUrl();
        // The proxy is rooted at the configured URL plus the fixed services path, so the
        // configured URL is expected to have no trailing path of its own.
        SearchService service = JAXRSClientFactory.create(archivaUrl + ARCHIVA_SERVICES_URL, SearchService.class);
        WebClient.client(service).accept("application/xml");
        String authzHeader = getAuthenticationItem();
        if (authzHeader != null) {
            WebClient.client(service).header("Authorization", authzHeader);
        }
        // The receive timeout is fixed at 100000000 ms, about 27.8 hours, so searches effectively
        // wait for the server.
        WebClient.getConfig(service).getHttpConduit().getClient().setReceiveTimeout(100000000L);
        return service;
    }

    protected static ManagedRepositoriesService getManagedRepositoriesService() {
        String archivaUrl = getArchivaUrl();
        ManagedRepositoriesService service = JAXRSClientFactory.create(archivaUrl + ARCHIVA_SERVICES_URL,
                ManagedRepositoriesService.class);
        WebClient.client(service).accept("application/xml");
        String authzHeader = getAuthenticationItem();
        if (authzHeader != null) {
            WebClient.client(service).header("Authorization", authzHeader);
        }
        WebClient.getConfig(service).getHttpConduit().getClient().setReceiveTimeout(100000000L);
        return service;
    }

    protected static RepositoriesService getRepositoriesService() {
        String archivaUrl = getArchivaUrl();
        RepositoriesService service = JAXRSClientFactory.create(archivaUrl + ARCHIVA_SERVICES_URL,
                RepositoriesService.class);
        WebClient.client(service).accept("application/xml");
        String authzHeader = getAuthenticationItem();
        if (authzHeader != null) {
            WebClient.client(service).header("Authorization", authzHeader);
        }
        // Unlike the other two factories, this timeout comes from the index-timeout property,
        // because this service is used for repository scans, which can run long.
        long timeout = PropertiesLoaderProvider.getInstance().getAsLong("scheduler.conf.archiva.indextimeout");
        WebClient.getConfig(service).getHttpConduit().getClient().setReceiveTimeout(timeout);
        return service;
    }

    /**
     * Returns managed repository ids sorted alphabetically and without duplicates, because a
     * TreeSet is used. The two update repositories are left out of the listing.
     */
    public static Set<String> getRepositories() throws ArchivaRestServiceException, ArchivaConnectionException {
        try {
            List<ManagedRepository> repositories = getManagedRepositoriesService().getManagedRepositories();
            Set<String> toReturn = new TreeSet<String>();
            for (ManagedRepository managedRepository : repositories) {
                String repository = managedRepository.getId();
                if (!"talend-update-admin".equals(repository) && !"talend-update-user".equals(repository)) {
                    toReturn.add(managedRepository.getId());
                }
            }
            return toReturn;
        } catch (ClientWebApplicationException e) {
            // The original client exception is not chained; the caller only receives the message
            // key and the URL.
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        }
    }

    /**
     * Asks the server to scan the repository immediately, passing false as the second argument.
     * Exceptions other than the tolerated timeout escape as ClientWebApplicationException, not as
     * ArchivaConnectionException.
     */
    private static void forceIndex(String repository) throws ArchivaRestServiceException {
        try {
            RepositoriesService service = getRepositoriesService();
            service.scanRepositoryNow(repository, false);
        } catch (ClientWebApplicationException e) {
            // a read timeout while scanning is tolerated, any other failure is rethrown
            if (e.getCause() == null || e.getCause().getCause() == null
                    || !(e.getCause().getCause() instanceof SocketTimeoutException)) {
                throw e;
            }
        }
    }

    public static Set<String> getGroupId(String repository) throws ArchivaRestServiceException,
            ArchivaConnectionException {
        // This call sits outside the try, so a non-timeout failure while indexing reaches the
        // caller unconverted.
        forceIndex(repository);
        try {
            // The search takes a list of repositories, here a single-element list. A null group id
            // list from the server yields an empty set rather than an error.
            GroupIdList groupIds = getSearchService().getAllGroupIds(
                    new ArrayList<String>(Arrays.asList(repository)));
            Set<String> toReturn = new TreeSet<String>();
            if (groupIds.getGroupIds() != null) {
                for (String groupId : groupIds.getGroupIds()) {
                    toReturn.add(groupId);
                }
            }
            return toReturn;
        } catch (ClientWebApplicationException e) {
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        }
    }

    public static Set<String> getArtifactId(String repositoryId, String groupId) throws ArchivaRestServiceException,
            ArchivaConnectionException {
        SearchService searchService = getSearchService();
        // Only the group id and repository are set, leaving artifact, version and the remaining
        // criteria unset.
        SearchRequest searchRequest = new SearchRequest(groupId, null, null, null, null, Arrays.asList(repositoryId));
        try {
            List<Artifact> artifacts = searchService.searchArtifacts(searchRequest);
            Set<String> toRet = new TreeSet<String>();
            for (Artifact artifact : artifacts) {
                // Only exact group matches are kept. For example, a search for "org.app" keeps an
                // artifact whose group is "org.app" and drops one whose group is "org.app.util".
                if (groupId.equals(artifact.getGroupId())) {
                    toRet.add(artifact.getArtifactId());
                }
            }
            return toRet;
        } catch (ClientWebApplicationException e) {
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        }
    }

    /**
     * Versions are collected without any further filter, so versions repeated across several
     * artifacts collapse into one entry. The TreeSet orders them as plain strings, so "1.10" sorts
     * before "1.9".
     */
    public static Set<String> getVersion(String repositoryId, String groupId, String artifactId)
            throws ArchivaRestServiceException, ArchivaConnectionException {
        SearchService searchService = getSearchService();
        SearchRequest searchRequest = new SearchRequest(groupId, artifactId, null, null, null,
                Arrays.asList(repositoryId));
        try {
            List<Artifact> artifacts = searchService.searchArtifacts(searchRequest);
            Set<String> toRet = new TreeSet<String>();
            for (Artifact artifact : artifacts) {
                toRet.add(artifact.getVersion());
            }
            return toRet;
        } catch (ClientWebApplicationException e) {
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        }
    }

    /**
     * Acts as a connectivity probe: it lists repositories and discards the result, so an
     * unreachable server surfaces as ArchivaConnectionException.
     */
    public static void checkArchivaRepos() throws ArchivaConnectionException, ArchivaRestServiceException {
        try {
            getRepositories();
        } catch (ClientWebApplicationException e) {
            throw new ArchivaConnectionException("softwareupdate.error.cannotconnect", getArchivaUrl());
        }
    }   

}
