/*
 * Lays out the sub-module as a border layout: the grid from initGrid fills the center and the form
 * from initForm sits east, 350 pixels wide.
 */
package org.talend.gwttoolkit.client.widgets;

import com.extjs.gxt.ui.client.Style.LayoutRegion;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;

import org.talend.gwttoolkit.client.i18n.I18nHandler;
import org.talend.gwttoolkit.client.model.user.UserBean;

/**
 * A sub-module showing a grid with the form of the selected row on its right.
 */
public abstract class GridFormSubModule extends AbstractSubModule {

    protected ContentPanel panel;

    public GridFormSubModule(UserBean userBean, I18nHandler i18nHandler) {
        super(userBean, i18nHandler);
    }

    public abstract ContentPanel initGrid();

    public abstract ContentPanel initForm();

    @Override
    protected ContentPanel initViewPanel() {
        // Built once; later calls return the same panel, so initGrid and initForm run a single
        // time.
        if (panel == null) {
            panel = new ContentPanel(new BorderLayout());
            panel.setHeaderVisible(false);
            panel.setBodyBorder(false);
            ContentPanel center = initGrid();
            center.setBodyBorder(false);
            BorderLayoutData east = new BorderLayoutData(LayoutRegion.EAST, 350);
            // The form region can be folded away and resized by dragging the split.
            east.setCollapsible(true);
            east.setSplit(true);
            panel.add(center, new BorderLayoutData(LayoutRegion.CENTER));
            panel.add(initForm(), east);
        }
        return panel;
    }
}
