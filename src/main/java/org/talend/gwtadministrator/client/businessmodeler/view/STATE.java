/*
 * Lists the editing states of a business model, and each state carries three flags that say
 * whether the load, save and cancel actions are enabled.
 */
package org.talend.gwtadministrator.client.businessmodeler.view;

public enum STATE {
    /**
     * Arguments are in load, save, cancel order. For example, ReadOnly_NOT_Locked enables load and
     * cancel but not save, and none of the constants here enables save.
     */
    Empty(false, false, false),
    ReadOnly_NOT_Locked(true, false, true),
    ReadWrite(true, false, true),
    ReadWrite_Locked(false, false, false),
    ReadWrite_Locked_ByMe(false, false, false),
    ReadWrite_Not_Locked(false, false, false);

    private boolean loadIsEnabled;

    private boolean saveIsEnabled;

    private boolean cancelIsEnabled;

    STATE(boolean loadIsEnabled, boolean saveIsEnabled, boolean cancelIsEnabled) {
        setLoadIsEnabled(loadIsEnabled);
        setSaveIsEnabled(saveIsEnabled);
        setCancelIsEnabled(cancelIsEnabled);
    }

    /**
     * Enum constants are single shared instances, so a value set through these setters changes
     * that constant for every holder of it.
     */
    public void setLoadIsEnabled(boolean loadIsEnabled) {
        this.loadIsEnabled = loadIsEnabled;
    }

    public boolean isLoadIsEnabled() {
        return loadIsEnabled;
    }

    public void setSaveIsEnabled(boolean saveIsEnabled) {
        this.saveIsEnabled = saveIsEnabled;
    }

    public boolean isSaveIsEnabled() {
        return saveIsEnabled;
    }

    public void setCancelIsEnabled(boolean cancelIsEnabled) {
        this.cancelIsEnabled = cancelIsEnabled;
    }

    public boolean isCancelIsEnabled() {
        return cancelIsEnabled;
    }
}
