/*
 * Maps a service status string to an icon image, using the status text itself as the image's
 * tooltip.
 */
package org.talend.gwtadministrator.client.soamanager.view.renderer;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwttoolkit.client.image.icons.Icons;

public class StatusRenderer {

	public Widget render(String value) {
		
		ImageResource resource = null;
		// A missing status gets the same icon as the NOT GENERATED status.
		if(value==null) {
	         resource = Icons.INSTANCE.transmit_delete();
		} else if(value.equals("RUNNING")) {
			resource = Icons.INSTANCE.transmit_blue();
		} else if(value.equals("GENERATED")) {
			resource = Icons.INSTANCE.transmit_add();
		} else if(value.equals("GENERATING")) {
			resource = Icons.INSTANCE.transmit_go();
		} else if(value.equals("NOT GENERATED")) {
			resource = Icons.INSTANCE.transmit_delete();
		} else if(value.equals("DEPLOYED")) {
			resource = Icons.INSTANCE.transmit_stopped();
		}
		
		Image image = new Image(resource);
		// The tooltip shows the raw status string, not a localized label.
		image.setTitle(value);

		return image;
	}

}
