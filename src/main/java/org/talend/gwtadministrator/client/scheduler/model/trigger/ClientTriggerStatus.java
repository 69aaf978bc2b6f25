/*
 * Lists the trigger states the client knows, each tied to an icon file, and turns a status name
 * into a constant and then into an icon resource or image markup. Icon lookups happen only when
 * running as GWT client code; elsewhere they yield null.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

import java.io.Serializable;

import org.talend.gwttoolkit.client.image.icons.Icons;

public enum ClientTriggerStatus implements Serializable {
    BLOCKED("clock_delete.png"),
    COMPLETE("tick.png"),
    INVALID("error.png"),
    ERROR("error.png"),
    NONE("tick.png"),
    NORMAL("clock.png"),
    PAUSED("clock_pause.png");

    private String imageName;

    private ClientTriggerStatus(String imageName) {
        this.imageName = imageName;
    }


    /**
     * Matches the exact, case-sensitive constant name: get("PAUSED") gives PAUSED, while
     * get("paused"), null or any unknown text falls back to INVALID.
     */
    public static ClientTriggerStatus get(final String name) {
        for (ClientTriggerStatus triggerStatus : ClientTriggerStatus.values()) {
            if (triggerStatus.toString().equals(name)) {
                return triggerStatus;
            }
        }
        return INVALID;
    }

    public String getName() {
        return toString();
    }

    public ImageResource getImageResource() {
        // Drops the extension before the icon lookup, so "clock_pause.png" becomes "clock_pause";
        // every image name here contains the dot this substring relies on.
        String imageNameWithoutPostfix = imageName.substring(0, imageName.indexOf("."));
        ImageResource imageResource = null;
        if (GWT.isClient()) {
            imageResource = (ImageResource) Icons.INSTANCE.getResource(imageNameWithoutPostfix);

        }
        return imageResource;
    }

    public String getHtmlMessage() {
        if (GWT.isClient()) {
            return new Image(getImageResource()).toString();
        } else {
            return null;
        }
    }

}
