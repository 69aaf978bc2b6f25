/*
 * Stand-in for the Studio's EMF package of routes (org.talend.camel.core.model.camelProperties): a route item is a
 * process item of its own class, registered under http://www.talend.org/CamelProperties.
 */
package org.talend.camel.core.model.camelProperties;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicPackage;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.PropertiesPackage;

public class CamelPropertiesPackage extends DynamicPackage {

    public static final String eNS_URI = "http://www.talend.org/CamelProperties";

    public static final CamelPropertiesPackage eINSTANCE = new CamelPropertiesPackage();

    private final EClass camelProcessItem;

    private CamelPropertiesPackage() {
        super("camelProperties", eNS_URI, null);
        camelProcessItem = eClass("CamelProcessItem", ProcessItem.Impl::new,
                PropertiesPackage.eINSTANCE.getProcessItem());
    }

    public EClass getCamelProcessItem() {
        return camelProcessItem;
    }
}
