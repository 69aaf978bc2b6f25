/*
 * Turns a ClientImage into an image widget, or into a row of the image followed by its text when
 * text is present.
 */
package org.talend.gwtadministrator.client.common.view;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

public class ClientImageDecorator implements ClientColumnDecorator {

    @Override
    public Widget decorate(Object object) throws ClientDecoratorException {
        // Null input yields a null widget rather than an exception.
        if (null == object) {
            return null;
        }
        // Any other type fails here with ClassCastException, not ClientDecoratorException.
        ClientImage clientImage = (ClientImage) object;
        Image image = new Image(clientImage.getImage());
        image.setAltText(clientImage.getTooltip());
        image.setTitle(clientImage.getTitle());
        image.setAltText(clientImage.getTooltip());
        // Text is rendered as HTML beside the image, with 3 pixels of cell spacing.
        if (null != clientImage.getText()) {
            final HorizontalPanel horizontalPanel = new HorizontalPanel();
            horizontalPanel.setSpacing(3);
            horizontalPanel.add(image);
            horizontalPanel.add(new HTML(clientImage.getText()));
            return horizontalPanel;

        }
        return image;
    }

}
