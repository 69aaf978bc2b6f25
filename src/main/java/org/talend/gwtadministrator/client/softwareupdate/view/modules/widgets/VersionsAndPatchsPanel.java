/*
 * Builds a two-column software update view, with available versions on the left and available
 * patches on the right, each inside a headed content panel placed in a horizontal panel. load runs
 * the parent load and then sends two independent asynchronous service requests. Each callback
 * clears its own column and refills it with one ArtifactPanel per artifact, sorted and given
 * alternating odd flags. The column fields are created in initVersionPanel, so that method must
 * run before either reply arrives.
 */
package org.talend.gwtadministrator.client.softwareupdate.view.modules.widgets;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.softwareupdate.model.ArtifactBean;
import org.talend.gwtadministrator.client.softwareupdate.services.SoftwareService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;

public class VersionsAndPatchsPanel extends AbstractSoftwareUpdatePanel {

    /**
     * Column for version artifact panels; only the versions callback clears and refills it.
     */
    private Panel left;

    private Panel right;

    /**
     * Kept as a field so the versions callback can show or hide the whole column, heading
     * included.
     */
    private ContentPanel leftWrapper;

    @Override
    public Widget initVersionPanel() {
        left = initColumnPanel();
        right = initColumnPanel();
        leftWrapper = new ContentPanel();
        leftWrapper.setHeadingHtml(I18nUtils.getMessages().softwareupdate_VersionsAndPatchsPanel_versionsHeading());
        leftWrapper.add(left);

        ContentPanel rightWrapper = new ContentPanel();
        rightWrapper.setHeadingHtml(I18nUtils.getMessages().softwareupdate_VersionsAndPatchsPanel_patchesHeading());
        rightWrapper.add(right);

        HorizontalPanel hp = new HorizontalPanel();
        hp.add(leftWrapper);
        // Sets 40 px spacing between the two wrapped columns.
        hp.setSpacing(40);
        hp.add(rightWrapper);
        hp.setBorders(false);
        return hp;
    }

    /**
     * Both columns get the same setup: a vertical stack with 15 px spacing, a fixed 400 px width
     * and the artifact-wrapper style.
     */
    private Panel initColumnPanel() {
        VerticalPanel panel = new VerticalPanel();
        panel.setSpacing(15);
        panel.setStyleName("artifact-wrapper");
        panel.setWidth("400px");
        return panel;
    }

    @Override
    public void load() {
        super.load();
        // The two requests are not ordered against each other, so either column may refresh first.
        updateAvailablePatchPanel();
        updateAvailableVersionPanel();
    }

    private void updateAvailablePatchPanel() {
        SoftwareService.Util.getInstance().getAvailablePatches(new AsyncCallbackClientLog<List<ArtifactBean>>() {

            @Override
            public void onSuccess(List<ArtifactBean> result) {
                // A null reply leaves the patch entries from the previous load in place.
                if (null != result) {
                    //Refresh the right part of the screen with empty list
                    right.clear();
                    // Refresh the right part of the screen.
                    getItemsPanel(result, right);
                }
            }

            @Override
            public void onFailure(Throwable caught) {
            }
        });
    }

    private void updateAvailableVersionPanel() {
        SoftwareService.Util.getInstance().getAvailableVersions(new AsyncCallbackClientLog<List<ArtifactBean>>() {

            @Override
            public void onSuccess(List<ArtifactBean> result) {
                // Reset left artifact list
                if (null != result) {
                    left.clear();
                    // Refresh left artifact list
                    getItemsPanel(result, left);
                }
                // Runs even when result is null, so a null or empty reply hides the versions
                // column while the patches column stays visible.
                leftWrapper.setVisible(null != result && !result.isEmpty());
            }
        });
    }

    // Sorts the artifacts and adds one panel per artifact to the container.
    private void getItemsPanel(List<ArtifactBean> result, Panel container) {

        // Sorts the caller's list in place. When both artifacts have a date, the later date sorts
        // first. If either date is null, it falls back to ascending name order.
        Collections.sort(result, new Comparator<ArtifactBean>() {

            @Override
            public int compare(ArtifactBean o1, ArtifactBean o2) {
                if (null != o1.date && null != o2.date) {
                    return -(o1.date.compareTo(o2.date));
                } else {
                    return o1.getName().compareTo(o2.getName());
                }
            }
        });

        ArtifactPanel singlePanel;
        // Starts true, so the first panel gets true, the second false, the third true, and so on.
        boolean odd = true;
        if(result != null && result.size() > 0) {
            for (ArtifactBean bean : result) {
                singlePanel = new ArtifactPanel(bean, odd);
                // Passes the inherited loadable value to each artifact panel.
                singlePanel.setLoadable(loadable);
                odd = !odd;
                container.add(singlePanel);
            }
        }
    }
}
