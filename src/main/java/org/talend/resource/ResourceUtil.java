/*
 * Locates the classes root directory by finding this class's own compiled file on the classpath,
 * then climbing one directory per package segment.
 */
package org.talend.resource;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.log4j.Logger;
import org.talend.gwttoolkit.server.TalendRemoteServiceServlet;

public class ResourceUtil {

    private static Logger log = Logger.getLogger(TalendRemoteServiceServlet.class);

    /**
     * getRootPackageDirectory method.
     * 
     * @return {@code Directory} which contains root of main talend package directories.
     * @throws URISyntaxException
     */
    public static File getRootPackageDirectory() throws URISyntaxException {
        File refClassFile = null;
        String className = ResourceUtil.class.getSimpleName() + ".class";

        URL resource = ResourceUtil.class.getResource(className);
        try {
            // Decodes escapes such as %20 so the path matches real file names; if decoding fails,
            // the undecoded URL is kept and the error only logged.
            resource = new URL(URLDecoder.decode(resource.toString(), "UTF-8"));
        } catch (Exception e) {
            ResourceUtil.log.error(e.getMessage());
        }
        refClassFile = new File(resource.getFile());

        // walk up from /classes/org/talend/resource to /classes
        File rootClassesOrgTalendResource = refClassFile.getParentFile();

        File rootClassesOrgTalend = rootClassesOrgTalendResource.getParentFile();

        File rootClassesOrg = rootClassesOrgTalend.getParentFile();
        // The four parent steps remove the file name and the org, talend and resource segments, so
        // moving this class to another package changes the result.
        File rootClasses = rootClassesOrg.getParentFile();

        return rootClasses;
    }

}
