package org.talend.gwttoolkit.client.module.grid;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/**
 * A grid service that returns the rows changed since its last call.
 */
public interface IFineUpdateService<F> {

    /**
     * Answers with the rows changed since the previous call, not the whole grid.
     */
    void onFineUpdate(AsyncCallback<List<F>> asyncCallback);
}
