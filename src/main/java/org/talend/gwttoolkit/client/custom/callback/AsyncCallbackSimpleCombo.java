/*
 * Wraps each value returned by a service in a SimpleComboValueImpl and hands the list to the given
 * callback.
 */
package org.talend.gwttoolkit.client.custom.callback;

import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwttoolkit.client.model.SimpleComboValueImpl;

/**
 * Turns the list of values a service returns into the values of a SimpleComboBox.
 */
public class AsyncCallbackSimpleCombo<T> implements AsyncCallback<List<T>> {

    private final AsyncCallback<List<SimpleComboValue<T>>> callback;

    public AsyncCallbackSimpleCombo(AsyncCallback<List<SimpleComboValue<T>>> callback) {
        this.callback = callback;
    }

    /**
     * A null result gives an empty list, so the wrapped callback never receives null. Values keep
     * their order, including duplicates and null entries.
     */
    public void onSuccess(List<T> result) {
        List<SimpleComboValue<T>> values = new ArrayList<SimpleComboValue<T>>();
        if (result != null) {
            for (T value : result) {
                values.add(new SimpleComboValueImpl<T>(value));
            }
        }
        callback.onSuccess(values);
    }

    /**
     * Failures are passed on unchanged, without being logged.
     */
    public void onFailure(Throwable caught) {
        callback.onFailure(caught);
    }
}
