/*
 * Turns checkpoint data into display elements: a log priority into an icon with a localized
 * tooltip, a checkpoint status into a scaled icon, and a log type into an HTML span whose text and
 * tooltip are the localized type. Both icon helpers build the icon key the same way, from the
 * model's image file name, and look it up in the shared icon bundle.
 */
package org.talend.gwtadministrator.client.taskresuming.view.renderer;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwtadministrator.client.taskresuming.model.CheckpointStatus;
import org.talend.gwtadministrator.client.taskresuming.model.LOG_PRIORITY;
import org.talend.gwttoolkit.client.widgets.CustomizableImage;

public class CheckpointRenderer {
    
    
    public static Widget renderLogPriority(LOG_PRIORITY logPriority){
        
        if(logPriority == null || logPriority.equals("null")){
            return null;
        }
        
        Image image = null;
        // The regex split keeps the text before the first dot, so an image name of warn.png gives
        // the key resuming_warn; a name without a dot is used whole.
        String iconKey = "resuming_" + logPriority.getImageName().split("\\.")[0];
        
        // When no icon matches the key, image stays null, so the method returns null and no
        // tooltip is set.
        if(AdmIcons.INSTANCE.getResource(iconKey) != null){
            ImageResource imageResource = (ImageResource) AdmIcons.INSTANCE.getResource(iconKey);
            image = new Image(imageResource);
        }
        if(image != null){
            image.setTitle(I18nUtils.getString("taskresuming.log.priority."+logPriority.name()));
        }
        
        return image;
    }

    /**
     * Unlike renderLogPriority, this always returns an image object: for a null status it is empty
     * with no title, and the tooltip is set even when no icon is found.
     */
    public static CustomizableImage renderStatus(CheckpointStatus status) {
        CustomizableImage image = new CustomizableImage();
        if (status != null) {
            image.setTitle(status.getI18nValue());
            String iconKey = "resuming_" + status.getImageName().split("\\.")[0];
            if (AdmIcons.INSTANCE.getResource(iconKey) != null) {
                ImageResource imageResource = (ImageResource) AdmIcons.INSTANCE.getResource(iconKey);
                image.setResource(imageResource);
                // The icon is drawn at 70% of its natural size, so a 16-pixel icon gets about
                // 11.2px per side.
                float scale = 0.7f;
                image.setWidth(imageResource.getWidth() * scale + "px");
                image.setHeight(imageResource.getHeight() * scale + "px");
            }
        }
        return image;
    }
    
    public static String renderLogType(String type){
        
        if(type == null || type.equals("null")){
            return null;
        }
        type = I18nUtils.getString("taskresuming.log.type." + type);
        return "<span title=\"" + type + "\">" + type + "</span>";
    }
}
