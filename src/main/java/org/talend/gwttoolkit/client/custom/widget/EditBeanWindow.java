package org.talend.gwttoolkit.client.custom.widget;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.user.client.ui.Widget;

/**
 * A modal window with a form to edit a bean: update() makes the bean of the fields, the callers listen to OK.
 */
public abstract class EditBeanWindow<B> extends Window {

    private final FormPanel formPanel = new FormPanel();

    private final Button okButton = new Button("OK");

    private B bean;

    /**
     * Sizes the window and the form, and adds the buttons.
     */
    public EditBeanWindow() {
        setModal(true);
        setLayout(new FitLayout());
        setSize(400, 200);
        formPanel.setHeaderVisible(false);
        formPanel.setBodyBorder(false);
        // a file field of the form is sent with it
        formPanel.setMethod(FormPanel.Method.POST);
        formPanel.setEncoding(FormPanel.Encoding.MULTIPART);
        add(formPanel);
        addButton(okButton);
        // Cancel only hides the window; the bean stays as it was.
        addButton(new Button("Cancel", new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                hide();
            }
        }));
    }

    /**
     * Makes the bean of the values of the fields (setBean).
     */
    public abstract void update();

    public void addToForm(Widget[] widgets) {
        for (Widget widget : widgets) {
            formPanel.add(widget);
        }
    }

    /**
     * update runs first, so each call rebuilds the bean from the current fields.
     */
    public B getBean() {
        update();
        return bean;
    }

    /**
     * Called by update implementations.
     */
    public void setBean(B bean) {
        this.bean = bean;
    }

    /**
     * No listener is set here; callers add the OK action.
     */
    public Button getOkButton() {
        return okButton;
    }

    public FormPanel getFormPanel() {
        return formPanel;
    }
}
