/*
 * Inline-edit drop-down that shows a pencil icon and a label until edited. It then swaps them for
 * a combo box of fixed string choices and swaps back when editing ends. The model property
 * receives the string of the selected entry. The factory attaches the start and stop handlers
 * through initListeners.
 */
package org.talend.gwtadministrator.client.common.view.editable;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.google.gwt.dom.client.Style;
import com.google.gwt.event.dom.client.ClickHandler;

import java.util.Arrays;

import org.talend.gwtadministrator.client.common.view.editable.custom.ImagePlus;
import org.talend.gwtadministrator.client.common.view.editable.custom.LabelFieldPlus;
import org.talend.gwtadministrator.client.common.view.editable.custom.SimpleComboBoxPlus;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class EditableSimpleComboBox extends EditableField {
    private LabelFieldPlus label;
    private ImagePlus image = new ImagePlus(Icons.INSTANCE.pencil(), this);
    private SimpleComboBoxPlus field;

    public EditableSimpleComboBox(ModelData model, String property, String... values) {
        super(model, property);
        image.getElement().getStyle().setMarginRight(3, Style.Unit.PX);
        label = new LabelFieldPlus(this);
        field = new SimpleComboBoxPlus(this);
        field.setTriggerAction(ComboBox.TriggerAction.ALL);
        // A null choice array leaves the list empty; calling with no values passes an empty array
        // instead.
        if (null != values) {
            field.add(Arrays.asList(values));
        }
        image.setVisible(true);
        label.setVisible(true);
        // Display mode is the starting state: icon and label shown, editor hidden.
        field.setVisible(false);
        initWidget(build(image, label, field));
    }

    @Override
    public void setValue(String value) {
        label.setValue(value);
        //noinspection unchecked
        SimpleComboValue<String> comboValue = field.getStore().findModel("value", value);
        field.setValue(comboValue);
        updateLabel(value);
    }

    @Override
    protected void updateLabel(String value) {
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
        // Focus goes to the editor so that its blur event can later end the edit.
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
        // With nothing selected the value is null, and startEdit and stopEdit store that null in
        // the model.
        return field.getValue() == null ? null : field.getValue().getValue();
    }

    @Override
    public void removeFromParent() {
        // Listeners are removed from the label and editor before they are detached, so the shared
        // factory handlers stop firing for them.
        label.removeAllListeners();
        label.removeFromParent();
        field.removeAllListeners();
        field.removeFromParent();
        super.removeFromParent();
    }


}
