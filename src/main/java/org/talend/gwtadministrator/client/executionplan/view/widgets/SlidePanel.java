package org.talend.gwtadministrator.client.executionplan.view.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;

/**
 * Slide panel : manages the selected grid elements.
 * 
 */
public class SlidePanel extends ContentPanel {

    /**
     * Display the content panel in the slide panel.
     * 
     * @param panel the content panel to display
     */
    public void display(ContentPanel panel) {
        // Clearing first keeps only one panel shown at a time. Calling layout() after changing
        // children makes an already rendered panel show the new content.
        removeAll();
        add(panel);
        layout();
    }

    /**
     * Display the model data in the slide panel.
     * 
     * @param md the model data to display
     */
    public void display(ModelData md) {
        // A null model leaves whatever is currently displayed unchanged.
        if (md != null) {
            FormPanel formPanel = new FormPanel();
            formPanel.setBodyBorder(false);
            formPanel.setHeaderVisible(false);
            formPanel.setScrollMode(Style.Scroll.AUTO);

            // layout
            FormData formData = new FormData("-20");
            FormLayout layout = new FormLayout();
            layout.setLabelWidth(150);
            formPanel.setLayout(layout);

            // One read-only label per property, in the order the model returns its names.
            for (String key : md.getPropertyNames()) {
                LabelField lf = new LabelField();
                lf.setFieldLabel(key + " :"); //$NON-NLS-1$
                lf.setValue(md.get(key));
                formPanel.add(lf, formData);
            }

            display(formPanel);
        }
    }
}
