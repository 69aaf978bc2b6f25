/*
 * Shuts down persistence when the web application stops. On context destruction it optionally
 * backs up the embedded database, then closes that database and the Hibernate session factory.
 * Startup does nothing.
 */
package org.talend.administrator.common.persistence.servlet;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;
import org.hibernate.SessionFactory;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.database.embedded.EmbeddedDbBackup;
import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;

/**
 * Class that shutdown embedded db
 * If available, make a backup
 *
 */
public class EmbeddedDbCloser implements ServletContextListener 
{
	@SuppressWarnings("unused")
	private static Logger log = Logger.getLogger(EmbeddedDbCloser.class);
	
    /** {@inheritDoc} */
	public void contextInitialized(ServletContextEvent servletContextEvent) {
    }
    
    /** {@inheritDoc} */
	public void contextDestroyed(ServletContextEvent servletContextEvent) {
		
		// The backup runs first, while the embedded database is still open, and only when the
		// configuration enables backup at shutdown.
		if (PropertiesDatabaseConfiguration.getInstance().isDoDatabaseEmbeddedBackupAtShutdown()) {
    		EmbeddedDbBackup dbBackup = new EmbeddedDbBackup();
    		dbBackup.doBackup();
    	}
		
		PersistenceUtil.closeEmbeddedDatabase();
	    SessionFactory factory = PersistenceUtil.getSessionFactory();
		factory.close();
		
    }

}
