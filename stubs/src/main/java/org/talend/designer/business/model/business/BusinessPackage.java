/*
 * Stand-in for the Studio's EMF package of business models (org.talend.designer.business.model.business): the
 * semantic classes of a business model's .item file, built in code and registered under their namespace. The
 * classifier ids (their order here) are the types the business modeler writes for the assigned repository items.
 */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcorePackage;
import org.talend.commons.emf.DynamicPackage;

public class BusinessPackage extends DynamicPackage {

    public static final String eNS_URI = "http://www.talend.org/business";

    private static final String[] TALEND_ITEMS_3_16 = { "Process", "Routine", "Documentation", "DatabaseMetadata",
            "SapFunctionMetadata", "TableMetadata", "FileDelimitedMetadata", "FilePositionalMetadata",
            "FileRegexpMetadata", "FileXmlMetadata", "FileExcelMetadata", "FileLdifMetadata", "GenericSchemaMetadata",
            "Context" };

    private static final String[] TALEND_ITEMS_35_43 = { "Query", "Joblet", "SQLPattern", "Salesforce", "Copybook",
            "MDM", "Wsdl", "Ldap", "SAPFunction" };

    public static final BusinessPackage eINSTANCE = new BusinessPackage();

    private final EClass businessProcess;

    private BusinessPackage() {
        super("business", eNS_URI, BusinessFactory.eINSTANCE);
        EcorePackage ecore = EcorePackage.eINSTANCE;
        EClass repository = eClass("Repository", Repository.Impl::new);
        EClass talendItem = eClass("TalendItem", null);
        attrs(talendItem, ecore.getEString(), "id", "label");
        ref(repository, "talenditems", talendItem, true, true);
        businessProcess = eClass("BusinessProcess", BusinessProcess.Impl::new, talendItem);
        ref(businessProcess, "localRepositoryCopy", repository, true, false);
        for (String name : TALEND_ITEMS_3_16) {
            eClass(name, TalendItem.Impl::new, talendItem);
        }
        EClass assignment = eClass("BusinessAssignment", BusinessAssignment.Impl::new);
        attrs(assignment, ecore.getEString(), "comment");
        ref(assignment, "talendItem", talendItem, false, false);
        EClass businessItem = eClass("BusinessItem", null);
        attrs(businessItem, ecore.getEString(), "name");
        ref(businessItem, "assignments", assignment, true, true);
        ref(businessProcess, "businessItems", businessItem, true, true);
        EClass relationship = eClass("BaseBusinessItemRelationship", null, businessItem);
        ref(relationship, "source", businessItem, false, false);
        ref(relationship, "target", businessItem, false, false);
        eClass("BusinessItemRelationship", BusinessItemRelationship.Impl::new, relationship);
        eClass("DirectionalBusinessItemRelationship", DirectionalBusinessItemRelationship.Impl::new, relationship);
        eClass("BidirectionalBusinessItemRelationship", BidirectionalBusinessItemRelationship.Impl::new, relationship);
        EClass shape = eClass("BusinessItemShape", null, businessItem);
        eClass("DecisionBusinessItem", DecisionBusinessItem.Impl::new, shape);
        eClass("ActionBusinessItem", ActionBusinessItem.Impl::new, shape);
        eClass("TerminalBusinessItem", TerminalBusinessItem.Impl::new, shape);
        eClass("DataBusinessItem", DataBusinessItem.Impl::new, shape);
        eClass("DocumentBusinessItem", DocumentBusinessItem.Impl::new, shape);
        eClass("InputBusinessItem", InputBusinessItem.Impl::new, shape);
        eClass("ListBusinessItem", ListBusinessItem.Impl::new, shape);
        eClass("DatabaseBusinessItem", DatabaseBusinessItem.Impl::new, shape);
        eClass("ActorBusinessItem", ActorBusinessItem.Impl::new, shape);
        eClass("EllipseBusinessItem", EllipseBusinessItem.Impl::new, shape);
        eClass("GearBusinessItem", GearBusinessItem.Impl::new, shape);
        for (String name : TALEND_ITEMS_35_43) {
            eClass(name, TalendItem.Impl::new, talendItem);
        }
    }

    /**
     * BusinessProcess is the only class with an accessor in this stub; the other classes are
     * looked up by name through getEClassifier. An EMF-generated package instead has a getter for
     * every class and feature.
     */
    public EClass getBusinessProcess() {
        return businessProcess;
    }
}
