/*
 * Holds one Hibernate session and its current transaction from construction until close, and
 * queues FinalActionForTransaction callbacks until a commit succeeds. A failed commit or any
 * rollback drops the queue without running it. A static flag records whether the latest attempt to
 * open a session worked. Synchronous actions run in the committing thread, the others on a new
 * thread each.
 */
package org.talend.administrator.common.persistence.hibernate;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.talend.administrator.common.exception.DBException;

/**
 * Opens a session and its transaction; runs the final actions after each commit.
 */
public class HibernateTransactionHolder implements ITransactionHolder {

    private static Logger log = Logger.getLogger(HibernateTransactionHolder.class);

    /**
     * Shared by all holders and set again by each constructor; volatile so other threads see the
     * latest value.
     */
    private static volatile boolean databaseUsable = true;

    private final Session session;

    private Transaction transaction;

    private final List<FinalActionForTransaction> finalActions = new ArrayList<FinalActionForTransaction>();

    public HibernateTransactionHolder(SessionFactory sessionFactory) {
        try {
            session = sessionFactory.openSession();
            transaction = session.beginTransaction();
            databaseUsable = true;
        } catch (RuntimeException e) {
            databaseUsable = false;
            throw new DBException(e);
        }
    }

    /** Set when the database can't be reached, until a transaction opens again. */
    public static void setDatabaseUsable(boolean usable) {
        databaseUsable = usable;
    }

    public Session getSession() {
        return session;
    }

    public void beginTransaction() {
        // Begins a transaction only when none is active, so calling it twice starts just one.
        if (transaction == null || !transaction.isActive()) {
            transaction = session.beginTransaction();
        }
    }

    public void commit() {
        try {
            if (transaction != null && transaction.isActive()) {
                // With no active transaction nothing is committed, yet the queued actions still
                // run.
                transaction.commit();
            }
        } catch (RuntimeException e) {
            // Dropped so the actions of a failed commit do not run on a later commit.
            finalActions.clear();
            throw new DBException(e);
        }
        runFinalActions();
    }

    public void commitWithFlush() {
        try {
            // A failed flush leaves the transaction active and the actions queued.
            session.flush();
        } catch (RuntimeException e) {
            throw new DBException(e);
        }
        commit();
    }

    public void commitAndBeginNewTransaction() {
        commit();
        beginTransaction();
    }

    public void commitWithFlushAndBeginNewTransaction() {
        commitWithFlush();
        beginTransaction();
    }

    public void commitAndClose() {
        try {
            commit();
        } finally {
            // The session is closed even when the commit or a final action throws.
            close();
        }
    }

    public void rollbackAndClose() {
        finalActions.clear();
        try {
            if (transaction != null && transaction.isActive()) {
                transaction.rollback();
            }
        } catch (RuntimeException e) {
            // A failed rollback is only logged, so the session is still closed and the caller's
            // own error stays the one thrown.
            log.warn("Rollback failed: " + e.getMessage(), e);
        } finally {
            close();
        }
    }

    public void close() {
        // Closing twice does nothing.
        if (!session.isOpen()) {
            return;
        }
        try {
            // Work not yet committed is rolled back before the session closes.
            if (transaction != null && transaction.isActive()) {
                transaction.rollback();
            }
            session.close();
        } catch (RuntimeException e) {
            throw new DBException(e);
        }
    }

    public boolean isClosed() {
        return !session.isOpen();
    }

    public void addFinalAction(FinalActionForTransaction action) {
        finalActions.add(action);
    }

    private void runFinalActions() {
        // Copied and cleared first, so an action that queues another on this holder leaves it for
        // the next commit instead of changing the list being walked.
        List<FinalActionForTransaction> actions = new ArrayList<FinalActionForTransaction>(finalActions);
        finalActions.clear();
        for (final FinalActionForTransaction action : actions) {
            Runnable guarded = new Runnable() {

                public void run() {
                    try {
                        action.run();
                    } catch (RuntimeException e) {
                        if (!action.isLogErrors()) {
                            // A synchronous action's error leaves commit and the later actions of
                            // this copy never run; on its own thread the error only ends that
                            // thread.
                            throw e;
                        }
                        log.error("Final action " + action.getName() + " failed: " + e.getMessage(), e);
                    }
                }
            };
            if (action.isSynchronous()) {
                guarded.run();
            } else {
                new Thread(guarded, action.getName()).start();
            }
        }
    }
}
