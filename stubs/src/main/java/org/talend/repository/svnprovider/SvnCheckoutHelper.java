/*
 * Stand-in for the Studio's org.talend.repository.svnprovider.SvnCheckoutHelper: keeps a local working copy of a
 * project branch (checked out, then updated, under <java.io.tmpdir>/tac-svn/<project>/<branch>) and loads the items
 * of its .properties files with the Studio's EMF models.
 */
package org.talend.repository.svnprovider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.camel.core.model.camelProperties.CamelPropertiesPackage;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.PropertiesPackage;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.tigris.subversion.javahl.ClientException;

public class SvnCheckoutHelper {

    private static final Map<String, List<? extends Item>> ITEM_LISTS =
            new LinkedHashMap<String, List<? extends Item>>();

    private static int itemListsCachesSize = 3;

    private final ProjectUrl projectUrl;

    private final String branch;

    private final String workingDirectoryPath;

    /** The timeout (seconds) is left to SVNKit's own. */
    public SvnCheckoutHelper(String technicalLabel, ProjectUrl projectUrl, String branch, int timeout) {
        this.projectUrl = projectUrl;
        this.branch = branch == null ? "trunk" : branch.replaceAll("^/+", "");
        this.workingDirectoryPath = new File(buildCheckOutPath(technicalLabel), this.branch).getPath();
    }

    public static String buildCheckOutPath(String technicalLabel) {
        return new File(new File(System.getProperty("java.io.tmpdir"), "tac-svn"), technicalLabel).getPath();
    }

    public static boolean removeFolder(File folder) {
        return FileUtils.deleteQuietly(folder);
    }

    public void setItemListsCachesSize(int size) {
        itemListsCachesSize = size;
    }

    /** Screenshots are read with the process, from its .item file. */
    public void setLoadScreenshot(boolean loadScreenshot) {
    }

    public String getWorkingDirectoryPath() {
        return workingDirectoryPath;
    }

    /** Checks the branch out into the working directory, or brings the working copy up to date. */
    public long prepareWorkingDirectory() throws ClientException {
        synchronized (workingDirectoryPath.intern()) {
            SvnHandler svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
            try {
                if (!new File(workingDirectoryPath, ".svn").exists()) {
                    removeFolder(new File(workingDirectoryPath));
                    return svnHandler.checkout(projectUrl.getLocation() + "/" + branch, workingDirectoryPath);
                }
                return svnHandler.update(workingDirectoryPath);
            } finally {
                svnHandler.dispose();
            }
        }
    }

    public List<Item> getItems() throws ClientException {
        return loadItems(null, PropertiesPackage.eINSTANCE.getItem(), true, true);
    }

    public <T extends Item> List<T> getProcessItems(boolean withDeleted) throws ClientException {
        return getProcessItems(withDeleted, true);
    }

    public <T extends Item> List<T> getProcessItems(boolean withDeleted, boolean refresh) throws ClientException {
        return loadItems("process", PropertiesPackage.eINSTANCE.getProcessItem(), withDeleted, refresh);
    }

    public <T extends Item> List<T> getRoutesItems(boolean withDeleted, boolean refresh) throws ClientException {
        return loadItems("routes", CamelPropertiesPackage.eINSTANCE.getCamelProcessItem(), withDeleted, refresh);
    }

    public <T extends Item> List<T> getBusinessModels(boolean withDeleted) throws ClientException {
        return loadItems("businessProcess", PropertiesPackage.eINSTANCE.getBusinessProcessItem(), withDeleted, true);
    }

    /**
     * The items of the given class found in the .properties files under the folder (the whole working copy when
     * null). The lists read at the last revisions are kept (svn.itemListsCachesSize of them).
     */
    @SuppressWarnings("unchecked")
    private <T extends Item> List<T> loadItems(String folder, EClass itemClass, boolean withDeleted,
            boolean refresh) throws ClientException {
        long revision = refresh || !new File(workingDirectoryPath, ".svn").exists() ? prepareWorkingDirectory()
                : currentRevision();
        String key = workingDirectoryPath + "|" + folder + "|" + itemClass.getName() + "|" + withDeleted + "|"
                + revision;
        synchronized (ITEM_LISTS) {
            List<? extends Item> items = ITEM_LISTS.remove(key);
            if (items == null) {
                items = readItems(folder, itemClass, withDeleted);
            }
            ITEM_LISTS.put(key, items);
            while (ITEM_LISTS.size() > itemListsCachesSize) {
                ITEM_LISTS.remove(ITEM_LISTS.keySet().iterator().next());
            }
            return (List<T>) new ArrayList<Item>(items);
        }
    }

    private long currentRevision() throws ClientException {
        SvnHandler svnHandler = SvnHandlerFactory.getSvnHandler(projectUrl);
        try {
            return svnHandler.info(workingDirectoryPath).getRevision();
        } finally {
            svnHandler.dispose();
        }
    }

    private List<Item> readItems(String folder, EClass itemClass, boolean withDeleted) {
        List<Item> items = new ArrayList<Item>();
        File root = folder == null ? new File(workingDirectoryPath) : new File(workingDirectoryPath, folder);
        if (!root.isDirectory()) {
            return items;
        }
        ResourceSet resourceSet = new ResourceSetImpl();
        Collection<File> files = FileUtils.listFiles(root, new String[] { "properties" }, true);
        for (File file : files) {
            if (file.getPath().contains(File.separator + ".svn" + File.separator)) {
                continue;
            }
            Resource resource = resourceSet.getResource(URI.createFileURI(file.getAbsolutePath()), true);
            Item item = (Item) EcoreUtil.getObjectByType(resource.getContents(), itemClass);
            if (item != null && (withDeleted || item.getState() == null || !item.getState().isDeleted())) {
                items.add(item);
            }
        }
        return items;
    }
}
