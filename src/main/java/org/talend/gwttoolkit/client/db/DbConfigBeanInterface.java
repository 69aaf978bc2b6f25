package org.talend.gwttoolkit.client.db;

/**
 * A view that edits database settings.
 */
public interface DbConfigBeanInterface {

    DbConfigBean getDbConfigBean();

    /**
     * Tells callers whether the edited settings have changed.
     */
    boolean isDbConfigModified();
}
