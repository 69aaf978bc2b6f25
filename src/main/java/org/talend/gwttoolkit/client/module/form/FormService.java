package org.talend.gwttoolkit.client.module.form;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent.EventType;
import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * Saves the bean of a form through the RPC service of the sub-module; once saved, the saved bean goes on the event bus
 * (OnServiceSaveSuccess) for the grid and the form.
 */
public abstract class FormService<T> {

    private final EventBus eventBus;

    public FormService(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    protected abstract void onSave(T input, AsyncCallback<T> callback);

    protected abstract T getBeanInstance();

    public void save(T input) {
        // A new callback for each save.
        onSave(input, getCallback());
    }

    /**
     * @return the callback of a save: fires the saved bean or the failure on the event bus and logs it
     */
    protected AsyncCallback<T> getCallback() {
        AsyncCallback<T> fireEvent = new AsyncCallback<T>() {

            public void onSuccess(T result) {
                // A null result fires the success event with no model.
                ModelData saved = result == null ? null : GXTUtils.convertBeanToModelData(result);
                eventBus.fireEvent(new SubModuleEvent(EventType.OnServiceSaveSuccess, saved));
            }

            public void onFailure(Throwable caught) {
                // The failure event carries neither the model nor the error.
                eventBus.fireEvent(new SubModuleEvent(EventType.OnServiceSaveFailed));
            }
        };
        // Joins the event callback with a logging one that gets the texts "Save Done" and "Save
        // Failed".
        return new AsyncCallbackComposite<T>(new AsyncCallback<?>[] { fireEvent,
                new AsyncCallbackClientLog<T>("Save Done", "Save Failed") });
    }

    public EventBus getEventBus() {
        return eventBus;
    }
}
