package org.talend.administrator.common.persistence.hibernate;

/**
 * An action run once the transaction it is added to has been committed.
 */
public abstract class FinalActionForTransaction implements Runnable {

    private final boolean synchronous;

    private final boolean logErrors;

    private final String name;

    /**
     * @param synchronous run in the committing thread, else in a thread of its own
     * @param logErrors log what the action throws instead of passing it on
     * @param name the name of the action in the logs
     */
    public FinalActionForTransaction(boolean synchronous, boolean logErrors, String name) {
        // HibernateTransactionHolder reads these after a commit. Synchronous actions run in the
        // committing thread in the order added; each other action starts a thread named by name.
        this.synchronous = synchronous;
        this.logErrors = logErrors;
        this.name = name;
    }

    public boolean isSynchronous() {
        return synchronous;
    }

    public boolean isLogErrors() {
        return logErrors;
    }

    public String getName() {
        return name;
    }
}
