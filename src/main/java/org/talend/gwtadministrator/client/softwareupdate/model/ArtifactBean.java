/*
 * Serializable bean for one artifact: name, description, version and classifier sit behind
 * accessors. Date, patch version, free description and a loading flag are held in public fields
 * with no accessors.
 */
package org.talend.gwtadministrator.client.softwareupdate.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class ArtifactBean implements Serializable, Bean {

    private String name;

    private String description;

    private String version;

    private String classifier;

    /**
     * Public fields are read and written directly; the constructors never set them, so they start
     * null or false.
     */
    public Date date;

    public String patchVersion;

    public String freeDescription;

    public boolean loading;

    public ArtifactBean() {
    }

    /**
     * Sets only the four private fields.
     */
    public ArtifactBean(String name, String description, String version, String classifier) {
        this.name = name;
        this.description = description;
        this.version = version;
        this.classifier = classifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getClassifier() {
        return classifier;
    }

    public void setClassifier(String classifier) {
        this.classifier = classifier;
    }

}
