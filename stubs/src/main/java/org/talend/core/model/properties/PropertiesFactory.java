/* Stand-in for the Studio's EMF factory org.talend.core.model.properties.PropertiesFactory (see PropertiesPackage). */
package org.talend.core.model.properties;

import org.talend.commons.emf.DynamicPackage;

/**
 * Unlike the factory EMF generates, which has a create method per concrete class, this stub has
 * none for User or Project.
 */
public class PropertiesFactory extends DynamicPackage.Factory {

    public static final PropertiesFactory eINSTANCE = new PropertiesFactory();

    public Property createProperty() {
        return (Property) create(PropertiesPackage.eINSTANCE.getProperty());
    }

    public ItemState createItemState() {
        return (ItemState) create(PropertiesPackage.eINSTANCE.getItemState());
    }

    public ProcessItem createProcessItem() {
        return (ProcessItem) create(PropertiesPackage.eINSTANCE.getProcessItem());
    }

    public BusinessProcessItem createBusinessProcessItem() {
        return (BusinessProcessItem) create(PropertiesPackage.eINSTANCE.getBusinessProcessItem());
    }

    public DocumentationItem createDocumentationItem() {
        return (DocumentationItem) create(PropertiesPackage.eINSTANCE.getDocumentationItem());
    }

    public ByteArray createByteArray() {
        return (ByteArray) create(PropertiesPackage.eINSTANCE.getByteArray());
    }

    public NotationHolder createNotationHolder() {
        return (NotationHolder) create(PropertiesPackage.eINSTANCE.getNotationHolder());
    }
}
