/*
 * Base for inline-edit widgets bound to one property of a model. Subclasses supply the current
 * field value and decide how the label shows it. Entering and leaving edit mode copy that value
 * into the model, then announce the change on an event bus as start-edit and stop-edit sub-module
 * events with this widget as source. The bus is optional: without one the model still updates, but
 * no event is sent.
 */
package org.talend.gwtadministrator.client.common.view.editable;

import com.extjs.gxt.ui.client.data.ModelData;
import com.google.gwt.dom.client.Style;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.EventBus;

import java.util.logging.Logger;

import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;

public abstract class EditableField extends Composite implements Editable {
    private static Logger log = Logger.getLogger("EditableField");
    private EventBus eventBus;
    private ModelData model;
    private String property;
    /**
     * Each instance reuses its two event objects and refreshes their model data before every fire.
     */
    private SubModuleEvent startEditEvent = new SubModuleEvent(SubModuleEvent.EventType.OnStartEdite);
    private SubModuleEvent stopEditEvent = new SubModuleEvent(SubModuleEvent.EventType.OnStopEdite);

    public EditableField(ModelData model, String property) {
        this.model = model;
        this.property = property;
    }

    /**
     * Lays out image, label and editor side by side in a full-width 25-pixel row; the image cell
     * is fixed at 16 pixels and the pointer cursor marks the row as clickable.
     */
    public Widget build(Widget image, Widget label, Widget field) {
        final HorizontalPanel hPanel = new HorizontalPanel();
        hPanel.getElement().getStyle().setCursor(Style.Cursor.POINTER);
        hPanel.setSpacing(0);
        hPanel.add(image);
        hPanel.add(label);
        hPanel.add(field);
        hPanel.setCellVerticalAlignment(image, HasVerticalAlignment.ALIGN_MIDDLE);
        hPanel.setCellVerticalAlignment(label, HasVerticalAlignment.ALIGN_MIDDLE);
        hPanel.setCellHorizontalAlignment(image, HasHorizontalAlignment.ALIGN_LEFT);
        hPanel.setCellHorizontalAlignment(label, HasHorizontalAlignment.ALIGN_LEFT);
        hPanel.setCellWidth(image, "16px");
        hPanel.setHeight("25px");
        hPanel.setWidth("100%");
        return hPanel;
    }

    public abstract String getValue();

    protected abstract void updateLabel(String value);

    public void startEdit() {
        model.set(property, getValue());
        fireStartEdite();
    }

    @Override
    public void setEventBus(EventBus eventBus) {
        // Only the first bus is kept; later calls are ignored.
        if (null == this.eventBus) {
            this.eventBus = eventBus;
        }
    }

    public void stopEdit() {
        // The label is refreshed before the model is set so that subclasses can mask the text, as
        // the password field does.
        String value = getValue();
        updateLabel(value);
        model.set(property, value);
        fireStopEdite();
    }

    public void fireStartEdite() {
        startEditEvent.setModelData(model);
        if (null != eventBus) {
            eventBus.fireEventFromSource(startEditEvent, this);
        }
    }

    public void fireStopEdite() {
        stopEditEvent.setModelData(model);
        if (null != eventBus) {
            eventBus.fireEventFromSource(stopEditEvent, this);
        }
    }
}
