/*
 * Builds the project list for the project sub-module: a single-selection grid with columns for the
 * reference star, label, description, creation date, active flag, project type, URL and warning,
 * plus a toolbar with a branch management button. The button starts disabled. SubModuleEvents on
 * the event bus then enable or disable it, so its state follows grid selection when the user has
 * edit right. Deletion first calls ProjectService.checkProject, then deletes through the grid
 * service. It deletes at once on success, and on failure only after the user accepts the returned
 * message. Branch management opens a window for the selected project unless that row carries a
 * warning, in which case an alert shows the warning instead.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.CheckBoxImageRender;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.common.view.type.Type;
import org.talend.gwtadministrator.client.common.view.type.TypeDecorator;
import org.talend.gwtadministrator.client.remoterepositorymgt.WarningInfoRenderer;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ProjectBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectGridService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.ProjectService;
import org.talend.gwtadministrator.client.remoterepositorymgt.view.widgets.branch.BranchManagmentWindow;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

@SuppressWarnings("unchecked")
public class ProjectGridView extends AutoRefreshGridView<ProjectBean, ProjectGridService> {

    public ProjectGridView(EventBus eventBus, ProjectGridService service, AbstractSubModule subModule) {
        super(eventBus, service, subModule);
    }

    @Override
    public Grid<ModelData> initGrid(ListStore<ModelData> store) {
        List<ColumnConfig> confs = new ArrayList<ColumnConfig>();

        // configuration des colonnes

        ColumnConfig referenceColumn = configColumn(ProjectBeanDesc.reference, 100);
        // The reference value is unboxed in the ternary, so this column expects a non-null
        // Boolean. True shows the star icon and false shows an empty cell.
        referenceColumn.setRenderer(new GridCellRenderer<ModelData>() {

            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {
                Boolean reference = model.get(property);

                Image image = new Image(Icons.INSTANCE.star());

                return reference ? image : "";
            }
        });

        confs.add(referenceColumn);
        confs.add(configColumn(ProjectBeanDesc.label, 100));
        confs.add(configColumn(ProjectBeanDesc.description, 100));

        ColumnConfig createDateColumn = configColumn(ProjectBeanDesc.creationDate, 120);
        // Creation dates show as year-month-day with 24-hour time and seconds.
        createDateColumn.setDateTimeFormat(DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"));
        confs.add(createDateColumn);

        ColumnConfig activeColumn = configColumn(ProjectBeanDesc.active, 100);
        activeColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        CheckBoxImageRender.getInstance().render(activeColumn);
        confs.add(activeColumn);

        ColumnConfig projectTypeColumn = configColumn(ProjectBeanDesc.projectType, 60);
        projectTypeColumn.setAlignment(Style.HorizontalAlignment.CENTER);
        projectTypeColumn.setRenderer(new GridCellRenderer<ModelData>() {

            @Override
            public Object render(ModelData model, String property, ColumnData config, int rowIndex, int colIndex,
                    ListStore<ModelData> store, Grid<ModelData> grid) {

                // Type.valueOf needs the stored string to match a Type constant name exactly. An
                // unknown value throws IllegalArgumentException from the renderer, and a null
                // value throws NullPointerException.
                Type typeToSet = Type.valueOf((String) model.get(property));

                return TypeDecorator.decorate(typeToSet);
            }
        });
        confs.add(projectTypeColumn);
        confs.add(configColumn(ProjectBeanDesc.url, 100));

        ColumnConfig warningColumn = configColumn(ProjectBeanDesc.warning, 100);
        // Warning text is drawn by WarningInfoRenderer. The same warning property later decides
        // whether branch management is allowed.
        warningColumn.setRenderer(new WarningInfoRenderer());
        confs.add(warningColumn);

        ColumnModel cm = new ColumnModel(confs);

        Grid<ModelData> grid = new Grid<ModelData>(store, cm);

        // The label column takes whatever width the other columns leave free.
        grid.setAutoExpandColumn(ProjectBeanDesc.label.getName());
        // Single selection matters because deletion and branch management each act on one selected
        // project.
        grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);

        return grid;
    }

    @Override
    public void deleteItemsAction() {

        // The bean is converted from the selected row before any confirmation. Because initGrid
        // sets single selection, this row and the list checked below refer to the same project.
        ModelData item = getSelectedItem();
        final ProjectBean projectBean = (ProjectBean) GXTUtils.convertModelDataToBean(item, new ProjectBean());

        List<ModelData> models = getSelectedItems();

        // With short-circuit evaluation, the size check runs only after confirmDelete has returned
        // true. Nothing is sent to the server unless both pass.
        if (confirmDelete(models) && models.size() > 0) {

            ProjectService.Util.getInstance().checkProject(projectBean, new AsyncCallback() {

                @Override
                public void onFailure(Throwable e) {
                    // A failed check is not final. Its localized message is shown in a browser
                    // confirm dialog, and the project is still deleted if the user accepts.
                    if (Window.confirm(e.getLocalizedMessage())) {
                        getService().delete(projectBean);
                    }
                }

                @Override
                public void onSuccess(Object object) {
                    // A successful check deletes without a second prompt.
                    getService().delete(projectBean);
                }

            });
        }

    }

    @Override
    public ToolBar initToolBar() {
        // The toolbar receives the same edit-right flag that controls this button below.
        SubModuleToolbar toolbar = new SubModuleToolbar(getEventBus(), getSubModule().hasEditRight());

        final Button bmToolbarButton = new Button(I18nUtils.getMessages().project_button_BranchManagment(), AbstractImagePrototype.create(Icons.INSTANCE
                .branches()));
        AdaptId.adapt(bmToolbarButton, (IdElementsAdmResource.INSTANCE.idBranchManagementButton()));
        // The button stays disabled until an OnGridSelect event arrives with edit right present.
        bmToolbarButton.disable();
        bmToolbarButton.setTitle(I18nUtils.getMessages().project_button_BranchManagment());
        bmToolbarButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

            public void handleEvent(BaseEvent be) {
                ModelData selectedItem = getSelectedItem();
                if (selectedItem != null) {
                    // The click is ignored unless a row is selected and the button is enabled.
                    if (bmToolbarButton.isEnabled()) {

                        Object obj = selectedItem.get(ProjectBeanDesc.id.getName());
                        // A missing id falls back to 0. A non-Integer value would throw
                        // ClassCastException here.
                        int projectId = 0;
                        if (obj != null) {
                            projectId = (Integer) obj;
                        }
                        String name = (String) selectedItem.get(ProjectBeanDesc.label.getName());
                        String warning = (String) selectedItem.get(ProjectBeanDesc.warning.getName());

                        // A null warning lets the branch window open. Any warning text blocks it
                        // and is shown inside an HTML-formatted alert.
                        if (warning == null) {
                            com.extjs.gxt.ui.client.widget.Window window = new BranchManagmentWindow(projectId, name);
                            window.show();
                        } else {
                            String messageTitle = "<font size='3'>Can\'t manage branches:<font/><br>";
                            String messageDetail = "<I><font size='2' style='color:red'>" + warning + "<font/><I/>";
                            String message = messageTitle + messageDetail;
                            MessageBox.alert("Warning", message, null);
                        }

                    }
                }
            }
        });

        if (!getSubModule().hasEditRight()) {
            // Without edit right the button is hidden, and the handler below never enables it
            // either.
            GXTUtils.hideComponents(new Component[] { bmToolbarButton });
        }

        getEventBus().addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

            public void onEvent(SubModuleEvent event) {
                // Selection enables the button only with edit right. Unselect or cancel disables
                // it, and any other event type leaves it unchanged.
                if (event.getEventType() == SubModuleEvent.EventType.OnGridSelect && getSubModule().hasEditRight()) {
                    bmToolbarButton.enable();
                } else if (event.getEventType() == SubModuleEvent.EventType.OnGridUnselect
                        || event.getEventType() == SubModuleEvent.EventType.OnClickCancel) {
                    bmToolbarButton.disable();
                }
            }
        });
        toolbar.add(bmToolbarButton);

        return toolbar;
    }

    @Override
    public String getItemTitle() {
        // The item title comes from the localized project form title message.
        return I18nUtils.getMessages().project_form_title();
    }

}
