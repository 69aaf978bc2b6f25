/* Stand-in for the Studio's EMF model org.talend.core.model.properties.ByteArray: raw content of an item. */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ByteArray extends EObject {

    default byte[] getInnerContent() {
        return (byte[]) DynamicObject.get(this, "innerContent");
    }

    default void setInnerContent(byte[] value) {
        DynamicObject.set(this, "innerContent", value);
    }

    class Impl extends DynamicObject implements ByteArray {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
