package org.talend.administrator.common.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formats exceptions for storing and showing.
 */
public class ExceptionUtil {

    /**
     * @return the stack trace of the throwable, as printed by printStackTrace.
     */
    public static String formatException(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // Prints the whole trace, causes included, so the text can be long.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
