/*
 * Status panel shown when a version or patch has been accepted but not installed. Its body, built
 * during the base constructor, stacks a line naming the last accepted item, a download link and a
 * tips text. refresh fills the name and the link from two independent service calls. onLoad runs
 * refresh each time the panel is attached to the page, alongside the header reload done by the
 * base load. None of the widget fields have initializers, because initVersionPanel assigns them
 * before this class's own initialization runs.
 */
package org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets;

import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.Label;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayout;
import com.extjs.gxt.ui.client.widget.layout.HBoxLayoutData;
import com.extjs.gxt.ui.client.widget.layout.VBoxLayoutData;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.softwareupdate.services.SoftwareService;

@SuppressWarnings("deprecation")
public class VersionAcceptedNotInstalledPanel extends AbstractSoftwareUpdatePanel {

    private ContentPanel panel;

    private ContentPanel versionInfoPanel;

    private ContentPanel tipsInfoPanel;

    private Label lastVersion;

    private Html versionInfoHtml;

    private Html downloadInfoHtml;

    private Html tipsInfoHtml;

    public VersionAcceptedNotInstalledPanel() {
        super();
    }

    private ContentPanel initVersionInfoPanel() {
        versionInfoPanel = new ContentPanel();
        versionInfoPanel.setWidth(600);
        versionInfoPanel.setHeight(50);
        versionInfoPanel.setBorders(false);
        versionInfoPanel.setFrame(false);
        versionInfoPanel.setHeaderVisible(false);

        lastVersion = new Label();

        // Fixed localized text placed before the name of the last accepted item.
        versionInfoHtml = new Html(I18nUtils.getMessages().softwareupdate_versionInfo());

        HBoxLayout layout = new HBoxLayout();
        // The 15-pixel left and right margins apply only to the message; lastVersion is added
        // without layout data.
        HBoxLayoutData flex = new HBoxLayoutData(new Margins(0, 15, 0, 15));
        // MIDDLE centers both children vertically within the 50-pixel row.
        layout.setHBoxLayoutAlign(HBoxLayout.HBoxLayoutAlign.MIDDLE);
        versionInfoPanel.setLayout(layout);
        versionInfoPanel.add(versionInfoHtml, flex);
        versionInfoPanel.add((Widget) lastVersion);

        versionInfoPanel.setStyleName("softwareUpdate-infoPanel");

        return versionInfoPanel;
    }

    private ContentPanel initTipsInfoPanel() {
        tipsInfoPanel = new ContentPanel();
        tipsInfoPanel.setWidth(500);
        tipsInfoPanel.setHeight(50);
        tipsInfoPanel.setHeaderVisible(false);
        tipsInfoPanel.setBorders(false);
        tipsInfoPanel.setFrame(false);

        tipsInfoHtml = new Html(I18nUtils.getMessages().softwareupdate_tipsInfo());

        tipsInfoPanel.add(tipsInfoHtml, new HBoxLayoutData(new Margins(10, 15, 0, 20)));

        tipsInfoPanel.setStyleName("softwareUpdate-infoPanel");

        return tipsInfoPanel;
    }

    @Override
    public ContentPanel initVersionPanel() {
        // Empty until refresh receives the download URL; the instance initializer only sets its
        // style.
        downloadInfoHtml = new Html() {

            {
                setStyleName("softwareUpdate-URLFont");
            }
        };

        panel = new ContentPanel();
        panel.setWidth(900);
        panel.setHeight(700);
        panel.setHeaderVisible(false);
        panel.setBorders(false);
        panel.setBodyBorder(false);

        // Margins are top, right, bottom, left, so each block sits 20 pixels from the left with 50
        // pixels of space below it.
        panel.add(initVersionInfoPanel(), new VBoxLayoutData(new Margins(10, 10, 50, 20)));
        panel.add(downloadInfoHtml, new VBoxLayoutData(new Margins(0, 0, 50, 20)));
        panel.add(initTipsInfoPanel(), new VBoxLayoutData(new Margins(0, 0, 50, 20)));

        return panel;
    }

    /**
     * GWT calls this when the widget is attached, so every time this reused panel is added again
     * it fetches a fresh name and link.
     */
    protected void onLoad() {
        refresh();
    }

    public void refresh() {
        SoftwareService.Util.getInstance().getLastAcceptVersionOrPatchDownloadURL(new AsyncCallback<String>() {

            public void onFailure(Throwable caught) {
                // do nothing
            }

            // The URL becomes the link target, and target _blank opens it in a new window or tab.
            public void onSuccess(String result) {
                downloadInfoHtml.setHtml("<a href='" + result + "' target='_blank'>"
                        + I18nUtils.getMessages().softwareupdate_downloadInfo() + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$
            }
        });
        SoftwareService.Util.getInstance().getLastAcceptVersionOrPatchName(new AsyncCallback<String>() {

            // Failures keep the previous name and link, which are empty before the first success.
            public void onFailure(Throwable caught) {
                // do nothing
            }

            public void onSuccess(String result) {
                // The name is inserted as HTML.
                lastVersion.setHtml(result);
            }
        });

    }

}
