/*
 * Reads and writes EMF model objects of a TalendDatastore through Hibernate sessions. Searches
 * turn the named fields of an example bean into criteria, run a Criteria query on the bean's
 * entity name, may lock the rows found and load the named lazy dependencies before the session
 * ends. Writes pass through one dispatcher that takes a single bean or a collection. Each public
 * method given no transaction, or a null one, opens its own with createTransaction, commits it on
 * success and rolls it back on a RuntimeException; a transaction passed in is left open for the
 * caller.
 */
package org.talend.administrator.common.persistence.hibernate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.InternalEList;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.LockMode;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.dbconfiguration.PropertiesDatabaseConfiguration;
import org.talend.teneo.model.TalendDatastore;

/**
 * Reads and writes the objects of the model. A search takes an example object and the names of the fields whose
 * values must match; the dependencies named are loaded with the objects found. Each call without a transaction runs in
 * a transaction of its own.
 */
public class HibernatePersistenceAdapter {

    /**
     * Supplies the session factory and the dialect name; fixed for the adapter's lifetime.
     */
    private final TalendDatastore datastore;

    public HibernatePersistenceAdapter(TalendDatastore datastore) {
        this.datastore = datastore;
    }

    public ITransactionHolder createTransaction() {
        // Each call opens a new session with a begun transaction; the holder must be ended by
        // commitAndClose, rollbackAndClose or close.
        return new HibernateTransactionHolder(datastore.getSessionFactory());
    }

    /** The class name of the Hibernate dialect in use. */
    public String getDialect() {
        return datastore.getDialect();
    }

    /**
     * The criteria "field = value of the field in the bean" (or "is null") for each field.
     */
    public static Criterion[] createCriterions(Object bean, String... fields) {
        // Criteria added to one Criteria query are combined with AND: for fields {"name",
        // "description"} with name "x" and no description, the search is name = 'x' and
        // description is null.
        Criterion[] criterions = new Criterion[fields.length];
        for (int i = 0; i < fields.length; i++) {
            Object value = getValue(bean, fields[i]);
            criterions[i] = value == null ? Restrictions.isNull(fields[i]) : Restrictions.eq(fields[i], value);
        }
        return criterions;
    }

    /**
     * Loads the dependencies named of each bean (a null name stands for none).
     */
    public static void callGetters(String[] dependencies, List<?> beans) {
        for (Object bean : beans) {
            for (String dependency : dependencies) {
                if (dependency != null) {
                    // Loads the lazy proxy or collection while the session is open; searches in
                    // their own transaction close it before returning.
                    Hibernate.initialize(getValue(bean, dependency));
                }
            }
        }
    }

    private static Object getValue(Object bean, String field) {
        // The bean must be an EObject; a field name it lacks raises SystemException naming the
        // entity.
        EObject object = (EObject) bean;
        EStructuralFeature feature = object.eClass().getEStructuralFeature(field);
        if (feature == null) {
            throw new SystemException("No field " + field + " in " + TalendDatastore.getEntityName(bean));
        }
        return object.eGet(feature);
    }

    // Searches ------------------------------------------------------------------------------------------------------

    @SuppressWarnings("rawtypes")
    public List retrieve(Object bean, String... fields) {
        // With no fields no criterion is added, so every object of the entity is returned.
        return retrieve(null, bean, createCriterions(bean, fields));
    }

    @SuppressWarnings("rawtypes")
    public List retrieve(ITransactionHolder transaction, Object bean, String... fields) {
        return retrieve(transaction, bean, createCriterions(bean, fields));
    }

    @SuppressWarnings("rawtypes")
    public List retrieve(Object bean, String[] fields, String... dependencies) {
        return retrieve(null, bean, fields, dependencies);
    }

    @SuppressWarnings("rawtypes")
    public List retrieve(ITransactionHolder transaction, Object bean, String[] fields, String... dependencies) {
        // Null fields give null criteria, which find skips, returning all objects of the entity.
        return retrieve(transaction, bean, fields == null ? null : createCriterions(bean, fields), dependencies);
    }

    @SuppressWarnings("rawtypes")
    public List retrieve(Object bean, Criterion[] criterions, String... dependencies) {
        return retrieve(null, bean, criterions, dependencies);
    }

    @SuppressWarnings("rawtypes")
    public List retrieve(ITransactionHolder transaction, Object bean, Criterion[] criterions,
            String... dependencies) {
        // Plain searches take no lock.
        return find(transaction, bean, criterions, false, dependencies);
    }

    public <T> T retrieveUnique(Object bean, String... fields) throws ItemNotFoundException, UnicityException {
        return retrieveUnique(null, bean, fields, false);
    }

