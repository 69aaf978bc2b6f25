/*
 * Stand-in for the Studio's EMF package of business models (org.talend.designer.business.model.business): the
 * semantic classes of a business model's .item file, built in code and registered under their namespace.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicPackage;

public class BusinessPackage extends DynamicPackage {

    public static final String eNS_URI = "http://www.talend.org/business";

    public static final BusinessPackage eINSTANCE = new BusinessPackage();

    private final EClass businessProcess;

    private BusinessPackage() {
        super("business", eNS_URI, null);
        EClass repository = eClass("Repository", Repository.Impl::new);
        businessProcess = eClass("BusinessProcess", BusinessProcess.Impl::new);
        ref(businessProcess, "localRepositoryCopy", repository, true, false);
    }

    public EClass getBusinessProcess() {
        return businessProcess;
    }
}
