/*
 * Serializable carrier of one feature: its name, repository, group, artifact and version, a
 * property id, a map of config properties and a list of contexts. Each setter stores the value as
 * given and each getter returns it. The map and list are held by reference, so a caller who
 * changes them after setting or getting them changes the bean.
 */
package org.talend.gwtadministrator.client.esbconductor.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.talend.gwttoolkit.client.module.Bean;

public class FeatureBean implements Serializable, Bean {

    private String name;

    private String repository;

    /**
     * Group, artifact and version are kept as three separate strings; no combined form is built
     * here.
     */
    private String group;

    private String artifact;

    private String version;

    private String propertyId;

    /**
     * String keys and values. The map is null until set.
     */
    private Map<String, String> configProperties;

    /**
     * Null until set, so callers must tell a null list apart from an empty one.
     */
    private List<String> contexts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRepository() {
        return repository;
    }

    public void setRepository(String repository) {
        this.repository = repository;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getArtifact() {
        return artifact;
    }

    public void setArtifact(String artifact) {
        this.artifact = artifact;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public Map<String, String> getConfigProperties() {
        return configProperties;
    }

    public void setConfigProperties(Map<String, String> configProperties) {
        this.configProperties = configProperties;
    }

    public List<String> getContexts() {
        return contexts;
    }

    public void setContexts(List<String> contexts) {
        this.contexts = contexts;
    }

}
