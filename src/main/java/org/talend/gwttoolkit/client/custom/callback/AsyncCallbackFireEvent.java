/*
 * Turns the outcome of a call into an event on the given bus, ignoring the result value and the
 * exception.
 */
package org.talend.gwttoolkit.client.custom.callback;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.Event;
import com.google.web.bindery.event.shared.EventBus;

/**
 * Fires one event on success and another on failure.
 */
public class AsyncCallbackFireEvent<T> implements AsyncCallback<T> {

    private final EventBus eventBus;

    /**
     * The same event instance is fired on each success. failureEvent is likewise reused on each
     * failure.
     */
    private final Event<?> successEvent;

    private final Event<?> failureEvent;

    public AsyncCallbackFireEvent(EventBus eventBus, Event<?> successEvent, Event<?> failureEvent) {
        this.eventBus = eventBus;
        this.successEvent = successEvent;
        this.failureEvent = failureEvent;
    }

    /**
     * Nothing else happens here, so the result never reaches the handlers. Only the event type and
     * its own fields do.
     */
    public void onSuccess(T result) {
        eventBus.fireEvent(successEvent);
    }

    public void onFailure(Throwable caught) {
        eventBus.fireEvent(failureEvent);
    }
}
