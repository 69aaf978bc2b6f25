/* Stand-in for the Studio's EMF model org.talend.core.model.properties.User: a user of the project (its login). */
package org.talend.core.model.properties;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.talend.commons.emf.DynamicObject;

public interface User extends EObject {

    default String getLogin() {
        return (String) DynamicObject.get(this, "login");
    }

    default void setLogin(String value) {
        DynamicObject.set(this, "login", value);
    }

    class Impl extends DynamicObject implements User {
        public Impl(EClass eClass) {
            super(eClass);
        }
    }
}
