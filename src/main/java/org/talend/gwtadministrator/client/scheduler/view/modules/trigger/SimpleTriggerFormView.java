/*
 * Builds and runs the edit form for a simple trigger. initForm creates the widgets and their
 * validators, and registerFields binds each widget to a SimpleTriggerBean property. The inherited
 * form machinery then moves values between the bean and the widgets. New beans come from
 * getBeanInstance, which presets the parent triggerable from the trigger view. Duplicating clears
 * the id and the time window, prefixes the label, then rebinds and revalidates. The widget fields
 * are set only in initForm, so it must run before registerFields reads them.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.DateField;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.trigger.SimpleTriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.SimpleTriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.SimpleTriggerFormService;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.widgets.MyValidators;

/**
 * Class used to add a simple trigger for a given triggerable
 * 
 */
public class SimpleTriggerFormView extends TriggerFormView<SimpleTriggerBean> {

	/**
	 * Used only to log the id seen after a duplicate, at INFO level.
	 */
	private static Logger log = Logger.getLogger("SimpleTriggerFormView");

	/**
	 * Hidden so the parent triggerable id travels with the bean without being editable, and
	 * registered apart from the other fields.
	 */
	private HiddenField<Integer> parentTriggerableIdField;
	private TextField<String> labelTextField;
	private TextField<String> descriptionTextField;
	private DateField startTimeField;
	private DateField endTimeField;
	/**
	 * Kept as a text field so the numeric range validator checks the typed text.
	 */
	private TextField<String> repeatCountField;
	private TextField<String> repeatIntervalTextField;

	public SimpleTriggerFormView(final TriggerView triggerView,
			final EventBus teventBus, final SimpleTriggerFormService service,
			final boolean hasEditRight) {
		super(triggerView, teventBus, service, hasEditRight);
	}

	/**
	 * The parent id field goes through registerParentTriggerableIdField, which labels, names and
	 * adds it. The other six fields go through registerField and are then handed over together.
	 */
	protected void registerFields() {
		registerParentTriggerableIdField(parentTriggerableIdField,
				SimpleTriggerBeanDesc.parentTriggerableId);

		FieldBindingInterface<?>[] fields = new FieldBindingInterface<?>[] {
				registerField(repeatCountField,
						SimpleTriggerBeanDesc.repeatCount),
				registerField(labelTextField, SimpleTriggerBeanDesc.label),
				registerField(descriptionTextField,
						SimpleTriggerBeanDesc.description),
				registerField((Field) startTimeField, SimpleTriggerBeanDesc.startTime),
				registerField((Field) endTimeField, SimpleTriggerBeanDesc.endTime),
				registerField(repeatIntervalTextField,
						SimpleTriggerBeanDesc.repeatInterval) };

		// Hands the six bindings to the group binding that onDuplicate later calls bind on with
		// the model.
		groupFieldBinding.registerParallels(fields);
	}

	@Override
	protected void onDuplicate() {
		// Changes the current bean model in place, so the copy keeps every value not touched
		// below, such as repeat count and interval.
		ModelData modelData = getBeanModel();
		// Start and end times are cleared so the copy does not inherit the original's time window.
		modelData.set(SimpleTriggerBeanDesc.startTime.getName(), null);
		modelData.set(SimpleTriggerBeanDesc.endTime.getName(), null);

		// A null name from either helper skips that step; here they return the id and label
		// property names.
		String toBeNullName = getDuplicateToBeNullName();
		if (toBeNullName != null) {
			modelData.set(toBeNullName, null);
		}
		String duplicateName = getDuplicateName();
		if (duplicateName != null) {
			// For a label of nightly, the copy gets Copy_of_nightly, which validateForm then
			// checks like any other label.
			modelData.set(duplicateName, "Copy_of_" + modelData.get(duplicateName));
		}
		// Rebinding after the edits makes the widgets show the cleared times, cleared id and
		// renamed label before validation runs.
		groupFieldBinding.bind(modelData);
		log.log(Level.INFO, "Form duplicate model.get id =" + modelData.get("id"));

		validateForm();
	}

	/**
	 * Names the property cleared on duplicate, so the copy carries no id.
	 */
	protected String getDuplicateToBeNullName() {
		return SimpleTriggerBeanDesc.id.name();
	}

	protected String getDuplicateName() {
		return SimpleTriggerBeanDesc.label.name();
	}

