/*
 * Checked exception thrown by column decorators, with the four usual constructors passing message
 * and cause to Exception.
 */
package org.talend.gwtadministrator.client.common.view;

public class ClientDecoratorException extends Exception {

	public ClientDecoratorException() {
	}

	public ClientDecoratorException(String message, Throwable cause) {
		super(message, cause);
	}

	public ClientDecoratorException(String message) {
		super(message);
	}

	public ClientDecoratorException(Throwable cause) {
		super(cause);
	}

}
