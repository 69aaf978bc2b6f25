package org.talend.gwttoolkit.client.custom.callback;

import com.extjs.gxt.ui.client.widget.MessageBox;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.talend.gwttoolkit.client.i18n.I18nUtils;
import org.talend.gwttoolkit.client.log.LogManager;

/**
 * A callback that logs its outcome for the user: the success message if one is given, the failure (after the failure
 * message if one is given) as an error, shown in an alert box unless {@link #setShowMessageBoxAlert(boolean)} says no.
 */
public class AsyncCallbackClientLog<T> implements AsyncCallback<T> {

    /**
     * Null means nothing is logged on success.
     */
    private final String successMessage;

    private final String failureMessage;

    /**
     * The alert is shown unless it is turned off.
     */
    private boolean showMessageBoxAlert = true;

    public AsyncCallbackClientLog() {
        this(null, null);
    }

    public AsyncCallbackClientLog(String successMessage) {
        this(successMessage, null);
    }

    public AsyncCallbackClientLog(String successMessage, String failureMessage) {
        this.successMessage = successMessage;
        this.failureMessage = failureMessage;
    }

    public void setShowMessageBoxAlert(boolean showMessageBoxAlert) {
        this.showMessageBoxAlert = showMessageBoxAlert;
    }

    public void onSuccess(T result) {
        if (successMessage != null) {
            LogManager.ok(successMessage);
        }
    }

    public void onFailure(Throwable caught) {
        // With failure message "Save failed" and cause message "timeout", this logs and shows
        // "Save failed: timeout".
        String message = failureMessage == null ? caught.getMessage() : failureMessage + ": " + caught.getMessage();
        LogManager.error(message, caught);
        if (showMessageBoxAlert) {
            // The alert has no listener: closing it does nothing more.
            MessageBox.alert(I18nUtils.getMessages().common_error(), message, null);
        }
    }
}
