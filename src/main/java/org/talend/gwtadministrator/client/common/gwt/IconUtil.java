/*
 * Adds to GXT's IconHelper a factory that turns a GWT ImageResource, such as an AdmIcons accessor,
 * into an AbstractImagePrototype for widget icons.
 */
package org.talend.gwtadministrator.client.common.gwt;

import com.extjs.gxt.ui.client.util.IconHelper;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

public class IconUtil extends IconHelper {

    public static AbstractImagePrototype create(ImageResource imageResource) {
        return AbstractImagePrototype.create(imageResource);
    }
}
