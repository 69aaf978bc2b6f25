/*
 * Status panel for when the update service cannot be reached: its body shows an icon next to an
 * HTML label, and setException writes the failure message into that label.
 */
package org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwttoolkit.client.image.icons.Icons;

public class RepositoryUnreachablePanel extends AbstractSoftwareUpdatePanel {

    Throwable exception;

    private HTML label;

    @Override
    public Widget initVersionPanel() {
        Panel panel = new VerticalPanel();

        // Assigned while the base constructor runs; the field has no initializer, so this value
        // survives the rest of construction.
        label = new HTML("");
        label.setStyleName("artifact-title");

        HorizontalPanel horizontalPanel = new HorizontalPanel();
        horizontalPanel.add(new Image(Icons.INSTANCE.accept()));
        horizontalPanel.add(label);
        horizontalPanel.setSpacing(10);

        panel.add(horizontalPanel);

        return panel;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
        // The message is inserted as HTML and replaces whatever the previous failure showed.
        label.setHTML(exception.getMessage());
    }
}
