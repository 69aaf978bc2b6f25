/*
 * Deep-copies EMF objects while leaving out a fixed set of project and user features, so the
 * copies can be serialized without them. The static lists are filled once when the class loads.
 * The three overrides consult these lists for every containment, cross-reference and attribute the
 * base copier visits, and skip any feature found there.
 */
package org.talend.gwtadministrator.server.remoteconnection;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.talend.core.model.properties.PropertiesPackage;

/**
 * This is an emf copier which allow to ignore reference and attribute that can't/shouldn't be exported.
 */
public class EmfCopier extends EcoreUtil.Copier {

    private static final long serialVersionUID = 3734437088571125984L;

    /**
     * Checked with contains, so a feature is skipped only when the same EReference object from
     * PropertiesPackage is visited.
     */
    private static Collection<EReference> ignoreRefs;

    private static Collection<EAttribute> ignoreAtts;

    static {
        ignoreRefs = new ArrayList<EReference>();
        ignoreRefs.add(PropertiesPackage.eINSTANCE.getProject_Folders());
        ignoreRefs.add(PropertiesPackage.eINSTANCE.getProject_ComponentsSettings());
        ignoreRefs.add(PropertiesPackage.eINSTANCE.getProject_DocumentationStatus());
        ignoreRefs.add(PropertiesPackage.eINSTANCE.getProject_TechnicalStatus());
        ignoreRefs.add(PropertiesPackage.eINSTANCE.getUser_ModuleAuthorization());

        ignoreRefs.add(PropertiesPackage.eINSTANCE.getUserRoleReference_Role());
        ignoreRefs.add(PropertiesPackage.eINSTANCE.getUserRoleReference_User());
        ignoreRefs.add(PropertiesPackage.eINSTANCE.getUser_PreferredDashboardConnection());

        ignoreAtts = new ArrayList<EAttribute>();
        ignoreAtts.add(PropertiesPackage.eINSTANCE.getProject_MigrationTasks());

        // Withholds the admin and studio connection dates and counters of users from copies.
        ignoreAtts.add(PropertiesPackage.eINSTANCE.getUser_FirstAdminConnectionDate());
        ignoreAtts.add(PropertiesPackage.eINSTANCE.getUser_LastAdminConnectionDate());
        ignoreAtts.add(PropertiesPackage.eINSTANCE.getUser_AdminConnexionNumber());
        ignoreAtts.add(PropertiesPackage.eINSTANCE.getUser_FirstStudioConnectionDate());
        ignoreAtts.add(PropertiesPackage.eINSTANCE.getUser_LastStudioConnectionDate());
        ignoreAtts.add(PropertiesPackage.eINSTANCE.getUser_StudioConnexionNumber());

    }

    /**
     * @param <T>
     * @param eObjects
     * @return
     */
    public static <T> Collection<T> copy(Collection<? extends T> eObjects) {
        // A fresh copier for each call keeps its original-to-copy map limited to this batch.
        EcoreUtil.Copier copier = new EmfCopier();
        Collection<T> result = copier.copyAll(eObjects);
        // copyReferences must follow copyAll because it sets non-containment references only once
        // every copy exists. Without it, cross-references on the copies stay unset.
        copier.copyReferences();
        return result;
    }

    /**
     * @see org.eclipse.emf.ecore.util.EcoreUtil.Copier#copyContainment(org.eclipse.emf.ecore.EReference,
     * org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EObject)
     */
    @Override
    protected void copyContainment(EReference reference, EObject object, EObject copyEObject) {
        // A skipped containment leaves the copy's feature empty, so the contained children are not
        // copied at all.
        if (!ignoreRefs.contains(reference)) {
            super.copyContainment(reference, object, copyEObject);
        }
    }

    /**
     * @see org.eclipse.emf.ecore.util.EcoreUtil.Copier#copyReference(org.eclipse.emf.ecore.EReference,
     * org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EObject)
     */
    @Override
    protected void copyReference(EReference reference, EObject object, EObject copyEObject) {
        if (!ignoreRefs.contains(reference)) {
            super.copyReference(reference, object, copyEObject);
        }
    }

    /**
     * @see org.eclipse.emf.ecore.util.EcoreUtil.Copier#copyAttribute(org.eclipse.emf.ecore.EAttribute,
     * org.eclipse.emf.ecore.EObject, org.eclipse.emf.ecore.EObject)
     */
    @Override
    protected void copyAttribute(EAttribute attribute, EObject object, EObject copyEObject) {
        // A skipped attribute keeps its default value on the copy.
        if (!ignoreAtts.contains(attribute)) {
            super.copyAttribute(attribute, object, copyEObject);
        }
    }
}
