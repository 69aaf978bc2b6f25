/*
 * Shows a small form window for entering a virtual server's label and description, saves it
 * through VirtualServersService, and reflects the result in a tree supplied by the caller. The
 * constructor builds the form and the save button; clicking the button runs onSaveClick, which
 * sends a VirtualServerBean asynchronously. On success the returned bean is added to the tree's
 * store as a new selected node, or copied onto the node with the same "id", and the window closes.
 * The getters expose the three fields so other code can read or fill them before the window is
 * shown.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.virtualserver;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.Window;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwtadministrator.client.scheduler.services.VirtualServersService;
import org.talend.gwttoolkit.client.custom.callback.AsyncCallbackAdapter;
import org.talend.gwttoolkit.client.i18n.ToolkitMessages;
import org.talend.gwttoolkit.client.image.icons.Icons;
import org.talend.gwttoolkit.client.log.MessageManager;
import org.talend.gwttoolkit.client.model.Level;
import org.talend.gwttoolkit.client.utils.GXTUtils;

public class AddWindow extends Window {

	/**
	 * Hidden field carrying the server id; when it is empty the saved bean's id is left unset,
	 * otherwise it is parsed with Integer.valueOf.
	 */
	private TextField<String> idField;
	private TextField<String> labelField;
	private TextField<String> descField;

	/**
	 * Tree whose store receives the saved server; it is read only inside the save callback.
	 */
	private TreePanel<ModelData> targetTree;

	private ToolkitMessages toolkitMessages = GWT.create(ToolkitMessages.class);

	/**
	 * Built during field initialisation, after toolkitMessages, so the label text is already
	 * available here.
	 */
	private final Button saveButton = new Button(toolkitMessages.common_action_validate());

	public AddWindow(TreePanel<ModelData> targetTree2) {

		setHeadingHtml(I18nUtils.getMessages().executionVirtualServer());
		add(createFormPanel());

		saveButton.setIcon(AbstractImagePrototype.create(Icons.INSTANCE.disk()));

		saveButton.addListener(Events.OnClick, new Listener<BaseEvent>() {

			public void handleEvent(BaseEvent be) {
				onSaveClick();
			}
		});

		add(saveButton);
		// Assigned after the widgets are built; nothing in construction reads it, only the later
		// save callback.
		this.targetTree = targetTree2;
	}

	/**
	 * Builds a bean from the form and sends it only when the label is non-empty; with an empty
	 * label nothing is sent, no message appears and the window stays open.
	 */
	public void onSaveClick() {
		VirtualServerBean bean = new VirtualServerBean();
		if (!StringUtil.isEmpty(idField.getValue())) {
			bean.setId(Integer.valueOf(idField.getValue()));
		}

		if (!StringUtil.isEmpty(labelField.getValue())) {
			bean.setLabel(labelField.getValue());
			// The description is copied as-is, so it may be null or empty.
			bean.setDescription(descField.getValue());

			VirtualServersService.Util.getInstance().saveVirtualServer(bean, new AsyncCallbackAdapter<VirtualServerBean>() {

				@Override
				public void onFailure(Throwable caught) {
					// On failure the window stays open with its input, so the user can retry.
					MessageManager.displayMsg(caught.getMessage(), Level.WARNING);
				}

				@Override
				public void onSuccess(VirtualServerBean result) {
					ModelData modelData = GXTUtils.convertBeanToModelData(result);
					// The store lookup by "id" decides between adding and updating: if result id 7
					// is not in the store, a new root node is added and selected; if a node with
					// id 7 exists, its label and description are overwritten instead.
					ModelData foundModelData = targetTree.getStore().findModel("id", result.getId());

					if (foundModelData == null) {
						// The false argument adds the node without any children.
						targetTree.getStore().add(modelData, false);

						List<ModelData> md = new ArrayList<ModelData>();
						md.add(modelData);
						targetTree.getSelectionModel().setSelection(md);

					} else {
						foundModelData.set("label", result.getLabel());
						foundModelData.set("description", result.getDescription());
						// update notifies the store so the tree redraws the changed node's label.
						targetTree.getStore().update(foundModelData);
					}
					// Closes only after a successful save.
					hide();

				}
			});

		}
	}

	protected FormPanel createFormPanel() {
		FormPanel formPanel = new FormPanel();
		formPanel.setBodyBorder(false);
		formPanel.setHeaderVisible(false);

		formPanel.add(createFieldSet());

		return formPanel;
	}

	protected FieldSet createFieldSet() {
		FieldSet fieldSet = new FieldSet();
		fieldSet.setHeadingHtml(I18nUtils.getMessages().executionServer_form_title());

		FormLayout layout = new FormLayout();
		// Field labels take 80 pixels.
		layout.setLabelWidth(80);

		fieldSet.setLayout(layout);

		// Anchor spec "-10" makes each field the container's width minus 10 pixels.
		FormData formData = new FormData("-10");

		idField = new TextField<String>();
		idField.setVisible(false);
		labelField = new TextField<String>();
		labelField.setFieldLabel(I18nUtils.getField("label"));
		descField = new TextField<String>();
		descField.setFieldLabel(I18nUtils.getField("description"));

		fieldSet.add(idField, formData);
		fieldSet.add(labelField, formData);
		fieldSet.add(descField, formData);

		return fieldSet;
	}

	public TextField<String> getLabelField() {
		return labelField;
	}

	public TextField<String> getDescField() {
		return descField;
	}

	public TextField<String> getIdField() {
		return idField;
	}

}
