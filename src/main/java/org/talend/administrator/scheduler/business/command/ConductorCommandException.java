/*
 * A checked exception for conductor command failures, with constructors that take a message, a
 * cause, both, or neither.
 */
package org.talend.administrator.scheduler.business.command;

public class ConductorCommandException extends Exception {

    public ConductorCommandException() {
        super();
    }

    public ConductorCommandException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConductorCommandException(String message) {
        super(message);
    }

    public ConductorCommandException(Throwable cause) {
        super(cause);
    }

}
