/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.DocumentationItem: a document kept as raw
 * bytes in its .item file.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.talend.commons.emf.DynamicObject;

public interface DocumentationItem extends Item {

    default String getName() {
        return (String) DynamicObject.get(this, "name");
    }

    default void setName(String value) {
        DynamicObject.set(this, "name", value);
    }

    default String getExtension() {
        return (String) DynamicObject.get(this, "extension");
    }

    default void setExtension(String value) {
        DynamicObject.set(this, "extension", value);
    }

    default ByteArray getContent() {
        return (ByteArray) DynamicObject.get(this, "content");
    }

    default void setContent(ByteArray value) {
        DynamicObject.set(this, "content", value);
    }

    class Impl extends DynamicObject implements DocumentationItem {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
