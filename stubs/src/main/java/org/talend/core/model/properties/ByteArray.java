/* Stand-in for the Studio's EMF model org.talend.core.model.properties.ByteArray: raw content of an item. */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ByteArray extends EObject {

    byte[] getInnerContent();

    void setInnerContent(byte[] value);

    class Impl extends DynamicObject implements ByteArray {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public byte[] getInnerContent() {
            return (byte[]) get("innerContent");
        }

        public void setInnerContent(byte[] value) {
            set("innerContent", value);
        }
    }
}
