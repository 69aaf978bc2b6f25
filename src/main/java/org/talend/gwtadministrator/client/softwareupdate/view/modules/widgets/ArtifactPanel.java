/*
 * One row describing an artifact: a title, optional metadata, an HTML description, and a download
 * icon that accepts the artifact through the service. A click removes the click handler and shows
 * a spinner. A failed call restores the icon, reattaches the same handler and alerts the error; a
 * successful call asks the Loadable to reload, so setLoadable must be called before a click can
 * succeed. An artifact already marked as loading shows the spinner and gets no click handler.
 */
package org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.talend.gwtadministrator.client.softwareupdate.model.ArtifactBean;
import org.talend.gwtadministrator.client.softwareupdate.services.SoftwareService;
import org.talend.gwtadministrator.client.softwareupdate.services.SoftwareServiceAsync;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.module.Loadable;

public class ArtifactPanel extends VerticalPanel {

    private static final SoftwareServiceAsync SERVICE = SoftwareService.Util.getInstance();

    private Loadable loadable;

    /**
     * Holds the current registration of the click handler, so it can be removed on click and
     * replaced after a failure.
     */
    private HandlerRegistration registration;

    /**
     * Shared by all rows; formats dates as two-digit month, two-digit day and four-digit year,
     * separated by dashes.
     */
    private static DateTimeFormat dateFormat = DateTimeFormat.getFormat("MM-dd-yyyy");

    public ArtifactPanel(final ArtifactBean bean, boolean odd) {
        super();

        this.setWidth("100%");
        this.setSpacing(5);
        // The odd flag picks the style class artifact-odd or artifact-even, so callers alternate
        // it to stripe rows.
        this.setStyleName("artifact-" + (odd ? "odd" : "even"));

        HorizontalPanel header = new HorizontalPanel();
        header.setWidth("100%");
        header.setHeight("52px");
        final Image acceptImg = new Image(Icons.INSTANCE.download_big());
        acceptImg.setStyleName("artifact-arrow");

        if (bean.loading) {
            acceptImg.setResource(Icons.INSTANCE.loading());
        } else {
            registration = acceptImg.addClickHandler(new ClickHandler() {

                public void onClick(ClickEvent event) {
                    // Removed first so further clicks send no second request while this one is
                    // pending.
                    registration.removeHandler();
                    acceptImg.setResource(Icons.INSTANCE.loading());
                    // Saved here because inside the callback below, this would refer to the
                    // callback rather than the handler.
                    final ClickHandler handler = this;

                    SERVICE.acceptVersionOrPatch(bean.getVersion(), bean.getClassifier(), new AsyncCallback<Void>() {

                        public void onFailure(Throwable caught) {
                            acceptImg.setResource(Icons.INSTANCE.download_big());
                            // Reattaching the same handler lets the user retry; its new
                            // registration replaces the removed one.
                            registration = acceptImg.addClickHandler(handler);
                            Window.alert(caught.getMessage());
                        }

                        public void onSuccess(Void result) {
                            // A successful accept triggers a reload through the Loadable instead
                            // of updating this row itself.
                            loadable.load();
                        }
                    });
                }
            });
        }

        VerticalPanel headerLeft = new VerticalPanel();
        Label titleLabel = new Label(bean.getName()) {

            {
                setStyleName("artifact-title");
            }
        };
        headerLeft.add(titleLabel);
        header.add(headerLeft);

        // The alignment applies only to widgets added after it, so the icon sits on the right
        // while the title column keeps its default.
        header.setHorizontalAlignment(ALIGN_RIGHT);

        header.add(acceptImg);

        header.setStyleName("artifact-header");

        // Metadata appears only when both date and patchVersion are set, written as version | date
        // | free description.
        if (bean.date != null && bean.patchVersion != null) {
            Label metadata = new Label(bean.patchVersion + " | " + dateFormat.format(bean.date) + " | " + bean.freeDescription);
            headerLeft.add(metadata);
        }

        this.add(header);

        this.add(new HTML(bean.getDescription()));

    }

    public void setLoadable(Loadable loadable) {
        this.loadable = loadable;
    }

    public Loadable getLoadable() {
        return this.loadable;
    }

}
