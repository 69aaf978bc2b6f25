/*
 * Lets the client manage references from one project branch to another project branch. It
 * delegates to ProjectRefProjectHelper's static methods, keyed by project ids and branch names.
 * Exceptions from the helper are passed to the inherited processException. getReferences wraps
 * each helper ProjectBranch into a ProjectBranchBean holding the branch name and the project
 * converted by ProjectViewAdapter.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectRefProjectHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBranchBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.RefProjectService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ProjectViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

public class RefProjectServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements RefProjectService {

    @Override
    public void addReference(int idProject, String branch, int idRefProject, String refBranch) throws ClientBusinessException, ClientSystemException {
        try {
            ProjectRefProjectHelper.addReference(idProject, branch, idRefProject, refBranch);
        } catch (Throwable e) {
            processException(e);
        }
    }

    @Override
    public List<ProjectBranchBean> getReferences(ProjectBean projectBean, String branch) throws ClientSystemException, ClientBusinessException {
        List<ProjectBranchBean> toReturn = new ArrayList<ProjectBranchBean>();
        try {
            // Only the project's id is read from the bean.
            List<ProjectRefProjectHelper.ProjectBranch> references = ProjectRefProjectHelper.getReferences(projectBean.getId(), branch);
            for (ProjectRefProjectHelper.ProjectBranch current : references) {
                ProjectBranchBean projectBranchBean = new ProjectBranchBean();
                projectBranchBean.setBranch(current.getBranch());
                projectBranchBean.setProjectBean(ProjectViewAdapter.getInstance().hib2Gwt(current.getProject()));
                toReturn.add(projectBranchBean);
            }
        } catch (BusinessException e) {
            processException(e);
        }
        return toReturn;
    }

    @Override
    public void removeReference(int idProject, String branch, int idRefProject, String refBranch)
            throws ClientBusinessException {
        try {
            ProjectRefProjectHelper.removeReference(idProject, branch, idRefProject, refBranch);
        } catch (BusinessException e) {
            processException(e);
        }
    }

    @Override
    public void addReferences(ProjectBranchBean[] toAdd, ProjectBean targetProject, String targetBranch) throws ClientBusinessException {
        try {
            // A null array adds nothing. Otherwise each reference is added to the target in array
            // order, and the first BusinessException ends the loop, so later entries aren't
            // attempted.
            if (toAdd != null) {
                for (ProjectBranchBean p : toAdd) {
                    ProjectRefProjectHelper.addReference(targetProject.getId(), targetBranch, p.getProjectBean().getId(), p.getBranch());
                }
            }
        } catch (BusinessException e) {
            processException(e);
        }

    }

}
