/*
 * Model object with an id, a type, a props string and an enabled flag.
 */
package org.talend.model.tac.admin;

import org.eclipse.emf.ecore.EObject;

public interface Notification extends EObject {

    int getId();

    String getType();

    String getProps();

    /**
     * A Boolean wrapper, so the flag can also be null.
     */
    Boolean getEnabled();

    void setId(int value);

    void setType(String value);

    void setProps(String value);

    void setEnabled(Boolean value);
}
