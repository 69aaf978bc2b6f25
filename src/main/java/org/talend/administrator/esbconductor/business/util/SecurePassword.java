/*
 * Returns the exception unchanged unless its message holds a credential inside a URL. In that case
 * it returns a RuntimeException with the password masked and the original stack trace.
 */
package org.talend.administrator.esbconductor.business.util;

public class SecurePassword {

	public static Exception processExceptionFromConnectionToArchiva(
			Exception e) {
		String message = e.getMessage();
		// masks the password of credentials embedded in repository URLs
		// (":password@" becomes ":****@")
		String regexSearch = "\\:[^/\\s]+@";
		// "(?s)" lets ".*" cross line breaks, so multi-line messages still match.
		if (message != null && message.matches("(?s).*" + regexSearch + ".*")) {
			String securedMessage = message.replaceAll(regexSearch, ":****@");
			RuntimeException runtimeException = new RuntimeException(
					securedMessage);
			runtimeException.setStackTrace(e.getStackTrace());
			return runtimeException;
		} else {
			return e;
		}
	}

}
