/*
 * Status panel for the up-to-date state: below the shared header it shows an accept icon next to a
 * fixed localized message.
 */
package org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets;

import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayoutData;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class VersionIsUpToDataPanel extends AbstractSoftwareUpdatePanel {

    private ContentPanel panel;

    private Html versionInfoHtml;

    /**
     * Looked up once at class initialization and shared by every instance, so it already holds its
     * value when the base constructor calls initVersionPanel.
     */
    private static String versionInfo = I18nUtils.getMessages().softwareupdate_VersionIsUpToDataPanel_versionInfo();

    private ContentPanel versionInfoPanel;

    public VersionIsUpToDataPanel() {
        super();
    }

    /**
     * Called from initVersionPanel, so it runs during the base constructor.
     */
    private ContentPanel initVersionInfoPanel() {
        versionInfoPanel = new ContentPanel();
        versionInfoPanel.setWidth(400);
        versionInfoPanel.setHeight(50);
        versionInfoPanel.setHeaderVisible(false);
        versionInfoPanel.setBorders(false);
        versionInfoPanel.setFrame(false);
        versionInfoPanel.setBodyBorder(false);

        HorizontalPanel horizontalPanel = new HorizontalPanel();
        horizontalPanel.add(new Image(Icons.INSTANCE.accept()));
        horizontalPanel.add(new HTML(versionInfo));
        horizontalPanel.setSpacing(10);
        // Margins of 12 top, 20 right, 30 bottom and 30 left surround the icon row.
        versionInfoPanel.add(horizontalPanel, new VBoxLayoutData(new Margins(12, 20, 30, 30)));

        versionInfoPanel.setStyleName("softwareUpdate-InfoFont");

        return versionInfoPanel;
    }

    @Override
    public ContentPanel initVersionPanel() {
        panel = new ContentPanel();
        panel.setWidth(900);
        panel.setHeight(700);
        panel.setHeaderVisible(false);
        panel.setBorders(false);
        panel.setFrame(false);
        panel.setBodyBorder(false);

        // The info block gets margins of 20 on the top, right and left, and 40 below.
        panel.add(initVersionInfoPanel(), new VBoxLayoutData(new Margins(20, 20, 40, 20)));
        return panel;
    }

}
