/*
 * Checks that ProjectRefProjectHelper refuses a reference that would close a cycle, where the
 * cycle passes through a branch of a referenced project rather than its trunk. The projects are
 * saved once each into a temporary datastore made for the class, with an SVN url that leads to no
 * repository.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.talend.commons.exception.BusinessException;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.teneo.model.TemporaryDatastore;

/**
 * References between SVN projects on their branches, as the Project references screen adds them.
 */
public class ProjectRefProjectHelperTest {

    @BeforeClass
    public static void createDatabase() throws Exception {
        TemporaryDatastore.create();
    }

    /**
     * Saves a project whose technical label is the upper-cased label (Alpha becomes ALPHA) and
     * returns it, so its id can be used for the references.
     */
    private static Project project(String label) throws Exception {
        Project project = AdminFactory.eINSTANCE.createProject();
        project.setLabel(label);
        project.setTechnicalLabel(label.toUpperCase());
        // A made-up name under a fresh temporary folder, so the url points at a path that does not
        // exist.
        String nowhere = Files.createTempDirectory("no-svn").toUri().toString() + "none";
        project.setUrl(new ProjectUrl(ProjectUrl.ProjectStorage.SVN, "", "", nowhere,
                ProjectUrl.Settings.DEFAULT_SETTINGS).toUrl());
        ProjectHelper.getInstance().saveOrUpdate(project, null);
        return project;
    }

    /** A -> B on a branch, B's branch -> C, so C -> A closes a cycle through B's branch. */
    @Test
    public void aCycleThroughAReferencedBranchIsRefused() throws Exception {
        Project a = project("Alpha");
        Project b = project("Beta");
        Project c = project("Gamma");
        ProjectRefProjectHelper.addReference(a.getId(), "trunk", b.getId(), "branches/v1");
        // This reference starts from Beta's branches/v1, the same branch Alpha points to, so the
        // chain carries on from there to Gamma's trunk.
        ProjectRefProjectHelper.addReference(b.getId(), "branches/v1", c.getId(), "trunk");
        try {
            // Gamma's trunk pointing back at Alpha's trunk would close the loop Alpha, Beta
            // (branches/v1), Gamma.
            ProjectRefProjectHelper.addReference(c.getId(), "trunk", a.getId(), "trunk");
            fail("the cycle Alpha -> Beta -> Gamma -> Alpha is accepted");
        } catch (BusinessException e) {
            // Only the error key is compared, not the message text.
            assertEquals("refprojects.cycle", e.getKey());
        }
    }
}
