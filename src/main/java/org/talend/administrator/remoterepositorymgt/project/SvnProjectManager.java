/*
 * Manages a project kept in a Subversion repository: it checks or prepares the project's
 * repository URL, deletes the project, unlocks items, and reads its jobs, routes, business models
 * and locked items. Item reads each go through a new SvnCheckoutHelper made by
 * createSvnChekoutHelperInstance from the project's technical label, URL, branch and configured
 * settings, and their failures are rethrown as SystemException. Methods that talk to the server
 * directly get an SvnHandler from SvnHandlerFactory and dispose of it in a finally block, logging
 * dispose failures rather than throwing them. The loadScreenshot flag only affects getProcessItem
 * lookups by an explicit version.
 */
package org.talend.administrator.remoterepositorymgt.project;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.camel.core.model.camelProperties.CamelPropertiesPackage;
import org.talend.commons.emf.EmfHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.BusinessProcessItem;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.PropertiesPackage;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.svnprovider.SvnCheckoutHelper;
import org.talend.repository.svnprovider.SvnHandler;
import org.talend.repository.svnprovider.SvnHandlerFactory;
import org.talend.utils.ProductVersion;
import org.tigris.subversion.javahl.ClientException;
import org.tigris.subversion.javahl.DirEntry;

public class SvnProjectManager extends ProjectManager {
    private static final Logger LOGGER = Logger.getLogger(SvnProjectManager.class);

    public static final String DEFAULT_BRANCH = "trunk";

    static {
        // Read once when the class loads, defaulting to false when the property is absent; a later
        // change to the property has no effect on handlers already configured here.
        SvnHandler.setAllowConcurrentOperations(PropertiesLoaderProvider.getInstance().getBooleanWD(
                "svn.allowConcurrentOperations", false));
    }

    /**
     * File name searched for, in any letter case, among the entries at the repository root to
     * detect an existing project.
     */
    private static final String TALEND_PROJECT = "talend.project";

    /**
     * Passed unchanged to every helper this manager creates; it is not run through getValidBranch,
     * so it may be null.
     */
    private String branch;

    /**
     * When true, getProcessItem lookups by an explicit version ask the helper to load screenshots
     * as well.
     */
    private boolean loadScreenshot;

    /**
     * Runs on every construction; putting the same namespace into the global EMF registry again
     * just replaces the existing entry.
     */
    public SvnProjectManager(Project project, ProjectUrl projectUrl, String branch) {
        super(project, projectUrl);
        this.branch = branch;
        // Indicate the Registry that CamelPackage is registered
        EPackage.Registry.INSTANCE.put("http://www.talend.org/CamelProperties", CamelPropertiesPackage.eINSTANCE);
    }

