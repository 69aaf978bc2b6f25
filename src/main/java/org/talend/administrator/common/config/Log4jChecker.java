/*
 * Validates log4j settings and reports each outcome through a StringReturnCode: testLog4jFile
 * checks a file path, while testLog4jLevel reads the appender threshold property and validates it
 * with isLevelValid.
 */
package org.talend.administrator.common.config;

import org.apache.log4j.Level;
import org.talend.administrator.common.exception.InvalidLog4JPathException;
import org.talend.administrator.common.log4j.Log4jManagement;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.utils.sugars.StringReturnCode;

/**
 * Checks the log4j configuration.
 */
public class Log4jChecker {

    /**
     * Tests the log4j file path.
     * 
     * @param path the path to test.
     * @param toReturn the return code.
     * @param allowEmpty whether an empty path is accepted.
     */
    public static void testLog4jFile(String path, StringReturnCode toReturn, boolean allowEmpty) {
        toReturn.setValue(path);
        // When allowEmpty is set, a null or empty path gets ok left null, neither accepted nor
        // rejected; any other path goes to Log4jManagement for checking.
        if (allowEmpty && (path == null || path.length() == 0)) {
            toReturn.setOk(null);
        } else {
            try {
                Log4jManagement.isPathValid(path);
                toReturn.setOk(true);
            } catch (InvalidLog4JPathException be) {
                toReturn.setOk(false);
                // The exception's key and arguments select the localized error text.
                toReturn.setMessage(PropertiesLoaderProvider.getMessages().getString(be.getKey(), be.getArgs()));
            }
        }
    }

    public static void testLog4jLevel(StringReturnCode toReturn) {
        String level = PropertiesLoaderProvider.getInstance().getString("log4j.talendAppender.threshold");
        // The level is accepted only if it is non-blank, contains no "!!!" and is a level name
        // log4j recognizes.
        if (!"".equals(level.trim()) && !level.contains("!!!") && isLevelValid(level)) {
            toReturn.setValue(level);
            toReturn.setOk(true);
        } else {
            toReturn.setOk(false);
            toReturn.setMessage(PropertiesLoaderProvider.getMessages().getString("config.log4j.badLevel"));
        }
    }

    public static boolean isLevelValid(String level) {
        // With null as the default, toLevel returns null for an unknown name, so "DEBUG" passes
        // and "LOUD" fails.
        return Level.toLevel(level, null) != null;
    }

}
