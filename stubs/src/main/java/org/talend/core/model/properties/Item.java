/* Stand-in for the Studio's EMF model org.talend.core.model.properties.Item: what every repository item has. */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface Item extends EObject {

    default Property getProperty() {
        return (Property) DynamicObject.get(this, "property");
    }

    default void setProperty(Property value) {
        DynamicObject.set(this, "property", value);
    }

    default ItemState getState() {
        return (ItemState) DynamicObject.get(this, "state");
    }

    default void setState(ItemState value) {
        DynamicObject.set(this, "state", value);
    }
}
