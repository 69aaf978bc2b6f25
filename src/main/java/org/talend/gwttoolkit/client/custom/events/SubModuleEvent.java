package org.talend.gwttoolkit.client.custom.events;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.web.bindery.event.shared.Event;

import org.talend.gwttoolkit.client.utils.GXTUtils;

/**
 * What happens inside a sub-module (toolbar clicks, grid selection and loading, service calls, edition), sent on the
 * sub-module's event bus, with the item concerned when there is one.
 */
public class SubModuleEvent extends Event<SubModuleHandler> {

    public enum EventType {
        OnActivateSubModule, OnDesactivateSubModule,
        OnClickADD, OnClickDELETE, OnClickDuplicate, OnClickRefresh, OnClickCancel, OnClickSAVE,
        OnGridSelect, OnGridUnselect, OnGridLodedSuccess, OnGridLodedFailed,
        OnServiceRefreshStart, OnServiceRefreshEnd, OnServiceRefreshSuccess, OnServiceRefreshFailed,
        OnServiceDeleteSuccess, OnServiceDeleteFailed, OnServiceSaveSuccess, OnServiceSaveFailed,
        OnStartEdite, OnStopEdite, OnRefreshTree, TaskStatusChangeToReadyToRun
    }

    private static final Type<SubModuleHandler> TYPE = new Type<SubModuleHandler>();

    private final EventType eventType;

    /**
     * Not final, since setModelData replaces it; may be null.
     */
    private Object data;

    public SubModuleEvent(EventType eventType) {
        this(eventType, null);
    }

    /**
     * @param data the item concerned: a ModelData or a bean
     */
    public SubModuleEvent(EventType eventType, Object data) {
        this.eventType = eventType;
        this.data = data;
    }

    public static Type<SubModuleHandler> getType() {
        return TYPE;
    }

    public EventType getEventType() {
        return eventType;
    }

    /**
     * Null and ModelData come back as they are. Any other bean is converted on every call, and the
     * result is not stored back.
     */
    public ModelData getModelData() {
        if (data == null || data instanceof ModelData) {
            return (ModelData) data;
        }
        return GXTUtils.convertBeanToModelData(data);
    }

    /**
     * Later calls to getModelData return this value unchanged.
     */
    public void setModelData(ModelData modelData) {
        this.data = modelData;
    }

    @Override
    public Type<SubModuleHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(SubModuleHandler handler) {
        handler.onEvent(this);
    }
}
