/*
 * A role with a label and a list of right names. hasRight tests membership with equals and returns
 * false once the list has been set to null.
 */
package org.talend.gwttoolkit.client.model.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A role (or several merged, labels joined with "/") and the rights it grants.
 */
public class RoleBean implements Serializable {

    private String label;

    private List<String> rights = new ArrayList<String>();

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<String> getRights() {
        return rights;
    }

    public void setRights(List<String> rights) {
        this.rights = rights;
    }

    public boolean hasRight(String right) {
        return rights != null && rights.contains(right);
    }
}
