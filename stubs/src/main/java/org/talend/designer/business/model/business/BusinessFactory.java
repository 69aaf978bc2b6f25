/* Stand-in for the Studio's EMF factory of business models (see BusinessPackage). */
package org.talend.designer.business.model.business;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicPackage;

public class BusinessFactory extends DynamicPackage.Factory {

    public static final BusinessFactory eINSTANCE = new BusinessFactory();

    private Object make(String className) {
        return create((EClass) BusinessPackage.eINSTANCE.getEClassifier(className));
    }

    public Repository createRepository() {
        return (Repository) make("Repository");
    }

    public BusinessProcess createBusinessProcess() {
        return (BusinessProcess) make("BusinessProcess");
    }

    public BusinessAssignment createBusinessAssignment() {
        return (BusinessAssignment) make("BusinessAssignment");
    }

    public BusinessItemRelationship createBusinessItemRelationship() {
        return (BusinessItemRelationship) make("BusinessItemRelationship");
    }

    public DirectionalBusinessItemRelationship createDirectionalBusinessItemRelationship() {
        return (DirectionalBusinessItemRelationship) make("DirectionalBusinessItemRelationship");
    }

    public BidirectionalBusinessItemRelationship createBidirectionalBusinessItemRelationship() {
        return (BidirectionalBusinessItemRelationship) make("BidirectionalBusinessItemRelationship");
    }

    public DecisionBusinessItem createDecisionBusinessItem() {
        return (DecisionBusinessItem) make("DecisionBusinessItem");
    }

    public ActionBusinessItem createActionBusinessItem() {
        return (ActionBusinessItem) make("ActionBusinessItem");
    }

    public TerminalBusinessItem createTerminalBusinessItem() {
        return (TerminalBusinessItem) make("TerminalBusinessItem");
    }

    public DataBusinessItem createDataBusinessItem() {
        return (DataBusinessItem) make("DataBusinessItem");
    }

    public DocumentBusinessItem createDocumentBusinessItem() {
        return (DocumentBusinessItem) make("DocumentBusinessItem");
    }

    public InputBusinessItem createInputBusinessItem() {
        return (InputBusinessItem) make("InputBusinessItem");
    }

    public ListBusinessItem createListBusinessItem() {
        return (ListBusinessItem) make("ListBusinessItem");
    }

    public DatabaseBusinessItem createDatabaseBusinessItem() {
        return (DatabaseBusinessItem) make("DatabaseBusinessItem");
    }

    public ActorBusinessItem createActorBusinessItem() {
        return (ActorBusinessItem) make("ActorBusinessItem");
    }

    public EllipseBusinessItem createEllipseBusinessItem() {
        return (EllipseBusinessItem) make("EllipseBusinessItem");
    }

    public GearBusinessItem createGearBusinessItem() {
        return (GearBusinessItem) make("GearBusinessItem");
    }

    /**
     * Each create method from here on returns a plain TalendItem in this stub. An EMF-generated
     * factory instead returns the interface generated for that class.
     */
    public TalendItem createProcess() {
        return (TalendItem) make("Process");
    }

    public TalendItem createRoutine() {
        return (TalendItem) make("Routine");
    }

    public TalendItem createDocumentation() {
        return (TalendItem) make("Documentation");
    }

    public TalendItem createDatabaseMetadata() {
        return (TalendItem) make("DatabaseMetadata");
    }

    public TalendItem createSapFunctionMetadata() {
        return (TalendItem) make("SapFunctionMetadata");
    }

    public TalendItem createTableMetadata() {
        return (TalendItem) make("TableMetadata");
    }

    public TalendItem createFileDelimitedMetadata() {
        return (TalendItem) make("FileDelimitedMetadata");
    }

    public TalendItem createFilePositionalMetadata() {
        return (TalendItem) make("FilePositionalMetadata");
    }

    public TalendItem createFileRegexpMetadata() {
        return (TalendItem) make("FileRegexpMetadata");
    }

    public TalendItem createFileXmlMetadata() {
        return (TalendItem) make("FileXmlMetadata");
    }

    public TalendItem createFileExcelMetadata() {
        return (TalendItem) make("FileExcelMetadata");
    }

    public TalendItem createFileLdifMetadata() {
        return (TalendItem) make("FileLdifMetadata");
    }

    public TalendItem createGenericSchemaMetadata() {
        return (TalendItem) make("GenericSchemaMetadata");
    }

    public TalendItem createContext() {
        return (TalendItem) make("Context");
    }

    public TalendItem createQuery() {
        return (TalendItem) make("Query");
    }

    public TalendItem createJoblet() {
        return (TalendItem) make("Joblet");
    }

    public TalendItem createSQLPattern() {
        return (TalendItem) make("SQLPattern");
    }

    public TalendItem createSalesforce() {
        return (TalendItem) make("Salesforce");
    }

    public TalendItem createCopybook() {
        return (TalendItem) make("Copybook");
    }

    public TalendItem createMDM() {
        return (TalendItem) make("MDM");
    }

    public TalendItem createWsdl() {
        return (TalendItem) make("Wsdl");
    }

    public TalendItem createLdap() {
        return (TalendItem) make("Ldap");
    }

    public TalendItem createSAPFunction() {
        return (TalendItem) make("SAPFunction");
    }
}
