/*
 * Maps a user's project authorization between its client bean and the persisted model object.
 * Toward the model it loads the user and the project by id inside the given transaction and turns
 * the type string into one of two enum values. Toward the client it reuses UserMapping and
 * ProjectViewAdapter for the nested beans and copies the type's literal. One shared instance is
 * handed out by getInstance.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.view;

import org.apache.log4j.Logger;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.remoterepositorymgt.business.ProjectHandler;
import org.talend.administrator.remoterepositorymgt.business.UserHandler;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectAuthorizationBean;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.UserProjectAuthorization;
import org.talend.model.tac.admin.UserProjectAuthorizationType;

public class ProjectAuthorizationAdapter extends AbstractViewAdapter<UserProjectAuthorization, ProjectAuthorizationBean> {

    private static ProjectAuthorizationAdapter instance;

    public static Logger log = Logger.getLogger(ProjectAuthorizationAdapter.class);

    /**
     * Creates the instance on the first call and returns that same instance afterward.
     */
    public static ProjectAuthorizationAdapter getInstance() {
        if (instance == null) {
            instance = new ProjectAuthorizationAdapter();
        }
        return instance;
    }

    private ProjectAuthorizationAdapter() {
    }

    /**
     * Any exception, for instance from loading the user or project, is logged as a warning, and
     * the method returns the object as built so far.
     */
    @Override
    public UserProjectAuthorization gwt2Hib(ProjectAuthorizationBean requestBean, ITransactionHolder transaction) {
        UserProjectAuthorization toReturn = null;
        try {
            toReturn = AdminFactory.eINSTANCE.createUserProjectAuthorization();
            toReturn.setUser(UserHandler.getUserByPK2(requestBean.getUser().getId(), transaction));
            toReturn.setProject(ProjectHandler.getProjectByPK2(requestBean.getProject().getId(), transaction));
            // Only the exact string "ReadWrite" gives read-write; any other value, such as
            // "readwrite", gives read-only.
            if (requestBean.getType().equals("ReadWrite")) {
                toReturn.setType(UserProjectAuthorizationType.READ_WRITE_LITERAL);
            } else {
                toReturn.setType(UserProjectAuthorizationType.READ_ONLY_LITERAL);
            }
        } catch (Exception e) {
            ProjectAuthorizationAdapter.log.warn(e.getMessage(), e);
        }
        return toReturn;
    }

    @Override
    public ProjectAuthorizationBean hib2Gwt(UserProjectAuthorization persistentBean) {
        ProjectAuthorizationBean toReturn = new ProjectAuthorizationBean();

        toReturn.setUser(UserMapping.getInstance().hib2GwtLight(persistentBean.getUser()));

        Project project = persistentBean.getProject();
        // The plain project conversion is used, so no connection check runs here.
        toReturn.setProject(ProjectViewAdapter.getInstance().hib2Gwt(project));

        toReturn.setType(persistentBean.getType().getLiteral());

        return toReturn;
    }

}
