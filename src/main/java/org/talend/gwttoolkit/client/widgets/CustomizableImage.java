/*
 * An image that turns each DOM double click into a call to the given listener, passing the image
 * itself as sender.
 */
package org.talend.gwttoolkit.client.widgets;

import com.google.gwt.event.dom.client.DoubleClickEvent;
import com.google.gwt.event.dom.client.DoubleClickHandler;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

/**
 * An image that tells its listeners about double clicks.
 */
public class CustomizableImage extends Image {

    public interface DbClickListener {

        void onDbClick(Widget sender);
    }

    public void addDbClickEvent(final DbClickListener listener) {
        addDoubleClickHandler(new DoubleClickHandler() {

            public void onDoubleClick(DoubleClickEvent event) {
                // Uses the outer this, since plain this would be the handler. Each call adds
                // another handler, so one listener added twice runs twice.
                listener.onDbClick(CustomizableImage.this);
            }
        });
    }
}
