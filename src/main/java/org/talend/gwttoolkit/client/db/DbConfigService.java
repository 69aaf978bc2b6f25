/*
 * Declares the dbconfig GWT RPC service, whose servlet is reached at "dbconfig" below the module
 * base URL. Clients call it through the matching async interface; the check methods return nothing
 * and report a failed check by throwing ClientBusinessException.
 */
package org.talend.gwttoolkit.client.db;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * Reads, checks and writes the settings of the application's database; reading and writing need the configuration
 * password first.
 */
@RemoteServiceRelativePath("dbconfig")
public interface DbConfigService extends RemoteService {

    DbConfigBean getDbConfig() throws ClientBusinessException;

    DbConfigBean getDbConfigOnly() throws ClientBusinessException;

    void setDbConfig(DbConfigBean dbConfigForm) throws ClientBusinessException;

    boolean checkConfigPassword(String password) throws ClientBusinessException;

    boolean checkConfigPasswordSetted() throws ClientBusinessException;

    void checkDbDriver(String driverName) throws ClientBusinessException;

    void checkDbUrl(String driverName, String url) throws ClientBusinessException;

    void checkDbConnection(String driverName, String url, String userName, String password)
            throws ClientBusinessException;

    public static class Util {

        /**
         * Creates the client proxy through GWT deferred binding; the cast works because the
         * generated proxy implements the async interface.
         */
        public static DbConfigServiceAsync getInstance() {
            return (DbConfigServiceAsync) GWT.create(DbConfigService.class);
        }
    }
}
