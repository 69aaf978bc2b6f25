/*
 * A modal GXT window lets the user pick a Maven feature through a chain of lists: a repository
 * combo, a tree of group ids, a grid of artifact ids, and a grid of versions. Each list is filled
 * by an asynchronous EsbConductorService call made when the list above it gets a selection. The
 * chain's state is kept in the current* fields, and OK writes an mvn: URL and derived names back
 * into the ESBTaskFormView. Values saved in featureBean preselect each level once and are then set
 * to null. The inBinding flag stays true while that preselection runs, and a polling wait box
 * closes once it turns false.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.esbconductor;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseModel;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BaseTreeModel;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.Margins;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.SimpleComboBox;
import com.extjs.gxt.ui.client.widget.form.SimpleComboValue;
import com.extjs.gxt.ui.client.widget.form.StoreFilterField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.AnchorLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.esbconductor.services.EsbConductorService;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwttoolkit.client.custom.binding.BindingRpcProxy;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackSimpleCombo;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;

public class FeaturesWindow {

    /**
     * Property set on a tree node only when the node is created as the last segment of a group id;
     * it holds the full dotted id. Selection and tree filtering use a non-empty value to tell real
     * groups from intermediate segments.
     */
    private static final String GROUP = "group";

    /**
     * Key of the text shown in tree nodes and grid rows, and the value both filter fields match
     * against.
     */
    private static final String MODEL_LABEL = "label";

    private SimpleComboBox<String> repositoryListBox;

    /**
     * Holds the children of a synthetic root built in showGroupTree; it is emptied whenever the
     * repository selection changes.
     */
    private TreeStore<ModelData> groupTreeStore = new TreeStore<>();

    final TreePanel<ModelData> groupTreePanel = new TreePanel<ModelData>(groupTreeStore);

    /**
     * Artifact ids of the selected group; it is cleared whenever the group, the tree filter or the
     * repository changes.
     */
    final ListStore<ModelData> featureStore = new ListStore<>();

    private Grid<ModelData> featureGrid;

    private Grid<ModelData> versionGrid;

    /**
     * Versions of the selected artifact; it is rebuilt by showVersions on each artifact selection.
     */
    final ListStore<ModelData> versionStore = new ListStore<>();

    /**
     * Together with the next three fields, these are the pieces the OK button assembles into the
     * features URL; each is overwritten as its level is selected.
     */
    private String currentRepository;

    private String currentGroup;

    private String currentFeature;

    private String currentVersion;

    private ESBTaskFormView esbTaskFormView;

    private Button okBtn;

    private FeatureBean featureBean;

    private final Window window = new Window();

    /**
     * True from the moment a saved repository is found in the combo until the preselection chain
     * ends or one of its calls fails; the loading box polls it.
     */
    private boolean inBinding = false;

    /**
     * Case-insensitive substring match on the label, so the filter "-feature" keeps
     * "demo-FEATURE". Every record in the bound store must carry a non-null label.
     */
    final StoreFilterField<ModelData> featureFilterfield = new StoreFilterField<ModelData>() {

        @Override
        public boolean doSelect(Store<ModelData> store, ModelData parent, ModelData record, String property, String filter) {
            // case insensitive match
            String feature = record.get(MODEL_LABEL);
            feature = feature.toLowerCase();
            return feature.contains(filter.toLowerCase());
        }
    };

    /**
     * Only stores the form to update and the saved selection; the widgets are built later by
     * getWindow.
     */
    public FeaturesWindow(ESBTaskFormView esbTaskFormView, FeatureBean featureBean) {
        this.esbTaskFormView = esbTaskFormView;
        this.featureBean = featureBean;
    }

    /**
     * The OK button is created before the panels because the grid and tree listeners enable and
     * disable okBtn. The combo is created inside getRepositoryPanel, so its loader can only be
     * triggered after that call. The load at the end starts the whole chain: the proxy's onSuccess
     * picks a repository, which loads groups, then artifacts, then versions.
     */
    public Window getWindow() {
        initWindowStyle(window);

        window.addButton(initOkBtn(window));
        window.addButton(getCancelBtn(window));

        BorderLayoutData data = new BorderLayoutData(Style.LayoutRegion.NORTH, 50);
        data.setMargins(new Margins(0, 0, 0, 0));
        window.add(getRepositoryPanel(), data);

        data = new BorderLayoutData(Style.LayoutRegion.WEST);
        data.setMargins(new Margins(0, 5, 5, 5));
        data.setSplit(true);
        window.add(getLeftPanel(), data);

        data = new BorderLayoutData(Style.LayoutRegion.CENTER);
        data.setMargins(new Margins(0, 5, 10, 0));
        // The width is passed on to the grids as 250 - 30 = 220, and each single column becomes
        // 220 - 5 = 215 pixels wide.
        window.add(getRightPanel(250), data);

        repositoryListBox.getStore().getLoader().load();
        return window;
    }

    /**
     * Puts the tree filter above a group panel that holds the expand/collapse toolbar and the
     * tree; the group panel has a fixed height of 270 and scrolls when the tree is taller.
     */
    private ContentPanel getLeftPanel() {
        ContentPanel panel = new ContentPanel();
        panel.setLayout(new AnchorLayout());
        panel.setHeight("100%");
        panel.setHeaderVisible(false);
        panel.setBodyBorder(false);
        panel.setTopComponent(getTreeFilterField());

        ContentPanel groupPanel = new ContentPanel();
        groupPanel.setScrollMode(Style.Scroll.AUTO);
        groupPanel.setHeadingHtml(I18nUtils.getMessages().field_group());
        groupPanel.setHeight(270);
        groupPanel.setTopComponent(getButtonBar());
        groupPanel.add(initGroupTreePanel());

        FormData data = new FormData("100% 100%");
        data.setMargins(new Margins(10, 0, 5, 0));
        panel.add(groupPanel, data);
        return panel;
    }

    private ContentPanel getRightPanel(int width) {
        ContentPanel rightPanel = new ContentPanel();
        rightPanel.setHeight("100%");
        rightPanel.setLayout(new AnchorLayout());
        rightPanel.setHeaderVisible(false);
        rightPanel.setBodyBorder(false);
        rightPanel.setLayoutOnChange(true);

        // The same anchor data is used for both grids, so each takes the full width and half of
        // the panel height, with a 10-pixel top margin.
        FormData formData = new FormData("100% 50%");

        rightPanel.setTopComponent(bindFeatureFilterField());

        formData.setMargins(new Margins(10, 0, 0, 0));
        rightPanel.add(initGrid(I18nUtils.getMessages().field_artifactId(), width - 30, featureStore, getFeatureListener()),
                formData);
        rightPanel.add(initGrid(I18nUtils.getMessages().field_version(), width - 30, versionStore, getVersionListener()),
                formData);

        return rightPanel;
    }

    /**
     * Builds a one-column grid bound to the label property, with single selection and the given
     * listener on selection changes. Which field receives the grid depends on comparing the header
     * with the artifactId message, so any other header makes it the version grid.
     */
    private Widget initGrid(String header, int width, ListStore<ModelData> store, Listener<BaseEvent> listener) {
        List<ColumnConfig> clmCfgList = new ArrayList<ColumnConfig>();
        ColumnConfig clmCfg = new ColumnConfig();
        clmCfg.setWidth(width - 5);
        clmCfg.setId(MODEL_LABEL);
        clmCfg.setHeaderHtml(header);
        clmCfgList.add(clmCfg);
        ColumnModel clmModel = new ColumnModel(clmCfgList);

        Grid<ModelData> grid = new Grid<>(store, clmModel);
        grid.setBorders(true);
        grid.setWidth("100%");
        grid.setHeight(130);
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
        grid.getSelectionModel().addListener(Events.SelectionChange, listener);

        if (header.equals(I18nUtils.getMessages().field_artifactId())) {
            this.featureGrid = grid;
        } else {
            this.versionGrid = grid;
        }
        return grid;
    }

    /**
     * On a new artifact selection, OK is disabled until a version is picked again, and the
     * versions of the current repository, group and artifact are requested. An empty selection
     * does nothing.
     */
    private Listener<BaseEvent> getFeatureListener() {
        Listener<BaseEvent> gridListener = new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                okBtn.setEnabled(false);
                ModelData model = featureGrid.getSelectionModel().getSelectedItem();
                if (null == model) {
                    return;
                }
                currentFeature = model.get(MODEL_LABEL);
                EsbConductorService.Util.getInstance().getVersion(currentRepository, currentGroup, currentFeature,
                        new AsyncCallback<List<String>>() {

                            public void onFailure(Throwable caught) {
                                // Clears the flag so that a running loading box closes, then shows
                                // the error text.
                                inBinding = false;
                                MessageBox.alert(I18nUtils.getMessages().field_version(), caught.getMessage(), null);
                            }

                            public void onSuccess(List<String> result) {
                                showVersions(result);
                            }
                        });
            }
        };
        return gridListener;
    }

    /**
     * Rebuilds the version list. It preselects the version saved in featureBean if that version is
     * listed; otherwise it selects the only entry when there is exactly one. With no versions,
     * nothing is selected and OK stays disabled.
     */
    private void showVersions(List<String> versions) {
        versionStore.removeAll();

        BaseModel select = null;
        for (String version : versions) {
            BaseModel model = new BaseModel();
            model.set(MODEL_LABEL, version);
            if (version.equals(featureBean.getVersion())) {
                select = model;
            }
            versionStore.add(model);
        }

        if (null != select) {
            // Clears the saved version so that it applies only to the first load; later artifact
            // picks are not forced back to it.
            featureBean.setVersion(null);
            versionGrid.getSelectionModel().select(select, true);
            versionGrid.fireEvent(Events.OnClick);
        } else if (versions.size() == 1) {
            select = (BaseModel) versionStore.findModel(MODEL_LABEL, versions.get(0));
            versionGrid.getSelectionModel().select(select, true);
            versionGrid.fireEvent(Events.OnClick);
        }
        // The version level is the end of the preselection chain, so the loading box can close
        // here whether or not anything was selected.
        inBinding = false;
    }

    /**
     * The only place that enables OK, so a confirm is possible only after a version row is
     * selected.
     */
    public Listener<BaseEvent> getVersionListener() {
        Listener<BaseEvent> gridListener = new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                ModelData model = versionGrid.getSelectionModel().getSelectedItem();
                if (null == model) {
                    return;
                }
                currentVersion = model.get(MODEL_LABEL);
                okBtn.setEnabled(true);
            }
        };
        return gridListener;
    }

    private StoreFilterField<ModelData> bindFeatureFilterField() {

        featureFilterfield.bind(featureStore);
        return featureFilterfield;
    }

    /**
     * Filters the group tree. Only nodes with a non-empty group id whose label contains the filter
     * text, ignoring case, are kept; intermediate segments never match on their own.
     */
    private StoreFilterField<ModelData> getTreeFilterField() {
        StoreFilterField<ModelData> filter = new StoreFilterField<ModelData>() {

            @Override
            protected boolean doSelect(Store<ModelData> store, ModelData parent, ModelData record, String property,
                    String filter) {
                // Runs for every record tested, so any change to the tree filter empties both
                // grids and the user has to select again.
                featureStore.removeAll();
                versionStore.removeAll();
                String group = record.get(GROUP);
                if (group != null && !"".equals(group)) {
                    String name = (String) record.get(MODEL_LABEL);
                    name = name.toLowerCase();
                    if (name.contains(filter.toLowerCase())) {
                        return true;
                    } else {
                        return false;
                    }
                }
                return false;
            }
        };
        filter.bind(groupTreeStore);
        return filter;
    }

    /**
     * The tree shows labels and allows single selection; each selection change goes to
     * selectTreeNode.
     */
    private TreePanel<ModelData> initGroupTreePanel() {
        groupTreePanel.setWidth("100%");
        groupTreePanel.setHeight("100%");
        groupTreePanel.setDisplayProperty(MODEL_LABEL);
        groupTreePanel.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

        groupTreePanel.getSelectionModel().addSelectionChangedListener(new SelectionChangedListener<ModelData>() {

            @Override
            public void selectionChanged(SelectionChangedEvent<ModelData> se) {
                selectTreeNode();
            }
        });
        // A closed node shows the expand-all icon and an open node shows the collapse-all icon,
        // matching the toolbar buttons.
        groupTreePanel.getStyle().setNodeCloseIcon(AbstractImagePrototype.create(Icons.INSTANCE.expandAll()));
        groupTreePanel.getStyle().setNodeOpenIcon(AbstractImagePrototype.create(Icons.INSTANCE.collapseAll()));
        return groupTreePanel;
    }

    /**
     * Disables OK, because any group change invalidates the chosen version. Selecting an
     * intermediate segment clears both grids and stops; a real group triggers a request for its
     * artifact ids.
     */
    private void selectTreeNode() {
        okBtn.setEnabled(false);
        ModelData model = groupTreePanel.getSelectionModel().getSelectedItem();
        if (null == model) {
            return;
        }
        currentGroup = model.get(GROUP);
        if (currentGroup == null || "".equals(currentGroup)) {
            featureStore.removeAll();
            versionStore.removeAll();
            return;
        }
        EsbConductorService.Util.getInstance().getArtifactId(currentRepository, currentGroup, new AsyncCallback<List<String>>() {

            public void onFailure(Throwable caught) {
                inBinding = false;
                MessageBox.alert(I18nUtils.getMessages().field_artifactId(), caught.getMessage(), null);
            }

            public void onSuccess(List<String> result) {
                showFeatures(result);
            }

        });

    }

    /**
     * Rebuilds the artifact list and clears the versions. The artifact saved in featureBean is
     * read into currentFeature, so that it is matched against the returned ids.
     */
    private void showFeatures(List<String> result) {
        featureStore.removeAll();
        versionStore.removeAll();
        featureFilterfield.validate();
        currentFeature = featureBean.getArtifact();
        BaseModel select = null;
        for (String feature : result) {
            BaseModel model = new BaseModel();
            model.set(MODEL_LABEL, feature);
            if (feature.equals(currentFeature)) {
                select = model;
            }
            featureStore.add(model);
        }

        // When the saved artifact is listed, it is selected and the chain continues through the
        // feature listener; inBinding stays true until showVersions. Otherwise the chain ends
        // here, unless exactly one artifact exists, in which case that artifact is selected.
        if (null != select && featureStore.contains(select)) {
            // Clears the saved artifact so that later group changes do not reselect it.
            featureBean.setArtifact(null);
            featureGrid.getSelectionModel().select(true, select);
            featureGrid.fireEvent(Events.SelectionChange);
        } else {
            inBinding = false;
            if (result.size() == 1) {
                select = (BaseModel) featureStore.findModel(MODEL_LABEL, result.get(0));
                featureGrid.getSelectionModel().select(true, select);
                featureGrid.fireEvent(Events.SelectionChange);
            }
        }

        // Returns keyboard focus to the tree after the grid has been filled or selected.
        groupTreePanel.focus();
    }

    /**
     * Builds the group tree of the repository, one node per dot-separated segment of the group ids.
     * 
     * @param repository
     */
    private void showGroupTree(String repository) {

        // A null or empty repository means no combo value, so no request is sent.
        if (null == repository || repository.equals("")) {
            return;
        }
        EsbConductorService.Util.getInstance().getGroupId(repository, new AsyncCallback<List<String>>() {

            public void onFailure(Throwable caught) {
                inBinding = false;
                MessageBox.alert(I18nUtils.getMessages().field_group(), caught.getMessage(), null);
            }

            public void onSuccess(List<String> result) {
                // leafNum counts the nodes created as a group's last segment, and lastLeaf keeps
                // the most recent one for the single-group case below.
                int leafNum = 0;
                BaseTreeModel lastLeaf = new BaseTreeModel();
                BaseTreeModel root = new BaseTreeModel();
                // Each node's "domain" holds its full dotted path; the root is marked with the
                // literal "root" so that first-level nodes use just their own segment.
                String domainLabel = "domain";
                String rootLabel = "root";
                root.set(domainLabel, rootLabel);

                for (String group : result) {
                    BaseTreeModel preNode = root;

                    // Example: for ["org.talend", "org.apache.cxf"], the first id creates org and
                    // talend (group "org.talend"). The second reuses org and adds apache and then
                    // cxf (group "org.apache.cxf"), so leafNum becomes 2.
                    String[] domains = group.split("\\.");
                    int len = domains.length;
                    for (int i = 0; i < len; i++) {// reuse an existing branch or add a new node for each segment
                        boolean isDuplicateBranch = false;
                        String domain = domains[i];
                        BaseTreeModel currentNode = new BaseTreeModel();

                        List<ModelData> childrenOfPreNode = preNode.getChildren();
                        // Scans every child and keeps the last one with the same label, so
                        // repeated segments share one branch. A fully repeated group id adds no
                        // node and does not count as a leaf.
                        for (ModelData childOfPreNode : childrenOfPreNode) {
                            if (domain.equals(childOfPreNode.get(MODEL_LABEL))) {
                                isDuplicateBranch = true;
                                currentNode = (BaseTreeModel) childOfPreNode;
                            }
                        }
                        if (!isDuplicateBranch) {
                            currentNode.set(MODEL_LABEL, domain);
                            String preNodeDomain = preNode.get(domainLabel);
                            String currentFullDomain;
                            if (!preNodeDomain.equals(rootLabel)) {
                                currentFullDomain = preNodeDomain + "." + domain;
                            } else {
                                currentFullDomain = domain;
                            }
                            currentNode.set(domainLabel, currentFullDomain);
                            if (i == len - 1) {
                                leafNum++;
                                currentNode.set(GROUP, currentFullDomain);
                                lastLeaf = currentNode;
                            }
                            preNode.add(currentNode);
                        }
                        preNode = currentNode;// move down to the current level
                    }
                }
                // Only the root's children are added, so the synthetic root is never shown; the
                // true flag adds their subtrees as well.
                groupTreeStore.add(root.getChildren(), true);
                groupTreePanel.expandAll();
                // The saved group is consumed once. If it exists in the tree, selecting it runs
                // selectTreeNode and continues the chain; if not, the chain ends here. The
                // fallback to the single leaf applies only when a saved group was given but not
                // found.
                currentGroup = featureBean.getGroup();
                if (null != currentGroup && !"".equals(currentGroup)) {
                    featureBean.setGroup(null);
                    BaseTreeModel m = (BaseTreeModel) groupTreeStore.findModel(GROUP, currentGroup);
                    if (null != m) {
                        groupTreePanel.getSelectionModel().select(m, true);
                        groupTreePanel.fireEvent(Events.OnClick);
                    } else {
                        inBinding = false;
                        if (leafNum == 1) {
                            groupTreePanel.getSelectionModel().select(lastLeaf, true);
                            groupTreePanel.fireEvent(Events.OnClick);
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds the toolbar with the buttons that expand and collapse the group tree.
     * 
     * @return
     */
    private ToolBar getButtonBar() {
        ToolBar bar = new ToolBar();
        Button expandBtn = new Button(null, new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                groupTreePanel.expandAll();
            }
        });
        expandBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.expandAll()));
        expandBtn.setToolTip(I18nUtils.getMessages().button_expandAll());

        Button collapseBtn = new Button(null, new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                groupTreePanel.collapseAll();
            }
        });
        collapseBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.collapseAll()));
        collapseBtn.setToolTip(I18nUtils.getMessages().button_collapseAll());

        // The collapse button is placed before the expand button.
        bar.add(collapseBtn);
        bar.add(expandBtn);
        return bar;
    }

    private FormPanel getRepositoryPanel() {
        FormPanel repositoryPanel = new FormPanel();
        repositoryPanel.setHeaderVisible(false);
        repositoryPanel.setBodyBorder(false);
        repositoryPanel.add(initRepositoryListBox());
        return repositoryPanel;
    }

    /**
     * Hides the window without touching the form, so nothing chosen here is kept.
     */
    private Button getCancelBtn(final Window window) {
        Button cancelBtn = new Button(I18nUtils.getMessages().common_action_cancel());
        cancelBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.cancel()));
        cancelBtn.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                window.hide();
            }

        });
        return cancelBtn;
    }

    /**
     * Example: group "org.example", artifact "demo-feature" and version "1.0" give
     * "mvn:org.example/demo-feature/1.0/xml". The bundle name and PID become "demo" because only a
     * trailing "-feature" is removed. Events on the name combo are disabled while its value and
     * the bound applicationName are set, and enabled again afterwards. The handler relies on
     * currentFeature being non-null, which holds once a version has enabled the button.
     */
    private Button initOkBtn(final Window window) {
        okBtn = new Button(I18nUtils.getMessages().common_action_ok(), new SelectionListener<ButtonEvent>() {

            public void componentSelected(ButtonEvent ce) {
                String featuresFileUrl = "mvn:" + currentGroup + "/" + currentFeature + "/" + currentVersion + "/xml";
                esbTaskFormView.setRepositoryName(currentRepository);
                esbTaskFormView.getFeaturesFileUrlTextField().setValue(featuresFileUrl);
                esbTaskFormView.getVersionTextField().setValue(currentVersion);
                String defaultBundleName = currentFeature.replaceAll("-feature$", ""); //$NON-NLS-1$ //$NON-NLS-2$
                ModelData value = new BaseModelData();
                value.set("name", currentFeature);
                value.set("version", currentVersion);
                value.set("propertyId", defaultBundleName);
                esbTaskFormView.getNameComboxField().disableEvents(true);
                esbTaskFormView.getGroupFieldBinding().updateModelData().set(ExecutionTaskBeanDesc.applicationName.name(),
                        currentFeature);
                esbTaskFormView.getNameComboxField().setValue(value);
                esbTaskFormView.getBundleNameTextField().setValue(defaultBundleName);
                esbTaskFormView.getPidTextField().setValue(defaultBundleName);
                esbTaskFormView.getNameComboxField().enableEvents(true);
                esbTaskFormView.setForceReloadContextsFromRpc();
                window.hide();
            }
        });
        AdaptId.adapt(okBtn, IdElementsResource.INSTANCE.idFormCancelButton());
        okBtn.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.disk()));
        // The button stays disabled until a version is selected.
        okBtn.setEnabled(false);
        return okBtn;
    }

    /**
     * The later setDraggable(true) overrides the earlier false, so the window can be dragged.
     */
    private void initWindowStyle(Window window) {
        window.setHeadingHtml(I18nUtils.getMessages().field_selectFeaturefromTalendrepository());
        window.setResizable(true);
        window.setDraggable(false);
        window.setWidth(500);
        window.setHeight(430);
        window.setModal(true);
        window.setLayout(new BorderLayout());
        window.setBodyStyle("backgroundColor:white");
        window.setLayoutOnChange(true);
        window.setDraggable(true);
    }

    /**
     * The combo's store loads repositories through a BindingRpcProxy, and both of its load paths
     * call getRepositories. When the list arrives, the saved repository is selected if it is
     * present; otherwise the only repository is selected if there is exactly one. Setting the
     * value fires the selection listener below, which loads the group tree.
     */
    private SimpleComboBox<String> initRepositoryListBox() {
        repositoryListBox = new SimpleComboBox<>();
        final BindingRpcProxy<List<SimpleComboValue<String>>> rpcProxy = new BindingRpcProxy<List<SimpleComboValue<String>>>() {

            @Override
            public void rpcLoad(AsyncCallback<List<SimpleComboValue<String>>> callback) {

                EsbConductorService.Util.getInstance().getRepositories(new AsyncCallbackSimpleCombo(callback));
            }

            @Override
            public void bindingLoad(AsyncCallback<List<SimpleComboValue<String>>> callback) {

                EsbConductorService.Util.getInstance().getRepositories(new AsyncCallbackSimpleCombo(callback));
            }

            @Override
            public void onSuccess(List<SimpleComboValue<String>> result) {

                // Pre-fills the artifact filter text with "-feature" each time the repository list
                // loads.
                featureFilterfield.setRawValue("-feature");
                SimpleComboValue<String> select = null;
                currentRepository = featureBean.getRepository();
                if (null != currentRepository && !"".equals(currentRepository)) {
                    select = repositoryListBox.findModel(currentRepository);
                }
                if (null != select) {
                    // Marks the start of the preselection chain and shows the wait box before the
                    // value is set, because setting the value immediately starts the group
                    // request.
                    inBinding = true;
                    showLodaingBar();
                    // Clears the saved repository so that the next load does not select it again.
                    featureBean.setRepository(null);
                    repositoryListBox.setValue(select);
                    repositoryListBox.setOriginalValue(select);
                } else {
                    inBinding = false;
                    if (result.size() == 1) {
                        select = result.get(0);
                        repositoryListBox.setValue(select);
                        repositoryListBox.setOriginalValue(select);
                    }
                }

            };

        };

        ListLoader<ListLoadResult<SimpleComboValue<String>>> loader = new BaseListLoader<ListLoadResult<SimpleComboValue<String>>>(
                rpcProxy);
        final ListStore<SimpleComboValue<String>> store = new ListStore<>(loader);
        repositoryListBox.setStore(store);
        repositoryListBox.setUseQueryCache(false);

        // Switches the proxy to its ASYNC load mode once the user opens the list.
        repositoryListBox.addListener(Events.Expand, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {

                rpcProxy.setLoadMode(BindingRpcProxy.LOAD_MODE.ASYNC);
            }
        });

        repositoryListBox.setEmptyText(I18nUtils.getMessages().executionTask_selectRepository());
        repositoryListBox.setFieldLabel(I18nUtils.getMessages().field_repositoryName());

        repositoryListBox.setAllowBlank(false);
        // The tree is cleared before the checks so that stale groups disappear even when the
        // selection becomes blank; a real value then loads the groups and resets both grids and
        // OK.
        repositoryListBox.addSelectionChangedListener(new SelectionChangedListener<SimpleComboValue<String>>() {

            public void selectionChanged(SelectionChangedEvent<SimpleComboValue<String>> se) {
                groupTreeStore.removeAll();
                if (null == se.getSelectedItem() || null == repositoryListBox.getRawValue()
                        || "".equals(repositoryListBox.getRawValue())) {
                    return;
                }
                currentRepository = se.getSelectedItem().getValue();
                showGroupTree(currentRepository);
                featureStore.removeAll();
                versionStore.removeAll();
                okBtn.setEnabled(false);
            }
        });
        return repositoryListBox;
    }

    /**
     * Shows a modal wait box, and a timer checks inBinding every 500 ms, closing the box once the
     * flag is false. Every path that ends the chain or fails a request clears the flag.
     */
    private void showLodaingBar() {
        final MessageBox box = MessageBox.wait(I18nUtils.getMessages().esbConductor_binding_progress(),
                I18nUtils.getMessages().esbConductor_binding_infor(), I18nUtils.getMessages().esbConductor_binding());
        box.setModal(true);
        Timer t = new Timer() {

            @Override
            public void run() {
                if (!inBinding) {
                    box.close();
                }
            }
        };
        t.scheduleRepeating(500);
    }
}
