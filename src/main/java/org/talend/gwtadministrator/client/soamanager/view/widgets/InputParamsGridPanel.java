/*
 * Shows a grid of input parameters in a content panel and loads them asynchronously through the
 * SOA manager service. Callers choose the source with one of the two refresh methods. These store
 * the lookup keys and a mode flag on the panel, and the RPC proxy reads those fields on each load,
 * including loads started by the toolbar's refresh button. Editing is enabled only when the form
 * view reports edit rights. getBeans turns the store's rows back into Parameter beans.
 */
package org.talend.gwtadministrator.client.soamanager.view.widgets;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModelReader;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Record;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.CellEditor;
import com.extjs.gxt.ui.client.widget.grid.CheckColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.EditorGrid;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.soamanager.model.Parameter;
import org.talend.gwtadministrator.client.soamanager.model.ParameterDesc;
import org.talend.gwtadministrator.client.soamanager.services.SoaManagerService;
import org.talend.gwtadministrator.client.soamanager.view.modules.OperationFormView;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackClientLog;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackComposite;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class InputParamsGridPanel extends ContentPanel {
	
	private Grid<ModelData> grid;

	private ListStore<ModelData> store;

	private ListLoader<ListLoadResult<ModelData>> gridLoader;
	
	private Integer idOperation;
	
	private Integer projectId;
	
	private String jobId;
	
	private String jobVersion;
	
	private String context;
	
	/**
	 * Chooses what the proxy loads: true loads by operation id, false loads by project, job,
	 * version and context. The refresh methods set it, and every load reads it.
	 */
	private boolean reloadFromOperation;
	
    private OperationFormView formView;
	
	private ToolkitMessages toolkitMessages = GWT.create(ToolkitMessages.class);
	
	public InputParamsGridPanel(OperationFormView formView) {
	    // Must be assigned before initGrid, which reads the form view's edit right to choose the
	    // grid type.
	    this.formView=formView;
	    initGrid();
	}

	public void initGrid() {
		RpcProxy<List<Parameter>> proxy = new RpcProxy<List<Parameter>>() {
			@Override
			public void load(Object loadConfig, AsyncCallback<List<Parameter>> callback) {
		          AsyncCallbackClientLog<List<Parameter>> log = new AsyncCallbackClientLog<List<Parameter>>();
		          // Each reply or failure goes both to the loader's callback and to a client-side
		          // logging callback.
		          AsyncCallbackComposite<List<Parameter>> composite = new AsyncCallbackComposite<List<Parameter>>(new AsyncCallback[] { callback, log });
		          if(reloadFromOperation) {
		        	  SoaManagerService.Util.getInstance().getParameters(idOperation, composite);
		          } else {
		        	  // Until the project-based refresh has set a project id, this branch sends no
		        	  // request.
		        	  if(projectId!=null) {
		        		  SoaManagerService.Util.getInstance().getParameters(projectId, jobId, jobVersion, context, composite);
		        	  }
		          }
			}
		};

		BeanModelReader reader = new BeanModelReader();
		// The reader turns each returned Parameter bean into ModelData for the store, using the
		// ParameterDesc names that the columns below are keyed on.
		gridLoader = new BaseListLoader(proxy, reader);
		store = new ListStore<ModelData>(gridLoader);

		List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		
		final ColumnConfig nameConfig = new ColumnConfig(ParameterDesc.contextVariableName.getName(), ParameterDesc.contextVariableName.getLabel(), 70);
		final ColumnConfig defaultValueConfig = new ColumnConfig(ParameterDesc.defaultValue.getName(), ParameterDesc.defaultValue.getLabel(), 70);
		final ColumnConfig variableNameConfig = new ColumnConfig(ParameterDesc.variableName.getName(), ParameterDesc.variableName.getLabel(), 70);
		final CheckColumnConfig setInCallConfig = new CheckColumnConfig(ParameterDesc.setInCall.getName(), ParameterDesc.setInCall.getLabel(), 70);
		
		columns.add(nameConfig);
		columns.add(defaultValueConfig);
		columns.add(variableNameConfig);
		columns.add(setInCallConfig);
		
		ColumnModel cm = new ColumnModel(columns);
		
		// With edit rights, default value and variable name get a text editor that commits on
		// Enter, and the check column is added as a grid plugin so that clicks toggle it. Without
		// edit rights a plain read-only grid is built.
		if(formView.isHasEditRight()){
		      CellEditor editor = new CellEditor(new TextField<String>());
		      editor.setCompleteOnEnter(true);
		      defaultValueConfig.setEditor(editor);
		      // Both columns share the same CellEditor instance.
		      variableNameConfig.setEditor(editor);
		      grid = new EditorGrid<ModelData>(store, cm);
		      grid.addPlugin(setInCallConfig);
		} else {
		    grid = new Grid<ModelData>(store, cm);
		}
		
		ToolBar toolBar = new ToolBar();
        Button refreshButton = new Button();
        refreshButton.setTitle(toolkitMessages.common_action_refresh_desc());
        refreshButton.setText(toolkitMessages.common_action_refresh());
        refreshButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.refresh()));
        refreshButton.setWidth(100);
        refreshButton.addListener(Events.OnClick, new Listener<BaseEvent>() {
            public void handleEvent(BaseEvent be) {
            	// Reloads from whichever source the last refresh call selected.
            	gridLoader.load();
            }
          });
        toolBar.add(refreshButton);
		
		setHeaderVisible(false);
		setLayout(new FitLayout());
		setAutoHeight(true);
		grid.setWidth(310);
		grid.setAutoHeight(true);
		grid.setAutoExpandColumn(ParameterDesc.contextVariableName.getName());
		grid.setBorders(true);
		setTopComponent(toolBar);
		add(grid);
	}
	
	/**
	 * Switches to project-based loading; the stored operation id is kept but ignored until refresh
	 * by operation is called again.
	 */
	public void refresh(Integer projectId, String jobId, String jobVersion, String context) {
		this.projectId=projectId;
		this.jobId=jobId;
		this.jobVersion=jobVersion;
		this.context=context;
		this.reloadFromOperation=false;
		gridLoader.load();
	}
	
	/**
	 * Switches to operation-based loading; the project, job, version and context fields keep their
	 * values.
	 */
	public void refresh(Integer idOperation) {
		this.idOperation=idOperation;
		this.reloadFromOperation=true;
		gridLoader.load();
	}

	/**
	 * Copies each row now in the store into a new Parameter bean, in store order; an empty store
	 * gives an empty list.
	 */
	public List<Parameter> getBeans() {
		List<ModelData> models = store.getModels();
		List<Parameter> toReturn = new ArrayList<Parameter>();
		for (ModelData model : models) {
			Parameter newParam = new Parameter();
			GXTUtils.convertModelDataToBean(model, newParam);
			toReturn.add(newParam);
		}
		return toReturn;
	}

	/**
	 * True when the store holds at least one modified record.
	 */
	public boolean isDirty() {
        List<Record> modifiedRecords = store.getModifiedRecords();
        return modifiedRecords.size() > 0;
    }

    /**
     * Empties the store only; the source keys and mode stay set, so a later click on the refresh
     * button reloads the same source.
     */
    public void clearGrid() {
        store.removeAll();
    }
}
