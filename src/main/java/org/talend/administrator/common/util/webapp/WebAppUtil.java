package org.talend.administrator.common.util.webapp;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.talend.administrator.common.persistence.teneo.HibernateFactory;

/**
 * Locates the web content directory from where the HibernateFactory class file sits on disk.
 */
public class WebAppUtil {

    private static Logger log = Logger.getLogger(WebAppUtil.class);

    public WebAppUtil() {
    }

    public static File getWebContentDirectory() {

        Class<?> thisClass = HibernateFactory.class;
        String packageName = thisClass.getPackage().getName();

        int numberOfPackages = 0;

        // Get the number of element that are in the package name.
        int index = 1;
        // Dots are searched from index 2 on, and this package's first dot is at index 3, so a
        // package of n segments gives a count of n - 1.
        while ((index = packageName.indexOf('.', index + 1)) != -1) {
            numberOfPackages++;
        }

        URL thisClassUrl = thisClass.getResource(thisClass.getSimpleName() + ".class");

        try {
            // Decoding turns escapes such as %20 into real characters for File; on failure the
            // encoded URL is kept and only logged.
            thisClassUrl = new URL(URLDecoder.decode(thisClassUrl.toString(), "UTF-8"));

        } catch (Exception e) {
            log.error(e.getMessage());
        }

        // Climbing n + 2 levels from the class file passes the n package directories and ends two
        // directories above the class root.
        File file = new File(thisClassUrl.getFile());
        // climb up from the class file through its package directories
        for (int i = 0; i < numberOfPackages + 3; i++) {
            file = file.getParentFile();
        }

        if ("org.talend.administrator".equals(file.getName())) {
            // use of source code, the path is different
            file = new File(file.getAbsolutePath() + "/WebContent");
        } else {
            file = file.getParentFile();
        }

        return file;
    }

}
