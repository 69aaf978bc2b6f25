/*
 * Keeps named string values in the database as TechnicalVariable objects, all reads and writes
 * going through the adapter that PersistenceUtil shares. A lazily built singleton serves every
 * caller. incrementIntValue reads its row with an UPGRADE lock, so concurrent increments wait on
 * the row. It joins a caller's transaction or opens and ends one of its own.
 */
package org.talend.administrator.common.persistence.data;

import java.util.List;

import org.hibernate.LockMode;
import org.hibernate.criterion.Restrictions;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.admin.AdminFactory;
import org.talend.model.tac.admin.TechnicalVariable;

/**
 * Named values the application keeps in the database (counters, ...).
 */
public final class TechnicalVariablesHelper {

    /**
     * Created on the first getInstance call; the method is synchronized so two threads cannot each
     * create one.
     */
    private static TechnicalVariablesHelper instance;

    private TechnicalVariablesHelper() {
    }

    public static synchronized TechnicalVariablesHelper getInstance() {
        if (instance == null) {
            instance = new TechnicalVariablesHelper();
        }
        return instance;
    }

    /**
     * With a null value the unsaved variable serves as a search example matched by name only.
     */
    public TechnicalVariable createVariableInstance(String name, String value) {
        TechnicalVariable variable = AdminFactory.eINSTANCE.createTechnicalVariable();
        variable.setName(name);
        variable.setValue(value);
        return variable;
    }

    /**
     * True when at least one stored variable has this name.
     */
    public boolean isExist(String name) {
        return !PersistenceUtil.getPersistenceAdapter().retrieve(createVariableInstance(name, null), "name").isEmpty();
    }

    public void saveVariable(TechnicalVariable variable) {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(variable);
    }

    /**
     * Adds one to the integer variable (locked for update) and returns the new value; a missing variable is created
     * with the default value.
     */
    public synchronized int incrementIntValue(ITransactionHolder transactionPrm, String name, int defaultValue) {
        // A transaction passed in is joined and left for the caller to commit; with null, one is
        // opened here and ended below.
        ITransactionHolder transaction = transactionPrm == null ? PersistenceUtil.getPersistenceAdapter()
                .createTransaction() : transactionPrm;
        try {
            // The UPGRADE lock holds the row until the transaction ends, so a second increment of
            // the same name waits and then reads the committed value instead of the same old one.
            List<?> found = transaction.getSession().createCriteria("TechnicalVariable")
                    .add(Restrictions.eq("name", name)).setLockMode(LockMode.UPGRADE).list();
            TechnicalVariable variable;
            // A missing variable is stored with defaultValue itself: with default 1 the first call
            // returns 1 and the next 2.
            int value = defaultValue;
            if (found.isEmpty()) {
                variable = createVariableInstance(name, null);
            } else {
                variable = (TechnicalVariable) found.get(0);
                // A stored value that is not an integer throws NumberFormatException, wrapped in
                // DBException below.
                value = Integer.parseInt(variable.getValue()) + 1;
            }
            variable.setValue(String.valueOf(value));
            transaction.getSession().saveOrUpdate(variable);
            if (transactionPrm == null) {
                transaction.commitAndClose();
            }
            return value;
        } catch (RuntimeException e) {
            // Only a transaction opened here is rolled back.
            if (transactionPrm == null) {
                transaction.rollbackAndClose();
            }
            throw new DBException(e);
        }
    }
}
