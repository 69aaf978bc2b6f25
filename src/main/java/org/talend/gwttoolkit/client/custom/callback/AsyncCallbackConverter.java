package org.talend.gwttoolkit.client.custom.callback;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Replaces each value of the result list by its label in the converter (values without a label stay as they are),
 * then hands the list on.
 */
public class AsyncCallbackConverter implements AsyncCallback<List<String>> {

    private final AsyncCallback<List<String>> callback;

    private final Map<String, String> converter;

    public AsyncCallbackConverter(AsyncCallback<List<String>> callback, Map<String, String> converter) {
        this.callback = callback;
        this.converter = converter;
    }

    /**
     * Order and size are kept, and a new list is handed on. Converter {"en": "English"} turns
     * ["en", "fr"] into ["English", "fr"]. With a null converter, every value stays as it is.
     */
    public void onSuccess(List<String> result) {
        List<String> converted = new ArrayList<String>();
        for (String value : result) {
            String label = converter == null ? null : converter.get(value);
            converted.add(label == null ? value : label);
        }
        callback.onSuccess(converted);
    }

    public void onFailure(Throwable caught) {
        callback.onFailure(caught);
    }
}
