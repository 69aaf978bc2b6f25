/*
 * Creates each model object by calling the no-arg constructor of its implementation class in the
 * impl package directly, not through the factory that ModelPackage registers with each EPackage.
 * Each call returns a new object; the factory itself holds no state, so its single shared instance
 * can serve every caller.
 */
package org.talend.model.tac.admin;

import org.talend.model.tac.admin.impl.UserImpl;
import org.talend.model.tac.admin.impl.ProjectImpl;
import org.talend.model.tac.admin.impl.ProjectReferenceImpl;
import org.talend.model.tac.admin.impl.UserProjectAuthorizationImpl;
import org.talend.model.tac.admin.impl.UserRoleImpl;
import org.talend.model.tac.admin.impl.UserRoleReferenceImpl;
import org.talend.model.tac.admin.impl.ArtifactNotificationImpl;
import org.talend.model.tac.admin.impl.DashboardConnectionImpl;
import org.talend.model.tac.admin.impl.LicenseImpl;
import org.talend.model.tac.admin.impl.NotificationImpl;
import org.talend.model.tac.admin.impl.SchemaInformationImpl;
import org.talend.model.tac.admin.impl.TechnicalVariableImpl;

/**
 * Creates the objects of the model.
 */
public class AdminFactory {

    /**
     * The one instance callers use; it has no fields, so sharing it is harmless.
     */
    public static final AdminFactory eINSTANCE = new AdminFactory();

    public User createUser() {
        return new UserImpl();
    }

    public Project createProject() {
        return new ProjectImpl();
    }

    /**
     * The object this returns links a project to another project it references, each on a branch.
     */
    public ProjectReference createProjectReference() {
        return new ProjectReferenceImpl();
    }

    /**
     * The object this returns is the link between a user and a project, whose two ends
     * ModelPackage pairs as opposites.
     */
    public UserProjectAuthorization createUserProjectAuthorization() {
        return new UserProjectAuthorizationImpl();
    }

    public UserRole createUserRole() {
        return new UserRoleImpl();
    }

    public UserRoleReference createUserRoleReference() {
        return new UserRoleReferenceImpl();
    }

    public ArtifactNotification createArtifactNotification() {
        return new ArtifactNotificationImpl();
    }

    public DashboardConnection createDashboardConnection() {
        return new DashboardConnectionImpl();
    }

    public License createLicense() {
        return new LicenseImpl();
    }

    public Notification createNotification() {
        return new NotificationImpl();
    }

    public SchemaInformation createSchemaInformation() {
        return new SchemaInformationImpl();
    }

    public TechnicalVariable createTechnicalVariable() {
        return new TechnicalVariableImpl();
    }
}
