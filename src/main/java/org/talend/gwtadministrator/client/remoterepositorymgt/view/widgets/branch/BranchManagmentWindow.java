/*
 * Modal window for one project's branches: it shows the branch tree panel and a form that creates
 * a new branch from an existing source branch. The source combo box is filled by an RPC call that
 * lists existing branches. That list is refilled after a branch is created and whenever the tree
 * panel calls its BranchDeletionListener. Creating a branch asks for confirmation and shows a wait
 * box during the createBranch call; on success the tree and the source list are refreshed. The
 * store, source and target fields are shared between the form, the button handlers and these
 * refresh paths.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.widgets.branch;

import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.LogManager;

/**
 * Project branch managment window
 * 
 */
public class BranchManagmentWindow extends Window {

    private static final int PADDING = 3;

    private int projectId;

    private String projectName;

    private ComboBox<ModelData> source;

    private TextField<String> target;

    private BranchStructurePanel branchStructurePanel;

    /**
     * Options of the source combo box, one model per branch name stored under the "value" key; it
     * is cleared before each refill.
     */
    ListStore<ModelData> store;

    public BranchManagmentWindow(int projectId, String projectName) {
        super();
        setHeadingHtml(I18nUtils.getMessages().project_button_BranchManagment());
        this.projectId = projectId;
        this.projectName = projectName;
        setDraggable(true);
        setResizable(false);
        setModal(true);
        setWidth(400);
        setAutoHeight(true);
        add(getContentPanel());
    }

    private FormPanel getContentPanel() {
        FormPanel p = new FormPanel();

        // Anchor spec "-40" makes each field 40 pixels narrower than the form's width.
        FormData data = new FormData("-40");

        p.setBorders(false);
        p.setHeaderVisible(false);
        p.setAutoHeight(true);

        HorizontalPanel hPanel = new HorizontalPanel();
        hPanel.setSpacing(PADDING);
        hPanel.add(new Image(Icons.INSTANCE.subversion_logo_16x16()));
        // The project name is HTML-escaped before it is put into markup, and String.valueOf turns
        // a null name into the text "null" instead of failing.
        hPanel.add(new HTML("<B><font size='4'>Svn tree of project '"
                + SafeHtmlUtils.htmlEscape(String.valueOf(projectName)) + "'" + "<font/><B/>"));
        p.add(hPanel);

        branchStructurePanel = new BranchStructurePanel(projectId, projectName);
        branchStructurePanel.addListener(new BranchDeletionListener() {

            public void selectionChanged(String branch) {
                // The store is cleared and the selected value is reset to an empty model before
                // the refetch, so the old selection does not stay shown after a deletion.
                store.removeAll();
                source.setValue(new BaseModelData());
                initSourceStore();
            }

        });
        p.add(branchStructurePanel, data);

        HorizontalPanel hPanel2 = new HorizontalPanel();
        hPanel2.setSpacing(PADDING);
        hPanel2.add(new Image(Icons.INSTANCE.arrow_divide()));
        hPanel2.add(new HTML("<B><font size='4'>" + I18nUtils.getMessages().branch_creation_title() + "<font/><B/>"));
        p.add(hPanel2);
        initSourceComboBox();
        initTargetTextField();

        p.add(source, data);
        p.add(target, data);

        HorizontalPanel hPanelCommand = new HorizontalPanel();
        hPanelCommand.setSpacing(20);
        hPanelCommand.add(getCreateBranchButton());
        hPanelCommand.add(getCloseBranchButton());
        p.add(hPanelCommand);

        return p;
    }

    private void initTargetTextField() {
        target = new TextField<String>();
        AdaptId.adapt(target, IdElementsAdmResource.INSTANCE.idBranchManagementTargetInput());
        target.setFieldLabel(I18nUtils.getMessages().project_branchManagement_target());
        target.setAllowBlank(false);
        // Blank input is rejected by setAllowBlank(false); this validator additionally rejects the
        // exact name "trunk".
        target.setValidator(new Validator() {

            public String validate(Field<?> field, String value) {
                if (value.equals("trunk")) {
                    return I18nUtils.getString("project.error.branchNameInvalid", value);
                }
                return null;
            }
        });
    }

