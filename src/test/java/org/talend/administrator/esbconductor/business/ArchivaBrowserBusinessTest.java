package org.talend.administrator.esbconductor.business;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.TreeSet;

import org.apache.archiva.standin.ArchivaStandIn;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.softwareupdate.ArchivaConnectionException;

public class ArchivaBrowserBusinessTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ArchivaStandIn archiva;

    @Before
    public void startArchiva() throws Exception {
        File repositories = tmp.newFolder("repositories");
        artifact(repositories, "releases/org/example/esb/orders/1.0/orders-1.0.jar");
        artifact(repositories, "releases/org/example/esb/orders/1.1/orders-1.1-features.xml");
        artifact(repositories, "releases/org/example/esb/billing/2.0/billing-2.0.jar");
        artifact(repositories, "releases/org/other/tool/3.0/tool-3.0.jar");
        artifact(repositories, "snapshots/org/example/esb/orders/1.2-SNAPSHOT/orders-1.2-SNAPSHOT.jar");
        archiva = new ArchivaStandIn("http://localhost:0/archiva", repositories);
        PropertiesLoaderProvider.setConfigFile("outside-services-test");
        PropertiesLoaderProvider.getInstance().setString("scheduler.conf.archiva.url",
                "http://localhost:" + archiva.getPort() + "/archiva");
    }

    @After
    public void stopArchiva() {
        PropertiesLoaderProvider.setConfigFile("configuration");
        archiva.stop();
    }

    private static void artifact(File root, String path) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        file.createNewFile();
    }

    @Test
    public void browsesRepositoriesGroupsArtifactsAndVersions() throws Exception {
        assertEquals(new TreeSet<String>(Arrays.asList("releases", "snapshots")),
                ArchivaBrowserBusiness.getRepositories());
        assertEquals(new TreeSet<String>(Arrays.asList("org.example.esb", "org.other")),
                ArchivaBrowserBusiness.getGroupId("releases"));
        assertEquals(new TreeSet<String>(Arrays.asList("billing", "orders")),
                ArchivaBrowserBusiness.getArtifactId("releases", "org.example.esb"));
        assertEquals(new TreeSet<String>(Arrays.asList("1.0", "1.1")),
                ArchivaBrowserBusiness.getVersion("releases", "org.example.esb", "orders"));
    }

    @Test(expected = ArchivaConnectionException.class)
    public void reportsAnArchivaThatCannotBeReached() throws Exception {
        archiva.stop();
        ArchivaBrowserBusiness.checkArchivaRepos();
    }
}
