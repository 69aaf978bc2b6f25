/*
 * Implements UserRole with three plain fields: an integer id, a name and a localized label. Each
 * setter overwrites its field with no checks.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.UserRole;

public class UserRoleImpl extends ModelObject implements UserRole {

    /**
     * Defaults to 0 until setId is called.
     */
    private int id;
    private String name;
    /**
     * Written only through setLocalizedLabel.
     */
    private String localizedLabel;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocalizedLabel(String localizedLabel) {
        this.localizedLabel = localizedLabel;
    }
}
