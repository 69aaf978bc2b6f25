/*
 * Implements SoaService with private fields, plain accessors and an operations list that starts
 * empty. getOperations wraps that list in a new ModelList on each call, since the interface asks
 * for an EList. As a concrete class it relies on ModelObject for EObject's methods. No setter
 * validates its argument, so nulls and out-of-range values are stored as passed.
 */
package org.talend.model.tac.soa.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.eclipse.emf.common.util.EList;
import org.talend.model.tac.ModelList;
import org.talend.model.tac.ModelObject;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.model.tac.soa.SoaService;

public class SoaServiceImpl extends ModelObject implements SoaService {

    private int id;
    private String label;
    private String description;
    private String contact;
    /**
     * The creation and modification dates hold the caller's Date objects, not copies, so changing
     * a Date after setting it changes this service's dates. Nothing checks that modification comes
     * after creation.
     */
    private Date creation;
    private Date modification;
    private String nameSpace;
    private String paramStyle;
    /**
     * An Integer rather than an int, so a new service has a null port and getPort can return null.
     * Unboxing that result into an int without a null check throws NullPointerException.
     */
    private Integer port;
    private String status;
    private String style;
    private String type;
    private String usedType;
    /**
     * Starts empty rather than null. There is no setter for the list, so operations are reached
     * only through getOperations.
     */
    private List<SoaOperation> operations = new ArrayList<SoaOperation>();

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getContact() {
        return contact;
    }

    public Date getCreation() {
        return creation;
    }

    public Date getModification() {
        return modification;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getParamStyle() {
        return paramStyle;
    }

    public Integer getPort() {
        return port;
    }

    public String getStatus() {
        return status;
    }

    public String getStyle() {
        return style;
    }

    public String getType() {
        return type;
    }

    public String getUsedType() {
        return usedType;
    }

    /**
     * Two calls return two distinct ModelList objects over the same private list, so callers
     * should not compare the results by identity.
     */
    public EList<SoaOperation> getOperations() {
        return new ModelList<SoaOperation>(operations);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setCreation(Date creation) {
        this.creation = creation;
    }

    public void setModification(Date modification) {
        this.modification = modification;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setParamStyle(String paramStyle) {
        this.paramStyle = paramStyle;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUsedType(String usedType) {
        this.usedType = usedType;
    }
}
