/*
 * Exposes TriggerHandler through its own lazily created single instance; the private constructor
 * keeps other code from making more instances.
 */
package org.talend.administrator.scheduler.business;

public final class SimpleTriggerHandler extends TriggerHandler {

    private static SimpleTriggerHandler instance;

    public static SimpleTriggerHandler getInstance() {
        if (SimpleTriggerHandler.instance == null) {
            SimpleTriggerHandler.instance = new SimpleTriggerHandler();
        }
        return SimpleTriggerHandler.instance;
    }

    private SimpleTriggerHandler() {
    }

}