	@Override
	protected SimpleTriggerBean getBeanInstance() {
		// Each new bean gets the last selected triggerable as its parent when a trigger view is
		// present.
		return setDynamicDefaultValues(new SimpleTriggerBean());
	}

	protected FormPanel initForm() {
		FormPanel formPanel = new FormPanel();
		formPanel.setBodyBorder(false);
		formPanel.setHeaderVisible(false);

		FormData formData = new FormData("-20");

		parentTriggerableIdField = new HiddenField<Integer>();

		labelTextField = new TextField<String>();
		// The label is required and must pass the alphanumeric validator.
		labelTextField.setAllowBlank(false);
		labelTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR);
		AdaptId.adapt(labelTextField,
				IdElementsAdmResource.INSTANCE.idJobConductorSimpleTriggerLableInput());

		descriptionTextField = new TextField<String>();
		descriptionTextField.setAllowBlank(true);
		AdaptId.adapt(descriptionTextField,
				IdElementsAdmResource.INSTANCE.idJobConductorSimpleTriggerDescInput());

		startTimeField = new DateField();
		// Both date fields parse and display with seconds, in the pattern yyyy-MM-dd HH:mm:ss.
		startTimeField.getPropertyEditor().setFormat(
				DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"));
		startTimeField.setAllowBlank(true);
		AdaptId.adapt((TextField) startTimeField,
				IdElementsAdmResource.INSTANCE.idJobConductorSimpleTriggerStartTime());

		endTimeField = new DateField();
		endTimeField.getPropertyEditor().setFormat(
				DateTimeFormat.getFormat("yyyy-MM-dd HH:mm:ss"));
		endTimeField.setAllowBlank(true);
		AdaptId.adapt((TextField) endTimeField,
				IdElementsAdmResource.INSTANCE.idJobConductorSimpleTriggerEndTime());

		// The repeat count must be numeric within 0 to 100000, and input outside that range shows
		// the localized repetition range message.
		String errorMessage = I18nUtils.getMessages()
				.executionTask_error_repetitionRange();
		MyValidators.NumericValidator repeatValidator = new MyValidators.NumericValidator(errorMessage,
				true, new MyValidators.NumericRange[] { new MyValidators.NumericRange(0d, 100000d) });

		repeatCountField = new TextField<String>();
		repeatCountField.setValidator(repeatValidator);
		AdaptId.adapt(repeatCountField,
				IdElementsAdmResource.INSTANCE.idJobConductorSimpleTriggerRptCountInput());

		repeatIntervalTextField = new TextField<String>();
		// The interval is required and must be numeric, unlike the optional description and dates.
		repeatIntervalTextField.setAllowBlank(false);
		repeatIntervalTextField.setValidator(MyValidators.NUMERIC_VALIDATOR);
		AdaptId.adapt(repeatIntervalTextField,
				IdElementsAdmResource.INSTANCE.idJobConductorSimpleTriggerRptIntervalInput());

		FieldSet fieldSet = new FieldSet();

		fieldSet.setHeadingHtml(I18nUtils.getMessages().trigger_action_addSimpleTrigger());
		FormLayout layout = new FormLayout();
		// Labels get 105 pixels, and each visible field uses FormData -10 to fill the width less
		// 10 pixels.
		layout.setLabelWidth(105);
		fieldSet.setLayout(layout);
		formData = new FormData("-10");
		// The hidden id field is added without FormData since it has no visible width.
		fieldSet.add(parentTriggerableIdField);
		fieldSet.add(labelTextField, formData);
		fieldSet.add(descriptionTextField, formData);
		fieldSet.add(startTimeField, formData);
		fieldSet.add(endTimeField, formData);
		fieldSet.add(repeatCountField, formData);
		fieldSet.add(repeatIntervalTextField, formData);
		formPanel.add(fieldSet);
		return formPanel;
	}

	@Override
	protected List<Button> initButtons() {
		List<Button> buttons = super.initButtons();
		// A null list from the superclass is passed through unchanged.
		if(buttons != null){
			for (Button b : buttons) {
				// Each button id is the simple trigger prefix followed by the button's html text,
				// so a Save button gets the prefix plus Save; a null html leaves just the prefix.
				String newId = IdElementsAdmResource.INSTANCE.idSimpleTrigger() + (b.getHtml() == null ? "" : b.getHtml());
				AdaptId.adapt(b, newId);
			}
		}
		return buttons;
	}
}
