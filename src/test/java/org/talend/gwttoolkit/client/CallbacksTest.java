/*
 * Checks three callback helpers by calling them synchronously and comparing the strings they leave
 * in a shared log. Each test builds recorders that append their name and the result, or the
 * failure message, to calls. The order of the entries in that list therefore shows the order in
 * which each helper reached the callbacks it wraps.
 */
package org.talend.gwttoolkit.client;

import static org.junit.Assert.assertEquals;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackConverter;

/**
 * The callbacks and the bound combo proxy the screens chain their service calls with.
 */
public class CallbacksTest {

    /**
     * Shared log of every callback call. JUnit 4 makes a new test instance for each test method,
     * so each test starts with this list empty.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Builds a callback that logs name followed by the result's List.toString. For example, name a
     * with the list of x gives a[x]. On failure it logs name, the word failed and the exception
     * message.
     */
    private AsyncCallback<List<String>> recorder(final String name) {
        return new AsyncCallback<List<String>>() {

            public void onSuccess(List<String> result) {
                calls.add(name + result);
            }

            public void onFailure(Throwable caught) {
                calls.add(name + " failed: " + caught.getMessage());
            }
        };
    }

    @Test
    public void compositeHandsTheOutcomeToEachCallbackInOrderSkippingNull() {
        AsyncCallbackComposite<List<String>> composite = new AsyncCallbackComposite<List<String>>(
                new AsyncCallback<?>[] { null, recorder("a"), recorder("b") });
        composite.onSuccess(Arrays.asList("x"));
        composite.onFailure(new Exception("down"));
        // For each outcome, the entries follow the array order a then b, and the null slot adds no
        // entry. All success entries come before the failure entries because onSuccess was called
        // first.
        assertEquals(Arrays.asList("a[x]", "b[x]", "a failed: down", "b failed: down"), calls);
    }

    @Test
    public void converterGivesTheLabelOfEachValueAndKeepsValuesWithoutLabel() {
        // DI has a label in the map and is replaced by it. MDM has no entry, so the expected list
        // keeps it unchanged.
        new AsyncCallbackConverter(recorder("types"), Collections.singletonMap("DI", "Data Integration"))
                .onSuccess(Arrays.asList("DI", "MDM"));
        assertEquals(Arrays.asList("types[Data Integration, MDM]"), calls);
    }

    @Test
    public void boundProxyLoadsTheBoundValueFirstThenTheWholeList() {
        BindingRpcProxy<List<String>> proxy = new BindingRpcProxy<List<String>>() {

            @Override
            public void rpcLoad(AsyncCallback<List<String>> callback) {
                callback.onSuccess(Arrays.asList("all", "values"));
            }

            @Override
            public void bindingLoad(AsyncCallback<List<String>> callback) {
                callback.onSuccess(Arrays.asList("bound"));
            }

            @Override
            public void onSuccess(List<String> result) {
                calls.add("told" + result);
            }
        };
        // The same proxy is loaded twice. The first load is expected to hand over bindingLoad's
        // value and the second rpcLoad's whole list. Each time the value goes to the caller's
        // callback first and then to the proxy's own onSuccess.
        proxy.load(null, null, recorder("combo"));
        proxy.load(null, null, recorder("combo"));
        assertEquals(Arrays.asList("combo[bound]", "told[bound]", "combo[all, values]", "told[all, values]"), calls);
    }
}
