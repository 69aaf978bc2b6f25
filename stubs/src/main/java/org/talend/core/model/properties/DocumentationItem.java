/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.DocumentationItem: a document kept as raw
 * bytes in its .item file.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;

public interface DocumentationItem extends Item {

    String getName();

    void setName(String value);

    String getExtension();

    void setExtension(String value);

    ByteArray getContent();

    void setContent(ByteArray value);

    class Impl extends AbstractItem implements DocumentationItem {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getName() {
            return (String) get("name");
        }

        public void setName(String value) {
            set("name", value);
        }

        public String getExtension() {
            return (String) get("extension");
        }

        public void setExtension(String value) {
            set("extension", value);
        }

        public ByteArray getContent() {
            return (ByteArray) get("content");
        }

        public void setContent(ByteArray value) {
            set("content", value);
        }
    }
}
