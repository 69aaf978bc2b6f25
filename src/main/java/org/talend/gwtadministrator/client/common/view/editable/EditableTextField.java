/*
 * Inline-edit text box that shows a pencil icon and a label until clicked, then swaps them for a
 * text field and swaps back when editing ends. In password mode the label shows one asterisk per
 * character instead of the text. The factory attaches the start and stop handlers through
 * initListeners.
 */
package org.talend.gwtadministrator.client.common.view.editable;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickHandler;

import org.talend.gwtadministrator.client.common.view.editable.custom.ImagePlus;
import org.talend.gwtadministrator.client.common.view.editable.custom.LabelFieldPlus;
import org.talend.gwtadministrator.client.common.view.editable.custom.TextFieldPlus;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class EditableTextField extends EditableField {
    private LabelFieldPlus label;
    private ImagePlus image;
    private TextFieldPlus field;
    private boolean password = false;

    /**
     * The password flag is set after the two-argument constructor has built the widgets; this
     * works because the flag is read only when the label updates.
     */
    public EditableTextField(boolean password, ModelData model, String property) {
        this(model, property);
        this.password = password;
    }

    public EditableTextField(ModelData model, String property) {
        super(model, property);
        image = new ImagePlus(Icons.INSTANCE.pencil(), this);
        image.getElement().getStyle().setMarginRight(3, Style.Unit.PX);
        label = new LabelFieldPlus(this);
        field = new TextFieldPlus(this);
        image.setVisible(true);
        label.setVisible(true);
        field.setVisible(false);
        initWidget(build(image, label, field));
    }

    @Override
    public void setValue(String value) {
        // The field is set first because the masking in updateLabel reads the field's value, not
        // its argument.
        field.setValue(value);
        updateLabel(value);
    }

    /**
     * Builds a string of i copies of c by concatenation; an i of 0 or less gives an empty string.
     */
    private String repeat(char c, int i) {
        String tst = "";
        for (int j = 0; j < i; j++) {
            tst = tst + c;
        }
        return tst;
    }

    @Override
    protected void updateLabel(String value) {
        // Example: with password on and field text abc, the label shows three asterisks; an empty
        // or null field leaves the given value as it is.
        if (password && null != field.getValue() && field.getValue().length() > 0) {
            value = repeat('*', field.getValue().length());
        }
        label.setText(value);
    }

    public void initListeners(ClickHandler clickHandler, Listener<BaseEvent> listener, KeyListener keyListener, Listener<BaseEvent> blurListener) {
        field.addKeyListener(keyListener);
        image.addClickHandler(clickHandler);
        label.addListener(Events.OnClick, listener);
        field.addListener(Events.Blur, blurListener);
    }

    @Override
    public void setFieldWidth(int width) {
        field.setWidth(width);
    }

    @Override
    public void startEdit() {
        super.startEdit();
        image.setVisible(false);
        label.setVisible(false);
        field.setVisible(true);
        // Focus lets the field's blur event end the edit later, as Enter also does.
        field.focus();

    }

    @Override
    public void stopEdit() {
        super.stopEdit();
        image.setVisible(true);
        label.setVisible(true);
        field.setVisible(false);
    }

    @Override
    public String getValue() {
        return field.getValue();
    }

    @Override
    public void removeFromParent() {
        label.removeAllListeners();
        label.removeFromParent();
        field.removeAllListeners();
        field.removeFromParent();
        super.removeFromParent();
    }

}
