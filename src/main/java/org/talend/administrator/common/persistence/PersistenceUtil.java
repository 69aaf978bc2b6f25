package org.talend.administrator.common.persistence;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.dialect.H2Dialect;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.teneo.HibernateFactory;

/**
 * Access to the persistence adapter and to the session factory of the TAC datastore.
 */
public final class PersistenceUtil {

    public static Logger log = Logger.getLogger(PersistenceUtil.class);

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
        if (persistenceAdapter == null) {
            persistenceAdapter = new HibernatePersistenceAdapter(HibernateFactory.getPrefDataStore());
        }
        return (T) persistenceAdapter;
    }

    public static SessionFactory getSessionFactory() {
        return HibernateFactory.getPrefDataStore().getSessionFactory();
    }

    public static boolean isOracle() {
        return HibernateFactory.getPrefDataStore().isUseOracle();
    }

    public static boolean isH2() {
        return HibernateFactory.getPrefDataStore().getDialect().equals(H2Dialect.class.getName());
    }

    /**
     * Shuts the embedded H2 database down so that its files are closed cleanly.
     */
    public static void closeEmbeddedDatabase() {
        if (!isH2()) {
            return;
        }
        Session session = getSessionFactory().openSession();
        try {
            session.createSQLQuery("SHUTDOWN").executeUpdate();
        } catch (RuntimeException e) {
            log.warn("Embedded database shutdown: " + e.getMessage());
        } finally {
            session.close();
        }
    }
}
