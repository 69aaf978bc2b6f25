/*
 * Serializable bean describing one service: its identity (id, name, namespace), contact and
 * description, creation and modification stamps, and its type, style, type used and parameter
 * style. It also holds where the service is reached (port, endpoint, WSDL) and a status. It only
 * stores what its setters receive; nothing is derived or checked, and every field stays null until
 * set.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class ServiceBean implements Serializable, Bean {

    /**
     * Boxed, so null means no id has been assigned yet.
     */
    private Integer id;

    private String name;

    private String nameSpace;

    private String contact;

    private String description;

    /**
     * Creation and modification are held as strings, not dates, so their format is whatever the
     * setter is given.
     */
    private String creation;

    private String modification;

    private ServiceType type;

    private ServiceStyle style;

    private ServiceTypeUsed typeUsed;

    private ServiceParamStyle paramStyle;

    /**
     * Boxed Integer: null when no port is known, and nothing bounds it to a valid port range.
     */
    private Integer port;

    private String endpoint;

    private String wsdl;

    /**
     * Plain string status, not an enum, so any value set is kept as is.
     */
    private String status;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreation() {
        return creation;
    }

    public void setCreation(String creation) {
        this.creation = creation;
    }

    public String getModification() {
        return modification;
    }

    public void setModification(String modification) {
        this.modification = modification;
    }

    public ServiceType getType() {
        return type;
    }

    public void setType(ServiceType type) {
        this.type = type;
    }

    public ServiceStyle getStyle() {
        return style;
    }

    public void setStyle(ServiceStyle style) {
        this.style = style;
    }

    public ServiceTypeUsed getTypeUsed() {
        return typeUsed;
    }

    public void setTypeUsed(ServiceTypeUsed typeUsed) {
        this.typeUsed = typeUsed;
    }

    public ServiceParamStyle getParamStyle() {
        return paramStyle;
    }

    public void setParamStyle(ServiceParamStyle paramStyle) {
        this.paramStyle = paramStyle;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getWsdl() {
        return wsdl;
    }

    public void setWsdl(String wsdl) {
        this.wsdl = wsdl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
