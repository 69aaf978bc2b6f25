/*
 * Builds the editable configuration grid: rows are grouped by module, and each group header shows
 * a status icon and counts of parameters, errors and not-applicable entries. The value column
 * renders edit widgets for users with the configMgt right; those widgets post edit start and stop
 * events on a private event bus, whose handler turns the service's start flag off while editing
 * and, when the value changed, sends the bean to the server. onChange lets only one save run at a
 * time; on success it patches the edited row and its module's error count in the store, restores
 * the scroll position and pushes the result into the service's cached list, and onEnd re-enables
 * the grid and the service.
 */
package org.talend.gwtadministrator.client.config.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.SimpleEventBus;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Image;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.TranslatedStoreSorter;
import org.talend.gwtadministrator.client.common.view.editable.Editable;
import org.talend.gwtadministrator.client.common.view.editable.EditableFieldFactory;
import org.talend.gwtadministrator.client.config.model.ConfigForm;
import org.talend.gwtadministrator.client.config.model.ConfigFormDesc;
import org.talend.gwtadministrator.client.config.services.ConfigGridService;
import org.talend.gwtadministrator.client.config.services.ConfigService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackEnd;
import org.talend.gwttoolkit.client.custom.events.SubModuleEvent;
import org.talend.gwttoolkit.client.custom.events.SubModuleHandler;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.idelements.IdElementsResource;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;

/**
 * Config Grid View
 */
public class ConfigGridView extends AutoRefreshGridView<ConfigForm, ConfigGridService> {

  /**
   * Main GroupingView use for group configuration (configuration by module)
   */
  private GroupingView view;
  /*
   * Logger
   */
  private static Logger log = Logger.getLogger("ConfigGridView");

  /**
   * Start set value is used to know if user has already send modification to
   * server or not change cannot be made before the end of the first one
   */
  private boolean startSetCOnfigValue = false;

  /**
   * Config Grid View 
   * Constructor
   * @param eventBus
   * @param service
   * @param subModule 
   */
  public ConfigGridView(EventBus eventBus, ConfigGridService service, AbstractSubModule subModule) {
    super(eventBus, service, subModule);
    setGridMaskOnClickRefresh(false);
  }

  @Override
  public String getItemTitle() {
    return null;
  }

  /**
   * Init Grid used to display configuration
   */
  @Override
  public Grid<ModelData> initGrid(ListStore<ModelData> store) {
    // Columns come from initColumnsModel, which also wires the edit event bus used by the value
    // column renderer.
    Grid<ModelData> grid = new Grid<ModelData>(store, initColumnsModel());

    grid.addStyleName("editable-grid");

    // The grouping view draws the module headers; groups start collapsed.
    grid.setView(initGroupView());
    // The value column takes whatever width is left after the fixed-width columns.
    grid.setAutoExpandColumn(ConfigFormDesc.value.getName());
    return grid;
  }

  @Override
  public ToolBar initToolBar() {

    ToolBar toolBarButton = new ToolBar();

    // The refresh button is built on this view's event bus, so its clicks go through the shared
    // sub-module refresh.
    Button refreshButton = new SubModuleToolbar(getEventBus()).getRefreshButton();
    AdaptId.adapt(refreshButton, IdElementsResource.INSTANCE.idConfigRefreshButton());
    
    Button exportButton = getExportButton();
    // Export and log download are shown only to users with the configMgt right; refresh stays
    // visible to everyone.
    setButtonHidden(exportButton);

    Button downloadLogButton = getDownloadLogButton();
    setButtonHidden(downloadLogButton);

    toolBarButton.add(refreshButton);
    toolBarButton.add(exportButton);
    toolBarButton.add(downloadLogButton);

    return toolBarButton;
  }

