package org.talend.administrator.common.exception;

import org.apache.log4j.Logger;

/**
 * Handles an exception that the caller can not pass on: it is logged.
 */
public class ExceptionHandler {

    private static final Logger log = Logger.getLogger(ExceptionHandler.class);

    public static void process(Throwable throwable) {
        // Only logs: nothing is rethrown and the caller carries on.
        log.error(throwable.getMessage(), throwable);
    }
}
