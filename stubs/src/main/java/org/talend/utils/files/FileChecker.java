/* Stand-in for the Talend utils library (org.talend.utils.files.FileChecker): checks a path of the settings and
   puts the result in the return code. */
package org.talend.utils.files;

import java.io.File;

import org.talend.utils.sugars.StringReturnCode;

public final class FileChecker {

    private FileChecker() {
    }

    /**
     * @param mustBeFile true for a file, false for a directory
     * @param mustBeWritable whether writing there must be allowed
     */
    public static void evaluateFilePath(StringReturnCode rc, File file, boolean mustBeFile, boolean mustBeWritable) {
        String message = null;
        if (!file.exists()) {
            message = "The path '" + file.getPath() + "' does not exist";
        } else if (mustBeFile && !file.isFile()) {
            message = "The path '" + file.getPath() + "' is not a file";
        } else if (!mustBeFile && !file.isDirectory()) {
            message = "The path '" + file.getPath() + "' is not a directory";
        } else if (mustBeWritable && !file.canWrite()) {
            message = "The path '" + file.getPath() + "' can not be written";
        }
        rc.setOk(message == null);
        rc.setMessage(message);
    }
}