  /**
   * A click opens the exportconfig URL under the module base in the current window, and only when
   * the store holds at least one row; with an empty store it does nothing.
   */
  private Button getExportButton() {
    final Button exportButton = new Button(I18nUtils.getMessages().config_button_export());
    exportButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.page_save()));
    exportButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

      @Override
      public void handleEvent(BaseEvent be) {
        // Export the config
        if (getStore().getCount() > 0) {
          String url = GWT.getModuleBaseURL() + "exportconfig";
          Window.open(url, "_self", "");
        }
      }
    });

    return exportButton;
  }

  /**
   * Set button Hidden if user has not submodule right
   * @param button
   */
  private void setButtonHidden(Button button) {
    // Visibility is decided once, when the toolbar is built; a later change of the user's rights
    // does not update it.
    button.setVisible(hasEditRight());
  }

  /**
   * Same pattern as the export button, opening downloadlog instead and likewise ignored while the
   * store is empty.
   */
  private Button getDownloadLogButton() {

    final Button downloadButton = new Button(I18nUtils.getMessages().config_button_downloadLog());
    downloadButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.download()));
    downloadButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

      @Override
      public void handleEvent(BaseEvent be) {
        // Download logs
        if (getStore().getCount() > 0) {
          String url = GWT.getModuleBaseURL() + "downloadlog";
          Window.open(url, "_self", "");
        }
      }
    });

    return downloadButton;
  }

  @Override
  public void initStore(
      BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader) {
    // The raw cast is needed because GroupingStore takes a ListLoader while the inherited
    // signature passes a wildcard BaseListLoader.
    final GroupingStore<ModelData> groupstore = new GroupingStore<ModelData>((ListLoader) gridLoader);
    // Rows are grouped by module and sorted ascending on that same field.
    groupstore.groupBy(ConfigFormDesc.module.getName(), true);
    groupstore.setSortDir(Style.SortDir.ASC);
    groupstore.setSortField(ConfigFormDesc.module.getName());

    // store sorter use to order Config by translation
    StoreSorter<ModelData> storeSorter = new TranslatedStoreSorter();

    groupstore.setStoreSorter(storeSorter);
    // The grouping store is handed to the base view, where getStore and the grid read it; onChange
    // relies on this when it casts the grid store back to GroupingStore.
    setStore(groupstore);
  }

  /**
   * Init the groupView
   * @return GroupingView
   */
  private GroupingView initGroupView() {
    // getGroup builds a header from the counts stored on the row it is given rather than counting
    // rows itself, so every row of a module must carry the same nbErrorsInGroup and
    // nbNoSensesInGroup; onChange keeps the error count in step after each save.
    view = new GroupingView() {
      @SuppressWarnings("unchecked")
      protected String getGroup(Object value, ModelData m, int rowIndex, int colIndex,
          ListStore<ModelData> ds) {

        String group = (String) value;

        // Retrieve the number of errors from the group
        Object obj = m.get(ConfigFormDesc.nbErrorsInGroup.getName());
        Object objNoSense = m.get(ConfigFormDesc.nbNoSensesInGroup.getName());

        // Missing counts default to zero.
        int nbErrors = 0;
        int nbNoSenses = 0;

        if (null != obj) {
          nbErrors = (Integer) obj;
        }

        if (objNoSense != null) {
          nbNoSenses = (Integer) objNoSense;
        }

        boolean hasError = false;

        // Any error or any not-applicable parameter marks the group as not all fine.
        if (nbNoSenses != 0 || nbErrors != 0) {
          hasError = true;
        }

        ImageResource acceptImage = Icons.INSTANCE.accept();
        ImageResource exclamationImage = Icons.INSTANCE.exclamation();
        ImageResource naImage = Icons.INSTANCE.non_applicable();

        ImageResource imageUrl = null;

        // show small icon to indicate the state of the group
        if (!hasError) { // green checked
          imageUrl = acceptImage;
        } else if(nbNoSenses != 0) { // NA
          // Not-applicable wins over errors for the icon: a group with 2 errors and 1 NA parameter
          // shows the NA icon, while the text below still lists both.
          imageUrl = naImage;
        } else if (nbErrors != 0) { // !
          imageUrl = exclamationImage;
        }

        Image image = new Image(imageUrl);

        // Do not set a title on the not applicable image
        if (imageUrl != naImage) {
          // The key ends in true only when both counts are zero, so the accept icon gets the true
          // title and the exclamation icon the false title.
          image.setTitle(I18nUtils.getString("config.form.status." + (nbErrors == 0 && nbNoSenses == 0)));
        }

        // The image goes into the header as its HTML string.
        String htmlImage = image.toString();

        // Use i18n for group message
        String groupValue = I18nUtils.getString(group);

        int count = 0;

        // nbNumbersInGroup is the parameter count shown in the header; when absent the header
        // reads 0 Parameter.
        obj = m.get(ConfigFormDesc.nbNumbersInGroup.getName());
        if (null != obj) {
          count = (Integer) obj;
        }

        String errorMessage = null;

        // show message
        String na = "<span title='Non applicable'>NA</span>";

        // Set the error message
        if (nbErrors != 0) {
          if(nbNoSenses != 0) {
            // With 2 errors and 1 NA parameter this gives "2 errors,1 parameter is NA", the NA
            // part wrapped in a span with a tooltip.
            errorMessage = nbErrors + (nbErrors > 1 ? " errors" : " error") + "," + nbNoSenses + 
            (nbNoSenses > 1? " parameters are " : " parameter is ") + na;
          } else {
            errorMessage = nbErrors + (nbErrors > 1 ? " errors" : " error");
          }
        } else if(nbErrors == 0 && nbNoSenses != 0) {
          errorMessage = nbNoSenses + (nbNoSenses > 1 ? " parameters are " : " parameter is ") + na;
        }

        // The message is appended after a slash only when the group has a problem.
        String errorString = !hasError ? "" : "/" + errorMessage;

        String parameter = count > 1 ? " Parameters" : " Parameter";

        // For a module key translating to X with 5 parameters and 1 error the header reads "X (5
        // Parameters/1 error)"; with no problems it reads "X (5 Parameters)".
        groupValue = groupValue + " (" + count + parameter + errorString + ")";

        return htmlImage + " " + groupValue;
      }
    };

    // The module column is hidden since the header already names the module, and columns are
    // fitted to the grid width.
    view.setShowGroupedColumn(false);
    view.setForceFit(true);
    view.setStartCollapsed(true);

    return view;
  }

  /**
   * Init ColumnsModel
   * @return
   */
  private ColumnModel initColumnsModel() {
    List<ColumnConfig> columns = new ArrayList<ColumnConfig>();

    ColumnConfig labelColumn = configColumn(ConfigFormDesc.label, 200);
    labelColumn.setRenderer(new GridCellRenderer<ModelData>() {
      @Override
      public Object render(ModelData model, String property, ColumnData config, int rowIndex,
          int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
        // Labels hold i18n keys; a null key renders an empty cell instead of being looked up.
        String key = model.get(property);
        return key == null ? null : I18nUtils.getString(key);
      }
    });

    columns.add(labelColumn);

    // Set fixed value column width
    ColumnConfig valueColumn = configColumn(ConfigFormDesc.value, 680);

    // This bus is private to the column model and only carries edit start and stop events from the
    // value fields to the handler below, apart from the module bus.
    EventBus eventBus = new SimpleEventBus();
    eventBus.addHandler(SubModuleEvent.getType(), new SubModuleHandler() {

      // oldValue is shared by every field of the grid: it holds the value captured at the latest
      // edit start and is compared at the next stop; a start event whose model has a null value
      // keeps the previous oldValue.
      private String oldValue = null;
      
      @Override
      public void onEvent(SubModuleEvent event) {
        if (SubModuleEvent.EventType.OnStartEdite == event.getEventType()) {
          // Store current value
          if(null != event.getModelData() && null != event.getModelData().get("value")) {
            oldValue = (String) event.getModelData().get("value");
          }         
          // Avoid refresh
          ((ConfigGridService) getService()).setStart(false);
          GWT.log("setStart(false) ConfigGridView");
        } else if (SubModuleEvent.EventType.OnStopEdite == event.getEventType()) { 
          
          // The edited model is copied into a fresh ConfigForm, which is what onChange sends to
          // the server.
          ConfigForm bean = (ConfigForm) GXTUtils.convertModelDataToBean(event.getModelData(),
              new ConfigForm());
          
          // Changes are compared null-safely: null to a, a to null and a to b all trigger a save,
          // while equal values or null to null only set the start flag back to true.
          String newValue = bean.getValue();
          
          // Test if value changed
          if(((newValue != null && !newValue.equals(oldValue)) || 
              (newValue == null && oldValue != null))){
            onChange(bean);
          } else {
            ((ConfigGridService) getService()).setStart(true);
            GWT.log("setStart(true) ConfigGridView");
          }            
        }
      }
    });

    // One factory serves every rendered value cell.
    final EditableFieldFactory editableFieldFactory = new EditableFieldFactory();
    valueColumn.setRenderer(new GridCellRenderer<ModelData>() {

      @Override
      public Object render(ModelData model, String property, ColumnData config, int rowIndex,
          int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {
        // A null value renders as empty text.
        String value =
            model.get(property) == null ? "" : (String) model.get(property);
        String label = model.get("label");

        // Every row must carry the editable flag, since it is unboxed directly.
        final boolean editable = (Boolean) model.get("editable");
        // Read-only rows, and every row for users without configMgt, render as plain text.
        boolean able = editable && hasEditRight();

        if (able) {
          String type = model.get("type");
          Editable field = null;
          // MULTI rows get a combo box of multiValues; every other type, SIMPLE included, gets a
          // text field whose password flag is true when the lowercased label contains password,
          // sized 25 pixels narrower than the column.
          if ("MULTI".equals(type)) {
            String[] comboValues = model.get("multiValues");
            field = editableFieldFactory.makeSimpleComboBox(model, property,
                comboValues);
          } else if ("SIMPLE".equals(type)) {
            field = editableFieldFactory.makeTextField(
                label.toLowerCase().contains("password"), model, property);
            field.setFieldWidth(grid.getColumnModel().getColumnWidth(colIndex) - 25);
          } else {
            field = editableFieldFactory.makeTextField(
                label.toLowerCase().contains("password"), model, property);
            field.setFieldWidth(grid.getColumnModel().getColumnWidth(colIndex) - 25);
          }
          // Attach the event bus used to communicate edits
          field.setEventBus(eventBus);
          // Each render creates a new field, bound to the model and property and posting its edits
          // on the private bus.
          field.setValue(value);

          return field;

        }

        return value;
      }
    });

    columns.add(valueColumn);

    ColumnConfig statusColumn = configColumn(ConfigFormDesc.ok, 50);
    statusColumn.setRenderer(new GridCellRenderer<ModelData>() {

      @Override
      public Object render(ModelData model, String property, ColumnData config, int rowIndex,
          int colIndex, ListStore<ModelData> store, Grid<ModelData> grid) {

        // Test if not applicable data
        Object obj = model.get(ConfigFormDesc.noSense.getName());

        // Not-applicable rows show NA and no status icon, whatever ok holds.
        if (null != obj && (Boolean) obj) {
          return "<span title='Non applicable'>NA</span>";
        }

        // Test if ok
        Object okObject = model.get(property);

        // ok may arrive as the string "null"; that and a real null give an empty cell, otherwise
        // true shows the accept icon and false the exclamation icon, titled by
        // config.form.status.true or .false.
        if (okObject != null && !okObject.equals("null")) {
          boolean status = (Boolean) okObject;
          
          ImageResource acceptImage = Icons.INSTANCE.accept();
          ImageResource exclamationImage = Icons.INSTANCE.exclamation();
          
          ImageResource resource = status ? acceptImage : exclamationImage;
          Image image = new Image(resource);
          image.setTitle(I18nUtils.getString("config.form.status." + okObject));
          return image;
        }
        return null;
      }
    });
    columns.add(statusColumn);

    // The server message column is plain text, 250 pixels wide.
    columns.add(configColumn(ConfigFormDesc.message, 250));

    ColumnModel cm = new ColumnModel(columns);

    return cm;
  }

  /**
   * Check whether the user has the config management right
   * @return boolean
   */
  public boolean hasEditRight() {
    // Same right as the sub-module checks; it gates both the edit widgets and the extra toolbar
    // buttons.
    return getSubModule().getUserBean().getRole().hasRight("configMgt");
  }

  /**
   * Called when the user stop editing
   */
  @SuppressWarnings("unchecked")
  private void onChange(final ConfigForm bean) {

    // Store current id
    final int id = bean.getId();

    // Store current top position
    final int topPosition = grid.getView().getBody().getScrollTop();

    ((ConfigGridService) getService()).setStart(false);
    // disable the config grid
    getGrid().setEnabled(false);

    // Not other change while one is in progress
    if (!startSetCOnfigValue) {

      // Reached only when no save is in flight; a change arriving meanwhile is dropped, and the
      // grid it disabled is re-enabled by the running save's onEnd.
      log.log(Level.FINEST, "start change");

      // Set before the call and cleared only in onEnd below.
      startSetCOnfigValue = true;

      // The server answers with the saved bean carrying its new ok state and message.
      ConfigService.Util.getInstance().setConfigBeanValue(bean,
          new AsyncCallbackEnd<ConfigForm>() {

            @Override
            public void onSuccess(ConfigForm result) {

              // The cast holds because initStore installed a GroupingStore; the row is found by
              // the id captured before the call.
              GroupingStore<ModelData> store = (GroupingStore<ModelData>) grid.getStore();
              ModelData oldModel = store.findModel("id", id);

              // Retrieve the group old ok state
              Boolean orginState = oldModel.get(ConfigFormDesc.ok.getName());
              // Retrieve the number of errors from the group
              int nbErrors = (Integer) oldModel.get(ConfigFormDesc.nbErrorsInGroup.getName());

              // Must update group column nbErrorsInGroup if the original bean value ok is
              // different from the value coming from server
              boolean nbErrorChanged = false;
              // The group count follows the edited row's ok flip: true to false adds one error,
              // false to true removes one, so 2 errors and a fixed field give 1; nothing changes
              // when either state is null.
              if (null != orginState && null != result && !orginState.equals(result.getOk())) {
                nbErrorChanged = true;
                if (orginState) {
                  nbErrors++;
                } else {
                  nbErrors--;
                }
              }

              // Every row of the edited module gets the new count because headers read it from a
              // row; only the edited row takes the server's message, ok and needMenuRefresh.
              List<ModelData> oldModels =
                  store.findModels(ConfigFormDesc.module.getName(), result.getModule());

              for (ModelData model : oldModels) {

                // Update is only necessary on the current edited config form bean
                if (((Integer)model.get("id")).equals(id)) {
                  model.set(ConfigFormDesc.needMenuRefresh.getName(), result.isNeedMenuRefresh());
                  model.set(ConfigFormDesc.message.getName(), result.getMessage());
                  model.set(ConfigFormDesc.ok.getName(), result.getOk());
                }

                model.set(ConfigFormDesc.nbErrorsInGroup.getName(), nbErrors);
                // result carries the same count before it reaches the cached list.
                result.setNbErrorsInGroup(nbErrors);
                store.update(model);
              }

              // The direct model updates are committed so the store holds them as its current
              // values.
              store.commitChanges();

              // Update the group view
              if (nbErrorChanged) {
                // Regrouping redraws the headers so the new icon and count appear; it runs only
                // when the count changed.
                store.groupBy(ConfigFormDesc.module.getName(), true);
              }

              // The base callback runs first, then the scroll position is restored, and the cached
              // copy is updated last.
              super.onSuccess(result);
              // Set the top position at the last position
              grid.getView().getBody().setScrollTop(topPosition);

              // Writes the result into the service's cached list and sets its interrupt flag, so a
              // refresh that returns meanwhile hands the cached list to the grid instead of the
              // server data.
              updateLocalStorage(result);

            }

            @Override
            public void onFailure(Throwable caught) {
              // Report error message
              MessageManager.displayAndLogMsg(caught.getMessage(),
                  org.talend.gwttoolkit.client.model.Level.ERROR);
              // The message is shown first, then the base failure handling runs; the store keeps
              // its old values.
              super.onFailure(caught);

            }

            // Runs after both success and failure paths of this save: it clears the in-flight
            // flag, sets the service's start flag back to true, re-enables the grid and fires a
            // refresh-end event on the module bus with the service as source.
            public void onEnd() {
              log.log(Level.FINEST, "end change");
              startSetCOnfigValue = false;
              // Set start to true after previous modification
              ((ConfigGridService) getService()).setStart(true);
              // enable the config grid again
              getGrid().setEnabled(true);

              // Refresh end fire event from service
              getEventBus().fireEventFromSource(
                  new SubModuleEvent(SubModuleEvent.EventType.OnServiceRefreshEnd),
                  getService());
            }
          });
    }

  }

  /**
   * Update local data with updated ConfigForm
   * @param configForm
   */
  public void updateLocalStorage(ConfigForm configForm) {
    ((ConfigGridService) getService()).updateLocalStorage(configForm);
  }

}
