/*
 * Checks that the settings service sends the svn.serverpassword setting to the browser as an empty
 * string even when a password is set. The setting's former value is restored afterwards.
 */
package org.talend.gwtadministrator.server;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.talend.administrator.common.props.PropertiesLoaderProvider;

/**
 * The settings every browser reads at its start, before any login.
 */
public class PropertiesServiceImplTest {

    @Test
    public void theSvnServerPasswordIsNotSentToTheBrowser() throws Exception {
        // The former value is kept so the finally block can restore it for later tests.
        String password = PropertiesLoaderProvider.getInstance().getString("svn.serverpassword");
        PropertiesLoaderProvider.getInstance().setString("svn.serverpassword", "s3cret");
        try {
            // Empty, rather than null or the value, is expected.
            assertEquals("", new PropertiesServiceImpl().getProperties().get("svn.serverpassword"));
        } finally {
            PropertiesLoaderProvider.getInstance().setString("svn.serverpassword", password);
        }
    }
}
