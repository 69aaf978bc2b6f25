/*
 * Tracks combo selection, read/write access and lock ownership for a business model, and reports a
 * STATE from them. lock marks the model locked and owned by this holder, while unLock clears both
 * flags.
 */
package org.talend.gwtadministrator.client.businessmodeler.view;

public class BusinessModelState {

    private STATE state = STATE.Empty;

    private boolean allComboSelected = false;

    private boolean readWrite = false;

    private boolean locked = false;

    private boolean lockedByMe = false;

    public STATE state() {
        // Without a full combo selection the stored state is reset to Empty before it is returned,
        // whatever it held.
        if (!allComboSelected) {
            state = STATE.Empty;
        }
        return state;
    }

    private void isReadOnly() {
        readWrite = false;
    }

    private void isReadWrite() {
        readWrite = true;
    }

    private void isAllComBoSelected() {
        allComboSelected = true;
    }

    private void isLocked() {
        locked = true;
    }

    private void lock() {
        isLocked();
        lockedByMe = true;
    }

    private void unLock() {
        locked = false;
        lockedByMe = false;
    }
}
