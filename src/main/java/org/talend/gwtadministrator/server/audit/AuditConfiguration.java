/*
 * Lazily creates one shared AuditConfiguration and reads its bean properties by name through
 * Commons BeanUtils, returning each value as a string.
 */
package org.talend.gwtadministrator.server.audit;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

public final class AuditConfiguration {
    private static final Class<AuditConfiguration> THAT = AuditConfiguration.class;

    private static Logger log = Logger.getLogger(THAT);

    private static final String DEFAULT_AUDIT_ROOT = "talendProjectAudit";

    private static AuditConfiguration singleton;

    private AuditConfiguration() {
    }

    /**
     *
     * @return The instance initializing if needed.
     */
    public static AuditConfiguration getInstance() {
        if (singleton == null) {
            singleton = new AuditConfiguration();
        }
        return singleton;
    }

    public String getProperty(String methodName) {
        try {
            // String.valueOf turns a null property value into the text "null"; any lookup failure
            // is logged and returns a real null instead.
            return String.valueOf(PropertyUtils.getProperty(this, methodName));
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return null;
    }

}
