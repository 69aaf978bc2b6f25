package org.talend.administrator.common.persistence;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.dialect.H2Dialect;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.teneo.model.HibernateDatastoreFactory;
import org.talend.teneo.model.TalendDatastore;

/**
 * Access to the persistence adapter and to the session factory of the TAC datastore (the one HibernateFactory has
 * created at start).
 */
public final class PersistenceUtil {

    public static Logger log = Logger.getLogger(PersistenceUtil.class);

    /**
     * Built lazily on the datastore current at first use and kept until init() drops it.
     */
    private static HibernatePersistenceAdapter persistenceAdapter;

    private PersistenceUtil() {
    }

    /**
     * Forgets the adapter: the next call builds it on the current datastore.
     */
    public static synchronized void init() {
        persistenceAdapter = null;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T extends HibernatePersistenceAdapter> T getPersistenceAdapter() {
        // The method is synchronized, so concurrent first calls never build two adapters.
        if (persistenceAdapter == null) {
            persistenceAdapter = new HibernatePersistenceAdapter(getDatastore());
        }
        // The cast is unchecked. It holds only when the stored adapter is an instance of the T the
        // caller asks for.
        return (T) persistenceAdapter;
    }

    public static SessionFactory getSessionFactory() {
        return getDatastore().getSessionFactory();
    }

    public static boolean isOracle() {
        return getDatastore().isUseOracle();
    }

    public static boolean isH2() {
        // Compares the exact class name, so a subclass of H2Dialect does not count as H2 here.
        return getDatastore().getDialect().equals(H2Dialect.class.getName());
    }

    private static TalendDatastore getDatastore() {
        // Every accessor above goes through here, so each one throws SystemException before the
        // datastore exists.
        TalendDatastore datastore = HibernateDatastoreFactory.getDatastore();
        if (datastore == null) {
            throw new SystemException("The datastore is not created yet");
        }
        return datastore;
    }

    /**
     * Shuts the embedded H2 database down so that its files are closed cleanly.
     */
    public static void closeEmbeddedDatabase() {
        // Does nothing for any other dialect.
        if (!isH2()) {
            return;
        }
        Session session = getSessionFactory().openSession();
        try {
            // A failure is only logged and the session is still closed, so callers never get an
            // exception from the shutdown itself.
            session.createSQLQuery("SHUTDOWN").executeUpdate();
        } catch (RuntimeException e) {
            log.warn("Embedded database shutdown: " + e.getMessage());
        } finally {
            session.close();
        }
    }
}
