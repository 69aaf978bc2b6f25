/*
 * Lists the display states of a trigger, each with a numeric id and an icon file name, and looks
 * states up by id or by constant name. The ids 0 to 4 and -1 match Quartz's trigger state values,
 * so get(int) turns a scheduler state into a status.
 */
package org.talend.administrator.scheduler.business.wrapper.trigger;

import java.io.Serializable;

public enum TalendTriggerStatus implements Serializable {

    BLOCKED(4, "clock_delete.png"), //$NON-NLS-1$
    COMPLETE(2, "tick.png"), //$NON-NLS-1$
    INVALID(-1,"error.png"), //$NON-NLS-1$
    ERROR(3,"error.png"), //$NON-NLS-1$
    NONE(-1,"tick.png"), //$NON-NLS-1$ 
    NORMAL(0,"clock.png"), //$NON-NLS-1$
    PAUSED(1,"clock_pause.png") //$NON-NLS-1$

    ;

    private int id;

    private String imageName;

    private TalendTriggerStatus(int id, String name) {
        this.id = id;
        this.imageName = name;
    }

    /**
     * Searches linearly in declaration order and returns the first match, or null. Because INVALID
     * precedes NONE, id -1 always yields INVALID, and NONE is never returned by this lookup.
     */
    public static TalendTriggerStatus get(int id) {
        TalendTriggerStatus retValue = null;
        TalendTriggerStatus[] values = TalendTriggerStatus.values();

        for (int i = 0; i < values.length; i++) {
            TalendTriggerStatus talendTriggerStatus = values[i];
            if (talendTriggerStatus.id == id) {
                retValue = talendTriggerStatus;
                break;
            }
        }

        return retValue;
    }

    /**
     * Matches the exact, case-sensitive constant name, such as "PAUSED". Unknown names give null
     * rather than the exception that valueOf would throw.
     */
    public static TalendTriggerStatus get(String name) {
        TalendTriggerStatus retValue = null;
        TalendTriggerStatus[] values = TalendTriggerStatus.values();

        for (int i = 0; i < values.length; i++) {
            TalendTriggerStatus talendTriggerStatus = values[i];
            if (talendTriggerStatus.toString().equals(name)) {
                retValue = talendTriggerStatus;
                break;
            }
        }

        return retValue;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return this.toString();
    }

    public String getImageName() {
        return this.imageName;
    }
}
