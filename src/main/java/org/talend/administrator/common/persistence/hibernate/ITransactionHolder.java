package org.talend.administrator.common.persistence.hibernate;

import org.hibernate.Session;

/**
 * A Hibernate session with its current transaction.
 */
public interface ITransactionHolder {

    Session getSession();

    void beginTransaction();

    void commit();

    void commitWithFlush();

    void commitAndBeginNewTransaction();

    void commitWithFlushAndBeginNewTransaction();

    void commitAndClose();

    /**
     * Drops the pending final actions, so they never run.
     */
    void rollbackAndClose();

    /** Closes the session; a transaction still open is rolled back. */
    void close();

    boolean isClosed();

    /**
     * The action runs after the next successful commit and is dropped on a failed commit or a
     * rollback.
     */
    void addFinalAction(FinalActionForTransaction action);
}
