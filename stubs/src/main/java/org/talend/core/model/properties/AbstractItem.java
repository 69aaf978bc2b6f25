/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.Item implementation shared by the kinds of
 * items.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public class AbstractItem extends DynamicObject implements Item {

    public AbstractItem(EClass eClass) {
        super(eClass);
    }

    public Property getProperty() {
        return (Property) get("property");
    }

    public void setProperty(Property value) {
        set("property", value);
    }

    public ItemState getState() {
        return (ItemState) get("state");
    }

    public void setState(ItemState value) {
        set("state", value);
    }
}
