/*
 * Builds a datastore on an H2 database stored in files and makes PersistenceUtil serve it.
 * create() picks a new temporary folder, while open() takes a path so that a test can reopen the
 * same database. Both set the default account before building the datastore and call
 * PersistenceUtil.init() only after it exists.
 */
package org.talend.teneo.model;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.talend.administrator.common.persistence.PersistenceUtil;

/**
 * A datastore on a new H2 database in a temporary folder, made the one PersistenceUtil serves.
 */
public final class TemporaryDatastore {

    private TemporaryDatastore() {
    }

    public static TalendDatastore create() throws Exception {
        File folder = Files.createTempDirectory("tac-db").toFile();
        folder.deleteOnExit();
        return open(new File(folder, "tac").getPath());
    }

    public static TalendDatastore open(String path) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("hibernate.connection.driver_class", "org.h2.Driver");
        // The jdbc:h2: prefix followed by a file path makes H2 keep the database in files at that
        // path, which is what lets a second open reach the same data.
        properties.setProperty("hibernate.connection.url", "jdbc:h2:" + path + ";MVCC=TRUE");
        properties.setProperty("hibernate.connection.username", "sa");
        properties.setProperty("hibernate.connection.password", "");
        // Static settings of the default account. They are set before the datastore is built,
        // which tests expect to create exactly this account, and the tests check the login and
        // password against them.
        HibernateDatastoreFactory.DefaultTacAccount.setLoginName("admin@company.com");
        HibernateDatastoreFactory.DefaultTacAccount.setPassword("admin");
        HibernateDatastoreFactory.DefaultTacAccount.setFirstName("Admin");
        HibernateDatastoreFactory.DefaultTacAccount.setLastName("Tac");
        HibernateDatastoreFactory.DefaultTacAccount.setType("DI");
        // The CLIENT type and the version string go to the factory as they are. The version is
        // what the schema information row is expected to hold.
        TalendDatastore datastore = HibernateDatastoreFactory.createHibernateDatastore(properties,
                HibernateDatastoreFactory.DatastoreType.CLIENT, "5.0.1");
        PersistenceUtil.init();
        return datastore;
    }
}
