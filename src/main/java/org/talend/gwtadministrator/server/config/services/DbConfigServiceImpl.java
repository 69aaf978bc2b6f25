/*
 * Keeps reads and writes of the database configuration behind a password that each HTTP session
 * must first pass, and offers driver, URL and connection checks. A client calls
 * checkConfigPassword first. On a match the session id goes into a static synchronized map that
 * every instance shares, and getDbConfig, getDbConfigOnly and setDbConfig then act only for
 * sessions found in it. For any other session the getters return null and the setter does nothing,
 * with no error raised. The three check methods pass their arguments to DbChecker and send any
 * exception to processException.
 */
package org.talend.gwtadministrator.server.config.services;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.talend.administrator.common.config.ConfigHandler;
import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.gwtadministrator.server.SessionServiceImpl;
import org.talend.gwttoolkit.client.db.DbConfigBean;
import org.talend.gwttoolkit.client.db.DbConfigService;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.server.db.DbChecker;

public class DbConfigServiceImpl extends SessionServiceImpl implements DbConfigService {

    public DbConfigBean getDbConfig() throws ClientBusinessException {
    	
    	// A session that has not passed checkConfigPassword gets null here, not an exception.
    	if (checkConfigPasswordSetted()){
	        return ConfigHandler.getDbConfig();
    	}else{
    		return null;	
    	}
    }

    public void setDbConfig(DbConfigBean dbConfigForm) throws ClientBusinessException {
    	
    	// With no recorded password for this session the new configuration is dropped and the
    	// caller is not told.
    	if (checkConfigPasswordSetted()){
    		ConfigHandler.setDbConfig(dbConfigForm);
    	}
       
    }
    
    //store by session id the admin password
	private static Map<String, Boolean> adminPassword = Collections.synchronizedMap(new HashMap<String, Boolean>());
	
	
	/**
	 * Compares the given password with the secret held by PropertiesDatabaseConfiguration and, on
	 * a match, records the current session id. A wrong password returns false and leaves any
	 * earlier entry for the session in place.
	 */
	public boolean checkConfigPassword(String password) throws ClientBusinessException {
		
		String secretPassword;
		secretPassword = PropertiesDatabaseConfiguration.getInstance().getSecretPassword();
		boolean e = secretPassword.equals(password);
		if (e){
			String sessionId = this.getSession().getId();	
			adminPassword.put(sessionId, new Boolean(true));
		}	
		return e;
	}
	
	public boolean checkConfigPasswordSetted() throws ClientBusinessException {
		String sessionId = this.getSession().getId();	
		// Only whether the key is present matters; the stored Boolean is never read.
		boolean containsKey = adminPassword.containsKey(sessionId);
		return containsKey;
	}
    
    /*
     * (non-Javadoc)
     * @see org.talend.gwttoolkit.client.db.DbConfigService#checkDbDriver(java.lang.String)
     */
    public void checkDbDriver(String driverName) throws ClientBusinessException {
        // Any exception from the checker, checked or unchecked, goes to processException.
        try {
            DbChecker.checkDbDriver(driverName);
        } catch (Exception e) {
            processException(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.talend.gwttoolkit.client.db.DbConfigService#checkDbUrl(java.lang.String, java.lang.String)
     */
    public void checkDbUrl(String driverName, String url) throws ClientBusinessException {
        try {
            DbChecker.checkDbUrl(driverName, url);
        } catch (Exception e) {
            processException(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see org.talend.gwttoolkit.client.db.DbConfigService#checkDbConnection(java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String)
     */
    public void checkDbConnection(String driverName, String url, String userName, String password)
            throws ClientBusinessException {
        try {
            DbChecker.checkDbConnection(driverName, url, userName, password);
        } catch (Exception e) {
            processException(e);
        }
    }

    /* (non-Javadoc)
     * @see org.talend.gwttoolkit.client.db.DbConfigService#getDbConfigOnly()
     */
    public DbConfigBean getDbConfigOnly() throws ClientBusinessException {
        if (checkConfigPasswordSetted()) {
            return ConfigHandler.getDbConfig();
        } else {
            return null;
        }
    }

}
