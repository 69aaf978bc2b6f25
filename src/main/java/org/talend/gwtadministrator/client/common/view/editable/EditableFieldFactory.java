/*
 * Builds text and combo inline-edit fields and wires all of them to one shared set of handlers.
 * Clicking the pencil image or the label starts editing, and pressing Enter or leaving the editor
 * ends it. Created fields are registered in a map keyed by the model's id. An event is acted on
 * only when its source widget reports a registered field as its owner.
 */
package org.talend.gwtadministrator.client.common.view.editable;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.view.editable.custom.HasSource;

public class EditableFieldFactory {
    private static Logger log = Logger.getLogger("EditableFieldFactory");
    /**
     * Keyed by model id, so a second field for the same id replaces the earlier entry, and events
     * from the earlier field are then ignored.
     */
    private Map<Object, EditableField> editables = new HashMap<Object, EditableField>();

    private Listener<BaseEvent> listener;
    private Listener<BaseEvent> blurListener;
    private ClickHandler clickHandler = new ClickHandler() {
        public void onClick(ClickEvent event) {
            onStartEdite(event.getSource());
        }
    };
    private KeyListener keyListener;


    public EditableFieldFactory() {
        listener = new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                onStartEdite(be.getSource());
            }
        };

        blurListener = new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
                onEndEdite(be.getSource());
            }
        };

        keyListener = new KeyListener() {
            @Override
            public void handleEvent(ComponentEvent e) {
                // Key code 13 is Enter; any other key leaves the field in edit mode.
                if (e.getKeyCode() == 13) {
                    onEndEdite(e.getSource());
                }
            }
        };
    }

    public EditableField makeTextField(boolean password, ModelData model, String property) {
        EditableTextField editable = new EditableTextField(password, model, property);
        editable.initListeners(clickHandler, listener, keyListener, blurListener);
        // A null id is a valid HashMap key, so all fields whose model has no id share one slot.
        editables.put(model.get("id"), editable);
        return editable;
    }

    public EditableField makeSimpleComboBox(ModelData model, String property, String[] values) {
        EditableSimpleComboBox editable = new EditableSimpleComboBox(model, property, values);
        editable.initListeners(clickHandler, listener, keyListener, blurListener);
        editables.put(model.get("id"), editable);
        return editable;
    }

    private void onStartEdite(Object source) {
        HasSource hasSource = null;
        // Sources that do not implement HasSource, such as unrelated widgets, are ignored.
        if (null != source && source instanceof HasSource) {
            hasSource = (HasSource) source;
        }
        // containsValue scans every registered field, so the cost grows with the number of fields.
        if (null != hasSource && editables.containsValue(hasSource.getSource())) {
            Editable editable = (Editable) hasSource.getSource();
            GWT.log("");
            editable.startEdit();
        }
    }

    private void onEndEdite(Object source) {
        HasSource hasSource = null;
        if (null != source && source instanceof HasSource) {
            hasSource = (HasSource) source;
        }
        if (null != hasSource && editables.containsValue(hasSource.getSource())) {
            Editable editable = (Editable) hasSource.getSource();
            editable.stopEdit();
        }
    }
}
