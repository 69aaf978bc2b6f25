/*
 * Carries one entry of a user import result: a message and, optionally, the client-side business
 * exception behind it.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public class ImportUserReport implements Serializable {
    private String message;
    private ClientBusinessException exception;
    
    public ImportUserReport() {
        super();
    }
    
    public ImportUserReport(String message) {
        super();
        this.message = message;
    }
    
    public ImportUserReport(String message, ClientBusinessException exception) {
        super();
        this.exception = exception;
        this.message = message;
    }
    
    @Override
    public String toString() {
        // Adds the exception message in parentheses only when an exception is present. For
        // example, "Row skipped" with an exception saying "bad login" gives "Row skipped (bad
        // login)"; a null message prints as "null".
        return getMessage() + (exception == null? "" : " (" + exception.getMessage() + ")");
    }
    
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public ClientBusinessException getException() {
        return exception;
    }
    public void setException(ClientBusinessException exception) {
        this.exception = exception;
    }
    
    
}
