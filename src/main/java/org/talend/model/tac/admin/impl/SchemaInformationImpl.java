/*
 * Holds a single version string for schema information, read and written through a plain getter
 * and setter.
 */
package org.talend.model.tac.admin.impl;

import org.talend.model.tac.ModelObject;
import org.talend.model.tac.admin.SchemaInformation;

public class SchemaInformationImpl extends ModelObject implements SchemaInformation {

    private int id;
    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
