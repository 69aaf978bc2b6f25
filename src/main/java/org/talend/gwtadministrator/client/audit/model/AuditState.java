/*
 * Carries a snapshot of the audit process to the client: its current state, the text it wrote to
 * standard output and standard error, and the audit details. Getters and setters only store and
 * return the fields, with no checks.
 */
package org.talend.gwtadministrator.client.audit.model;

import java.io.Serializable;

/**
 * This class holds the state of the audit.
 * 
 */
public class AuditState implements Serializable {

    /**
     * Fixed serial version, since the bean is serialized when returned by the audit service's
     * state call.
     */
    private static final long serialVersionUID = -9032998284909335399L;

    /**
     * States of the audit process.
     */
    public enum AUDIT_STATE {
        /**
         * Running is split into two phases, populating the project and then generating the report.
         */
        STOPPED, STOPPING, RUNNING_POPULATING_PROJECT, RUNNING_GENERATING_REPORT, ERROR
    };

    /**
     * Standard error message.
     */
    private String stdErrorMessage;

    /**
     * Standard out message.
     */
    private String stdOutMessage;

    /**
     * Generation state.
     */
    private AUDIT_STATE state;

    /**
     * Information concerning audit details.
     */
    private AuditBean auditBean;

    public String getStdErrorMessage() {
        return this.stdErrorMessage;
    }

    public void setStdErrorMessage(final String errorMessage) {
        this.stdErrorMessage = errorMessage;
    }

    public String getStdOutMessage() {
        return this.stdOutMessage;
    }

    public void setStdOutMessage(final String log) {
        this.stdOutMessage = log;
    }

    public AUDIT_STATE getState() {
        return this.state;
    }

    public void setState(final AUDIT_STATE state) {
        this.state = state;
    }

    public AuditBean getAuditBean() {
        return this.auditBean;
    }

    public void setAuditBean(final AuditBean auditBean) {
        this.auditBean = auditBean;
    }

}