    /**
     * Resolves the first valid root URL for the project location, then either checks the project
     * already stored at that root or creates the folders leading down to the location. Resolution
     * failures become BusinessException, with their own message keys for an invalid URL and for an
     * authentication failure.
     */
    @Override
    public void ensureValidUrl() throws BusinessException {
        SvnHandler svnHandler = null;
        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            String location = projectUrl.getLocation();
            String rootLocation = null;
            try {
                // Each catch below ends the method with a BusinessException, so the comparison
                // further down only runs after a successful resolution.
                rootLocation = svnHandler.getFirstValidRootUrl(location).getUrl();
            } catch (IllegalStateException ise) {
                // without the rest of the URL, doesn't seem to be a valid URL for a SVN repository
                if (ise.getMessage().contains("valid url")) {
                    throw new BusinessException(ise, "project.error.notAValidUrl", new Object[] { location });
                } else {
                    throw new BusinessException(ise);
                }
            } catch (ClientException ce) {
                // report an authentication failure with its own message, any other client error as is
                if (ce.getCause().getClass().getName().equals("org.tmatesoft.svn.core.SVNAuthenticationException")) {
                    throw new BusinessException(ce, "project.error.authenticationFailed", new Object[] { location });
                } else {
                    throw new BusinessException(ce);
                }
            } catch (Exception e) {
                throw new BusinessException(e);
            }

            // the location is the repository root: check any project already there, else create the missing folders
            if (rootLocation.equals(location)) {
                checkTalendProject(svnHandler, project, location);
            } else {
                createFolders(svnHandler, rootLocation, location);
            }
        } finally {
            // The handler is still null here if the factory itself threw.
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Exception ex) {
                    LOGGER.warn(ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Lists the entries at location and, for a talend.project entry, loads it as XMI and compares
     * label, technical label and language with the administered project; any mismatch aborts with
     * a BusinessException. A folder without that file, or with a matching one, passes without
     * error.
     */
    private static void checkTalendProject(SvnHandler svnHandler, Project project, String location)
            throws BusinessException {
        try {
            DirEntry[] list = svnHandler.list(location);
            for (DirEntry dirEntry : list) {
                String path = dirEntry.getPath();
                if (TALEND_PROJECT.equalsIgnoreCase(path)) {
                    byte[] fileContents = svnHandler.fileContents(location + "/" + path);
                    Resource resource = new XMIResourceImpl(URI.createURI(TALEND_PROJECT));
                    // The file is parsed from the downloaded bytes; the resource URI only names
                    // the resource and is not read from.
                    resource.load(new ByteArrayInputStream(fileContents), Collections.EMPTY_MAP);
                    org.talend.core.model.properties.Project remoteProject = (org.talend.core.model.properties.Project) EcoreUtil
                            .getObjectByType(resource.getContents(), PropertiesPackage.eINSTANCE.getProject());
                    boolean differentProject = !project.getLabel().equals(remoteProject.getLabel())
                            || !project.getTechnicalLabel().equals(remoteProject.getTechnicalLabel())
                            || !project.getLanguage().equals(remoteProject.getLanguage());
                    // Unloaded before the mismatch is thrown, so the parsed model is released in
                    // both outcomes.
                    resource.unload();
                    if (differentProject) {
                        throw new BusinessException("There is already a different project at this url");
                    }
                }
            }
        } catch (BusinessException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new BusinessException("Cannot check existing project", ex);
        }
    }

    private void createFolders(SvnHandler svnHandler, String rootLocation, String location) throws BusinessException {
        String uri = location.substring(rootLocation.length());
        String[] split = uri.split("/");
        try {
            for (String name : split) {
                if (!"".equals(name)) {
                    rootLocation += "/" + name;
                    svnHandler.mkdir(new String[] { rootLocation }, "create initial project");
                }
            }
        } catch (ClientException ex) {
            throw new BusinessException(ex);
        }
    }

    /**
     * Loads all items through a new helper and keeps those whose state reports locked. A null list
     * gives an empty result, and helper failures surface as SystemException.
     */
    @Override
    public List<Item> getLockedItems() {
        List<Item> result = new ArrayList<Item>();
        List<Item> items = null;
        try {
            items = createSvnChekoutHelperInstance().getItems();
        } catch (Exception ex) {
            throw new SystemException(ex);
        }

        if (items != null) {
            for (Item item : items) {
                if (item.getState().isLocked()) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Builds a new helper on each call and rereads svn.timeout (default 30) and
     * svn.itemListsCachesSize (default 3), so property changes apply from the next call.
     */
    public SvnCheckoutHelper createSvnChekoutHelperInstance() {
        int svnTimeout = PropertiesLoaderProvider.getInstance().getIntWD("svn.timeout", 30);
        SvnCheckoutHelper svnCheckoutHelper = new SvnCheckoutHelper(project.getTechnicalLabel(), projectUrl, branch, svnTimeout);
        int itemListsCachesSize = PropertiesLoaderProvider.getInstance().getIntWD("svn.itemListsCachesSize", 3);
        svnCheckoutHelper.setItemListsCachesSize(itemListsCachesSize);
        return svnCheckoutHelper;
    }

    /**
     * Same as the four-argument form with updateTempSvnData set to true.
     */
    @Override
    public ProcessItem getProcessItem(String jobId, String jobVersion, ApplicationType item) {
        return getProcessItem(jobId, jobVersion, true, item);
    }

    /**
     * The version "Latest" goes to getProcessItemLatestVersion. Any other version must equal an
     * item's version string exactly, together with its id, and the first match in the helper's
     * list is returned. A type other than JOB or ROUTE, or no match, gives null.
     */
    @Override
    public ProcessItem getProcessItem(String jobId, String jobVersion, boolean updateTempSvnData, ApplicationType item) {
        if ("Latest".equals(jobVersion)) {
            return getProcessItemLatestVersion(jobId, updateTempSvnData, item);
        }

        List<ProcessItem> processItems = null;
        try {
            SvnCheckoutHelper svnChekoutHelper = createSvnChekoutHelperInstance();
            svnChekoutHelper.setLoadScreenshot(this.loadScreenshot);
            if (ApplicationType.JOB.equals(item)) {
                processItems = svnChekoutHelper.getProcessItems(true, updateTempSvnData);
            } else if (ApplicationType.ROUTE.equals(item)) {
                processItems = svnChekoutHelper.getRoutesItems(true, updateTempSvnData);
            }
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
        if (processItems != null) {
            for (ProcessItem processItem : processItems) {
                if (processItem.getProperty().getId().equals(jobId)
                        && processItem.getProperty().getVersion().equals(jobVersion)) {
                    return processItem;
                }
            }
        }
        return null;

    }

    /**
     * preloadAllLazyData is not used; the lookup is the same as in the four-argument form.
     */
    @Override
    public ProcessItem getProcessItem(String jobId, String jobVersion, boolean updateTempSvnData, boolean preloadAllLazyData,
            ApplicationType item) {
        return getProcessItem(jobId, jobVersion, updateTempSvnData, item);
    }

    /**
     * Delegates with forceUpdateSvnTemp passed as updateTempSvnData.
     */
    @Override
    public ProcessItem getProcessItemWithNodes(boolean forceUpdateSvnTemp, String jobId, String jobVersion, ApplicationType item) {
        return getProcessItem(jobId, jobVersion, forceUpdateSvnTemp, item);
    }

    /**
     * Deletes the project location in the repository, then removes the local checkout folder
     * derived from the technical label. A ClientException from the delete is only logged and skips
     * the local cleanup, while a failed local removal still propagates as SystemException.
     * transactionHolder is not used.
     */
    @Override
    public void deleteProject(ITransactionHolder transactionHolder) {
        SvnHandler svnHandler = null;
        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            svnHandler.delete(projectUrl.getLocation(), "delete project");
            String tempPath = SvnCheckoutHelper.buildCheckOutPath(project.getTechnicalLabel());
            deleteTempSVNData(tempPath);
        } catch (ClientException e) {
            LOGGER.error("Unable to delete project in svn repository", e);
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Exception ex) {
                    LOGGER.warn(ex.getMessage(), ex);
                }
            }
        }
    }

    @Override
    public List<ProcessItem> getProcessItems() {
        try {
            return createSvnChekoutHelperInstance().getProcessItems(true);
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
    }

    /**
     * Business models are requested with false, whereas the process lists here pass true.
     */
    @Override
    public List<BusinessProcessItem> getBusinessModels() {
        try {
            return createSvnChekoutHelperInstance().getBusinessModels(false);
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
    }

    /**
     * Applies doUnlock to the state, saves the item's EMF resource to its local file and commits
     * that file. Saving must come before the commit so the commit carries the unlocked state. Any
     * failure in the save or commit becomes SystemException.
     */
    @Override
    public void unlock(ItemState itemState) {
        SvnHandler svnHandler = null;
        try {
            svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            doUnlock(itemState);
            try {
                Resource resource = itemState.eResource();
                EmfHelper.saveResource(resource);
                String filePath = resource.getURI().toFileString();
                svnHandler.commit(new String[] { filePath }, "unlock item", null);
            } catch (Exception e) {
                throw new SystemException(e);
            }
        } finally {
            if (svnHandler != null) {
                try {
                    svnHandler.dispose();
                } catch (Exception e) {
                    LOGGER.warn(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Always passes true as the helper's second argument, unlike the overload that takes
     * refreshData. A type other than JOB or ROUTE returns null.
     */
    @Override
    public List<ProcessItem> getProcessItems(boolean withDeleted, ApplicationType item) {
        try {
            if (ApplicationType.JOB.equals(item)) {
                return createSvnChekoutHelperInstance().getProcessItems(withDeleted, true);
            } else if (ApplicationType.ROUTE.equals(item)) {
                return createSvnChekoutHelperInstance().getRoutesItems(withDeleted, true);
            }
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
        return null;
    }

    @Override
    public List<ProcessItem> getProcessItems(boolean withDeleted, boolean refreshData) {
        List<ProcessItem> processItems = null;
        try {
            processItems = createSvnChekoutHelperInstance().getProcessItems(withDeleted, refreshData);
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
        return processItems;
    }

    /**
     * Prepares the working directory of a helper built for this project and branch.
     */
    @Override
    public void refreshData() {
        try {
            createSvnChekoutHelperInstance().prepareWorkingDirectory();
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
    }

    /**
     * Removes a local checkout folder: the given path or, when it is null, the working directory
     * of a helper for this project and branch. A folder that does not exist is not an error. A
     * failed removal throws inside the try, so it reaches the caller as a SystemException wrapping
     * that SystemException.
     */
    @Override
    public void deleteTempSVNData(String path) {
        try {
            String tempPath = path;
            if (tempPath == null) {
                tempPath = createSvnChekoutHelperInstance().getWorkingDirectoryPath();
            }
            File destinationFile = new File(tempPath);
            if (destinationFile.exists()) {
                // remove the working directory
                boolean result = SvnCheckoutHelper.removeFolder(destinationFile);
                if (!result) {
                    throw new SystemException("Unable to delete old checkout for project in" + tempPath);
                }
            }
        } catch (Exception ex) {
            throw new SystemException(ex);
        }
    }

    /**
     * Scans items of the requested type for jobId and keeps the index of the highest version,
     * compared as ProductVersion. A later item replaces the kept one only when it is strictly
     * greater, so the first of several equal versions wins. Example: versions 0.1, 0.2, 0.2 in
     * that order keep index 1. No match, or a type other than JOB or ROUTE, gives null.
     */
    @Override
    public ProcessItem getProcessItemLatestVersion(String jobId, boolean forceUpdateSvnTemp, ApplicationType item) {
        List<ProcessItem> processItems = null;
        try {
            if (ApplicationType.JOB.equals(item)) {
                processItems = createSvnChekoutHelperInstance().getProcessItems(true, forceUpdateSvnTemp);
            } else if (ApplicationType.ROUTE.equals(item)) {
                processItems = createSvnChekoutHelperInstance().getRoutesItems(true, forceUpdateSvnTemp);
            }
        } catch (Exception ex) {
            throw new SystemException(ex);
        }

        Integer lastStoredIndex = null;
        if (processItems != null) {
            int processItemsListSize = processItems.size();
            ProductVersion refVersion = null;
            for (int i = 0; i < processItemsListSize; i++) {
                ProcessItem processItem = processItems.get(i);
                if (processItem.getProperty().getId().equals(jobId)) {
                    String version = processItem.getProperty().getVersion();
                    // Appending .0 turns a two-part version such as 0.2 into 0.2.0 before parsing.
                    ProductVersion testVersion = ProductVersion.fromString(version + ".0");
                    if (refVersion == null) {
                        refVersion = testVersion;
                        lastStoredIndex = i;
                        // TODO check if minor version is correctly handle
                    } else if (testVersion.compareTo(refVersion) > 0) {
                        refVersion = testVersion;
                        lastStoredIndex = i;
                    }
                }
            }
        }
        if (lastStoredIndex != null) {
            return processItems.get(lastStoredIndex);
        }
        return null;
    }

    /**
     * Maps null to the trunk branch and returns any other value unchanged.
     */
    public static String getValidBranch(String branch) {
        return branch == null ? DEFAULT_BRANCH : branch;
    }

    public boolean isLoadScreenshot() {
        return loadScreenshot;
    }

    public void setLoadScreenshot(boolean loadScreenshot) {
        this.loadScreenshot = loadScreenshot;
    }
}
