package org.talend.administrator.common.model;

import org.eclipse.emf.ecore.EPackage;
import org.talend.core.model.properties.PropertiesPackage;
import org.talend.designer.business.model.business.BusinessPackage;
import org.talend.designer.core.model.utils.emf.talendfile.TalendFilePackage;

/**
 * Registers the Studio's EMF packages, so that the items of the projects (.properties, .item, talend.project)
 * can be read and written.
 */
public final class ModelUtil {

    private ModelUtil() {
    }

    /**
     * Must run before any item file is read, since the registry maps each namespace URI in a file
     * to its package. Calling again only replaces the same three entries.
     */
    public static void initTalendItemPackages() {
        EPackage.Registry.INSTANCE.put(PropertiesPackage.eNS_URI, PropertiesPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put(TalendFilePackage.eNS_URI, TalendFilePackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put(BusinessPackage.eNS_URI, BusinessPackage.eINSTANCE);
    }
}