    public <T> T retrieveUnique(ITransactionHolder transaction, Object bean, String... fields)
            throws ItemNotFoundException, UnicityException {
        return retrieveUnique(transaction, bean, fields, false);
    }

    public <T> T retrieveUnique(Object bean, String[] fields, String... dependencies) throws ItemNotFoundException,
            UnicityException {
        return retrieveUnique(null, bean, fields, false, dependencies);
    }

    public <T> T retrieveUnique(ITransactionHolder transaction, Object bean, String[] fields, String... dependencies)
            throws ItemNotFoundException, UnicityException {
        return retrieveUnique(transaction, bean, fields, false, dependencies);
    }

    /**
     * The one object whose fields match those of the bean.
     * 
     * @param lock reload the object and lock it for update
     * @throws ItemNotFoundException if none matches
     * @throws UnicityException if more than one match
     */
    public <T> T retrieveUnique(ITransactionHolder transaction, Object bean, String[] fields, boolean lock,
            String... dependencies) throws ItemNotFoundException, UnicityException {
        // The lock, when asked and enabled, is taken on every object found before the count is
        // checked.
        List<T> found = find(transaction, bean, createCriterions(bean, fields), lock, dependencies);
        if (found.isEmpty()) {
            throw new ItemNotFoundException("item.notFound", TalendDatastore.getEntityName(bean));
        }
        if (found.size() > 1) {
            throw new UnicityException("item.notUnique", TalendDatastore.getEntityName(bean));
        }
        return found.get(0);
    }

    public <T> T retrieveByPrimaryKey(Object bean, String notFoundMessage, String... dependencies)
            throws ItemNotFoundException, UnicityException {
        return retrieveByPrimaryKey(null, bean, notFoundMessage, dependencies);
    }

    public <T> T retrieveByPrimaryKey(ITransactionHolder transaction, Object bean, String notFoundMessage,
            String... dependencies) throws ItemNotFoundException, UnicityException {
        try {
            // The primary key is matched as the field "id"; only a not-found error is given the
            // caller's message, a unicity error passes through.
            return retrieveUnique(transaction, bean, new String[] { "id" }, false, dependencies);
        } catch (ItemNotFoundException e) {
            throw new ItemNotFoundException(notFoundMessage);
        }
    }

