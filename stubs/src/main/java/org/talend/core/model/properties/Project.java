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

    String getLabel();

    void setLabel(String value);

    String getTechnicalLabel();

    void setTechnicalLabel(String value);

    String getLanguage();

    void setLanguage(String value);

    EList<Status> getDocumentationStatus();

    class Impl extends DynamicObject implements Project {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getLabel() {
            return (String) get("label");
        }

        public void setLabel(String value) {
            set("label", value);
        }

        public String getTechnicalLabel() {
            return (String) get("technicalLabel");
        }

        public void setTechnicalLabel(String value) {
            set("technicalLabel", value);
        }

        public String getLanguage() {
            return (String) get("language");
        }

        public void setLanguage(String value) {
            set("language", value);
        }

        public EList<Status> getDocumentationStatus() {
            return list("documentationStatus");
        }
    }
}
