/*
 * Makes a text field's trigger act like the button it holds: the trigger opens the button's menu,
 * or otherwise selects the button.
 */
package org.talend.gwttoolkit.client.custom.widget;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TriggerField;

/**
 * A text field whose trigger acts as the given button: shows its menu, or selects it.
 */
public class ButtonTextField extends TriggerField<String> {

    private final Button button;

    public ButtonTextField(Button button) {
        this.button = button;
    }

    @Override
    protected void onTriggerClick(ComponentEvent ce) {
        // The field's own trigger handling runs first, even when the button is disabled.
        super.onTriggerClick(ce);
        // A disabled button makes the trigger do nothing more.
        if (!button.isEnabled()) {
            return;
        }
        if (button.getMenu() != null) {
            // The menu is aligned with its top-left at the field's bottom-left, and the ? lets it
            // shift to stay in view.
            button.getMenu().show(getElement(), "tl-bl?");
        } else {
            // Firing Select reaches the button's selection listeners as if it had been clicked.
            button.fireEvent(Events.Select, new ButtonEvent(button));
        }
    }

    public Button getButton() {
        return button;
    }
}
