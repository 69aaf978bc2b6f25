/*
 * Base for the status panels: a vertical layout with a shared header above a body that each
 * subclass supplies through initVersionPanel. The header shows the installed version and a link to
 * all available binaries. The constructor builds both rows and then calls load, which fills the
 * header from two independent service calls; load can be called again later to refresh it. Because
 * initVersionPanel runs inside this constructor, before subclass field initializers, subclasses
 * assign their widgets there and leave those fields without initializers so the values are not
 * overwritten.
 */
package org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.softwareupdate.services.SoftwareService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.module.Loadable;

public abstract class AbstractSoftwareUpdatePanel extends ContentPanel {

    private Label currentVersionValue;

    private HTML showAllAvailables;

    /**
     * Set from outside after construction, so it is null during the constructor and the first
     * load.
     */
    protected Loadable loadable;

    public AbstractSoftwareUpdatePanel() {
        super();
        this.setLayout(new RowLayout(Style.Orientation.VERTICAL));
        this.setWidth(900);
        this.setHeight(800);
        this.setHeaderVisible(false);
        this.setBorders(false);
        this.setBodyBorder(false);

        // Width 1 spans the full width, height -1 keeps the header at its own height, and a margin
        // of 4 pads every side.
        this.add(initTopPanel(), new RowData(1, -1, new Margins(4)));

        // The body takes all the remaining height (1) with 4-pixel margins on the left and right
        // only.
        this.add(initVersionPanel(), new RowData(1, 1, new Margins(0, 4, 0, 4)));
        // Runs before any subclass constructor body, so it only touches the header widgets created
        // above.
        this.load();

        this.setScrollMode(Style.Scroll.AUTO);
    }

    public abstract Widget initVersionPanel();

    public ContentPanel initTopPanel() {
        HorizontalPanel currentVersionPanel = new HorizontalPanel();
        currentVersionPanel.setSpacing(5);

        HTML currentVersionLabel = new HTML(I18nUtils.getMessages().softwareupdate_AbstractSoftwareUpdatePanel_currentVersionLabel());
        currentVersionLabel.setStyleName("artifact-title");
        // Stays empty until getCurrentVersion answers.
        currentVersionValue = new Label(""); //$NON-NLS-1$
        currentVersionValue.setStyleName("softwareUpdate-currentVersion");
        currentVersionPanel.add(currentVersionLabel);
        currentVersionPanel.add(currentVersionValue);

        showAllAvailables = new HTML();
        showAllAvailables.setStyleName("available-paches");
        VerticalPanel wrapper = new VerticalPanel();
        wrapper.setSpacing(10);
        wrapper.add(currentVersionPanel);
        wrapper.add(showAllAvailables);

        currentVersionPanel.setCellHorizontalAlignment(currentVersionLabel, HasHorizontalAlignment.ALIGN_LEFT);
        currentVersionPanel.setCellHorizontalAlignment(showAllAvailables, HasHorizontalAlignment.ALIGN_LEFT);

        ContentPanel top = new ContentPanel();
        top.setHeaderVisible(false);
        top.setBodyBorder(false);
        top.setLayout(new FitLayout());

        top.add(wrapper);

        return top;
    }

    public void load() {
        // The two requests are independent and may answer in either order; each one updates only
        // its own widget.
        SoftwareService.Util.getInstance().getCurrentVersion(new AsyncCallbackAdapter<String>() {

            @Override
            public void onFailure(Throwable caught) {
                // On failure the label shows the localized unknown-version text instead of staying
                // empty.
                currentVersionValue.setText(I18nUtils.getMessages().softwareupdate_AbstractSoftwareUpdatePanel_unknownVersion());

                super.onFailure(caught);
            }

            @Override
            public void onSuccess(String result) {
                currentVersionValue.setText(result);

            }
        });

        SoftwareService.Util.getInstance().getShowBinariesURL(new AsyncCallback<String>() {

            // A failed lookup leaves the link area as it was, which is empty on the first load.
            public void onFailure(Throwable caught) {
                // do nothing
            }

            public void onSuccess(String result) {
                // The returned URL becomes the href, and target _blank opens the link in a new
                // window or tab.
                showAllAvailables.setHTML("<a href='" + result + "' target='_blank'>" + I18nUtils.getMessages().softwareupdate_AbstractSoftwareUpdatePanel_showAllAvailablesHref() + "</a>"); //$NON-NLS-1$ //$NON-NLS-2$

            }
        });

    }

    public void setLoadable(Loadable loadable) {
        this.loadable = loadable;
    }

    public Loadable getLoadable() {
        return loadable;
    }

}
