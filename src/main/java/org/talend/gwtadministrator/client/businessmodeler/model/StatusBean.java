/*
 * Pairs a display label with a status code as a Serializable Bean; the two-argument constructor
 * sets both, while the empty one leaves them null for the setters.
 */
package org.talend.gwtadministrator.client.businessmodeler.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class StatusBean implements Serializable, Bean {

    private String label;

    private String code;

    public StatusBean() {
    }

    public StatusBean(String label, String code) {
        this.label = label;
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