    /**
     * Whether rows are locked when read for an update: a setting for the embedded H2 database and another for a
     * database server.
     */
    private boolean isSelectForUpdateEnabled() {
        PropertiesDatabaseConfiguration conf = PropertiesDatabaseConfiguration.getInstance();
        // The dialect's class name decides which of the two configuration settings applies.
        return getDialect().contains("H2") ? conf.isDatabaseEmbeddedSelectForUpdateEnabled()
                : conf.isDatabaseServerSelectForUpdateEnabled();
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(ITransactionHolder transactionPrm, Object bean, Criterion[] criterions, boolean lock,
            String... dependencies) {
        ITransactionHolder transaction = transactionPrm == null ? createTransaction() : transactionPrm;
        try {
            Session session = transaction.getSession();
            // Must come before the query, since running it may flush the session.
            leaveOpposites(bean);
            Criteria criteria = session.createCriteria(TalendDatastore.getEntityName(bean));
            if (criterions != null) {
                for (Criterion criterion : criterions) {
                    criteria.add(criterion);
                }
            }
            // The example bean is never attached to the session; it only lent its values to the
            // criteria.
            List<T> found = criteria.list();
            // When the setting is off, a lock request returns the objects unlocked; otherwise each
            // object is read again with select for update, one query per object.
            if (lock && isSelectForUpdateEnabled()) {
                for (T object : found) {
                    session.refresh(object, LockMode.UPGRADE);
                }
            }
            if (dependencies != null) {
                callGetters(dependencies, found);
            }
            // Commits only after the dependencies are loaded, since the commit also closes the
            // session.
            if (transactionPrm == null) {
                transaction.commitAndClose();
            }
            return found;
        } catch (RuntimeException e) {
            if (transactionPrm == null) {
                transaction.rollbackAndClose();
            }
            // SystemException, such as an unknown field name, passes unchanged; any other error is
            // wrapped in DBException.
            throw e instanceof SystemException ? e : new DBException(e);
        }
    }

    /**
     * An example object never saved leaves the lists that its references put it in as their opposite, so that the
     * flush of the search does not save it with the objects holding the lists.
     */
    private static void leaveOpposites(Object bean) {
        EObject example = (EObject) bean;
        // Only an example whose id is 0 is treated as unsaved; an entity without an id feature
        // makes the search fail with SystemException.
        if (Integer.valueOf(0).equals(getValue(example, "id"))) {
            for (EReference reference : example.eClass().getEAllReferences()) {
                // Many-valued references yield null here and are skipped; only single references
                // with an opposite are handled, and that opposite is taken to be a list.
                Object value = reference.isMany() ? null : example.eGet(reference);
                if (reference.getEOpposite() != null && value != null) {
                    ((InternalEList<?>) ((EObject) value).eGet(reference.getEOpposite())).basicRemove(example, null);
                }
            }
        }
    }

    // Writes -------------------------------------------------------------------------------------------------------

    public void save(Object bean) {
        save(bean, (ITransactionHolder) null);
    }

    public void save(Object bean, ITransactionHolder transaction) {
        write(Operation.SAVE, null, bean, transaction);
    }

    public void saveOrUpdate(Object bean) {
        saveOrUpdate(bean, (ITransactionHolder) null);
    }

    public void saveOrUpdate(String entityName, Object bean) {
        write(Operation.SAVE_OR_UPDATE, entityName, bean, null);
    }

    public void saveOrUpdate(Object bean, ITransactionHolder transaction) {
        write(Operation.SAVE_OR_UPDATE, null, bean, transaction);
    }

    public void update(Object bean) {
        update(bean, (ITransactionHolder) null);
    }

    public void update(Object bean, ITransactionHolder transaction) {
        write(Operation.UPDATE, null, bean, transaction);
    }

    public Object merge(Object bean) {
        return merge(bean, (ITransactionHolder) null);
    }

    public Object merge(Object bean, ITransactionHolder transaction) {
        return write(Operation.MERGE, null, bean, transaction);
    }

    /**
     * Deletes the objects whose fields match those of the bean.
     * 
     * @return the number of objects deleted
     */
    public int delete(Object bean, String... fields) {
        StringBuilder query = new StringBuilder("delete from ").append(TalendDatastore.getEntityName(bean));
        for (int i = 0; i < fields.length; i++) {
            // For fields {"name", "type"} this builds "delete from Entity where name = :p0 and
            // type = :p1"; with no fields every row of the entity is deleted.
            query.append(i == 0 ? " where " : " and ").append(fields[i]).append(" = :p").append(i);
        }
        ITransactionHolder transaction = createTransaction();
        try {
            // A bulk HQL delete: the objects are not loaded into the session.
            org.hibernate.Query delete = transaction.getSession().createQuery(query.toString());
            for (int i = 0; i < fields.length; i++) {
                delete.setParameter("p" + i, getValue(bean, fields[i]));
            }
            int count = delete.executeUpdate();
            // This method always runs in a transaction of its own.
            transaction.commitAndClose();
            return count;
        } catch (RuntimeException e) {
            transaction.rollbackAndClose();
            // Unlike find and write, every error here, SystemException included, is wrapped in
            // DBException.
            throw new DBException(e);
        }
    }

    /** Deletes the bean, or each bean of a collection. */
    public void delete(Object bean) {
        delete(bean, (ITransactionHolder) null);
    }

    public void delete(Object bean, ITransactionHolder transaction) {
        write(Operation.DELETE, null, bean, transaction);
    }

    private enum Operation {
        SAVE, SAVE_OR_UPDATE, UPDATE, MERGE, DELETE
    }

    private Object write(Operation operation, String entityName, Object bean, ITransactionHolder transactionPrm) {
        ITransactionHolder transaction = transactionPrm == null ? createTransaction() : transactionPrm;
        try {
            Object result = null;
            // Iterates over a copy, so changes made to the passed collection during the writes do
            // not disturb the loop.
            Collection<?> beans = bean instanceof Collection ? new ArrayList<Object>((Collection<?>) bean) : null;
            for (Object each : beans == null ? Collections.singletonList(bean) : beans) {
                // Only the result of the last bean is kept: saving a list returns the last
                // generated identifier, an empty collection returns null.
                result = write(transaction.getSession(), operation, entityName, each);
            }
            if (transactionPrm == null) {
                transaction.commitAndClose();
            }
            return result;
        } catch (RuntimeException e) {
            if (transactionPrm == null) {
                transaction.rollbackAndClose();
            }
            // SystemException passes unchanged; other errors are wrapped in DBException.
            throw e instanceof SystemException ? e : new DBException(e);
        }
    }

    /**
     * entityName is used only by SAVE_OR_UPDATE; null lets Hibernate take the entity from the
     * object.
     */
    private static Object write(Session session, Operation operation, String entityName, Object bean) {
        switch (operation) {
        case SAVE:
            // Returns the generated identifier, not the bean.
            return session.save(bean);
        case SAVE_OR_UPDATE:
            session.saveOrUpdate(entityName, bean);
            return bean;
        case UPDATE:
            session.update(bean);
            return bean;
        case MERGE:
            // Returns the persistent copy, not the bean passed.
            return session.merge(bean);
        // Covers DELETE, the only operation left.
        default:
            session.delete(bean);
            return bean;
        }
    }
}
