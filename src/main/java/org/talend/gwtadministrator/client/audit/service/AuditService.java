package org.talend.gwtadministrator.client.audit.service;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwtadministrator.client.audit.model.AuditBean;
import org.talend.gwtadministrator.client.audit.model.AuditState;
import org.talend.gwttoolkit.client.db.DbConfigBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;

/**
 * Service defined for the audit.
 * 
 */
@RemoteServiceRelativePath ("audit")
public interface AuditService extends RemoteService {
    
    // This is a separate constant from the relative path in the annotation. If one is changed,
    // keep the other in step or they will name different endpoints.
    public final static String SERVICE_URI = "/audit"; //$NON-NLS-1$

    /**
     * Starts the audit process for the given script language on the specified project.
     * 
     * @param scriptLanguage the script's language that is desired for generation
     * @param project the project that is desired for generation
     * @throws Exception
     */
    public abstract void startAudit(final String scriptLanguage, final String project) throws Exception;

    /**
     * Stops the audit.
     * 
     * @throws ClientBusinessException
     */
    public abstract void stopAudit() throws ClientBusinessException;

    /**
     * Return the status of the audit.
     * 
     * @return the AuditState bean containing all the info concerning the audit's state.
     * @throws ClientBusinessException
     */
    public abstract AuditState getAuditState() throws ClientBusinessException;

    /**
     * Returns the audit entries.
     * 
     * @return the audit entries
     */
    public abstract AuditBean[] getAuditEntries() throws ClientBusinessException;
    
    /**
     * Return the audit database settings.
     * 
     * @return the audit database settings.
     * @throws ClientBusinessException
     */
    public DbConfigBean getAuditDbConfig() throws ClientBusinessException;;
    
    /**
     * Set the audit database settings.
     * 
     * @param dbConfig the database settings
     * @throws ClientBusinessException 
     * @throws ClientSystemException 
     */
    public void setAuditDbConfig(DbConfigBean dbConfig) throws ClientBusinessException, ClientSystemException;

    /**
     * Utility/Convenience class. Use AuditService.Util.getInstance() to access static instance of AuditServiceAsync.
     */
    public static class Util {

        /**
         * GWT.create builds a new proxy on every call and does not cache it. Callers that make
         * repeated requests can keep the returned instance and reuse it.
         */
        public static AuditServiceAsync getInstance() {
            return (AuditServiceAsync) GWT.create(AuditService.class);
        }
    }
}
