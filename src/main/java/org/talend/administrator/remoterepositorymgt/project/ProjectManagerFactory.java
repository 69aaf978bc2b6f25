/*
 * Chooses a ProjectManager based on the storage kind of the project's URL. SVN storage gets an
 * SvnProjectManager, either for the whole project or for one branch. TENEO storage gets null, so
 * callers must check for null before using the result. A PersistenceException while resolving the
 * URL is rethrown as an unchecked SystemException that carries only the message.
 */
package org.talend.administrator.remoterepositorymgt.project;

import org.talend.administrator.common.exception.SystemException;
import org.talend.commons.exception.PersistenceException;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrl;
import org.talend.repository.remoteprovider.ProjectUrlHelper;
import org.talend.repository.remoteprovider.ProjectUrlSwitch;

public class ProjectManagerFactory {

    /**
     * Same as the branch variant with a null branch.
     */
    public static ProjectManager getProjectManager(final Project project) {
        ProjectUrl projectUrl;
        try {
            projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
       } catch (PersistenceException e) {
           throw new SystemException(e.getMessage());
       }

       return new ProjectUrlSwitch<ProjectManager>() {

           @Override
           public ProjectManager caseSVN(ProjectUrl projectUrl) {
               return new SvnProjectManager(project, projectUrl, null);
           }

            @Override
            public ProjectManager caseTENEO(ProjectUrl projectUrl) {
                return null;
            }

       }.doSwitch(projectUrl);
    }

    /**
     * branch is passed unchanged to SvnProjectManager. BranchManagment uses paths such as
     * "/branches" and "/tags" here.
     */
    public static ProjectManager getProjectManager(final Project project, final String branch) {
        ProjectUrl projectUrl;
        try {
            projectUrl = ProjectUrlHelper.fromProject(project.getUrl(), project.getLabel());
       } catch (PersistenceException e) {
           throw new SystemException(e.getMessage());
       }

       return new ProjectUrlSwitch<ProjectManager>() {

           @Override
           public ProjectManager caseSVN(ProjectUrl projectUrl) {
               return new SvnProjectManager(project, projectUrl, branch);
           }

            @Override
            public ProjectManager caseTENEO(ProjectUrl projectUrl) {
                return null;
            }
       }.doSwitch(projectUrl);
    }



}
