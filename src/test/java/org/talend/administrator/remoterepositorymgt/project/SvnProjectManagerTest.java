package org.talend.administrator.remoterepositorymgt.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.PropertiesFactory;
import org.talend.core.model.properties.PropertiesPackage;
import org.talend.core.model.properties.Property;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFilePackage;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.TalendApplicationBeanIdName;
import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.repository.svnprovider.SvnCheckoutHelper;
import org.talend.repository.svnprovider.SvnHandler;
import org.talend.teneo.model.TemporaryDatastore;
import org.tigris.subversion.javahl.DirEntry;
import org.tmatesoft.svn.core.internal.wc.SVNFileUtil;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

/** Projects in a temporary file:// SVN repository, through the project managers of the repository module. */
public class SvnProjectManagerTest {

    /**
     * Not registered as a rule, so the static setup creates it and the teardown deletes it by
     * hand.
     */
    private static final TemporaryFolder REPOSITORY = new TemporaryFolder();

    private static String repositoryUrl;

    /**
     * A fresh folder per test for the working copies made by checkout().
     */
    @Rule
    public TemporaryFolder workingCopies = new TemporaryFolder();

    /**
     * One SVN client per test instance, used to list, check out, add and commit; disposed after
     * each test.
     */
    private final SvnHandler svn = new SvnHandler(null, null);

    /**
     * Every project built through project() in the current test; JUnit makes a new instance per
     * test, so the list starts empty each time.
     */
    private final List<Project> projects = new ArrayList<Project>();

    @BeforeClass
    public static void createRepository() throws Exception {
        TemporaryDatastore.create();
        REPOSITORY.create();
        SVNFileUtil.setSleepForTimestamp(false); // working copies are not compared by timestamps here
        // Creates an empty repository in the folder and keeps its URL as a string.
        repositoryUrl = SVNRepositoryFactory.createLocalRepository(REPOSITORY.getRoot(), true, false).toString();
    }

    @After
    public void deleteWorkingCopies() {
        svn.dispose();
        for (Project project : projects) {
            // Removes the folder at the checkout path that SvnCheckoutHelper builds from each
            // project's technical label.
            SvnCheckoutHelper.removeFolder(new File(SvnCheckoutHelper.buildCheckOutPath(project.getTechnicalLabel())));
        }
    }

    @AfterClass
    public static void deleteRepository() {
        REPOSITORY.delete();
    }

