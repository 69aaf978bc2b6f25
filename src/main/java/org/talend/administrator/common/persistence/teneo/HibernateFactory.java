/*
 * Builds and caches one client TalendDatastore from the database configuration and the
 * configuration properties bundle. getPrefDataStore creates it lazily through
 * createPreferenceDataStore. That method assembles the Hibernate connection, pool, logging and
 * cache properties, sets the default account on HibernateDatastoreFactory, and then asks that
 * factory for the datastore. The cached instance lives in a static field shared by every caller
 * until init clears it.
 */
package org.talend.administrator.common.persistence.teneo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.talend.administrator.common.config.BrandingHelper;
import org.talend.administrator.common.log4j.Log4jManagement;
import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.teneo.model.HibernateDatastoreFactory;
import org.talend.teneo.model.TalendDatastore;

/**
 * Factory to create Hibernate properties depending on the server used
 */
public final class HibernateFactory
{
    private static Logger log = Logger.getLogger(HibernateFactory.class);
    
    /**
     * Cached datastore. Null means the next getPrefDataStore call builds a new one.
     */
    private static TalendDatastore prefDataStore;
    
    /**
     * Intialisaion
     */
    public static void init(){
    	
        // Unlike getPrefDataStore, this is not synchronized. Clearing the field only forces a
        // rebuild on the next getPrefDataStore call.
        prefDataStore = null;
    }
    
    /**
     * Create the server datastore
     * @return the datastore
     */
    private static TalendDatastore createPreferenceDataStore(HibernateDatastoreFactory.DatastoreType datastoreType) {
    	TalendDatastore dataStore = null;
		try {
			Properties hibernateProperties = new Properties();
			PropertiesDatabaseConfiguration databaseConfiguration = PropertiesDatabaseConfiguration.getInstance();

			/*
			 * The database type/location
			 */
			final String url = databaseConfiguration.getDatabaseUrl();
			// The URL read above is the JDBC target in driver mode and is logged in both modes.
			// Data source mode passes Hibernate only the data source name, so it adds no driver,
			// credentials, connection test or c3p0 settings.
			if(databaseConfiguration.isBasedOnDataSource()) {
				hibernateProperties.setProperty("hibernate.connection.datasource",databaseConfiguration.getDataSource());
			} else {
				String driver = databaseConfiguration.getDriver();
				String username = databaseConfiguration.getUsername();
				String password = databaseConfiguration.getPassword();
				
				/* Check a connection before */
				try {
					// Loads the driver class, then opens and closes one connection so that bad
					// settings fail here. Any failure is wrapped in a RuntimeException, which the
					// outer handler rethrows unchanged.
					Class.forName(driver).newInstance();
					Connection conn = DriverManager.getConnection(url, username, password);
					conn.close();
				} catch (Exception ex) {
				    throw new RuntimeException(ex);
				} 

				hibernateProperties.setProperty("hibernate.connection.url", url);
				hibernateProperties.setProperty("hibernate.connection.driver_class", driver);
				hibernateProperties.setProperty("hibernate.connection.username", username);
				hibernateProperties.setProperty("hibernate.connection.password", password);
	
		        /* c3p0 connection pool*/
				Enumeration<?> propertyNames = PropertiesLoaderProvider.getInstance().getKeys();
				// Copies every configuration key with the hibernate.c3p0. prefix as it is, for
				// example hibernate.c3p0.max_size, so pool tuning needs no code change.
				while(propertyNames.hasMoreElements()){
					String current = (String) propertyNames.nextElement();
					if(current.startsWith("hibernate.c3p0.")){
						hibernateProperties.setProperty(current, PropertiesLoaderProvider.getInstance().getString(current));
					}
				}
			}
			
			log.info("Load from properties on " + url);

			/*
			 * Hibernate log for SQL requests
			 */
			Boolean isShowSqlActive = PropertiesLoaderProvider.getInstance().getAsBoolean("sql.show");
			// sql.show only switches on Hibernate's log4j logging here. hibernate.show_sql is
			// never set.
			if(isShowSqlActive) {
				/* active hibernate SQL requests logs */
				Log4jManagement.activeHibernateLog();
			}
			
			/*
			 * The properties specific to Hibernate
			 */
			hibernateProperties.setProperty("hibernate.format_sql", "true");
			
			hibernateProperties.setProperty("hibernate.bytecode.use_reflection_optimizer", "true");
			hibernateProperties.setProperty("hibernate.order_updates", "true");

			/* For cache && second level cache */
			hibernateProperties.setProperty("hibernate.cache.provider_class", "org.hibernate.cache.EhCacheProvider");
			hibernateProperties.setProperty("hibernate.cache.provider_configuration_file_resource_path", "ehCache.xml");
			String version = BrandingHelper.getVersionDotRelease();
			
			/* Add default login-password */
			String defaultLoginName = PropertiesLoaderProvider.getInstance().getString("install.defaultaccount.login");
			String defaultPassword = PropertiesLoaderProvider.getInstance().getString("install.defaultaccount.password");
			String defaultFirstName = PropertiesLoaderProvider.getInstance().getString("install.defaultaccount.firstname");
			String defaultLastName = PropertiesLoaderProvider.getInstance().getString("install.defaultaccount.lastname");
			String defaulttype = PropertiesLoaderProvider.getInstance().getString("install.defaultaccount.type");
			// The default account values are stored on the static DefaultTacAccount before
			// createHibernateDatastore is called.
			HibernateDatastoreFactory.DefaultTacAccount.setLoginName(defaultLoginName);
			HibernateDatastoreFactory.DefaultTacAccount.setPassword(defaultPassword);
			HibernateDatastoreFactory.DefaultTacAccount.setFirstName(defaultFirstName);
			HibernateDatastoreFactory.DefaultTacAccount.setLastName(defaultLastName);
			HibernateDatastoreFactory.DefaultTacAccount.setType(defaulttype);
			
			dataStore = HibernateDatastoreFactory.createHibernateDatastore(hibernateProperties, datastoreType, version);
			
		} catch (IllegalArgumentException e) {
		    // Unchecked exceptions pass through unchanged. Checked exceptions and errors are
		    // wrapped in a RuntimeException, so callers only ever see unchecked failures.
		    throw e;
		} catch (RuntimeException e) {
		    throw e;
        } catch (Throwable e) {
            throw new RuntimeException(e);
		}
		
		return dataStore;
    }
    
	
	/**
	 * Returns the preference dataStore. Created if it does not exist. 
	 * @return the preference datastore
	 */
	public static synchronized TalendDatastore getPrefDataStore() {
        // If creation throws, the field stays null and the next call tries again. The synchronized
        // modifier stops concurrent first calls from building two datastores.
        if (prefDataStore == null) {
            prefDataStore = createPreferenceDataStore(HibernateDatastoreFactory.DatastoreType.CLIENT);
		}
		return prefDataStore;
    }
	
}
