/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * MetadataType: a schema of a component.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface MetadataType extends EObject {

    String getName();

    void setName(String value);

    String getConnector();

    void setConnector(String value);

    EList getColumn();

    class Impl extends DynamicObject implements MetadataType {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getName() {
            return (String) get("name");
        }

        public void setName(String value) {
            set("name", value);
        }

        public String getConnector() {
            return (String) get("connector");
        }

        public void setConnector(String value) {
            set("connector", value);
        }

        public EList getColumn() {
            return list("column");
        }
    }
}
