/*
 * Shows administrator users in a grid, grouped by role and sorted by login, with a toolbar button
 * that opens a file-upload window for importing users. initGrid builds the columns and a
 * GroupingView, and initStore builds the GroupingStore that feeds it. The role cell renderer, the
 * group key, the group header and the store sorter all pass role labels through
 * getSortedGroupLabel, so multi-role labels are ordered the same way everywhere. Deleting asks
 * UserService.checkUserInStudio first and then deletes through the grid service. Importing uploads
 * a file, reads a reportId from the JSON reply, calls importUsers with it, shows the reports and
 * reloads the grid.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.view.modules;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.ListLoadResult;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.Store;
import com.extjs.gxt.ui.client.store.StoreSorter;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONValue;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.AbstractImagePrototype;
import com.google.gwt.user.client.ui.Label;
import com.google.web.bindery.event.shared.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.CheckBoxImageRender;
import org.talend.gwtadministrator.client.common.view.type.Type;
import org.talend.gwtadministrator.client.common.view.type.TypeDecorator;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBeanDesc;
import org.talend.gwtadministrator.client.remoterepositorymgt.model.ImportUserReport;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserGridService;
import org.talend.gwtadministrator.client.remoterepositorymgt.services.UserService;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.model.user.RoleBean;
import org.talend.gwttoolkit.client.module.grid.AutoRefreshGridView;
import org.talend.gwttoolkit.client.module.toolbar.SubModuleToolbar;
import org.talend.gwttoolkit.client.utils.GXTUtils;
import org.talend.gwttoolkit.client.widgets.AbstractSubModule;
import org.talend.gwttoolkit.client.widgets.MyFileUpload;

public class UserGridView extends AutoRefreshGridView<AdminUserBean, UserGridService> {

	private static Logger log = Logger.getLogger("UserGridViews");

	public UserGridView(final EventBus eventBus, final UserGridService service, final AbstractSubModule subModule) {
		super(eventBus, service, subModule);
	}

	@SuppressWarnings("boxing")
	@Override
	public Grid<ModelData> initGrid(final ListStore<ModelData> store) {
		final List<ColumnConfig> columns = new ArrayList<ColumnConfig>();
		// LOGIN
		columns.add(configColumn(AdminUserBeanDesc.login, 380));

		// Role
		final ColumnConfig roleColumn = configColumn(AdminUserBeanDesc.role, 400);
		// Reads the role property as a BeanModel and takes its "label". If the cast fails, the
		// failure is logged and the label stays empty, which getSortedGroupLabel returns unchanged
		// as "".
		roleColumn.setRenderer(new GridCellRenderer<ModelData>() {

			@Override
			public Object render(final ModelData model, final String property, final ColumnData config, final int rowIndex, final int colIndex,
					final ListStore<ModelData> store, final Grid<ModelData> grid) {
				final Object obj = model.get(AdminUserBeanDesc.role.getName());
				String label = "";
				try {
					label = (String) ((BeanModel)obj).get("label");
				} catch (Exception e) {
					log.log(Level.INFO, "can't cast obj:" + obj + "|class:" + ((null != obj) ? obj.getClass() : "null") + "|to RoleBean");
				}

				return getSortedGroupLabel(label);
			}
		});

		columns.add(roleColumn);
		// NAME
		columns.add(configColumn(AdminUserBeanDesc.lastName, 110));

		// Prenom
		columns.add(configColumn(AdminUserBeanDesc.firstName, 110));

		// Type d'utilisateur

		final ColumnConfig typeColumn = configColumn(AdminUserBeanDesc.userType, 60);

		typeColumn.setAlignment(Style.HorizontalAlignment.CENTER);
		typeColumn.setRenderer(new GridCellRenderer<ModelData>() {

			@Override
			public Object render(final ModelData model, final String property, final ColumnData config, final int rowIndex, final int colIndex,
					final ListStore<ModelData> store, final Grid<ModelData> grid) {
				// Type.valueOf needs the stored string to match a Type constant name exactly. The
				// resulting constant is turned into cell content by TypeDecorator.
				final Type type = Type.valueOf((String) model.get(property));
				return TypeDecorator.decorate(type);
			}
		});

		columns.add(typeColumn);

		// Active

		final ColumnConfig activeColumn = configColumn(AdminUserBeanDesc.active, 100);
		activeColumn.setAlignment(Style.HorizontalAlignment.CENTER);
		CheckBoxImageRender.getInstance().render(activeColumn);
		columns.add(activeColumn);

		// Date de création

		final ColumnConfig creationDateColumn = configColumn(AdminUserBeanDesc.creationDate, 120);
		creationDateColumn.setRenderer(new GridCellRenderer<ModelData>() {

			@Override
			public Object render(final ModelData model, final String property, final ColumnData config, final int rowIndex, final int colIndex,
					final ListStore<ModelData> store, final Grid<ModelData> grid) {

				// Formats with a 24-hour clock in the browser's time zone, since GWT
				// DateTimeFormat.format(Date) uses the client zone by default.
				return DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss").format((Date) model.get(AdminUserBeanDesc.creationDate.getName()));
			}
		});
		columns.add(creationDateColumn);
		columns.add(configColumn(AdminUserBeanDesc.authenticationLogin, 100));
		final ColumnModel cm = new ColumnModel(columns);

		// Role values are normalized before they become group keys, so "Designer/Administrator"
		// and "Administrator/Designer" fall into the same group. Other values use toString, and
		// null becomes the empty group "".
		final GroupingView gridview = new GroupingView() {

			@Override
			protected String getGroup(final Object value, final ModelData m, final int rowIndex, final int colIndex, final ListStore<ModelData> ds) {
				if (value instanceof RoleBean) {
					return getSortedGroupLabel(((RoleBean) value).getLabel());
				}
				return (null == value) ? "" : value.toString();
			}

		};

		// Hides the column being grouped on (role), because the group header already shows its
		// value.
		gridview.setShowGroupedColumn(false);
		gridview.setForceFit(true);
		gridview.setGroupRenderer(new GridGroupRenderer() {

			@Override
			public String render(final GroupColumnData data) {
				// Builds a header such as "Role: Administrator/Designer (3 members)". The member
				// or members wording depends on whether the group has exactly one model.
				final String f = cm.getColumnById(data.field).getHeaderHtml();
				final String l = data.models.size() == 1 ? I18nUtils.getMessages().user_groupTextTpl_member() : I18nUtils.getMessages()
						.user_groupTextTpl_members();
				String label = "";
				if (null != data && null != data.gvalue) {
					label = data.gvalue.toString();
				}
				return f + ": " + getSortedGroupLabel(label) + " (" + data.models.size() + " " + l + ")";
			}
		});

		final Grid<ModelData> grid = new Grid<ModelData>(store, cm);
		grid.setView(gridview);
		// The login column takes up any spare width.
		grid.setAutoExpandColumn(AdminUserBeanDesc.login.getName());
		// Single selection matches deleteItemsAction, which acts only on the one item returned by
		// getSelectedItem.
		grid.getSelectionModel().setSelectionMode(Style.SelectionMode.SINGLE);
		return grid;
	}

	@Override
	public void deleteItemsAction() {
		// The selected row is converted to an AdminUserBean before confirmation, so the same bean
		// goes to checkUserInStudio and to delete.
		final ModelData item = getSelectedItem(); // Get the selected user
		final AdminUserBean projectBean = (AdminUserBean) GXTUtils.convertModelDataToBean(item, new AdminUserBean());
		final List<ModelData> models = getSelectedItems();
		if (confirmDelete(models)) {
			if (models.size() > 0) {
				// The delete runs in either callback. If the check fails, its localized message is
				// shown in a browser confirm, and the user is deleted only if the dialog is
				// accepted. If the check succeeds, the user is deleted without a further prompt.
				UserService.Util.getInstance().checkUserInStudio(projectBean, new AsyncCallback() {

					@Override
					public void onFailure(final Throwable e) {
						if (Window.confirm(e.getLocalizedMessage())) {
							getService().delete(projectBean);
						}
					}

					@Override
					public void onSuccess(final Object object) {
						getService().delete(projectBean);
					}
				});
			}
		}
	}

	@Override
	public ToolBar initToolBar() {
		// The import button is added to the standard sub-module toolbar. A click opens a new
		// import window each time.
		final SubModuleToolbar toolbar = new SubModuleToolbar(getEventBus());
		final Button importUser = new Button();
		importUser.setText(I18nUtils.getMessages().user_button_importUsers());
		importUser.setTitle(I18nUtils.getMessages().user_button_importUsers_tip());
		importUser.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.user()));
		importUser.enable();
		importUser.addListener(Events.OnClick, new Listener<BaseEvent>() {

			@Override
			public void handleEvent(final BaseEvent be) {
				initUserImportView();
			}
		});
		toolbar.add(importUser);

		return toolbar;
	}

	@Override
	public String getItemTitle() {
		return I18nUtils.getMessages().user_form_title();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initStore(final BaseListLoader<? extends ListLoadResult<ModelData>> gridLoader) {
		// The store wraps the grid loader, so loaded users flow into it. It sorts ascending by
		// login and groups by role. The true argument forces an immediate regroup.
		final GroupingStore<ModelData> groupstore = new GroupingStore<ModelData>((ListLoader) gridLoader);
		groupstore.setSortDir(Style.SortDir.ASC);
		groupstore.setSortField(AdminUserBeanDesc.login.getName());
		groupstore.groupBy(AdminUserBeanDesc.role.getName(), true);
		groupstore.setStoreSorter(new StoreSorter<ModelData>() {

			@Override
			public int compare(final Store<ModelData> store, final ModelData m1, final ModelData m2, final String property) {
				// Role values are compared by their normalized labels, so group order agrees with
				// the group keys from getGroup. Other property values go straight to the inherited
				// comparator. With no property, the models themselves are compared.
				if (property != null) {
					final Object v1 = m1.get(property);
					final Object v2 = m2.get(property);
					if (v1 instanceof RoleBean && v2 instanceof RoleBean) {
						return comparator.compare(getSortedGroupLabel(((RoleBean) v1).getLabel()), getSortedGroupLabel(((RoleBean) v2).getLabel()));
					} else {
						return comparator.compare(v1, v2);
					}
				} else {
					return comparator.compare(m1, m2);
				}
			}
		});
		// Registers the grouping store as this view's store, replacing a plain list store.
		setStore(groupstore);
	}

	/**
	 * Builds a window holding a form with an explanatory label, the "importusers" upload widget
	 * and a right-aligned close button. Closing only hides the window.
	 */
	public void initUserImportView() {
		final com.extjs.gxt.ui.client.widget.Window window = new com.extjs.gxt.ui.client.widget.Window();
		window.setBodyBorder(false);

		final FormPanel reportPanel = new FormPanel();
		final Label dLabel = new Label(I18nUtils.getMessages().user_userImportReports());
		reportPanel.add(dLabel);
		reportPanel.setHeight(120);

		reportPanel.setBodyBorder(false);
		reportPanel.setHeaderVisible(false);
		reportPanel.setHideLabels(true);

		final Button close = new Button(I18nUtils.getMessages().user_userImportReports_close());
		close.addListener(Events.OnClick, new Listener<BaseEvent>() {

			@Override
			public void handleEvent(final BaseEvent be) {
				window.hide();
			}

		});

		window.setTitle(I18nUtils.getMessages().user_userImportReports_window());
		window.setWidth(680 - 120);
		window.setHeadingHtml(I18nUtils.getMessages().user_importUsersPanel_title());
		window.setClosable(true);

		final MyFileUpload importUserTool = new MyFileUpload("importusers") {

			@Override
			public void fireActionComplete(final String responseText) {

				// The upload reply must be a JSON object with a numeric reportId. The double is
				// truncated to int, so 42.0 becomes 42.
				final JSONObject json = (JSONObject) JSONParser.parseLenient(responseText);
				final JSONValue number = json.get("reportId");
				final JSONNumber sJsonNumber = number.isNumber();

				UserService.Util.getInstance().importUsers((int) sJsonNumber.doubleValue(), new AsyncCallback() {

					@Override
					public void onFailure(final Throwable caught) {
						// Errors from the import call are shown in an alert titled like the import
						// panel, and the grid is not reloaded.
						MessageBox.alert(I18nUtils.getMessages().user_importUsersPanel_title(), caught.getMessage(), null);
						GWT.log("importing users failed");
					}

					@Override
					public void onSuccess(final Object result) {
						// The result is cast to an array of reports. Each report's text is
						// HTML-escaped and followed by a <br/> tag, so report content cannot add
						// markup next to those line breaks.
						final ImportUserReport[] reports = (ImportUserReport[]) result;
						String msg = "";
						for (final ImportUserReport r : reports) {
							msg += SafeHtmlUtils.htmlEscape(String.valueOf(r)) + "<br/>";
						}
						final Dialog report = new Dialog();
						report.setHeight(300);
						report.setWidth(480);
						report.addText(msg);
						report.setHideOnButtonClick(true);
						report.show();
						// Reloads the grid so that newly imported users appear.
						load();

					}
				});

			}

			@Override
			public void actionEnd() {
				GWT.log("importing users  end up");

			}

		};
		reportPanel.add(importUserTool);
		reportPanel.addButton(close);
		reportPanel.setButtonAlign(Style.HorizontalAlignment.RIGHT);

		window.add(reportPanel);
		window.show();
	}

	/**
	 * Splits a slash-separated role label, reorders the parts by their position in the text
	 * "[Administrator, Viewer, Operation manager, Designer]", and joins them again with "/". For
	 * example, "Designer/Administrator" gives "Administrator/Designer", because "Administrator"
	 * sits at index 1 and "Designer" sits later.
	 */
	public static String getSortedGroupLabel(final String label) {
		final String[] newArray = label.split("/");
		final String[] array = { "Administrator", "Viewer", "Operation manager", "Designer" };
		String sortedString = "";
		final String str = Arrays.toString(array);

		Arrays.sort(newArray, new Comparator<String>() {

			@Override
			public int compare(final String o1, final String o2) {
				// A name missing from the list gets index -1, so it sorts before the known roles.
				// Object sorting in Arrays.sort is stable, so unknown names keep their original
				// order among themselves.
				return str.indexOf(o1) - str.indexOf(o2);
			}
		});

		for (int i = 0; i < newArray.length; i++) {
			sortedString += newArray[i] + "/";
		}
		// Drops the trailing "/" that the loop adds after the last part.
		return sortedString.substring(0, sortedString.length() - 1);
	}
}
