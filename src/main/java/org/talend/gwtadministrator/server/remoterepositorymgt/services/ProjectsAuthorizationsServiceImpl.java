/*
 * Serves the client's project-authorization calls by converting GWT beans to persistence objects
 * with the view adapters, working through UserProjectAuthorizationHelper, and mapping results back
 * to beans. Reads list authorizations for one project or for all of them, with no transaction
 * opened here. Writes open a transaction from PersistenceUtil's adapter, commit it with a flush
 * and close it. changeAuthorization is built from deleteAuthorization followed by
 * addAuthorization, and getTypeAuthorizations scans one project's authorizations for a login.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.services;

import java.util.List;

import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.persistence.helper.UserProjectAuthorizationHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectAuthorizationBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectsAuthorizationsService;
import org.talend.gwtadministrator.server.LoggedAndLicenseCheckRemoteServiceServlet;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ProjectAuthorizationAdapter;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.ProjectViewAdapter;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.UserMapping;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.server.common.ClientBusinessExceptionAdapter;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserProjectAuthorization;

public class ProjectsAuthorizationsServiceImpl extends LoggedAndLicenseCheckRemoteServiceServlet implements
        ProjectsAuthorizationsService {

    @Override
    public List<ProjectAuthorizationBean> getAuthorizations(ProjectBean projectBean) {
        Project project = ProjectViewAdapter.getInstance().gwt2Hib(projectBean);
        // The cast selects the overload that takes a transaction holder, passed here as null.
        List<UserProjectAuthorization> listUserProjectAuthorizations = UserProjectAuthorizationHelper.getInstance()
                .listUserProjectAuthorizations(project, (ITransactionHolder) null);
        return ProjectAuthorizationAdapter.getInstance().hib2Gwt(listUserProjectAuthorizations);
    }

    @Override
    public List<ProjectAuthorizationBean> getAuthorizations() {
        List<UserProjectAuthorization> listUserProjectAuthorizations = UserProjectAuthorizationHelper.getInstance()
                .listUserProjectAuthorizations(null);
        return ProjectAuthorizationAdapter.getInstance().hib2Gwt(listUserProjectAuthorizations);
    }

    /**
     * Synchronized, so the exists-check and save of one call don't interleave with another call on
     * the same servlet instance. Each bean gets its own transaction, which is committed before the
     * next bean is handled, so earlier entries stay saved if a later one fails. Example: with
     * three beans where the second already exists, the first and third are saved and then
     * oneAlreadyExists is thrown. A single bean that already exists throws alreadyExists before
     * any commit. An empty array does nothing.
     */
    @Override
    public synchronized void addAuthorization(ProjectAuthorizationBean[] projectAuthorization) throws ClientBusinessException {
        ITransactionHolder transactionHolder = null;
        // Becomes false when a duplicate is found in a multi-bean call. The summary exception is
        // thrown only after the loop has saved the remaining beans.
        boolean allDidntExists = true;
        try {
            for (ProjectAuthorizationBean current : projectAuthorization) {
                transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
                Project project = ProjectViewAdapter.getInstance().gwt2Hib(current.getProject());
                User user = UserMapping.getInstance().gwt2Hib(current.getUser());
                // The duplicate lookup uses only project and user, so a row with a different type
                // still counts as existing.
                List<UserProjectAuthorization> listUserProjectAuthorizations = UserProjectAuthorizationHelper.getInstance()
                        .listUserProjectAuthorizations(project, user);

                if (listUserProjectAuthorizations.isEmpty()) {
                    UserProjectAuthorization hibBean = ProjectAuthorizationAdapter.getInstance().gwt2Hib(current,
                            transactionHolder);
                    PersistenceUtil.getPersistenceAdapter().save(hibBean, transactionHolder);
                } else {
                    if (projectAuthorization.length == 1) {
                        throw new ClientBusinessException("projectAuthorizations.alreadyExists");
                    }
                    allDidntExists = false;
                }
                transactionHolder.commitWithFlush();
                transactionHolder.close();
            }
        } finally {
            // Handles the case where the loop exits by exception before reaching its own close
            // call.
            if (transactionHolder != null) {
                transactionHolder.close();
            }
        }
        if (!allDidntExists) {
            throw new ClientBusinessException("projectAuthorizations.oneAlreadyExists");
        }

    }

    @Override
    public void changeAuthorization(ProjectAuthorizationBean projectAuthorization, String type) throws ClientBusinessException {
        // The delete commits in its own transaction before the add runs. The caller's bean is
        // changed in place to the new type and then re-added.
        deleteAuthorization(projectAuthorization);

        projectAuthorization.setType(type);
        addAuthorization(new ProjectAuthorizationBean[] { projectAuthorization });
    }

    @Override
    public void deleteAuthorization(ProjectAuthorizationBean projectAuthorization) throws ClientBusinessException {
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            UserProjectAuthorizationHelper.getInstance().removeUserAuthorizations(projectAuthorization, transactionHolder);
            transactionHolder.commitWithFlush();
        } catch (BusinessException e) {
            // Helper BusinessExceptions are turned into ClientBusinessException for the GWT
            // client.
            throw ClientBusinessExceptionAdapter.adapt(e);
        } finally {
            transactionHolder.close();
        }
    }

    @Override
    public String getTypeAuthorizations(ProjectBean projectBean, String login) {
        Project project = ProjectViewAdapter.getInstance().gwt2Hib(projectBean);
        List<UserProjectAuthorization> listUserProjectAuthorizations = UserProjectAuthorizationHelper.getInstance()
                .listUserProjectAuthorizations(project, (ITransactionHolder) null);

        // Returns the type of the first match. A null login, or no matching login, gives null.
        for (UserProjectAuthorization userProjectAuthorization : listUserProjectAuthorizations) {
            if (login != null && login.equals(userProjectAuthorization.getUser().getLogin())) {
                return userProjectAuthorization.getType().getLiteral();
            }
        }

        return null;
    }
}