    @Test
    public void creatingAProjectMakesItsFoldersAndRefusesAnotherProjectsOrNoRepository() throws Exception {
        Project project = project("Sales", "projects/sales");
        // The url leads to nothing yet, and after the call the projects folder lists exactly one
        // entry, "sales".
        ProjectManagerFactory.getProjectManager(project).ensureValidUrl();
        assertEquals(Arrays.asList("sales"), names(svn.list(repositoryUrl + "/projects")));

        // A talend.project describing this same project is committed at the folder root, so the
        // second check accepts it.
        commit(project, "", talendProject(project));
        ProjectManagerFactory.getProjectManager(project).ensureValidUrl();
        try {
            // A different project at the same path is refused, with a message saying it holds a
            // different project.
            ProjectManagerFactory.getProjectManager(project("Marketing", "projects/sales")).ensureValidUrl();
            fail("the url holds another project");
        } catch (BusinessException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("different project"));
        }
        Project nowhere = project("Nowhere", "x");
        nowhere.setUrl(nowhere.getUrl().replace(repositoryUrl, "file:///no-repository-here"));
        try {
            ProjectManagerFactory.getProjectManager(nowhere).ensureValidUrl();
            fail("no repository there");
        } catch (BusinessException e) {
            assertEquals("project.error.notAValidUrl", e.getKey());
        }
    }

    @Test
    public void theJobChoiceListsTheCommittedJobsWithTheirVersionsAndContexts() throws Exception {
        Project project = createdProject("Jobs");
        // j1 in versions 0.1 and 0.2 (only 0.2 has Prod), and j2 flagged deleted.
        commit(project, "trunk/", job("j1", "Load", "0.1", false, "Default"),
                job("j1", "Load", "0.2", false, "Default", "Prod"), job("j2", "Old", "0.1", true, "Default"));

        ExecutionTaskViewAdapter jobChoice = ExecutionTaskViewAdapter.getInstance();
        List<String> jobs = new ArrayList<String>();
        for (TalendApplicationBeanIdName job : jobChoice.getTalendJobBeans(project.getId(), "trunk")) {
            jobs.add(job.getId() + " " + job.getName());
        }
        // The two versions of j1 appear as one entry, and the deleted j2 does not appear.
        assertEquals(Arrays.asList("j1 Load"), jobs);
        // The committed versions of j1 in order, then "Latest" as an extra choice.
        assertEquals(Arrays.asList("0.1", "0.2", "Latest"),
                jobChoice.getTalendJobVersions(project.getId(), "trunk", "j1", ApplicationType.JOB));
        // Prod exists only in version 0.2, so Latest gives the contexts of that version.
        assertEquals(Arrays.asList("Default", "Prod"),
                jobChoice.getContextBeans(project.getId(), "trunk", "j1", "Latest", ApplicationType.JOB));
        ContextParameterType parameter = ProjectManagerFactory.getProjectManager(project, "trunk")
                .getProcessItemParams("j1", "0.2", "Prod", false).get(0);
        // job() gives each context one dbHost parameter whose value is the context name plus
        // "-host", so Prod gives "Prod-host".
        assertEquals("dbHost=Prod-host", parameter.getName() + "=" + parameter.getValue());
    }

    @Test
    public void aBranchIsCreatedFromTheTrunkAndListedOnce() throws Exception {
        Project project = createdProject("Branches");
        commit(project, "trunk/", job("j1", "Load", "0.1", false, "Default"));

        BranchManagment.createBranch(project.getId(), BranchManagment.TRUNK, "branches/b1");
        // Existing branches come back as "[branches/b1, trunk]", while local branches list trunk
        // first.
        assertEquals("[branches/b1, trunk]", BranchManagment.getExistingBranches(project.getId()).toString());
        assertEquals(Arrays.asList("trunk", "branches/b1"), BranchManagment.getLocalBranches(project.getId()));
        // The branch holds the trunk's content: its first process item is j1.
        assertEquals("j1", ProjectManagerFactory.getProjectManager(project, "branches/b1").getProcessItems().get(0)
                .getProperty().getId());
        try {
            // Creating a branch whose name already exists fails with the createBranch error key.
            BranchManagment.createBranch(project.getId(), BranchManagment.TRUNK, "branches/b1");
            fail("the branch exists");
        } catch (BusinessException e) {
            assertEquals("project.error.createBranch", e.getKey());
        }
    }

    @Test
    public void aLockedItemIsListedAndReleased() throws Exception {
        Project project = createdProject("Locks");
        commit(project, "trunk/", job("j1", "Load", "0.1", false, "Default"));
        // A second commit from a new checkout, which already holds j1 from the first commit; only
        // j2 is locked.
        commit(project, "trunk/", lock(job("j2", "Locked", "0.1", false, "Default")));

        SvnProjectManager manager = (SvnProjectManager) ProjectManagerFactory.getProjectManager(project, "trunk");
        List<Item> locked = manager.getLockedItems();
        assertEquals(1, locked.size());
        assertEquals("Locked", locked.get(0).getProperty().getLabel());

        // unlock takes the item's state; the later check asks the factory for a new manager, which
        // lists no locked item.
        manager.unlock(locked.get(0).getState());
        manager.deleteTempSVNData(null);
        assertTrue(ProjectManagerFactory.getProjectManager(project, "trunk").getLockedItems().isEmpty());
    }

    @Test
    public void deletingTheProjectRemovesItFromSvnAndItsWorkingCopy() throws Exception {
        Project project = createdProject("Gone");
        commit(project, "trunk/", job("j1", "Load", "0.1", false, "Default"));
        SvnProjectManager manager = (SvnProjectManager) ProjectManagerFactory.getProjectManager(project, "trunk");
        // Taken before the deletion, so the removal of that folder can be checked afterwards.
        File workingCopy = new File(manager.createSvnChekoutHelperInstance().getWorkingDirectoryPath());
        // The items are read before the folder is checked; the folder is expected to exist by
        // then.
        assertEquals(1, manager.getProcessItems().size());
        assertTrue(workingCopy.isDirectory());

        // The project record, its SVN folder and its working copy are all expected to be gone
        // afterwards.
        ProjectHandler.deleteProject(null, project);
        try {
            ProjectHelper.getInstance().findById(project.getId());
            fail("the project record is deleted");
        } catch (ItemNotFoundException e) {
            // deleted
        }
        // createdProject placed the project at repositoryUrl/gone, its path being the lower-cased
        // label.
        assertFalse(names(svn.list(repositoryUrl)).contains("gone"));
        assertFalse(workingCopy.exists());
    }

    /**
     * Builds an unsaved project at repositoryUrl/path and records it for cleanup.
     */
    private Project project(String label, String path) {
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setLabel(label);
        // Appending System.nanoTime() keeps technical labels, and so checkout folders, apart
        // between projects with the same label.
        project.setTechnicalLabel(org.talend.core.model.general.Project.createTechnicalName(label) + System.nanoTime());
        project.setLanguage("java");
        project.setUrl(new ProjectUrl(ProjectUrl.ProjectStorage.SVN, "", "", repositoryUrl + "/" + path,
                ProjectUrl.Settings.DEFAULT_SETTINGS).toUrl());
        projects.add(project);
        return project;
    }

    /** A project saved as on its creation, with the trunk, branches and tags folders the Studio works in. */
    public Project createdProject(String label) throws Exception {
        Project project = project(label, label.toLowerCase());
        // The save runs in its own transaction, which is closed in finally even if the save
        // throws.
        ITransactionHolder transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
        try {
            ProjectHandler.getInstance().save(null, project, transaction);
        } finally {
            transaction.close();
        }
        // Runs after the save because it works from the project's id.
        BranchManagment.migrateProject(project.getId());
        return project;
    }

    /** A new working copy of the project folder. */
    public File checkout(Project project) throws Exception {
        // A new folder for each call, so every commit starts from a fresh checkout of the current
        // repository state.
        File workingCopy = workingCopies.newFolder();
        // The SVN location is read back out of the encoded project url.
        svn.checkout(ProjectUrlHelper.fromUrl(project.getUrl()).getLocation(), workingCopy.getPath());
        return workingCopy;
    }

    /** Writes the resources into a working copy of the project folder and commits them. */
    public void commit(Project project, String folder, Resource... resources) throws Exception {
        File workingCopy = checkout(project);
        // Each argument is one resource of a set, and every resource of that set is written, such
        // as job()'s .properties and .item.
        for (Resource properties : resources) {
            for (Resource resource : properties.getResourceSet().getResources()) {
                File file = new File(workingCopy, folder + resource.getURI().toString());
                file.getParentFile().mkdirs();
                // Moves each relative URI into the working copy under the folder:
                // process/Load_0.1.item with folder trunk/ becomes
                // <workingCopy>/trunk/process/Load_0.1.item. Missing parent folders are created
                // first.
                resource.setURI(URI.createFileURI(file.getPath()));
            }
            // Saving only after every URI has moved makes references between resources of the set
            // point at the new locations.
            for (Resource resource : properties.getResourceSet().getResources()) {
                resource.save(null);
            }
        }
        // New files must be scheduled for addition before the commit; unversioned files would
        // otherwise be left out.
        addNewFiles(workingCopy);
        svn.commit(new String[] { workingCopy.getPath() }, "commit items", null);
    }

    /**
     * Walks the checkout and skips .svn administrative folders. An unversioned file or folder is
     * passed to add and its children are not visited here, while a folder already under version
     * control is searched.
     */
    private void addNewFiles(File folder) throws Exception {
        for (File child : folder.listFiles()) {
            if (child.getName().equals(".svn")) {
                continue;
            } else if (!svn.isInSvn(child.getPath())) {
                svn.add(child.getPath());
            } else if (child.isDirectory()) {
                addNewFiles(child);
            }
        }
    }

    /**
     * A talend.project resource carrying the admin project's label and technical label; commit()
     * places its relative URI at the given folder.
     */
    public static Resource talendProject(Project project) {
        org.talend.core.model.properties.Project talendProject = (org.talend.core.model.properties.Project) EcoreUtil
                .create(PropertiesPackage.eINSTANCE.getProject());
        talendProject.setLabel(project.getLabel());
        talendProject.setTechnicalLabel(project.getTechnicalLabel());
        talendProject.setLanguage("java");
        Resource resource = new ResourceSetImpl().createResource(URI.createURI("talend.project"));
        resource.getContents().add(talendProject);
        return resource;
    }

    /** The .properties resource of a job (its .item resource in the same resource set). */
    private static Resource job(String id, String label, String version, boolean deleted, String... contexts) {
        ResourceSet resourceSet = new ResourceSetImpl();
        // Base path shared by the two resources, such as process/Load_0.1.
        String name = "process/" + label + "_" + version;
        ProcessType process = (ProcessType) create("ProcessType");
        // One context per name, each with a single String parameter dbHost.
        for (String contextName : contexts) {
            ContextType context = (ContextType) create("ContextType");
            context.setName(contextName);
            ContextParameterType parameter = (ContextParameterType) create("ContextParameterType");
            parameter.setName("dbHost");
            parameter.setType("id_String");
            parameter.setValue(contextName + "-host");
            context.getContextParameter().add(parameter);
            process.getContext().add(context);
        }
        // The process model goes into the .item resource, and the item defined below refers to it.
        resourceSet.createResource(URI.createURI(name + ".item")).getContents().add(process);

        Property property = PropertiesFactory.eINSTANCE.createProperty();
        property.setId(id);
        property.setLabel(label);
        property.setVersion(version);
        ItemState state = PropertiesFactory.eINSTANCE.createItemState();
        state.setDeleted(deleted);
        ProcessItem item = PropertiesFactory.eINSTANCE.createProcessItem();
        item.setProperty(property);
        item.setState(state);
        item.setProcess(process);
        Resource resource = resourceSet.createResource(URI.createURI(name + ".properties"));
        // The property, the state and the item all go into the .properties resource, which is the
        // one returned.
        resource.getContents().addAll(Arrays.asList(property, state, item));
        return resource;
    }

    /**
     * Finds the ItemState among the .properties contents and sets it locked, returning the same
     * resource.
     */
    private static Resource lock(Resource job) {
        ((ItemState) EcoreUtil.getObjectByType(job.getContents(), PropertiesPackage.eINSTANCE.getItemState()))
                .setLocked(true);
        return job;
    }

    /**
     * Creates an instance of the TalendFilePackage class with that name.
     */
    private static EObject create(String className) {
        return EcoreUtil.create((EClass) TalendFilePackage.eINSTANCE.getEClassifier(className));
    }

    /**
     * The path of each directory entry, in the order the listing returns them.
     */
    private static List<String> names(DirEntry[] entries) {
        List<String> names = new ArrayList<String>();
        for (DirEntry entry : entries) {
            names.add(entry.getPath());
        }
        return names;
    }
}
