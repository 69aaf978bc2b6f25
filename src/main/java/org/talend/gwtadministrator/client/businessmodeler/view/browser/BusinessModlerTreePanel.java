/*
 * Builds a GXT panel that shows a project branch's repository as a filterable tree grid, with a
 * toolbar and a right-click menu to add folders, create or edit items of types "2" and "5", open,
 * delete and view job screenshots. A caller sets projectId and branchName and then calls load(),
 * which fetches the node tree from BusinessModelerService and rebuilds the TreeStore, re-expanding
 * paths kept in a static list. A click on a node sets up the toolbar buttons and a mouse-down sets
 * up the context menu, both from the node's type, directory, lock and deleted flags together with
 * the authProject and projectAuth fields. Edits change the local store first and are then pushed
 * by saveServer, which sends the changed nodes and can reload the tree afterwards.
 */
package org.talend.gwtadministrator.client.businessmodeler.view.browser;

import com.extjs.gxt.ui.client.GXT;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.event.TreeGridEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HtmlContainer;
import com.extjs.gxt.ui.client.widget.Info;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.button.ToggleButton;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.filters.StringFilter;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGrid;
import com.extjs.gxt.ui.client.widget.treegrid.TreeGridCellRenderer;
import com.extjs.gxt.ui.client.widget.treegrid.filters.TreeGridFilters;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ErrorEvent;
import com.google.gwt.event.dom.client.ErrorHandler;
import com.google.gwt.event.dom.client.LoadEvent;
import com.google.gwt.event.dom.client.LoadHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.BusinessModelBean;
import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.gwtadministrator.client.businessmodeler.model.ProjectAuthBean;
import org.talend.gwtadministrator.client.businessmodeler.model.StatusBean;
import org.talend.gwtadministrator.client.businessmodeler.services.BusinessModelerService;
import org.talend.gwtadministrator.client.businessmodeler.services.BusinessModelerServiceAsync;
import org.talend.gwtadministrator.client.businessmodeler.view.modules.BusinessModelerSubModule;
import org.talend.gwtadministrator.client.businessmodeler.view.oryx.StudioIconsMap;
import org.talend.gwtadministrator.client.common.gwt.Utils;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectServiceAsync;
import org.talend.gwttoolkit.client.GlobalHandlerManager;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.events.NavigationEvent;
import org.talend.gwttoolkit.client.custom.widget.EditBeanWindow;
import org.talend.gwttoolkit.client.custom.widget.EditSimpleBeanWindow;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.login.CookiesUtil;
import org.talend.gwttoolkit.client.model.user.UserBean;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.MyFileUpload;

public class BusinessModlerTreePanel extends ContentPanel {

    /**
     * Version the edited item had when its form opened: businessModelAction sets it, to null for a
     * new item, and versionFormatValidator reads it to refuse any lower version. It is a single
     * field, so it always belongs to the form opened last.
     */
    private String origiVersion = null;

    /**
     * Labels that the toolbar add entry switches between; the menu listener compares the entry's
     * current html against these constants to decide which add route was picked.
     */
    private static final String ADD_DOCUMENT = I18nUtils.getMessages().businessModeler_add_document();

    private static final String ADD_BM = I18nUtils.getMessages().businessModeler_add_businessModel();

    private TreeGrid<NodeBean> tree;

    private TreeStore<NodeBean> store;

    /**
     * Project and branch sent with every service call and built into the screenshot URL; both must
     * be set before load() or any action runs.
     */
    private Integer projectId;

    private String branchName;

    /**
     * Path of the root node from the last load. It is put in front of a node's own path when
     * download and upload servlet names are built, e.g. "/root" + "/docs/spec".
     */
    private String racinePath;

    /**
     * Chooses the full-rights branch of the click and mouse-down listeners. Those listeners unbox
     * it, so it has to be set through setAuthProject before the first click; setAuthProject leaves
     * visibility unchanged when it is null.
     */
    private Boolean authProject;

    /**
     * When non-null, job screenshots can be shown even without authProject, as setJobShotVisible
     * and the fallback branches of both cell listeners check.
     */
    private ProjectAuthBean.AUTH projectAuth;

    private Button deleteButton;

    private Button showJobShotButton;

    private Button updateButton;

    private Button openButton;

    private Button restoreButton;

    private Button refreshButton;

    /**
     * Context menu built in initTreeMenu; setAllVisible shows or hides it as a whole together with
     * the edit buttons.
     */
    private Menu menu;

    /**
     * Toolbar add button. It has no selection listener of its own: its dropdown holds
     * addToolBarMenuItem and addFolderToolBarMenuItem, which go through the menu listener.
     */
    private Button addButtons;

    /**
     * The screenshot window and the images and panel inside it are built once, on the first
     * showJobShotAction, and then reused for every later job.
     */
    private Window jobSreenShotWin;

    private ContentPanel jobSreenShotViewPanel;

    private Image captureImage;

    private Image errorImage;

    private HtmlContainer errorInfoPanel;

    /**
     * Toolbar add entry. The mouse-down listener sets its text to ADD_BM or ADD_DOCUMENT, and the
     * menu listener routes on that text.
     */
    private MenuItem addToolBarMenuItem = new MenuItem(I18nUtils.getMessages().common_add(),
            AbstractImagePrototype.create(Icons.INSTANCE.add()));

    private MenuItem addFolderToolBarMenuItem = new MenuItem(I18nUtils.getMessages().common_add(),
            AbstractImagePrototype.create(Icons.INSTANCE.documentation_folder()));

    /**
     * Context menu add entries. The mouse-down listener shows them only for directories of type
     * "2" (addBMItem) or "5" (addDocItem).
     */
    private MenuItem addBMItem = new MenuItem(I18nUtils.getMessages().common_add(),
            AbstractImagePrototype.create(Icons.INSTANCE.add()));

    private MenuItem addDocItem = new MenuItem(I18nUtils.getMessages().common_add(),
            AbstractImagePrototype.create(Icons.INSTANCE.add()));

    private MenuItem addFolderItem = new MenuItem(I18nUtils.getMessages().common_add(),
            AbstractImagePrototype.create(Icons.INSTANCE.documentation_folder()));

    private MenuItem deleteItem = new MenuItem(I18nUtils.getMessages().businessModeler_Delete(),
            AbstractImagePrototype.create(Icons.INSTANCE.delete()));

    private MenuItem showJobShotItem = new MenuItem(I18nUtils.getMessages().businessModeler_ShowJobCapture(),
            AbstractImagePrototype.create(Icons.INSTANCE.picture()));

    private MenuItem updateItem = new MenuItem(I18nUtils.getMessages().businessModeler_Update(),
            AbstractImagePrototype.create(Icons.INSTANCE.pencil()));

    private MenuItem openItem = new MenuItem(I18nUtils.getMessages().businessModeler_Open(),
            AbstractImagePrototype.create(Icons.INSTANCE.magnifier()));

    /**
     * Disabled placeholder in the context menu. It is visible when no other action applies, as
     * decided by the mouse-down listener's update flag and by setAllVisible and setJobShotVisible.
     */
    private MenuItem enableItem = new MenuItem("No action available",
    		AbstractImagePrototype.create(Icons.INSTANCE.disable()));
    
    private MenuItem restoreItem = new MenuItem("Restore", AbstractImagePrototype.create(Icons.INSTANCE.wrench()));

    private BusinessModelerServiceAsync businessModelService = BusinessModelerService.Util.getInstance();

    private ProjectServiceAsync projectService = ProjectService.Util.getInstance();

    /**
     * Top-level repository folders requested from the server. EDITABLE_ITEMS is the default set
     * and ALL_ITEMS is used while the show-all toggle is pressed.
     */
    public static final String[] EDITABLE_ITEMS = { "businessProcess", "documentations" };
    
    public static final String[] ALL_ITEMS = { "businessProcess", "process", "joblets", "context", "code", "sqlPatterns",
            "metadata", "documentations" };

    /**
     * Paths of expanded nodes, kept so that load() can open them again after the store is rebuilt.
     * The list is static, so every panel instance shares it and it lasts as long as the page does.
     */
    private static List<String> listExpanded = new ArrayList<String>();

    /**
     * Folder set currently in use; passed to getNodes when loading and to updateNodeBean when
     * saving, so both always work on the same set.
     */
    private String[] editableItems = EDITABLE_ITEMS;

    /**
     * Passed on to BusinessModelerSubModule when a node of type "2" is opened.
     */
    private UserBean userBean;
    
