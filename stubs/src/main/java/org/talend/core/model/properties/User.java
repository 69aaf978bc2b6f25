/* Stand-in for the Studio's EMF model org.talend.core.model.properties.User: a user of the project (its login). */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface User extends EObject {

    String getLogin();

    void setLogin(String value);

    class Impl extends DynamicObject implements User {
        public Impl(EClass eClass) {
            super(eClass);
        }

        public String getLogin() {
            return (String) get("login");
        }

        public void setLogin(String value) {
            set("login", value);
        }
    }
}
