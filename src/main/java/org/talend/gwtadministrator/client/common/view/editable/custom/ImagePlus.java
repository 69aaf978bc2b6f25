package org.talend.gwtadministrator.client.common.view.editable.custom;

import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

/**
 * Image of an editable field, knowing the field it belongs to.
 */
public class ImagePlus extends Image implements HasSource {

    private Object source;

    /**
     * The source is the editable field this image belongs to; it can be replaced later.
     */
    public ImagePlus(ImageResource resource, Object source) {
        super(resource);
        this.source = source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }
}
