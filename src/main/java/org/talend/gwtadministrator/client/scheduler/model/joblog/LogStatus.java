/*
 * Lists the three outcomes of a job log entry, each tied to an icon name in the shared Icons
 * bundle, with lookups for the icon resource and an HTML image tag.
 */
package org.talend.gwtadministrator.client.scheduler.model.joblog;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

import java.io.Serializable;

import org.talend.gwttoolkit.client.image.icons.Icons;

public enum LogStatus implements Serializable{
    OK("accept"),WARNING("warning"),ERROR("error");

    private String imageName;
    private LogStatus(String imageName) {
        this.imageName = imageName;
    }

    public ImageResource getImageResource(){
        return (ImageResource)Icons.INSTANCE.getResource(imageName);
    }
    public String getImageName() {
        return imageName;
    }

    /**
     * Matches by name, case-sensitive: ERROR gives ERROR, while error, null or any unknown key
     * falls back to WARNING.
     */
    public static LogStatus getLogStatus(String key){
        LogStatus[] enums=values();
        for(LogStatus item:enums){
            if(item.toString().equals(key)){
                return item;
            }
        }
        return LogStatus.WARNING;
    }

    /**
     * Give the image HTML tag
     *
     * @return the image HTML tag, or null when not running on the client
     */
    public String getHtmlMessage() {
        // Image widgets exist only on the client; elsewhere the method returns null.
        if (GWT.isClient()) {
            String imageName = getImageName();
            ImageResource imageResource = (ImageResource) Icons.INSTANCE
                    .getResource(imageName);
            Image image = new Image(imageResource);
            // A widget's toString yields its element's HTML.
            return image.toString();
        }

        return null;
    }
}