    /**
     * Accepts only digits, a dot and digits, e.g. "0.1" or "12.30"; values such as "1", "1.2.3" or
     * "v1.0" fail the pattern. When an existing item is edited, a value lower than origiVersion is
     * refused and an equal one passes.
     */
    private Validator versionFormatValidator = new Validator() {

        public String validate(Field<?> field, String value) {
            // A null value also fails, so an empty version field never reaches compareVersion.
            if (null == value || !value.matches("[0-9]+\\.[0-9]+")) {
                return I18nUtils.getMessages().businessModeler_VersionFormatError();
            } else {
                // With origiVersion "0.3": "0.2" compares as -1 and is refused, "0.3" compares as
                // 0 and passes, and "0.10" passes because 10 > 3 numerically.
                if (null != origiVersion && compareVersion(value, origiVersion) < 0) {
                    return I18nUtils.getMessages().businessModeler_onlyHigherVersionAllowed();
                }
                return null;
            }
        }

    };

    /**
     * Compares two dotted versions as numbers, major part first and then minor, and returns a
     * negative, zero or positive result. For "1.10" against "1.9" the majors tie at 1 and the
     * minors 10 and 9 give a positive result, where a string comparison would say the opposite. A
     * missing minor counts as 0, so "2" equals "2.0". Digit runs beyond int range make
     * Integer.valueOf or parseInt throw NumberFormatException.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int major = Integer.valueOf(pa[0]).compareTo(Integer.valueOf(pb[0]));
        if (major != 0) {
            return major;
        }
        int minorA = pa.length > 1 ? Integer.parseInt(pa[1]) : 0;
        int minorB = pb.length > 1 ? Integer.parseInt(pb[1]) : 0;
        return Integer.valueOf(minorA).compareTo(Integer.valueOf(minorB));
    }

    /**
     * The toolbar is built before the tree. Both create components that the listeners,
     * setAllVisible and setJobShotVisible reach through fields, so the setters that change
     * visibility work only on a panel that has been constructed.
     */
    public BusinessModlerTreePanel(UserBean userBean) {
    	this.userBean = userBean;
        setBorders(false);
        setHeaderVisible(false);
        setBodyBorder(false);
        // FitLayout makes the tree grid fill the whole body below the toolbar.
        setLayout(new FitLayout());
        setTopComponent(initButtons());
        add(initTree());
    }

