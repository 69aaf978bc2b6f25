package org.talend.teneo.model;

import java.io.Serializable;

import org.hibernate.EmptyInterceptor;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.DefaultNamingStrategy;
import org.hibernate.dialect.Oracle8iDialect;
import org.hibernate.engine.EntityEntry;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.Status;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.def.DefaultSaveOrUpdateEventListener;

/**
 * The Hibernate session factory of the TAC model.
 */
public class TalendDatastore {

    private final SessionFactory sessionFactory;

    TalendDatastore(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    /**
     * The class name of the dialect Hibernate picked, e.g. from hibernate.dialect.
     */
    public String getDialect() {
        return ((SessionFactoryImplementor) sessionFactory).getDialect().getClass().getName();
    }

    public boolean isUseOracle() {
        // Any dialect extending Oracle8iDialect also counts as Oracle.
        return ((SessionFactoryImplementor) sessionFactory).getDialect() instanceof Oracle8iDialect;
    }

    /**
     * The entity name of a model object: the name of its interface (UserImpl is a User).
     */
    public static String getEntityName(Object object) {
        // Only a trailing "Impl" is dropped: "UserImpl" gives "User", "ImplUser" stays "ImplUser".
        return object.getClass().getSimpleName().replaceFirst("Impl$", "");
    }

    /** Gives Hibernate the entity name of the model objects. */
    static class EntityNames extends EmptyInterceptor {

        private static final long serialVersionUID = 1L;

        @Override
        public String getEntityName(Object object) {
            // Null leaves the entity name of classes outside the model package to Hibernate's own
            // resolution.
            return object.getClass().getName().startsWith("org.talend.model.tac.") ? TalendDatastore.getEntityName(object) : null;
        }
    }

    /**
     * An object deleted while a list of another object still holds it stays deleted when the list is saved by cascade
     * (an authorization deleted with its user stays in the list of its project), where Hibernate refuses the flush.
     */
    static class DeletedStayDeleted extends DefaultSaveOrUpdateEventListener {

        private static final long serialVersionUID = 1L;

        @Override
        protected Serializable entityIsTransient(SaveOrUpdateEvent event) {
            EntityEntry entry = event.getEntry();
            // Applies only to an object already deleted in this session and reached through a
            // cascade (level above 0). A direct saveOrUpdate of a deleted object still takes the
            // default path.
            if (entry != null && entry.getStatus() == Status.DELETED
                    && event.getSession().getPersistenceContext().getCascadeLevel() > 0) {
                // Returning the id skips the save, so the deletion stands at flush.
                return entry.getId();
            }
            return super.entityIsTransient(event);
        }
    }

    /** Tables and columns get quoted lower-case names ("talendtrigger", "id"). */
    static class LowerCaseNames extends DefaultNamingStrategy {

        private static final long serialVersionUID = 1L;

        private static String quote(String name) {
            // Back-quotes make Hibernate quote the name in the dialect's own way. "TalendTrigger"
            // becomes "`talendtrigger`".
            return "`" + name.toLowerCase() + "`";
        }

        @Override
        public String classToTableName(String className) {
            return quote(super.classToTableName(className));
        }

        @Override
        public String propertyToColumnName(String propertyName) {
            return quote(super.propertyToColumnName(propertyName));
        }

        @Override
        public String tableName(String tableName) {
            // Names given explicitly in the mappings are quoted and lower-cased too.
            return quote(tableName);
        }

        @Override
        public String columnName(String columnName) {
            return quote(columnName);
        }
    }
}
