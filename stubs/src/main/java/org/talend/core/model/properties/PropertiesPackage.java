/*
 * Stand-in for the Studio's EMF package org.talend.core.model.properties.PropertiesPackage: the classes of the
 * .properties files (Property, ItemState and the items) and of talend.project (Project, User, Status), built in
 * code and registered under http://www.talend.org/properties; the project files (.properties, .item, talend.project)
 * are read and written as XMI.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.talend.commons.emf.DynamicPackage;
import org.talend.designer.business.model.business.BusinessPackage;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFilePackage;

public class PropertiesPackage extends DynamicPackage {

    public static final String eNS_URI = "http://www.talend.org/properties";

    public static final PropertiesPackage eINSTANCE = new PropertiesPackage();

    private final EClass user;

    private final EClass status;

    private final EClass project;

    private final EClass userRoleReference;

    private final EClass property;

    private final EClass itemState;

    private final EClass item;

    private final EClass processItem;

    private final EClass businessProcessItem;

    private final EClass documentationItem;

    private final EClass byteArray;

    private final EClass notationHolder;

    private PropertiesPackage() {
        super("properties", eNS_URI, PropertiesFactory.eINSTANCE);
        EcorePackage ecore = EcorePackage.eINSTANCE;
        user = eClass("User", User.Impl::new);
        attrs(user, ecore.getEString(), "login");
        attrs(user, ecore.getEDate(), "firstAdminConnectionDate", "lastAdminConnectionDate",
                "firstStudioConnectionDate", "lastStudioConnectionDate");
        attrs(user, ecore.getEInt(), "adminConnexionNumber", "studioConnexionNumber");
        ref(user, "moduleAuthorization", ecore.getEObject(), false, true);
        ref(user, "preferredDashboardConnection", ecore.getEObject(), false, false);
        status = eClass("Status", Status.Impl::new);
        attrs(status, ecore.getEString(), "code", "label");
        project = eClass("Project", Project.Impl::new);
        attrs(project, ecore.getEString(), "label", "technicalLabel", "language", "migrationTasks");
        getProject_MigrationTasks().setUpperBound(-1);
        ref(project, "folders", ecore.getEObject(), true, true);
        ref(project, "componentsSettings", ecore.getEObject(), true, true);
        ref(project, "documentationStatus", status, true, true);
        ref(project, "technicalStatus", status, true, true);
        userRoleReference = eClass("UserRoleReference", null);
        ref(userRoleReference, "role", ecore.getEObject(), false, false);
        ref(userRoleReference, "user", user, false, false);
        property = eClass("Property", Property.Impl::new);
        attrs(property, ecore.getEString(), "id", "label", "version", "description", "purpose", "statusCode");
        attrs(property, ecore.getEDate(), "creationDate", "modificationDate");
        ref(property, "author", user, false, false);
        itemState = eClass("ItemState", ItemState.Impl::new);
        attrs(itemState, ecore.getEString(), "path");
        attrs(itemState, ecore.getEBoolean(), "deleted", "locked");
        attrs(itemState, ecore.getEDate(), "lockDate");
        ref(itemState, "locker", user, false, false);
        item = eClass("Item", null);
        opposites(ref(property, "item", item, false, false), ref(item, "property", property, false, false));
        ref(item, "state", itemState, false, false);
        processItem = eClass("ProcessItem", ProcessItem.Impl::new, item);
        ref(processItem, "process", TalendFilePackage.eINSTANCE.getProcessType(), false, false);
        businessProcessItem = eClass("BusinessProcessItem", BusinessProcessItem.Impl::new, item);
        byteArray = eClass("ByteArray", ByteArray.Impl::new);
        attrs(byteArray, ecore.getEByteArray(), "innerContent");
        notationHolder = eClass("NotationHolder", NotationHolder.Impl::new);
        attrs(notationHolder, ecore.getEString(), "notationString");
        ref(businessProcessItem, "notationHolder", notationHolder, false, false);
        ref(businessProcessItem, "semantic", BusinessPackage.eINSTANCE.getBusinessProcess(), false, false);
        ref(businessProcessItem, "notation", NotationPackage.eINSTANCE.getDiagram(), false, false);
        documentationItem = eClass("DocumentationItem", DocumentationItem.Impl::new, item);
        attrs(documentationItem, ecore.getEString(), "name", "extension");
        ref(documentationItem, "content", byteArray, false, false);
        for (String extension : new String[] { "properties", "item", "project" }) {
            Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put(extension, new XMIResourceFactoryImpl());
        }
    }

    /**
     * Unlike the package EMF generates, which has an accessor for every class and feature of the
     * model, this stub has them only for the classes and features below.
     */
    public EClass getUser() {
        return user;
    }

    public EClass getProject() {
        return project;
    }

    public EClass getProperty() {
        return property;
    }

    public EClass getItemState() {
        return itemState;
    }

    public EClass getItem() {
        return item;
    }

    public EClass getProcessItem() {
        return processItem;
    }

    public EClass getBusinessProcessItem() {
        return businessProcessItem;
    }

    public EClass getDocumentationItem() {
        return documentationItem;
    }

    public EClass getByteArray() {
        return byteArray;
    }

    public EClass getNotationHolder() {
        return notationHolder;
    }

    public EReference getProject_Folders() {
        return (EReference) project.getEStructuralFeature("folders");
    }

    public EReference getProject_ComponentsSettings() {
        return (EReference) project.getEStructuralFeature("componentsSettings");
    }

    public EReference getProject_DocumentationStatus() {
        return (EReference) project.getEStructuralFeature("documentationStatus");
    }

    public EReference getProject_TechnicalStatus() {
        return (EReference) project.getEStructuralFeature("technicalStatus");
    }

    public EAttribute getProject_MigrationTasks() {
        return (EAttribute) project.getEStructuralFeature("migrationTasks");
    }

    public EReference getUser_ModuleAuthorization() {
        return (EReference) user.getEStructuralFeature("moduleAuthorization");
    }

    public EReference getUser_PreferredDashboardConnection() {
        return (EReference) user.getEStructuralFeature("preferredDashboardConnection");
    }

    public EReference getUserRoleReference_Role() {
        return (EReference) userRoleReference.getEStructuralFeature("role");
    }

    public EReference getUserRoleReference_User() {
        return (EReference) userRoleReference.getEStructuralFeature("user");
    }

    public EAttribute getUser_FirstAdminConnectionDate() {
        return (EAttribute) user.getEStructuralFeature("firstAdminConnectionDate");
    }

    public EAttribute getUser_LastAdminConnectionDate() {
        return (EAttribute) user.getEStructuralFeature("lastAdminConnectionDate");
    }

    public EAttribute getUser_AdminConnexionNumber() {
        return (EAttribute) user.getEStructuralFeature("adminConnexionNumber");
    }

    public EAttribute getUser_FirstStudioConnectionDate() {
        return (EAttribute) user.getEStructuralFeature("firstStudioConnectionDate");
    }

    public EAttribute getUser_LastStudioConnectionDate() {
        return (EAttribute) user.getEStructuralFeature("lastStudioConnectionDate");
    }

    public EAttribute getUser_StudioConnexionNumber() {
        return (EAttribute) user.getEStructuralFeature("studioConnexionNumber");
    }
}