    /**
     * Creates the toolbar buttons, wires one shared selection listener to them and puts them in
     * their starting state; the cell click listener turns them on later.
     */
    private ToolBar initButtons() {
        ToolBar buttonBar = new ToolBar();

        deleteButton = createDeleteButton();
        showJobShotButton = createShowJobShotButton();
        updateButton = createUploadButton();
        openButton = createOpenButton();
        restoreButton = createRestoreButton();

        // One listener serves several buttons and tells them apart by reference, so a new button
        // must both be compared here and have this listener added to it.
        SelectionListener<ButtonEvent> selectionListener = new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                Button button = ce.getButton();
                if (button == updateButton) {
                    updateAction();
                } else if (button == openButton) {
                    openAction();
                } else if (button == deleteButton) {
                    deleteAction();
                } else if (button == restoreButton) {
                    restoreAction();
                } else if (button == refreshButton) {
                    load();
                } else if (button == showJobShotButton) {
                    showJobShotAction();
                }
            }

        };
        updateButton.addSelectionListener(selectionListener);
        openButton.addSelectionListener(selectionListener);
        deleteButton.addSelectionListener(selectionListener);
        showJobShotButton.addSelectionListener(selectionListener);

        // Pressing the toggle swaps the folder set and reloads straight away, so the tree always
        // matches the set that saveServer will send.
        final ToggleButton allItems = new ToggleButton(I18nUtils.getMessages().businessModeler_showAllItems());
        allItems.addSelectionListener(new SelectionListener<ButtonEvent>() {

            @Override
            public void componentSelected(ButtonEvent ce) {
                if (allItems.isPressed()) {
                    editableItems = ALL_ITEMS;
                } else {
                    editableItems = EDITABLE_ITEMS;
                }
                load();
            }

        });
        // The add button's entries are handled by the menu listener set up in initTreeMenu, not by
        // the listener above.
        addButtons = new Button(I18nUtils.getMessages().common_add(), AbstractImagePrototype.create(Icons.INSTANCE.add()));
        Menu addMenu = new Menu();
        addMenu.add(addToolBarMenuItem);
        addMenu.add(addFolderToolBarMenuItem);
        addButtons.setMenu(addMenu);

        refreshButton = new Button(I18nUtils.getMessages().button_refresh(), AbstractImagePrototype
                .create(Icons.INSTANCE.refresh()));
        refreshButton.addSelectionListener(selectionListener);
        buttonBar.add(refreshButton);
        buttonBar.add(allItems);
        buttonBar.add(addButtons);
        buttonBar.add(updateButton);
        buttonBar.add(openButton);
        buttonBar.add(deleteButton);
        buttonBar.add(restoreButton);
        buttonBar.add(showJobShotButton);
        // Everything starts disabled or hidden. The cell click listener enables buttons once a
        // node is selected, and setAllVisible and setJobShotVisible decide visibility once the
        // rights are known.
        updateButton.setEnabled(false);
        openButton.setEnabled(false);
        deleteButton.setEnabled(false);
        restoreButton.setEnabled(false);
        addButtons.setEnabled(false);
        showJobShotButton.setVisible(false);
        deleteButton.setVisible(false);
        restoreButton.setVisible(false);
        return buttonBar;
    }

    private Button createUploadButton() {
        Button button = new Button(I18nUtils.getMessages().businessModeler_Update());
        button.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.pencil()));
        button.setToolTip(I18nUtils.getMessages().businessModeler_Update());
        return button;
    }

    private Button createOpenButton() {
        Button button = new Button(I18nUtils.getMessages().businessModeler_Open());
        button.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.magnifier()));
        button.setToolTip(I18nUtils.getMessages().businessModeler_Open());
        return button;
    }

    private Button createRestoreButton() {
        Button button = new Button(I18nUtils.getMessages().businessModeler_restore());
        button.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.wrench()));
        button.setToolTip("restore");
        return button;
    }

    private Button createDeleteButton() {
        Button button = new Button("delete");
        button.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.delete()));
        button.setToolTip("delete");
        return button;
    }

    private Button createShowJobShotButton() {
        Button button = new Button(I18nUtils.getMessages().businessModeler_ShowJobCapture());
        button.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.picture()));
        button.setToolTip(I18nUtils.getMessages().businessModeler_ShowJobCapture());
        return button;
    }

    private TreeGrid<NodeBean> initTree() {
        // The filter plugin lets the user narrow the tree by the name property.
        TreeGridFilters filters = new TreeGridFilters();
        StringFilter filterName = new StringFilter("name");
        filters.addFilter(filterName);
        store = new TreeStore<NodeBean>();

        List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
        // The name column uses treeRenderer, which gives the localized label and a hover title
        // with the node's details.
        ColumnConfig columnConfig = new ColumnConfig("name", I18nUtils.getMessages().field_name(), 300);
        columnConfig.setRenderer(treeRenderer());
        columns.add(columnConfig);

        columnConfig = new ColumnConfig("lock", I18nUtils.getMessages().field_locked(), 50);
        columns.add(columnConfig);

        columnConfig = new ColumnConfig("version", I18nUtils.getMessages().field_version(), 50);
        columns.add(columnConfig);

        columnConfig = new ColumnConfig("author", I18nUtils.getMessages().field_author(), 150);
        columns.add(columnConfig);

        // Creation and modification dates are shown in the same year-to-second format; the
        // creation column starts hidden.
        columnConfig = new ColumnConfig("creation", I18nUtils.getMessages().field_creation(), 150);
        columnConfig.setHidden(true);
        columnConfig.setDateTimeFormat(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"));
        columns.add(columnConfig);

        columnConfig = new ColumnConfig("modification", I18nUtils.getMessages().field_modification(), 150);
        columnConfig.setDateTimeFormat(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"));
        columns.add(columnConfig);

        columnConfig = new ColumnConfig("status", I18nUtils.getMessages().field_status(), 50);
        columns.add(columnConfig);

        columnConfig = new ColumnConfig("purpose", I18nUtils.getMessages().field_purpose(), 100);
        columns.add(columnConfig);

        columnConfig = new ColumnConfig("description", I18nUtils.getMessages().field_description(), 150);
        columns.add(columnConfig);

        ColumnModel cm = new ColumnModel(columns);

        tree = new TreeGrid<NodeBean>(store, cm);
        // The load mask is shown while the grid loads; load() and saveServer also mask and unmask
        // it themselves around service calls.
        tree.setLoadMask(true);
        tree.setTrackMouseOver(false);
        tree.setIconProvider(modelIconProvider());
        tree.addPlugin(filters);

        // initTreeMenu registers on the tree, so it must run after the TreeGrid exists.
        initTreeMenu();
        tree.addListener(Events.CellDoubleClick, cellDoubleClickListener());
        tree.addListener(Events.CellMouseDown, cellMouseDownListener());
        return tree;
    }

    /**
     * Cell renderer for the name column: keeps GXT's tree rendering (indent, joint and icon) and
     * changes only the text and the tooltip.
     */
    protected TreeGridCellRenderer<NodeBean> treeRenderer() {
        return new TreeGridCellRenderer<NodeBean>() {

            @Override
            public Object render(NodeBean model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<NodeBean> store, Grid<NodeBean> grid) {
                // Takes the cell as GXT renders it and wraps it in a span whose title lists name,
                // type, path and the deleted and dir flags. The title is escaped with
                // SafeHtmlUtils so quotes in a name cannot break the attribute.
                Object obj = super.render(model, property, config, rowIndex, colIndex, store, grid);
                String str = (String) obj;
                String name = (String) model.getName();
                String type = model.getType();
                String path = model.getPath();
                Boolean isDir = model.isDir();
                Boolean isDeleted = model.isDeleted();
                String title = "name:" + name + "|type:" + type + "|path:" + path + "|delete:" + isDeleted + "|dir:" + isDir;
                return "<span title='" + SafeHtmlUtils.htmlEscape(title) + "'>" + str + "</span>";
            }

            @Override
            protected String getText(TreeGrid<NodeBean> grid, NodeBean model, String property, int rowIndex, int colIndex) {
                String name = (String) model.get(property);
                String newName = name;
                try {
                    newName = I18nUtils.getStringWithException("tree." + name);
                } catch (Exception e) {
                    GWT.log("!!!" + name + "!!!");
                }
                return String.valueOf(newName);
            }

        };
    }

    /**
     * Chooses a node icon. Nodes without a type are looked up by name. Typed leaves, and typed
     * folders whose path has one segment (the isRacine test), are looked up by "T" + type, so type
     * "2" looks up "T2". Deeper typed folders and anything unmatched get the closed folder icon.
     */
    private ModelIconProvider<NodeBean> modelIconProvider() {
        return new ModelIconProvider<NodeBean>() {

            @Override
            public AbstractImagePrototype getIcon(NodeBean bean) {
                String name = bean.getName();
                String type = bean.getType();
                Boolean isDir = bean.isDir();
                String path = bean.getPath();
                if (null == type) {
                    StudioIconsMap iconsMap = StudioIconsMap.find(name);
                    if (null != iconsMap) {
                        return AbstractImagePrototype.create(iconsMap.icon);
                    }
                } else {
                    if (!isDir || (null != path && path.contains("/") && path.split("/").length == 2)) {
                        StudioIconsMap iconsMap = StudioIconsMap.find("T" + type);
                        if (null != iconsMap) {
                            return AbstractImagePrototype.create(iconsMap.icon);
                        }
                    }
                }

                return GXT.IMAGES.tree_folder_closed();
            }
        };
    }

    /**
     * Double-click opens nodes of type "2" or "5" and shows the screenshot of a named type "3"
     * leaf when projectAuth is set. Nothing happens unless the selection is non-empty. openAction
     * ignores directories, so a double-clicked folder of those types opens nothing.
     */
    private Listener<TreeGridEvent<ModelData>> cellDoubleClickListener() {
        return new Listener<TreeGridEvent<ModelData>>() {

            @Override
            public void handleEvent(TreeGridEvent<ModelData> be) {
                NodeBean nodeBean = (NodeBean) be.getModel();
                String type = nodeBean.getType();
                boolean isDir = nodeBean.isDir();
                String path = nodeBean.getPath();
                List<NodeBean> list = tree.getSelectionModel().getSelectedItems();
                if (null != list && list.size() > 0) {
                    if ("2".equals(type)) {
                        openAction();
                    } else if ("5".equals(type)) {
                        openAction();
                    } else if ("3".equals(type) && !isDir && nodeBean.getName() != null) {
                        if (null != projectAuth) {
                            showJobShotAction();
                        }
                    }
                }
            }
        };
    }

    /**
     * Sets up the context menu on every mouse-down on a cell. With a selection and authProject,
     * each node type gets its own mix of entries, and the deleted and locked flags then override
     * it. Otherwise only the screenshot entry can appear, and only when projectAuth is set. The
     * local update flag records whether any action is left and drives the "No action available"
     * placeholder.
     */
    private Listener<TreeGridEvent<ModelData>> cellMouseDownListener() {
        return new Listener<TreeGridEvent<ModelData>>() {

            @Override
            public void handleEvent(TreeGridEvent<ModelData> be) {
                NodeBean nodeBean = (NodeBean) be.getModel();
                String type = nodeBean.getType();
                boolean isDir = nodeBean.isDir();
                // Null lock and deleted flags count as false, so they can be tested below without
                // unboxing a null.
                Boolean locked = nodeBean.isLock() == null ? false : nodeBean.isLock();
                String path = nodeBean.getPath();
                boolean isDeleted = nodeBean.isDeleted() == null ? false : nodeBean.isDeleted();

                List<NodeBean> list = tree.getSelectionModel().getSelectedItems();
                boolean update = false;
                if (null != list && list.size() > 0 && authProject) {
                    // Type "2": add and add-folder entries only on directories, update and open
                    // only on leaves, and delete hidden on top-level folders.
                    if ("2".equals(type)) {
                        addBMItem.setVisible(isDir);
                        addToolBarMenuItem.setText(ADD_BM);
                        addToolBarMenuItem.setVisible(isDir);
                        addButtons.setEnabled(isDir);
                        addDocItem.setVisible(false);
                        restoreItem.setVisible(false);
                        deleteItem.setText(I18nUtils.getMessages().businessModeler_Delete());
                        // For example, path "/docs" is top-level and hides delete, while "/docs/a"
                        // shows it.
                        deleteItem.setVisible(!isRacine(path));
                        showJobShotItem.setVisible(false);
                        addFolderItem.setVisible(isDir);
                        addFolderToolBarMenuItem.setVisible(isDir);
                        update = true;
                        updateItem.setVisible(!isDir);
                        openItem.setVisible(!isDir);
                        showJobShotButton.setVisible(false);
                    } else if ("5".equals(type)) {
                        addBMItem.setVisible(false);
                        restoreItem.setVisible(false);
                        addDocItem.setVisible(isDir);
                        addToolBarMenuItem.setText(ADD_DOCUMENT);
                        addToolBarMenuItem.setVisible(isDir);
                        addButtons.setEnabled(isDir);
                        deleteItem.setText(I18nUtils.getMessages().businessModeler_Delete());
                        deleteItem.setVisible(!isRacine(path));
                        showJobShotItem.setVisible(false);
                        addFolderItem.setVisible(isDir);
                        addFolderToolBarMenuItem.setVisible(isDir);
                        update = true;
                        updateItem.setVisible(!isDir);
                        openItem.setVisible(!isDir);
                        showJobShotButton.setVisible(false);
                    } else if ("99".equals(type)) {
                        deleteItem.setText(I18nUtils.getMessages().businessModeler_DeleteForever());
                        deleteItem.setEnabled(true);
                        showJobShotItem.setVisible(false);
                        addBMItem.setVisible(false);
                        addButtons.setEnabled(false);
                        addToolBarMenuItem.setVisible(false);
                        addDocItem.setVisible(false);
                        addFolderItem.setVisible(false);
                        addFolderToolBarMenuItem.setVisible(false);
                        updateItem.setVisible(false);
                        openItem.setVisible(false);
                        restoreItem.setVisible(false);
                        showJobShotButton.setVisible(false);
                        update = true;
                    } else if ("3".equals(type) && !isDir && nodeBean.getName() != null) {
                        showJobShotButton.setVisible(true);
                        showJobShotButton.setEnabled(true);
                        showJobShotItem.setVisible(true);
                        addBMItem.setVisible(false);
                        addButtons.setEnabled(false);
                        addToolBarMenuItem.setVisible(false);
                        addDocItem.setVisible(false);
                        addFolderItem.setVisible(false);
                        addFolderToolBarMenuItem.setVisible(false);
                        deleteItem.setVisible(false);
                        updateItem.setVisible(false);
                        openItem.setVisible(false);
                        restoreItem.setVisible(false);
                        update = true;
                    } else {
                        showJobShotButton.setVisible(false);
                        showJobShotItem.setVisible(false);
                        addBMItem.setVisible(false);
                        addButtons.setEnabled(false);
                        addToolBarMenuItem.setVisible(false);
                        addDocItem.setVisible(false);
                        addFolderItem.setVisible(false);
                        addFolderToolBarMenuItem.setVisible(false);
                        deleteItem.setVisible(false);
                        updateItem.setVisible(false);
                        openItem.setVisible(false);
                        restoreItem.setVisible(false);
                        update = false;
                    }
                    // A node already flagged deleted can only be restored or deleted forever;
                    // update is cleared, so the placeholder shows as well.
                    if (isDeleted) {
                        showJobShotButton.setVisible(false);
                        restoreItem.setVisible(true);
                        addBMItem.setVisible(false);
                        addButtons.setEnabled(false);
                        addToolBarMenuItem.setVisible(false);
                        addDocItem.setVisible(false);
                        addFolderItem.setVisible(false);
                        addFolderToolBarMenuItem.setVisible(false);
                        deleteItem.setVisible(true);
                        deleteItem.setText(I18nUtils.getMessages().businessModeler_DeleteForever());
                        updateItem.setVisible(false);
                        openItem.setVisible(false);
                        showJobShotItem.setVisible(false);
                        update = false;
                    }
                    // A locked node keeps every entry its type allows except update.
                    if (locked) {
                        updateItem.setVisible(false);
                    }
                } else {
                    showJobShotButton.setVisible(false);
                    showJobShotItem.setVisible(false);
                    restoreItem.setVisible(false);
                    addBMItem.setVisible(false);
                    addToolBarMenuItem.setVisible(false);
                    addButtons.setEnabled(false);
                    addDocItem.setVisible(false);
                    addFolderItem.setVisible(false);
                    addFolderToolBarMenuItem.setVisible(false);
                    deleteItem.setVisible(false);
                    updateItem.setVisible(false);
                    update = false;
                    // Without edit rights the screenshot is still offered for named type "3"
                    // leaves when projectAuth is non-null.
                    if (null != list && list.size() > 0 && null != projectAuth && "3".equals(type) && !isDir
                            && nodeBean.getName() != null) {
                        showJobShotButton.setVisible(true);
                        showJobShotItem.setVisible(true);
                        update = true;
                    }
                }
                // Whatever the branches above chose, the delete and restore entries are hidden
                // when this handler ends.
                deleteItem.setVisible(false);
                restoreItem.setVisible(false);
                // The placeholder is shown exactly when no branch set update to true.
                enableItem.setVisible(!update);
            }
        };
    }

    /**
     * Registers the click listener and builds the context menu. One listener handles every menu
     * entry, including the two toolbar dropdown entries, and tells them apart by reference.
     */
    private void initTreeMenu() {
        tree.addListener(Events.CellClick, cellClickListener());
        menu = new Menu();
        SelectionListener<MenuEvent> listener = new SelectionListener<MenuEvent>() {

            @Override
            public void componentSelected(MenuEvent ce) {
                Object src = ce.getItem();
                // The toolbar add entry is matched by its current text, ADD_BM or ADD_DOCUMENT.
                // Both lead to businessModelAction(true), which picks the form from the selected
                // node's type; if the text matched neither, choosing it would do nothing.
                if ((src == addBMItem)
                        || (ADD_BM.equals(addToolBarMenuItem.getHtml()) && src == addToolBarMenuItem)) {
                    businessModelAction(true);
                } else if ((src == addDocItem)
                        || (ADD_DOCUMENT.equals(addToolBarMenuItem.getHtml()) && src == addToolBarMenuItem)) {
                    businessModelAction(true);
                } else if (src == addFolderItem || src == addFolderToolBarMenuItem) {
                    addFolderAction();
                } else if (src == deleteItem) {
                    deleteAction();
                } else if (src == updateItem) {
                    updateAction();
                } else if (src == openItem) {
                    openAction();
                } else if (src == restoreItem) {
                    restoreAction();
                } else if (src == showJobShotItem) {
                    showJobShotAction();
                }
            }

        };
        addToolBarMenuItem.addSelectionListener(listener);

        addBMItem.addSelectionListener(listener);
        addDocItem.addSelectionListener(listener);
        addFolderItem.addSelectionListener(listener);
        addFolderToolBarMenuItem.addSelectionListener(listener);
        deleteItem.addSelectionListener(listener);
        showJobShotItem.addSelectionListener(listener);
        updateItem.addSelectionListener(listener);
        openItem.addSelectionListener(listener);
        restoreItem.addSelectionListener(listener);
        menu.add(addBMItem);
        menu.add(addDocItem);
        menu.add(updateItem);
        menu.add(openItem);
        menu.add(addFolderItem);
        menu.add(deleteItem);
        menu.add(showJobShotItem);
        menu.add(restoreItem);
        // Disabled so the placeholder can be seen but never chosen.
        enableItem.disable();
        menu.add(enableItem);
        tree.setContextMenu(menu);
        deleteItem.setVisible(false);
        restoreItem.setVisible(false);

    }

    /**
     * Sets the enabled state of the toolbar buttons on each click, following the same type,
     * deleted and locked rules as the mouse-down listener uses for the menu.
     */
    private Listener<TreeGridEvent<ModelData>> cellClickListener() {
        return new Listener<TreeGridEvent<ModelData>>() {

            @Override
            public void handleEvent(TreeGridEvent<ModelData> be) {
                NodeBean nodeBean = (NodeBean) be.getModel();
                String type = nodeBean.getType();
                boolean isDir = nodeBean.isDir();
                String path = nodeBean.getPath();
                Boolean locked = nodeBean.isLock() == null ? false : nodeBean.isLock();
                boolean isDeleted = nodeBean.isDeleted() == null ? false : nodeBean.isDeleted();
                List<NodeBean> list = tree.getSelectionModel().getSelectedItems();
                if (null != list && list.size() > 0 && authProject) {
                    // Types "2" and "5": update and open only on leaves, delete off on top-level
                    // folders, restore and screenshot off.
                    if ("2".equals(type)) {
                        restoreButton.setEnabled(false);
                        updateButton.setEnabled(!isDir);
                        openButton.setEnabled(!isDir);
                        deleteButton.setText(I18nUtils.getMessages().businessModeler_Delete());
                        deleteButton.setEnabled(!isRacine(path));
                        showJobShotButton.setEnabled(false);
                    } else if ("5".equals(type)) {
                        restoreButton.setEnabled(false);
                        updateButton.setEnabled(!isDir);
                        openButton.setEnabled(!isDir);
                        deleteButton.setText(I18nUtils.getMessages().businessModeler_Delete());
                        deleteButton.setEnabled(!isRacine(path));
                        showJobShotButton.setEnabled(false);
                    } else if ("99".equals(type)) {
                        deleteButton.setText(I18nUtils.getMessages().businessModeler_DeleteForever());
                        deleteButton.setEnabled(true);
                        showJobShotButton.setEnabled(false);
                        restoreButton.setEnabled(false);
                        updateButton.setEnabled(false);
                        openButton.setEnabled(false);
                    } else if ("3".equals(type) && !isDir && nodeBean.getName() != null) {
                        showJobShotButton.setVisible(true);
                        showJobShotButton.setEnabled(true);
                        restoreButton.setEnabled(false);
                        deleteButton.setEnabled(false);
                        updateButton.setEnabled(false);
                        openButton.setEnabled(false);
                    } else {
                        showJobShotButton.setEnabled(false);
                        restoreButton.setEnabled(false);
                        deleteButton.setEnabled(false);
                        updateButton.setEnabled(false);
                        openButton.setEnabled(false);
                    }
                    // Deleted nodes get restore and the delete-forever label; update and delete
                    // keep whatever the type branch set.
                    if (isDeleted) {
                        deleteButton.setText(I18nUtils.getMessages().businessModeler_DeleteForever());
                        restoreButton.setEnabled(true);
                        openButton.setEnabled(false);
                        showJobShotButton.setEnabled(false);
                    }
                    // A lock blocks only update; open and delete keep their state.
                    if (locked) {
                        updateButton.setEnabled(false);
                    }
                } else {
                    deleteButton.setEnabled(false);
                    updateButton.setEnabled(false);
                    openButton.setEnabled(false);
                    restoreButton.setEnabled(false);
                    showJobShotButton.setEnabled(false);
                    // design 未认证也可以查看job截图
                    if (null != list && list.size() > 0 && null != projectAuth && "3".equals(type) && !isDir
                            && nodeBean.getName() != null) {
                        showJobShotButton.setVisible(true);
                        showJobShotButton.setEnabled(true);
                    }
                }
                // The delete and restore buttons are hidden at the end of every click, whatever
                // enabled state was set above.
                deleteButton.setVisible(false);
                restoreButton.setVisible(false);
            }
        };
    }

    /**
     * Shows or hides every edit component at once. Both branches pass the same component list and
     * differ only in the placeholder entry, which is visible when editing is off.
     */
    private void setAllVisible(boolean visible) {
        if (visible) {
        	enableItem.setVisible(false);
            GXTUtils.setVisibleComponents(visible, new Component[] { addButtons, menu, deleteButton, updateButton,
                    openButton, restoreButton, addToolBarMenuItem, addFolderToolBarMenuItem, addBMItem, addDocItem,
                    addFolderItem, deleteItem, updateItem, openItem, restoreItem });
        } else {
        	enableItem.setVisible(true);
            GXTUtils.setVisibleComponents(visible, new Component[] { addButtons, menu, deleteButton, updateButton,
                    openButton, restoreButton, addToolBarMenuItem, addFolderToolBarMenuItem, addBMItem, addDocItem,
                    addFolderItem, deleteItem, updateItem, openItem, restoreItem });
        }
    }

    /**
     * A non-null projectAuth shows the screenshot button and entry and hides the placeholder; null
     * does the opposite.
     */
    private void setJobShotVisible() {
        if (null != projectAuth) {
        	enableItem.setVisible(false);
            showJobShotButton.setVisible(true);
            showJobShotItem.setVisible(true);
        } else {
        	enableItem.setVisible(true);
            showJobShotButton.setVisible(false);
            showJobShotItem.setVisible(false);
        }
    }

    /**
     * True when the path splits into exactly two parts: "/docs" gives ["", "docs"] and passes,
     * "/docs/a" gives three parts and fails. Java drops trailing empty strings, so "/docs/" also
     * passes, as does "docs/a".
     */
    private boolean isRacine(String path) {
        return (null != path && path.contains("/") && path.split("/").length == 2);
    }

    /**
     * Pushes the store to the server: every non-directory node whose path has no "/bin/" part,
     * plus every node flagged new. A node moved into the bin by deleteItemAction keeps its old
     * path, so it is still sent, carrying its deleted flag. With load true the tree is masked and
     * reloaded on success; with false there is no mask and no reload. A failure unmasks in both
     * cases.
     */
    public void saveServer(final boolean load) {
        if (load) {
            tree.mask(I18nUtils.getMessages().lock_initGrid_beforeLoad_title());
        }
        // These lookups match the NodeBean properties "isDir" and "new"; folders made by
        // addFolderAction are new directories, which reach the server only through the second
        // list.
        List<NodeBean> nodeBeans = tree.getStore().findModels("isDir", false);
        List<NodeBean> newNodeBeans = tree.getStore().findModels("new", true);
        List<NodeBean> listNodeBean = new ArrayList<NodeBean>();
        for (NodeBean nodeBean : nodeBeans) {
            if (!(nodeBean.getPath().contains("/bin/"))) {
                listNodeBean.add(nodeBean);
            }
        }
        listNodeBean.addAll(newNodeBeans);
        // The folder set is sent as well, so the server updates the same set that load() showed.
        businessModelService.updateNodeBean(projectId, branchName, listNodeBean, editableItems,
                new AsyncCallbackClientLog<Void>() {

                    @Override
                    public void onSuccess(Void result) {
                        super.onSuccess(result);
                        if (load) {
                            load();
                        }
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        super.onFailure(caught);
                        tree.unmask();
                    }

                });
    }

    /**
     * Collects the path of each non-directory model that the store returns, in store order.
     */
    public List<String> getPathsFromTree() {
        List<String> list = new ArrayList<String>();
        List<NodeBean> models = tree.getStore().getModels();
        for (NodeBean modelData : models) {
            Boolean isDir = (Boolean) modelData.get("isDir");
            if (!isDir) {
                list.add((String) modelData.get("path"));
            }
        }
        return list;
    }

    /**
     * Hides the screenshot button, masks the tree and fetches the node tree again. The Expand and
     * BeforeCollapse listeners keep listExpanded in step with what the user opens and closes, so
     * the state can be restored after the store is rebuilt.
     */
    public void load() {
        hideJobShotButton();
        tree.mask();
        tree.addListener(Events.BeforeCollapse, new Listener<TreeGridEvent<ModelData>>() {

            @Override
            public void handleEvent(TreeGridEvent<ModelData> be) {
                ModelData bean = be.getModel();
                if (null != bean && null != bean.get("path")) {
                    if (listExpanded.contains(bean.get("path"))) {
                        listExpanded.remove(bean.get("path"));
                    }
                }
            }
        });
        tree.addListener(Events.Expand, new Listener<TreeGridEvent<ModelData>>() {

            @Override
            public void handleEvent(TreeGridEvent<ModelData> be) {
                ModelData bean = be.getModel();
                if (null != bean && null != bean.get("path")) {
                    if (!listExpanded.contains(bean.get("path"))) {
                        listExpanded.add((String) bean.get("path"));
                    }
                }
            }
        });
        // Failure only unmasks and leaves the old store as it was; success replaces the whole
        // store.
        businessModelService.getNodes(projectId, branchName, editableItems, new AsyncCallbackAdapter<NodeBean>() {

            @Override
            public void onFailure(Throwable caught) {
                super.onFailure(caught);
                tree.unmask();
            }

            @Override
            public void onSuccess(NodeBean result) {
                // The store is cleared and committed before the new nodes go in, so no earlier
                // edits or records stay behind.
                store.removeAll();
                store.commitChanges();
                // The root returned by the server is not shown: its path becomes racinePath, and
                // its children, with their subtrees, become the top-level nodes.
                setRacinePath(result.getPath());
                List<ModelData> modelDatas = result.getChildren();
                List<NodeBean> nodeBeans = Utils.convert(modelDatas);
                store.add(nodeBeans, true);
                tree.unmask();
                // Remembered paths are opened again in the order they were first added; paths no
                // longer in the tree are skipped but stay in the list. Any Expand event fired here
                // finds its path already listed, so the list is not changed while it is being
                // iterated.
                for (String name : listExpanded) {
                    NodeBean bean = tree.getStore().findModel("path", name);
                    if (null != bean) {
                        tree.setExpanded(bean, true);
                    }
                }
            }

        });
    }

    private List<ModelData> getBusinessModel(NodeBean root) {
        String name = root.getName();
        GWT.log("getBusinessModel:" + name);
        if (!"businessProcess".equals(name)) {
            return getBusinessModel((NodeBean) root.getChildren().get(0));
        } else {
            return root.getChildren();
        }
    }

    public TreeGrid<NodeBean> getTree() {
        return tree;
    }

    public void setTree(TreeGrid<NodeBean> tree) {
        this.tree = tree;
    }

    public TreeStore<NodeBean> getStore() {
        return store;
    }

    public void setStore(TreeStore<NodeBean> store) {
        this.store = store;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    /**
     * Names the new child and adds it under folder. With a parent, only types "2" and "5" are
     * accepted, and the path becomes the parent's path plus the name: "/docs" and "a" give
     * "/docs/a", after which the parent is expanded. Without a parent the child goes to the top
     * level as "/" + name. A null value adds nothing.
     */
    private void addNode(NodeBean folder, NodeBean nodeBean, NodeBean child, String value) {
        if (null != value) {
            child.setName(value);
            if (null != folder) {
                String type = nodeBean.getType();
                if ("2".equals(type) || "5".equals(type)) {
                    child.setPath(folder.get("path") + "/" + value);
                    store.add(folder, child, true);
                    tree.setExpanded(folder, true);
                }
            } else {
                child.setPath("/" + value);
                store.add(child, true);
                tree.setExpanded(folder, true);
            }
        }
    }

    /**
     * Opens the edit form for a selected leaf of type "2" or "5"; directories and other types are
     * ignored.
     */
    private void updateAction() {
        ModelData folder = tree.getSelectionModel().getSelectedItem();
        NodeBean nodeBean = (NodeBean) folder;
        String type = nodeBean.getType();
        boolean isDir = nodeBean.isDir();
        if (!isDir && "5".equals(type)) {
            businessModelAction(false);
        } else if (!isDir && "2".equals(type)) {
            businessModelAction(false);
        }
    }

    /**
     * Opens a window with a file upload aimed at uploadFileServlet, with the target name fixed at
     * version 0.1: name "spec" becomes "spec_0.1.item". When the upload ends, the window is
     * hidden, detached and a success message is shown.
     */
    public static void upload(String name) {
        final Window windowUpload = new Window();
        MyFileUpload fileUpload = new MyFileUpload("uploadFileServlet?name=" + name + "_0.1.item") {

            // Left empty so that completion is handled only in actionEnd.
            public void fireActionComplete(String responseText) {
            }

            public void actionEnd() {
                windowUpload.hide();
                windowUpload.removeFromParent();
                MessageBox.info(I18nUtils.getMessages().businessModeler_window_upload(), I18nUtils.getMessages()
                        .businessModeler_window_uploadSuccess(), null);
            }
        };
        windowUpload.add(fileUpload);
        windowUpload.show();

    }

    /**
     * Opens the selected leaf. Type "5" is downloaded through downloadServlet, with racinePath put
     * in front of the node path. Type "2" is fetched from the service and shown in the designer
     * sub-module. Directories do nothing.
     */
    private void openAction() {
        ModelData folder = tree.getSelectionModel().getSelectedItem();
        NodeBean nodeBean = (NodeBean) folder;
        String type = nodeBean.getType();
        boolean isDir = nodeBean.isDir();
        if (!isDir) {
            if ("5".equals(type)) {
                // "_self" loads the download in the current window.
                com.google.gwt.user.client.Window.open("downloadServlet?name=" + nodeBean.getName() + "&version="
                        + nodeBean.getVersion() + "&path=" + racinePath + nodeBean.getPath(), "_self", "");
            } else if ("2".equals(type)) {
                businessModelService.getBusinessModel(projectId, branchName, nodeBean.getName(),
                        new AsyncCallbackClientLog<BusinessModelBean>() {

                            @Override
                            public void onSuccess(final BusinessModelBean businessModelBean) {
                                businessModelBean.setBranch(branchName);
                                // Rights are fetched again for the logged-in user named in the
                                // cookie, not taken from the projectAuth field, so the designer
                                // gets the current rights.
                                projectService.getProjectsAuthById(true, projectId, CookiesUtil.getLogin(),
                                        new AsyncCallbackClientLog<ProjectAuthBean>() {
                                            @Override
                                            public void onSuccess(ProjectAuthBean projectAuthBean) {
                                                Info.display("", "auth:" + projectAuthBean.getAuth());
                                                // 传入权限
                                                BusinessModelerSubModule.instance(userBean).updateBean(businessModelBean, projectAuthBean);
                                                // The sub-module must be given the bean and rights
                                                // before this event asks for the designer to be
                                                // opened.
                                                NavigationEvent event = new NavigationEvent(
                                                        NavigationEvent.EventType.OpenSubModule,
                                                        "businessmodeler-designer");
                                                GlobalHandlerManager.instance().fireEvent(event);
                                            }
                                        });
                            }
                        });
            }
        }
    }

    /**
     * Removes the selected nodes from the store first, then sends the remaining leaves and
     * reloads, so the server decides the final tree.
     */
    private void deleteAction() {
        List<NodeBean> items = tree.getSelectionModel().getSelectedItems();
        deleteItemsNodeAction(items);
        saveServer(true);
    }

    /**
     * Shows the selected job's screenshot in a modal window. The window is built on the first call
     * only; every call then sets the title, the error text and the image URL from the selected
     * node.
     */
    private void showJobShotAction() {
        NodeBean item = tree.getSelectionModel().getSelectedItem();
        String jobId = item.getId();
        String jobName = item.getName();
        String jobVersion = item.getVersion();

        if (jobSreenShotWin == null) {
            jobSreenShotWin = new Window();
            jobSreenShotWin.setResizable(false);
            jobSreenShotWin.setDraggable(false);
            jobSreenShotWin.setWidth(600);
            // A fixed 600 by 437 window holds the 586 by 368 scrolling panel and leaves room for
            // the close button.
            jobSreenShotWin.setHeight(437);
            jobSreenShotWin.setModal(true);
            jobSreenShotWin.setAutoHide(true);

            jobSreenShotViewPanel = new ContentPanel();

            jobSreenShotViewPanel.setBodyBorder(false);
            jobSreenShotViewPanel.setHeaderVisible(false);
            jobSreenShotViewPanel.setSize(586, 368);
            jobSreenShotViewPanel.setScrollMode(Style.Scroll.AUTO);
            // Capture image
            captureImage = new Image();
            // Once the image has loaded, it is given its own width and height, so large
            // screenshots scroll inside the panel instead of being scaled.
            captureImage.addLoadHandler(new LoadHandler() {

                public void onLoad(LoadEvent event) {
                    captureImage.setPixelSize(captureImage.getWidth(), captureImage.getHeight());
                }

            });
            // If the screenshot cannot be loaded, it is swapped for the not-found image and the
            // error text.
            captureImage.addErrorHandler(new ErrorHandler() {

                public void onError(ErrorEvent event) {
                    captureImage.setVisible(false);
                    errorImage.setVisible(true);
                    errorInfoPanel.setVisible(true);
                }

            });
            // Error image
            errorImage = new Image();
            errorImage.addLoadHandler(new LoadHandler() {

                public void onLoad(LoadEvent event) {
                    // Sized at 128 pixels with spacing attributes that place it inside the panel.
                    errorImage.setPixelSize(128, 128);
                    errorImage.getElement().setAttribute("vspace", "100");
                    errorImage.getElement().setAttribute("hspace", "220");
                    errorImage.getElement().setAttribute("border", "2");
                }

            });
            errorImage.setResource(Icons.INSTANCE.notFound());
            errorImage.setVisible(false);

            // Error Info
            errorInfoPanel = new HtmlContainer();
            errorInfoPanel.setVisible(false);
            // The padding and negative margin lift the error text 100 pixels, into the space
            // around the not-found image.
            errorInfoPanel.setStyleAttribute("padding-left", "150px");
            errorInfoPanel.setStyleAttribute("margin-top", "-100px");

            jobSreenShotViewPanel.add(captureImage);
            jobSreenShotViewPanel.add(errorImage);
            jobSreenShotViewPanel.add(errorInfoPanel);
            jobSreenShotWin.add(jobSreenShotViewPanel);

            jobSreenShotWin.addButton(new Button(I18nUtils.getMessages().businessModeler_JobCaptureClose(),
                    new SelectionListener<ButtonEvent>() {

                        @Override
                        public void componentSelected(ButtonEvent ce) {
                            jobSreenShotWin.hide();
                        }

                    }));
        }

        // Title and error text are set on every call because the window is shared by all jobs; the
        // job name is escaped before it goes into the html.
        jobSreenShotWin.setHeadingHtml(I18nUtils.getMessages().businessModeler_JobCaptureTitle() + "_" + jobName);
        errorInfoPanel.setHtml("<b>" + I18nUtils.getMessages().businessModeler_ImageLoadErrorInfo() + " '"
                + SafeHtmlUtils.htmlEscape(String.valueOf(jobName)) + "' </b>");
        // Any error state left by an earlier job is cleared before the new URL starts loading.
        errorInfoPanel.setVisible(false);

        errorImage.setVisible(false);
        // The servlet picks the image by project, branch, job id and job version.
        captureImage.setUrl("jobScreenshot?projectId=" + projectId + "&branch=" + branchName + "&jobId=" + jobId
                + "&jobVersion=" + jobVersion);
        captureImage.setVisible(true);

        jobSreenShotWin.show();
    }

    /**
     * Runs deleteItemAction on each selected node in turn.
     */
    protected void deleteItemsNodeAction(List<NodeBean> items) {
        for (NodeBean nodeBean : items) {
            deleteItemAction(nodeBean);
        }
    }

    /**
     * Same as deleteItemsNodeAction, for the ModelData children that NodeBean returns.
     */
    protected void deleteItemsModelDataAction(List<ModelData> items) {
        for (ModelData md : items) {
            NodeBean nodeBean = (NodeBean) md;
            deleteItemAction(nodeBean);
        }
    }

    /**
     * Deletes one leaf, or goes down into the children of a non-leaf. A leaf already flagged
     * deleted is removed for good. A type "2" or "5" leaf below top level is flagged deleted and
     * moved to the end of the node named "bin". A top-level leaf instead clears every deleted node
     * from the store.
     */
    protected void deleteItemAction(NodeBean nodeBean) {
        if (nodeBean.getChildCount() == 0) {
            String type = nodeBean.getType();
            String path = nodeBean.getPath();
            Boolean delete = nodeBean.isDeleted();
            // Counts the path parts: "/docs/a" gives 3 and can go to the bin, while "/docs" gives
            // 2 and is handled by the top-level branch.
            int lenght = path.split("/").length;
            GWT.log("delete path:" + path);
            if (null != delete && delete) {
                store.remove(nodeBean);
            } else if (lenght > 2 && ("2".equals(type) || "5".equals(type))) {
                nodeBean.setDeleted(true);
                store.remove(nodeBean);
                // The bin is the first node whose name is "bin"; the deleted node becomes its last
                // child.
                NodeBean binNode = (NodeBean) store.findModel("name", "bin");
                store.insert(binNode, nodeBean, binNode.getChildCount(), true);
            } else {
                if (isRacine(path)) {
                    // Every node flagged deleted is removed, so choosing delete on a top-level
                    // leaf empties the bin.
                    List<NodeBean> binNodes = store.findModels("deleted", true);
                    removeNodeBeans(binNodes);
                }
            }
        } else {
            // A parent is never removed by this method; only its leaves are handled, one level at
            // a time.
            deleteItemsModelDataAction(nodeBean.getChildren());
        }
    }

    /**
     * Removes each leaf in the list. A node with children is not removed itself; only its leaf
     * descendants are, through removeChidrens.
     */
    private void removeNodeBeans(List<NodeBean> nodeBeans) {
        for (ModelData modelData : nodeBeans) {
            NodeBean nodeBean = (NodeBean) modelData;
            if (nodeBean.getChildCount() == 0) {
                store.remove(nodeBean);
            } else {
                removeChidrens(nodeBean.getChildren());
            }
        }
    }

    /**
     * Removes leaves at any depth below the given nodes and leaves every node that has children in
     * place.
     */
    private void removeChidrens(List<ModelData> nodeBeans) {
        for (ModelData modelData : nodeBeans) {
            NodeBean nodeBean = (NodeBean) modelData;
            if (nodeBean.getChildCount() == 0) {
                store.remove(nodeBean);
            } else {
                removeChidrens(nodeBean.getChildren());
            }
        }
    }

    private void restoreAction() {
    }

    /**
     * Asks for a name and adds a new directory of the selected node's type under it, for types "2"
     * and "5" only. The new folder is flagged new so that saveServer sends it, and the save does
     * not reload, so the local tree is kept as it is.
     */
    private void addFolderAction() {
        final NodeBean folder = tree.getSelectionModel().getSelectedItem();
        final NodeBean nodeBean = folder;
        final String type = nodeBean.getType();
        if ("2".equals(type) || "5".equals(type)) {
            final EditSimpleBeanWindow enterNameWindow = new EditSimpleBeanWindow();
            enterNameWindow.show();
            enterNameWindow.getNameTextField().focus();
            // Refuses a name when the first node found with that name is a directory of the same
            // type; other nodes with the same name are not checked.
            enterNameWindow.getNameTextField().setValidator(new Validator() {

                public String validate(Field<?> field, String value) {
                    ModelData modelData = tree.getStore().findModel("name", value);
                    if (null != modelData) {
                        NodeBean nodeBean = (NodeBean) modelData;
                        String typeTree = nodeBean.getType();
                        Boolean isDir = nodeBean.isDir();
                        if (type.equals(typeTree) && isDir) {
                            return I18nUtils.getMessages().businessModeler_ItemExist();
                        }
                    }
                    return null;
                }

            });
            enterNameWindow.getOkButton().addSelectionListener(new SelectionListener<ButtonEvent>() {

                @Override
                public void componentSelected(ButtonEvent ce) {
                    NodeBean child = new NodeBean();
                    String value = enterNameWindow.getNameTextField().getValue();
                    child.setType(type);
                    child.setDir(true);
                    child.setNew(true);
                    addNode(folder, nodeBean, child, value);
                    // saveServer(false) sends the change without masking or reloading the tree.
                    saveServer(false);
                    enterNameWindow.hide();
                }
            });
            enterNameWindow.show();
        }
    }

    /**
     * Shows the item form: a new item needs a selected directory and an edit needs a selected
     * leaf, both of type "2" or "5". For example, a new item on a type "5" leaf, or an edit on a
     * folder, shows nothing. Type "5" adds a file field and uploads the file before the tree is
     * saved.
     */
    private void businessModelAction(final boolean isNew) {
        final NodeBean pNode = (NodeBean) tree.getSelectionModel().getSelectedItem();
        final NodeBean nodeBean = pNode;
        final String type = nodeBean.getType();
        final boolean isDir = nodeBean.isDir();
        if (((isNew && isDir) || (!isNew && !isDir)) && ("2".equals(type) || "5".equals(type))) {
            final TextField<String> nameTextField = new TextField<String>();
            nameTextField.setFieldLabel(I18nUtils.getMessages().field_name());
            final TextField<String> purposeField = new TextField<String>();
            purposeField.setFieldLabel(I18nUtils.getMessages().field_purpose());
            final TextArea descriptionField = new TextArea();
            descriptionField.setFieldLabel(I18nUtils.getMessages().field_description());
            final TextField<String> idField = new TextField<String>();
            idField.setVisible(false);
            idField.setFieldLabel(I18nUtils.getMessages().field_id());
            final TextField<String> authorField = new TextField<String>();
            authorField.disable();
            authorField.setFieldLabel(I18nUtils.getMessages().field_author());
            final ComboBox<ModelData> statusListBox = createStatusListBox();
            final TextField<String> versionField = new TextField<String>();
            versionField.setFieldLabel(I18nUtils.getMessages().field_version());
            versionField.setAllowBlank(false);
            // A new item starts at "0.1" with no lower bound. An edit starts at the current
            // version and sets origiVersion, so the validator refuses any lower value.
            if (isNew) {
                versionField.setValue("0.1");
                origiVersion = null;
            } else {
                versionField.setValue(nodeBean.getVersion());
                origiVersion = nodeBean.getVersion();
            }
            versionField.setValidator(versionFormatValidator);
            // Builds a fresh NodeBean from the form fields whenever the window asks for its bean;
            // the lock is always cleared, and the path and type are added later by the OK
            // handlers.
            final EditBeanWindow<NodeBean> enterNameWindow = new EditBeanWindow<NodeBean>() {
                public void update() {
                    String name = nameTextField.getValue();
                    String purpose = purposeField.getValue();
                    String description = descriptionField.getValue();
                    String version = versionField.getValue();
                    String author = authorField.getValue();
                    String status = null;
                    String id = idField.getValue();
                    // Status is the "code" value of the chosen combo entry, or null when none is
                    // chosen.
                    if (null != statusListBox.getValue() && null != statusListBox.getValue().get("code")) {
                        status = statusListBox.getValue().get("code");
                    }
                    NodeBean bean = new NodeBean();
                    bean.setName(name);
                    bean.setPurpose(purpose);
                    bean.setDescription(description);
                    bean.setVersion(version);
                    bean.setStatus(status);
                    bean.setAuthor(author);
                    bean.setLock(false);
                    bean.setId(id);
                    setBean(bean);
                }
            };

            // Type "2": a new item is added to the store and saved with a reload, since saveServer
            // sends non-directory nodes. An edit keeps the node's path and goes through update
            // with the old version, then reloads on success.
            if ("2".equals(type)) {
                enterNameWindow.addToForm(new Widget[] { idField, nameTextField, purposeField, descriptionField,
                        authorField, versionField, statusListBox });
                enterNameWindow.getOkButton().addSelectionListener(new SelectionListener<ButtonEvent>() {

                    @Override
                    public void componentSelected(ButtonEvent ce) {
                        NodeBean child = enterNameWindow.getBean();
                        child.setType(type);
                        child.setDir(false);
                        // The tree is masked here; the reload after the save, or the failure
                        // callback, removes the mask.
                        tree.mask(I18nUtils.getMessages().lock_initGrid_beforeLoad_title());
                        if (isNew) {
                            addNode(pNode, nodeBean, child, child.getName());
                            saveServer(true);
                        } else {
                            child.setPath(pNode.getPath());
                            businessModelService.update(child, projectId, branchName, nodeBean.getVersion(),
                                    new AsyncCallbackAdapter<Void>() {

                                        @Override
                                        public void onFailure(Throwable caught) {
                                            super.onFailure(caught);
                                            tree.unmask();
                                        }

                                        @Override
                                        public void onSuccess(Void result) {
                                            load();
                                        }

                                    });
                        }
                        enterNameWindow.hide();
                    }

                });
                enterNameWindow.setHeight(273);
            } else if ("5".equals(type)) {
                // Type "5" also has a file field; its value is the chosen file name, and the form
                // sends it to the upload servlet.
                final FileUploadField uploadField = new FileUploadField();
                uploadField.setName(I18nUtils.getMessages().field_path());
                uploadField.setFieldLabel(I18nUtils.getMessages().field_source_file());
                // After a file is chosen, an empty name field takes the file name, and the OK
                // button is enabled only when the version and name pass validation.
                uploadField.addListener(Events.OnChange, new Listener<BaseEvent>() {

                    public void handleEvent(BaseEvent be) {
                        String origiName = nameTextField.getValue();
                        if (origiName == null || origiName.equals("")) {
                            nameTextField.setEnabled(true);
                            nameTextField.setValue(uploadField.getValue());
                        }
                        boolean valid = versionField.validate() && nameTextField.validate();
                        enterNameWindow.getOkButton().setEnabled(valid);
                    }
                });
                enterNameWindow.addToForm(new Widget[] { idField, uploadField, nameTextField, purposeField,
                        descriptionField, authorField, versionField, statusListBox });
                enterNameWindow.getOkButton().addSelectionListener(new SelectionListener<ButtonEvent>() {

                    @Override
                    public void componentSelected(ButtonEvent ce) {
                        final NodeBean child = enterNameWindow.getBean();
                        child.setType(type);
                        child.setDir(false);
                        uploadField.setVisible(false);
                        tree.mask(I18nUtils.getMessages().lock_initGrid_beforeLoad_title());
                        // A new document is added to the store and then uploaded. The Submit
                        // listener further down hides the window and saves with a reload once the
                        // form has been sent.
                        if (isNew) {
                        	addNode(pNode, nodeBean, child, child.getName());
                        	FormPanel form = enterNameWindow.getFormPanel();
                        	// The target name is racinePath, the node path, "_", the version and
                        	// ".item": "/root", "/docs/spec" and "0.2" give
                        	// "/root/docs/spec_0.2.item".
                        	form.setAction("uploadFileServlet?name=" + racinePath + child.getPath() + "_" + child.getVersion() + ".item");
                        	form.submit();
                        } else {
                            child.setPath(pNode.getPath());
                            String version = versionField.getValue();
                            boolean noFileUploaded = true;
                            if (!(uploadField.getValue() == null || uploadField.getValue().equals(""))) {
                            	FormPanel form = enterNameWindow.getFormPanel();
                                GWT.log("uploadFileServlet?name=" + racinePath + child.getPath() + "_" + version + ".item");
                                form.setAction("uploadFileServlet?name=" + racinePath + child.getPath() + "_" + version + ".item");
                                form.submit();     
                                noFileUploaded = false;
                            }
                            businessModelService.updateDocument(child, projectId, branchName, origiVersion, noFileUploaded,
                                    new AsyncCallbackAdapter<Void>() {
                            	
                                        @Override
                                        public void onFailure(Throwable caught) {
                                            super.onFailure(caught);
                                            enterNameWindow.hide();
                                            tree.unmask();
                                        }

                                        @Override
                                        public void onSuccess(Void result) {
                                        	enterNameWindow.hide();
                                            load();
                                        }

                                    });                                                 
                        }
                    }

                });

                FormPanel form = enterNameWindow.getFormPanel();
                // Runs for every submit of this form, so after each upload the window is hidden
                // and the tree is saved and reloaded.
                form.addListener(Events.Submit, new Listener<FormEvent>() {

                    @Override
                    public void handleEvent(FormEvent event) {
                        enterNameWindow.hide();
                        saveServer(true);
                    }
                });

                enterNameWindow.setHeight(300);
            }
            // An edit fills the form from the node, locks the name so the item keeps its identity,
            // and enables OK straight away.
            if (!isNew) {
                nameTextField.setValue(nodeBean.getName());
                nameTextField.disable();
                authorField.setValue(nodeBean.getAuthor());
                descriptionField.setValue(nodeBean.getDescription());
                purposeField.setValue(nodeBean.getPurpose());
                idField.setValue(nodeBean.getId());
                // Selects the status entry whose "code" matches the node's status.
                GXTUtils.select(statusListBox, "code", nodeBean.getStatus());
                enterNameWindow.getOkButton().enable();
            } else {
                authorField.setValue(CookiesUtil.getLogin());
                // A new item gets the login as author and a name check: the first node found with
                // the same name blocks it when that node is a leaf of type "2" or "5".
                nameTextField.setValidator(new Validator() {

                    public String validate(Field<?> field, String value) {
                        ModelData modelData = tree.getStore().findModel("name", value);
                        if (null != modelData && null != modelData.get("type") && "2".equals(modelData.get("type"))
                                && null != modelData.get("isDir") && !((Boolean) modelData.get("isDir"))) {
                            return I18nUtils.getMessages().businessModeler_ItemExist();
                        } else if (null != modelData && null != modelData.get("type") && "5".equals(modelData.get("type"))
                                && null != modelData.get("isDir") && !((Boolean) modelData.get("isDir"))) {
                            return I18nUtils.getMessages().businessModeler_ItemExist();
                        }

                        return null;
                    }

                });
            }
            // Every key press in the version or name field checks both again and turns OK on or
            // off to match.
            KeyListener listener = new KeyListener() {

                @Override
                public void handleEvent(ComponentEvent e) {
                    boolean valid = versionField.validate() && nameTextField.validate();
                    enterNameWindow.getOkButton().setEnabled(valid);
                }
            };
            versionField.addKeyListener(listener);
            nameTextField.addKeyListener(listener);

            enterNameWindow.show();

            nameTextField.focus();
        }

    }

    /**
     * Makes the status combo. Its store loads through an RpcProxy that calls getDocumentationSatus
     * with the current project and branch, and BeanModelReader turns the StatusBean results into
     * ModelData. Entries show "label", and the forms read "code". The load starts at once, when
     * the combo is made.
     */
    protected ComboBox<ModelData> createStatusListBox() {
        ComboBox<ModelData> statusListBox = new ComboBox<ModelData>();
        statusListBox.setFieldLabel(I18nUtils.getMessages().field_status());
        statusListBox.setDisplayField("label");

        DataProxy<List<StatusBean>> proxyDocStatus = new RpcProxy<List<StatusBean>>() {

            @Override
            public void load(Object loadConfig, AsyncCallback<List<StatusBean>> callback) {
                businessModelService.getDocumentationSatus(projectId, branchName, callback);
            }
        };

        BeanModelReader readerDocStatus = new BeanModelReader();
        ListLoader<ListLoadResult<ModelData>> listDocStatusLoader = new BaseListLoader<ListLoadResult<ModelData>>(
                proxyDocStatus, readerDocStatus);
        ListStore<ModelData> storeDocStatus = new ListStore<ModelData>(listDocStatusLoader);
        statusListBox.setStore(storeDocStatus);
        listDocStatusLoader.load();
        return statusListBox;
    }

    /**
     * Set by load() from the path of the root node returned by the server.
     */
    public void setRacinePath(String racinePath) {
        this.racinePath = racinePath;
    }

    public String getRacinePath() {
        return this.racinePath;
    }

    /**
     * Stores the rights flag and shows or hides every edit component to match; null stores the
     * flag but leaves visibility alone.
     */
    public void setAuthProject(Boolean authProject) {
        this.authProject = authProject;
        if (null != authProject) {
            setAllVisible(authProject);
        }
    }

    private void hideJobShotButton() {
        // Checked against null so that load() can hide the button even if the toolbar is not built
        // yet.
        if (showJobShotButton != null) {
            showJobShotButton.setVisible(false);
        }
    }

    public Boolean getAuthProject() {
        return authProject;
    }

    public ProjectAuthBean.AUTH getProjectAuth() {
        return projectAuth;
    }

    /**
     * Stores the rights and updates the screenshot controls and the placeholder right away.
     */
    public void setProjectAuth(ProjectAuthBean.AUTH projectAuth) {
        this.projectAuth = projectAuth;
        setJobShotVisible();
    }

}
