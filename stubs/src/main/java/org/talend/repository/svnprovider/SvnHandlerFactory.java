/* Stand-in for the Studio's org.talend.repository.svnprovider.SvnHandlerFactory: an SVN client for a project URL. */
package org.talend.repository.svnprovider;

import org.talend.repository.remoteprovider.ProjectUrl;

public class SvnHandlerFactory {

    public static SvnHandler getSvnHandler(ProjectUrl projectUrl) {
        return new SvnHandler(projectUrl.getLogin(), projectUrl.getPasswd());
    }
}
