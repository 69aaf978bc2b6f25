/*
 * Builds the virtual-server screen: a job-server tree and a virtual-server tree side by side, each
 * 300px wide, under a toolbar holding a refresh button. Users whose role has the "serverMgt" right
 * also get a help label and, on the target tree, a context menu, a toolbar and drag-and-drop from
 * the source tree; other users see read-only trees. load refreshes both trees.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.virtualserver;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import org.talend.gwtadministrator.client.common.i18n.I18nGlobalUtils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.image.AdmIcons;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

public class VirtualServerSubModule extends AbstractSubModule {

    private SourceTreePanel sourceTree;

    private TargetTreePanel targetTree;

    /**
     * load runs here and may come before initViewPanel has created the trees; in that case the
     * null checks in load make the call do nothing.
     */
    public VirtualServerSubModule(UserBean userBean) {
        super(userBean, I18nGlobalUtils.getInstance());
        load();
    }

    public String getTitle() {
        return I18nUtils.getMessages().menu_virtual_server();
    }

    protected ContentPanel initViewPanel() {

        ContentPanel panel = new ContentPanel();
        panel.setHeaderVisible(false);
        panel.setBorders(false);

        panel.setTopComponent(initToolBar());

        if (hasEditRight()) {
            Label helpLabel = new Label(I18nUtils.getMessages().executionVirtualServer_help());
            helpLabel.setStyleName("x-form-field");
            panel.add(helpLabel);
        }

        HorizontalPanel hp = new HorizontalPanel();
        hp.setSpacing(10);

        sourceTree = new SourceTreePanel(getId(), getEventBus());

        // createContextMenu is called from the TargetTreePanel constructor, so the edit right is
        // checked once, when the tree is built. Without that right the tree gets a null context
        // menu.
        targetTree = new TargetTreePanel(getId(), getEventBus()) {
            @Override
            public Menu createContextMenu() {
                return hasEditRight() ? super.createContextMenu() : null;
            }
        };

        ContentPanel sourcePanel = new ContentPanel();
        sourcePanel.setHeadingHtml(I18nUtils.getMessages().executionVirtualServer_jobServers());
        sourcePanel.add((Widget) sourceTree);
        final TableData td_srvContentPanel = new TableData("300px", null);
        hp.add(sourcePanel, td_srvContentPanel);

        ContentPanel targetPanel = new ContentPanel();
        targetPanel.setHeadingHtml(I18nUtils.getMessages().executionVirtualServer_virtualServers_title());
        targetPanel.add((Widget) targetTree);
        if (hasEditRight()) {
            targetPanel.setTopComponent(targetTree.createToolBar());
            // Enabling drop here lets job servers dragged from sourceTree be assigned to a virtual
            // server.
            targetTree.enableDND();
        }
        hp.add(targetPanel, new TableData("300px", null));

        panel.add((Widget) hp);
        return panel;
    }

    @Override
    public void load() {
        // Each tree is refreshed only once it exists; both stay null until initViewPanel has run.
        if (sourceTree != null) {
            sourceTree.load();
        }

        if (targetTree != null) {
            targetTree.load();
        }
    }

    /**
     * Each call builds a new sub-module for the given user, and that sub-module loads itself in
     * its constructor.
     */
    public AbstractSubModule getInstance(UserBean userBean) {
        return new VirtualServerSubModule(userBean);
    }

    private ToolBar initToolBar() {
        ToolBar toolBar = new ToolBar();

        Button refreshButton = new SubModuleToolbar(getEventBus()).getRefreshButton();
        toolBar.add(refreshButton);

        return toolBar;
    }

    public ImageResource getTitleIcon() {
        return AdmIcons.INSTANCE.server();
    }

    @Override
    public boolean hasEditRight() {
        // Edit right means the user's role has the "serverMgt" right; initViewPanel checks it
        // before adding each editing feature.
        return getUserBean().getRole().hasRight("serverMgt");
    }

}
