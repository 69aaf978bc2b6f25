/*
 * Tests the settings and message bundles reached through PropertiesLoaderProvider. The settings
 * cases are a string value, an integer with and without a default, and the !!!key!!! marker for an
 * unknown key. The message bundle must have as many keys as Messages.java has @Key annotations,
 * read from the source tree, and must put arguments in place of placeholders.
 */
package org.talend.gwttoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.talend.administrator.common.props.PropertiesLoaderProvider;

public class PropertiesLoaderTest {

    @Test
    public void settingsFileGivesValuesDefaultsAndMarksUnknownKeys() {
        PropertiesLoader config = PropertiesLoaderProvider.getInstance();
        assertEquals("admin@company.com", config.getString("install.defaultaccount.login"));
        // getIntWD returns the stored 8000 when the key exists and the given default, 7, when it
        // does not.
        assertEquals(8000, config.getIntWD("scheduler.conf.default.commandServerPort", 1));
        assertEquals(7, config.getIntWD("no.such.key", 7));
        assertEquals("!!!no.such.key!!!", config.getString("no.such.key"));
        assertTrue(Collections.list(config.getKeys()).contains("database.url"));
    }

    /** The server-side messages are the defaults of Messages.java, arguments put in place of {n}. */
    @Test
    public void messagesBundleIsDerivedFromMessagesInterface() throws Exception {
        // The path is relative, so the test must run with the module root as its working
        // directory.
        String source = new String(Files.readAllBytes(new File(
                "src/main/java/org/talend/gwtadministrator/client/common/i18n/Messages.java").toPath()),
                StandardCharsets.UTF_8);
        // Counts every occurrence of @Key(" in the source. The bundle must have exactly that many
        // keys.
        Matcher key = Pattern.compile("@Key\\(\"").matcher(source);
        int keys = 0;
        while (key.find()) {
            keys++;
        }
        assertEquals(keys, Collections.list(PropertiesLoaderProvider.getMessages().getKeys()).size());
        // The argument /tmp/x takes the place of the placeholder inside the parentheses.
        assertEquals("(/tmp/x) path doesn't exist or is not allowed to write,please check it!",
                PropertiesLoaderProvider.getMessage("config.businessLog.pathIsWrong", "/tmp/x"));
        assertEquals("No more DQ user available with this license",
                PropertiesLoaderProvider.getMessage("license.invalidLicenseNbRole", "DQ"));
        assertEquals("!!!no.such.key!!!", PropertiesLoaderProvider.getMessageFromAll("no.such.key"));
    }
}
