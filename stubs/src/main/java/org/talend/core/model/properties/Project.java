/*
 * Stand-in for the Studio's EMF model org.talend.core.model.properties.Project: the content of a project's
 * talend.project file.
 */
package org.talend.core.model.properties;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface Project extends EObject {

    default String getLabel() {
        return (String) DynamicObject.get(this, "label");
    }

    default void setLabel(String value) {
        DynamicObject.set(this, "label", value);
    }

    default String getTechnicalLabel() {
        return (String) DynamicObject.get(this, "technicalLabel");
    }

    default void setTechnicalLabel(String value) {
        DynamicObject.set(this, "technicalLabel", value);
    }

    default String getLanguage() {
        return (String) DynamicObject.get(this, "language");
    }

    default void setLanguage(String value) {
        DynamicObject.set(this, "language", value);
    }

    default EList<Status> getDocumentationStatus() {
        return DynamicObject.list(this, "documentationStatus");
    }

    class Impl extends DynamicObject implements Project {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
