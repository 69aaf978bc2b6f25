/*
 * Checks that ProjectViewAdapter.computeProjectUrl keeps the typed location when the bean sets
 * only a URL, login and password. It must also fall back to the shared default settings.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.repository.remoteprovider.ProjectUrl;

/**
 * The URL stored for a project from the Projects form.
 */
public class ProjectViewAdapterTest {

    @Test
    public void aProjectWhoseSvnSettingsAreLeftEmptyGetsItsUrlWithTheDefaultSettings() {
        ProjectBean bean = new ProjectBean();
        bean.setUrl("http://svn.company.com/repo");
        bean.setLogin("designer");
        bean.setPassword("secret");
        ProjectUrl url = ProjectViewAdapter.getInstance().computeProjectUrl(bean);
        assertEquals("http://svn.company.com/repo", url.getLocation());
        // assertSame requires the DEFAULT_SETTINGS constant itself, not just equal settings.
        assertSame(ProjectUrl.Settings.DEFAULT_SETTINGS, url.getSettings());
    }
}
