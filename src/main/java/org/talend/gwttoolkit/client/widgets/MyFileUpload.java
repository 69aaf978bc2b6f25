/*
 * A form with one required file field and an Upload button. A valid form is posted as multipart to
 * the servlet, and when the Submit event brings the response, fireActionComplete receives its text
 * and then actionEnd runs.
 */
package org.talend.gwttoolkit.client.widgets;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.google.gwt.core.client.GWT;

/**
 * A form that sends a file to the given servlet (relative to the module) and hands over the servlet's answer.
 */
public abstract class MyFileUpload extends FormPanel {

    public MyFileUpload(String action) {
        setHeaderVisible(false);
        setBodyBorder(false);
        // For example, the action upload becomes the module base URL followed by upload.
        setAction(GWT.getModuleBaseURL() + action);
        // Multipart encoding is what carries the file content, and it is sent with POST.
        setEncoding(Encoding.MULTIPART);
        setMethod(Method.POST);
        final FileUploadField file = new FileUploadField();
        // The name the servlet sees for the file part.
        file.setName("uploadFormElement");
        // Makes isValid fail when no file is chosen, so the button then sends nothing.
        file.setAllowBlank(false);
        file.setFieldLabel("File");
        add(file);
        addButton(new Button("Upload", new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                if (isValid()) {
                    submit();
                }
            }
        }));
        addListener(Events.Submit, new Listener<FormEvent>() {

            public void handleEvent(FormEvent be) {
                fireActionComplete(be.getResultHtml());
                actionEnd();
            }
        });
    }

    /**
     * Receives the answer of the servlet.
     */
    public abstract void fireActionComplete(String responseText);

    /**
     * Called once the upload is over.
     */
    public abstract void actionEnd();
}
