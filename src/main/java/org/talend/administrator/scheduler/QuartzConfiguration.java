/*
 * Holds string init parameters for the Quartz scheduler in a per-instance map. The named getters
 * read fixed keys and return null for any key never set. The exception is the root application
 * path, which falls back to a directory derived from the resource root.
 */
package org.talend.administrator.scheduler;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.SystemException;
import org.talend.resource.ResourceUtil;

public class QuartzConfiguration {

    private static Logger log = Logger.getLogger(QuartzConfiguration.class);

    public static final String ROOT_APP_PATH = "root-app-path";

    /**
     * Starts empty; values arrive only through setInitParameter, and putting a key again replaces
     * its value.
     */
    private Map<String, String> initParameters = new HashMap<String, String>();

    /**
     * Without a root-app-path parameter, the path is the parent of the root package directory plus
     * "/WebContent/". A URISyntaxException from that lookup is logged and rethrown as
     * SystemException.
     */
    public String getRootAppPath() {
        String path = this.getInitParameter(ROOT_APP_PATH);
        try {
            if (path == null) {
                path = ResourceUtil.getRootPackageDirectory().getParentFile().getPath() + "/WebContent/"; //$NON-NLS-1$
            }
            return path;
        } catch (URISyntaxException ue) {
            log.error(ue);
            throw new SystemException(ue);
        }
    }

    public String getConfigFile() {
        return this.getInitParameter("config-file");
    }

    public String getShutdownPref() {
        return this.getInitParameter("shutdown-on-unload");
    }

    public String getFactoryKey() {
        return this.getInitParameter("servlet-context-factory-key");
    }

    public String getStartOnLoad() {
        return this.getInitParameter("start-scheduler-on-load");
    }

    public String getInitParameter(String key) {
        return this.initParameters.get(key);
    }

    public void setInitParameter(String key, String value) {
        this.initParameters.put(key, value);
    }

}
