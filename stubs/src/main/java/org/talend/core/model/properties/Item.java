/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.Item: what every repository item has (see
 * PropertiesPackage).
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EObject;

public interface Item extends EObject {

    Property getProperty();

    void setProperty(Property value);

    ItemState getState();

    void setState(ItemState value);
}
