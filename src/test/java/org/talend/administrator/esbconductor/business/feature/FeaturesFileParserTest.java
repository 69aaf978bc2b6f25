package org.talend.administrator.esbconductor.business.feature;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.talend.administrator.esbconductor.business.util.SecurePassword;

public class FeaturesFileParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTalendContextsAndTheirPropertiesFromAFeaturesFile() throws Exception {
        File file = tmp.newFile("features.xml");
        String xml = "<features name=\"repo\">"
                + "<feature name=\"myService\" version=\"1.0\">"
                + "<config name=\"myService.talendcontext.Prod\">host=prod\nport=90</config>"
                + "<config name=\"myService.talendcontext.Default\">host=localhost\nport=80</config>"
                + "</feature></features>";
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));

        FeaturesFileParser parser = new FeaturesFileParser("http://localhost/archiva");
        parser.load(file.toURI());

        assertEquals(Arrays.asList("Default", "Prod"), parser.getTalendContexts("myService", "1.0"));
        assertEquals("myService", parser.getPropertyId("myService", "1.0"));
        Map<String, String> prod = parser.getConfigProperties("myService", "1.0", "Prod");
        assertEquals("prod", prod.get("host"));
        assertEquals("90", prod.get("port"));
    }

    @Test
    public void putsTheRepositoryAndCredentialsIntoMavenUrls() {
        String repository = FeaturesFileParser.buildRepositoryUrl("http://localhost:8082/archiva/", "/repo");
        assertEquals("http://localhost:8082/archiva/repository/repo", repository);
        assertEquals("mvn:http://bob:pw@localhost:8082/archiva/repository/repo!org.x/feat/1.0/xml",
                FeaturesFileParser.addRepositoryUrlToMavenUrl(" mvn:org.x/feat/1.0/xml", repository, "bob", "pw"));
        assertEquals("mvn:other!org.x/feat/1.0/xml",
                FeaturesFileParser.addRepositoryUrlToMavenUrl("mvn:other!org.x/feat/1.0/xml", repository, null, null));
    }

    @Test
    public void aRepositoryPasswordIsMaskedInTheErrorOfAFeatureThatCannotBeRead() {
        for (String password : new String[] { "secret", "P@ss-w0rd!", "a:b.c" }) {
            String location = FeaturesFileParser.addRepositoryUrlToMavenUrl("mvn:org.x/feat/1.0/xml",
                    "http://localhost:8082/archiva/repository/repo", "bob", password);
            Exception error = SecurePassword.processExceptionFromConnectionToArchiva(new RuntimeException("URL ["
                    + location + "] could not be resolved.\nCaused by: " + location));
            assertEquals("URL [mvn:http://bob:****@localhost:8082/archiva/repository/repo!org.x/feat/1.0/xml] could "
                    + "not be resolved.\nCaused by: mvn:http://bob:****@localhost:8082/archiva/repository/repo"
                    + "!org.x/feat/1.0/xml", error.getMessage());
        }
    }
}
