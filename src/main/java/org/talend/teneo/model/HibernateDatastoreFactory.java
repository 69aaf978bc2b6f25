/*
 * Builds a Hibernate session factory over the model mappings, then seeds the database in one
 * transaction before publishing the result. createHibernateDatastore sets the naming strategy, the
 * entity-name interceptor and the save-or-update listener, and lets hbm2ddl update the schema. It
 * then adds the caller's properties, which can override the two defaults set before them, and
 * opens a session for initData. initData reads the statics of DefaultTacAccount, so its setters
 * must run before createHibernateDatastore for the default account to be created. The finished
 * datastore goes into a static field that getDatastore reads under the class lock.
 */
package org.talend.teneo.model;

import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.hibernate.event.SaveOrUpdateEventListener;
import org.talend.commons.utils.PasswordHelper;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.SchemaInformation;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.admin.UserRole;
import org.talend.model.tac.admin.UserRoleReference;

/**
 * Builds the datastore of the TAC model: the Hibernate session factory over the mappings of the model, the schema
 * created or updated, the roles and the default account created in an empty database.
 */
public final class HibernateDatastoreFactory {

    private static Logger log = Logger.getLogger(HibernateDatastoreFactory.class);

    /**
     * Classpath resources added to the configuration in this order.
     */
    private static final String[] MAPPINGS = { "org/talend/model/tac/admin/admin.hbm.xml",
            "org/talend/model/tac/conductor/conductor.hbm.xml", "org/talend/model/tac/soa/soa.hbm.xml" };

    /** The roles a user can have (RoleProvider.Roles of the client). */
    private static final String[] ROLES = { "Administrator", "Operation manager", "Designer", "Viewer" };

    /** Who uses the datastore. */
    public enum DatastoreType {
        CLIENT, SERVER
    }

    /**
     * The account created when the database has no user.
     */
    public static final class DefaultTacAccount {

        /**
         * Static, so one default account is shared by the whole JVM; initData creates the account
         * only when this is non-null.
         */
        private static String loginName;

        /**
         * Held in plain text here; initData stores it through PasswordHelper.encryptPasswd.
         */
        private static String password;

        private static String firstName;

        private static String lastName;

        private static String type;

        private DefaultTacAccount() {
        }

        public static void setLoginName(String loginName) {
            DefaultTacAccount.loginName = loginName;
        }

        public static void setPassword(String password) {
            DefaultTacAccount.password = password;
        }

        public static void setFirstName(String firstName) {
            DefaultTacAccount.firstName = firstName;
        }

        public static void setLastName(String lastName) {
            DefaultTacAccount.lastName = lastName;
        }

        public static void setType(String type) {
            DefaultTacAccount.type = type;
        }
    }

    /**
     * Written only inside the class lock at the end of createHibernateDatastore and read through
     * the synchronized getDatastore, so readers see the last datastore fully built.
     */
    private static TalendDatastore datastore;

    private HibernateDatastoreFactory() {
    }

    /** The datastore created last, null before the first. */
    public static synchronized TalendDatastore getDatastore() {
        return datastore;
    }

    /**
     * Each call builds a new session factory and replaces the published datastore. If seeding
     * throws, the session is still closed, the exception propagates and the published datastore
     * keeps its earlier value.
     */
    public static TalendDatastore createHibernateDatastore(Properties properties, DatastoreType datastoreType,
            String version) throws Exception {
        Configuration configuration = new Configuration();
        configuration.setNamingStrategy(new TalendDatastore.LowerCaseNames());
        configuration.setInterceptor(new TalendDatastore.EntityNames());
        configuration.getEventListeners().setSaveOrUpdateEventListeners(
                new SaveOrUpdateEventListener[] { new TalendDatastore.DeletedStayDeleted() });
        // With update, Hibernate creates missing tables and columns when the factory is built and
        // drops none.
        configuration.setProperty("hibernate.hbm2ddl.auto", "update");
        configuration.setProperty("javax.persistence.validation.mode", "none");
        configuration.addProperties(properties);
        for (String mapping : MAPPINGS) {
            configuration.addResource(mapping);
        }
        // The schema update runs here, before any session opens, so initData can query the tables.
        SessionFactory sessionFactory = configuration.buildSessionFactory();
        log.info("Datastore " + datastoreType + " ready, version " + version);

        Session session = sessionFactory.openSession();
        try {
            Transaction transaction = session.beginTransaction();
            // Seeding runs in its own transaction, and the commit makes the schema version, roles
            // and default account visible together.
            initData(session, version);
            transaction.commit();
        } finally {
            session.close();
        }
        // Only the assignment is locked, so concurrent callers each build their own factory, and
        // the last one to get here holds the field.
        synchronized (HibernateDatastoreFactory.class) {
            datastore = new TalendDatastore(sessionFactory);
            return datastore;
        }
    }

    /**
     * Records the schema version, creates the roles and the default account where they are missing.
     */
    private static void initData(Session session, String version) throws Exception {
        // Only the first SchemaInformation row is used; with none a new one is made, so the
        // version is written on every call.
        List<?> informations = session.createCriteria("SchemaInformation").list();
        SchemaInformation information = informations.isEmpty() ? AdminFactory.eINSTANCE.createSchemaInformation()
                : (SchemaInformation) informations.get(0);
        information.setVersion(version);
        session.saveOrUpdate(information);

        // Roles are seeded only when the table is wholly empty; a database holding any role gets
        // none of the missing ones added.
        if (session.createCriteria("UserRole").list().isEmpty()) {
            for (String name : ROLES) {
                UserRole role = AdminFactory.eINSTANCE.createUserRole();
                role.setName(name);
                role.setLocalizedLabel(name);
                session.save(role);
            }
        }

        // Created only in a database with no user at all and only when setLoginName ran before;
        // password, names and type may still be null.
        if (session.createCriteria("User").list().isEmpty() && DefaultTacAccount.loginName != null) {
            User user = AdminFactory.eINSTANCE.createUser();
            user.setLogin(DefaultTacAccount.loginName);
            user.setPassword(PasswordHelper.encryptPasswd(DefaultTacAccount.password));
            user.setFirstName(DefaultTacAccount.firstName);
            user.setLastName(DefaultTacAccount.lastName);
            user.setType(DefaultTacAccount.type);
            user.setCreationDate(new Date());
            session.save(user);
            UserRoleReference reference = AdminFactory.eINSTANCE.createUserRoleReference();
            reference.setUser(user);
            // Looks the role up by name instead of reusing the objects saved above, so it works
            // whether the roles were just seeded or already existed. The name is ROLES[0], and
            // uniqueResult throws if two roles share it.
            reference.setRole((UserRole) session.createQuery("from UserRole where name = :name")
                    .setString("name", ROLES[0]).uniqueResult());
            session.save(reference);
            log.info("Default account " + DefaultTacAccount.loginName + " created");
        }
    }
}
