/*
 * Stand-in for the Studio's EMF model of job files (org.talend.designer.core.model.utils.emf.talendfile),
 * ColumnType: a column of a schema.
 */
package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface ColumnType extends EObject {

    String getName();

    void setName(String value);

    String getType();

    void setType(String value);

    class Impl extends DynamicObject implements ColumnType {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getName() {
            return (String) get("name");
        }

        public void setName(String value) {
            set("name", value);
        }

        public String getType() {
            return (String) get("type");
        }

        public void setType(String value) {
            set("type", value);
        }
    }
}
