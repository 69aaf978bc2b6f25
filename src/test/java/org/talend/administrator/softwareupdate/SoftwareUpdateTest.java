/*
 * Checks that a patch for the running version, placed in the administrator repository of a local
 * repository server, is offered once by the software update page. Accepting it copies the file
 * into the users' repository, and the page then stops offering it. Each test starts the server in
 * a temporary folder and points the archiva URL setting at it. Afterwards the default
 * configuration file is restored and the server stopped.
 */
package org.talend.administrator.softwareupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.apache.archiva.standin.ArchivaStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.gwtadministrator.server.softwareupdate.services.SoftwareServiceImpl;

/**
 * The software update page on the Archiva stand-in: a patch of the current version accepted is copied from the
 * administrator's repository into the users' one, and no longer offered.
 */
public class SoftwareUpdateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ArchivaStandIn archiva;

    @Before
    public void startArchiva() throws Exception {
        // Port 0 lets the server take any free port, which getPort reads back for the URL setting
        // below.
        archiva = new ArchivaStandIn("http://localhost:0", tmp.newFolder("repositories"));
        // The configuration file is switched before setString, so the override lands in the test
        // settings; stopArchiva switches back so later tests read the normal ones.
        PropertiesLoaderProvider.setConfigFile("outside-services-test");
        PropertiesLoaderProvider.getInstance().setString("softwareupdate.archiva.url",
                "http://localhost:" + archiva.getPort());
    }

    @After
    public void stopArchiva() {
        PropertiesLoaderProvider.setConfigFile("configuration");
        archiva.stop();
    }

    @Test
    public void anAcceptedPatchIsCopiedToTheUsersRepositoryAndNoLongerOffered() throws Exception {
        // The patch is filed under the simplified current version, the version whose patches the
        // page offers.
        String version = SoftwareUpdateBusiness.getSimplifiedVersion();
        String classifier = "patch_20121130_TPS-123_2_fixes";
        File repositories = tmp.getRoot().toPath().resolve("repositories").toFile();
        File patch = new File(repositories, "talend-update-admin/org/talend/release-description/" + version
                + "/release-description-" + version + "-" + classifier + ".txt");
        patch.getParentFile().mkdirs();
        Files.write(patch.toPath(), "fixes the scheduler".getBytes("UTF-8"));
        // The users' repository exists but starts empty, so a file found there after accepting can
        // only be the copy.
        new File(repositories, SoftwareUpdateBusiness.ARCHIVA_REPO_USER).mkdirs();
        SoftwareServiceImpl page = new SoftwareServiceImpl();
        assertEquals(1, page.getAvailablePatches().size());

        page.acceptVersionOrPatch(version, classifier);

        assertTrue(new File(repositories, "talend-update-user/org/talend/release-description/" + version + "/"
                + patch.getName()).isFile());
        assertTrue(page.getAvailablePatches().isEmpty());
    }
}