    private void initSourceComboBox() {
        store = new ListStore<ModelData>();
        source = new ComboBox<ModelData>();
        AdaptId.adapt(source, IdElementsAdmResource.INSTANCE.idBranchManagementSourceInput());
        // Not editable, so a value can only be picked from the store's "value" entries.
        // TriggerAction.ALL lists every option when the trigger is clicked, instead of filtering.
        source.setEditable(false);
        source.setAllowBlank(false);
        source.setStore(store);
        source.setDisplayField("value");
        source.setValueField("value");
        source.setEmptyText(I18nUtils.getMessages().project_branchManagement_source_emptyText());
        source.setFieldLabel(I18nUtils.getMessages().project_branchManagement_source());
        source.setTriggerAction(ComboBox.TriggerAction.ALL);
        initSourceStore();
    }

    private void initSourceStore() {

        // Results are appended to the store rather than replacing it, so both refresh paths clear
        // the store first. A null or empty result leaves the store unchanged. When the store then
        // holds exactly one branch, that branch is selected automatically.
        ProjectService.Util.getInstance().getExistingBranches(projectId, new AsyncCallbackAdapter<List<String>>() {

            @Override
            public void onSuccess(List<String> result) {
                if (result != null && result.size() > 0) {
                    List<ModelData> listData = new ArrayList<ModelData>();
                    for (String s : result) {
                        BaseModelData model = new BaseModelData();
                        model.set("value", s);
                        listData.add(model);
                    }
                    store.add(listData);
                    if (store.getCount() == 1) {
                        source.setValue(store.getAt(0));
                    }
                }

            }
        });
    }

    private Button getCreateBranchButton() {
        final Button create = new Button();
        AdaptId.adapt(create, IdElementsAdmResource.INSTANCE.idBranchManagementCreateButton());
        create.setText(I18nUtils.getMessages().project_branchManagement_create());
        create.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.tick()));
        create.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // Clicking does not run field validation. So empty values, and a target of
                // "trunk", are checked again here; in those cases the click does nothing.
                final String sourceValue = source.getValue() == null ? null : (String) source.getValue().get("value");
                if (!"".equals(sourceValue) && sourceValue != null && !"".equals(target.getValue()) && target.getValue() != null) {
                    if (target.getValue().equals("trunk")) {
                        return;
                    }
                    MessageBox.confirm(I18nUtils.getString("project.branchManagement.confirm"),
                            I18nUtils.getString("project.branchManagement.create.confirm", sourceValue, target.getValue()),
                            new Listener<MessageBoxEvent>() {

                                public void handleEvent(MessageBoxEvent be) {

                                    Button b = be.getButtonClicked();

                                    // The answer is judged by the clicked button's text. Only a
                                    // button labelled "no" (any case) stops; every other button
                                    // goes on to create the branch.
                                    if (b.getHtml().equalsIgnoreCase("no")) {
                                        return;
                                    }
                                    final MessageBox wait = MessageBox.wait("Progress", I18nUtils
                                            .getString("project.branchManagement.wait"), I18nUtils
                                            .getString("project.branchManagement.create")
                                            + "...");

                                    // The wait box is closed on both failure and success. Success
                                    // also reloads the tree, then clears and refetches the source
                                    // list so that the new branch can be picked as a source.
                                    ProjectService.Util.getInstance().createBranch(projectId, sourceValue, target.getValue(),
                                            new AsyncCallbackClientLog<Boolean>("Create branch successfully",
                                                    "Failed to create branch") {

                                                @Override
                                                public void onFailure(Throwable caught) {
                                                    wait.close();
                                                    super.onFailure(caught);
                                                }

                                                @Override
                                                public void onSuccess(Boolean result) {
                                                    super.onSuccess(result);
                                                    wait.close();
                                                    branchStructurePanel.refresh();
                                                    store.removeAll();
                                                    initSourceStore();
                                                    LogManager.info(I18nUtils.getMessages()
                                                            .project_branchManagement_create_ok());
                                                }

                                            });

                                }
                            });
                }
            }

        });
        return create;

    }

    private Button getCloseBranchButton() {
        final Button close = new Button();
        AdaptId.adapt(close, IdElementsAdmResource.INSTANCE.idBranchManagementCloseButton());
        close.setText(I18nUtils.getMessages().project_branchManagement_close());
        close.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.cross()));
        close.setWidth(65);
        close.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                // Only hides the window. The instance keeps its fields and can be shown again.
                hide();
            }

        });
        return close;

    }

}
