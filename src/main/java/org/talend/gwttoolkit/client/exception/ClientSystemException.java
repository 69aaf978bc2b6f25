package org.talend.gwttoolkit.client.exception;

import java.io.Serializable;

/**
 * A technical error sent to the client, with its message only (the cause stays on the server).
 */
public class ClientSystemException extends RuntimeException implements Serializable {

    public ClientSystemException() {
    }

    public ClientSystemException(String message) {
        super(message);
    }

    public ClientSystemException(Throwable cause) {
        // Only the text reaches the client; a cause without a message falls back to toString,
        // which at least names its class.
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString());
    }
}
