/*
 * Summary status for a group of triggers, each constant holding an icon file name. The message key
 * is built from a fixed prefix plus the constant name. get maps a stored string to a constant,
 * falling back to AT_LEAST_ONE_ERROR. getHtmlMessage strips the icon's extension, loads the
 * matching image resource and renders it as HTML. Both message methods return null outside GWT
 * client code.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

import java.io.Serializable;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.image.icons.Icons;

/**
 * This enum lists all status available for a group of triggers. Messages are in message bundles and icons in the
 * icon resources.
 */
public enum TriggersStatus implements Serializable {
	/**
	 * NO_TRIGGER and INCOMPLETE share an icon, as do ALL_RUNNING and AT_LEAST_ONE_ACTIVE, so only
	 * the message tells each pair apart.
	 */
	NO_TRIGGER("clock_red.png"), 
	INCOMPLETE("clock_red.png"), 
	ALL_TRIGGERS_COMPLETED("tick.png"),
	ALL_RUNNING("clock.png"), 
	AT_LEAST_ONE_ERROR("clock_error.png"),
	AT_LEAST_ONE_ACTIVE("clock.png"),
	AT_LEAST_ONE_BLOCKED("clock_delete.png"),
	AT_LEAST_ONE_PAUSED("clock_pause.png"),
	ALL_PAUSED("clock_pause.png");
	
	private String imageName;
	private TriggersStatus(String imageName) {
		this.imageName = imageName;
	}
	
	public String getImageName(){
		return imageName;
	}
	
	/**
	 * For example, "ALL_PAUSED" gives ALL_PAUSED, while null or "paused" gives AT_LEAST_ONE_ERROR.
	 */
	public static TriggersStatus get(String name){
		for (TriggersStatus triggerStatus : TriggersStatus.values()) {
			if(triggerStatus.toString().equals(name)){
				return triggerStatus;
			}
		}
		return TriggersStatus.AT_LEAST_ONE_ERROR;
	}
	
	public String getMassage(){
	    if(GWT.isClient()){
	        return I18nUtils.getString(getI18nKey());
	    }else{
	        return null;
	    }
	}
            
    public String getI18nKey() {
        // For example, ALL_RUNNING gives "executionTask.triggersStatus.ALL_RUNNING", so bundle
        // keys must follow the exact constant names.
        return "executionTask.triggersStatus." + this.name();
    }

	public String getHtmlMessage
	() {
	    if(GWT.isClient()){
	        String imageName = getImageName();
	        // "clock_pause.png" becomes "clock_pause", the resource name looked up in Icons. Each
	        // image name needs a dot, because indexOf returning -1 would make substring throw.
	        imageName=imageName.substring(0,imageName.indexOf("."));
	        ImageResource imageResource = (ImageResource) Icons.INSTANCE.getResource(imageName);
	        Image image = new Image(imageResource);
	        // The widget's toString yields its element's HTML markup, which is why an img tag
	        // comes back as a string.
	        return image.toString();
	    }else{
	        return null;
	    }
	}
}
