/*
 * Model object that holds a notification name, takes its base behaviour from ModelObject and
 * implements ArtifactNotification.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.ArtifactNotification;

public class ArtifactNotificationImpl extends ModelObject implements ArtifactNotification {

    private int id;
    /**
     * Starts as null until setName is called; the setter stores whatever it receives, empty
     * strings included.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
