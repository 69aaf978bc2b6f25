/*
 * Lets a button sit in a form as a field, so listeners on the field learn of its clicks.
 */
package org.talend.gwttoolkit.client.custom.widget;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FieldEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.AdapterField;

/**
 * A form field made of a button; a click on the button fires OnClick on the field.
 */
public class ButtonField extends AdapterField {

    public ButtonField(String text, boolean hideLabel) {
        // The button is the wrapped widget, so getButton casts getWidget back to it.
        super(new Button(text));
        setHideLabel(hideLabel);
        getButton().addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                // The event's source is the field, not the button, so OnClick listeners added to
                // the field receive each click.
                fireEvent(Events.OnClick, new FieldEvent(ButtonField.this));
            }
        });
    }

    public Button getButton() {
        return (Button) getWidget();
    }
}
