/*
 * Client-side counterpart of the audit service. Each call sends the request and returns at once,
 * and the outcome arrives later through the callback passed as the last argument instead of a
 * return value or thrown exception.
 */
package org.talend.gwtadministrator.client.audit.service;

import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwttoolkit.client.db.DbConfigBean;

/**
 * Asynchronous counterpart of {@link AuditService}.
 * 
 */
public interface AuditServiceAsync {
    
    /**
     * The first four calls take an untyped callback, so the receiver must cast the result itself,
     * for example to AuditState for getAuditState.
     */
    public abstract void startAudit(String scriptLanguage, String project, AsyncCallback callback);
    
    public abstract void stopAudit(AsyncCallback callback);
    
    public abstract void getAuditEntries(AsyncCallback callback);
    
    public abstract void getAuditState(AsyncCallback callback);
    
    public abstract void getAuditDbConfig(AsyncCallback<DbConfigBean> callback);
    
    public abstract void setAuditDbConfig(DbConfigBean dbConfig, AsyncCallback<Void> callback);


}
