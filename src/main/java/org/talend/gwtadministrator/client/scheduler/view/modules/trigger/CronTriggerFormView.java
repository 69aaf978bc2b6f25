/*
 * Builds and validates the cron trigger form on top of TriggerFormView. initForm creates the
 * hidden parent id field, the label and description fields and six cron fields, and lays them out
 * in one field set. registerFields binds those fields to CronUITriggerBeanDesc properties, so it
 * relies on initForm having created them first. validateForm runs the base validation, then
 * CronCheck.of on the current values, and marks the field or fields of the first failing rule
 * only. New beans come from getBeanInstance with dynamic defaults applied.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.layout.FormData;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.i18n.Messages;
import org.talend.gwtadministrator.client.common.view.IdElementsAdmResource;
import org.talend.gwtadministrator.client.scheduler.model.trigger.CronUITriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.CronUITriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.services.CronUITriggerFormService;
import org.talend.gwttoolkit.client.idelements.AdaptId;
import org.talend.gwttoolkit.client.module.binding.FieldBindingInterface;
import org.talend.gwttoolkit.client.widgets.MyValidators;

/**
 * Form of a cron trigger: the minutes, hours, days, months and years it fires at, each in the cron syntax.
 */
public class CronTriggerFormView extends TriggerFormView<CronUITriggerBean> {

    /** The characters a cron field may hold besides digits. */
    static final String CRON_CHARACTERS = ",-*/?LW#";

    /** What is wrong with the fields of a cron trigger. */
    enum CronCheck {
        /**
         * DAYS covers both wrong cases for the day pair: neither day field given, or both given.
         */
        OK, EMPTY_MINUTES, EMPTY_HOURS, EMPTY_MONTHS, DAYS;

        private static boolean isEmpty(String value) {
            // Blank counts as empty: "   " trims to length 0.
            return value == null || value.trim().length() == 0;
        }

        private static boolean noDays(String value) {
            // A lone '?' counts as no days, just like empty. For example " ? " trims to "?", so it
            // also counts as none.
            return isEmpty(value) || "?".equals(value.trim());
        }

        /**
         * Minutes, hours and months are required; either the days of the month or the days of the week are given,
         * not both (the other one is empty or '?').
         */
        static CronCheck of(String minutes, String hours, String daysOfMonth, String months, String daysOfWeek) {
            // The checks run in a fixed order and stop at the first failure. With empty minutes
            // and empty hours, only EMPTY_MINUTES is returned.
            if (isEmpty(minutes)) {
                return EMPTY_MINUTES;
            }
            if (isEmpty(hours)) {
                return EMPTY_HOURS;
            }
            if (isEmpty(months)) {
                return EMPTY_MONTHS;
            }
            // Equal results mean both sides have days or neither has. Examples: daysOfMonth "1"
            // with daysOfWeek "?" gives false against true, so the result is OK. "1" with "2"
            // gives false == false, and empty with "?" gives true == true, so both of those give
            // DAYS.
            if (noDays(daysOfMonth) == noDays(daysOfWeek)) {
                return DAYS;
            }
            return OK;
        }
    }

    /**
     * Bound on its own through registerParentTriggerableIdField, outside the parallel group.
     */
    private HiddenField<Integer> parentTriggerableIdField;

    private TextField<String> labelTextField;

    private TextField<String> descriptionTextField;

    /**
     * The six cron fields come from cronField, so each rejects characters other than digits and
     * CRON_CHARACTERS.
     */
    private TextField<String> minutesField;

    private TextField<String> hoursField;

    private TextField<String> daysOfMonthField;

    private TextField<String> monthsField;

    private TextField<String> daysOfWeekField;

    private TextField<String> yearsField;

    /**
     * Passes everything to TriggerFormView. The fields are created in initForm, not here.
     */
    public CronTriggerFormView(final TriggerView triggerView, final EventBus teventBus,
            final CronUITriggerFormService service, final boolean hasEditRight) {
        super(triggerView, teventBus, service, hasEditRight);
    }

    /**
     * @return whether the value holds only digits and cron characters
     */
    static boolean isCronField(String value) {
        // The value must not be null, because length() is called on it; cronField's validator
        // checks for null first. An empty string passes. Example: "0/15" passes, while "5 " fails
        // because a space is not in CRON_CHARACTERS.
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (!Character.isDigit(c) && CRON_CHARACTERS.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean validateForm() {
        // Base validation always runs first. Its result is returned only when every cron rule
        // passes; any failing cron rule returns false.
        boolean valid = super.validateForm();
        Messages messages = I18nUtils.getMessages();
        // A null value from a field counts as empty in CronCheck.
        switch (CronCheck.of(minutesField.getValue(), hoursField.getValue(), daysOfMonthField.getValue(),
                monthsField.getValue(), daysOfWeekField.getValue())) {
        case EMPTY_MINUTES:
            minutesField.markInvalid(messages.trigger_CronUITrigger_error_emptyMinutes());
            return false;
        case EMPTY_HOURS:
            hoursField.markInvalid(messages.trigger_CronUITrigger_error_emptyHours());
            return false;
        case EMPTY_MONTHS:
            monthsField.markInvalid(messages.trigger_CronUITrigger_error_emptyMonths());
            return false;
        case DAYS:
            // Both day fields are marked, since the rule concerns the pair and either field may be
            // the one to change.
            daysOfMonthField.markInvalid(messages.trigger_CronUITrigger_error_eitherDaysOfWeekOrDaysOfMonth());
            daysOfWeekField.markInvalid(messages.trigger_CronUITrigger_error_eitherDaysOfWeekOrDaysOfMonth());
            return false;
        // OK reaches the default branch and keeps the base result, so a base failure still yields
        // false.
        default:
            return valid;
        }
    }

    protected void registerFields() {
        registerParentTriggerableIdField(parentTriggerableIdField, CronUITriggerBeanDesc.parentTriggerableId);

        // Label, description and the six cron fields; the array order is the order passed to the
        // group.
        FieldBindingInterface<?>[] fields = new FieldBindingInterface<?>[] {
                registerField(labelTextField, CronUITriggerBeanDesc.label),
                registerField(descriptionTextField, CronUITriggerBeanDesc.description),
                registerField(minutesField, CronUITriggerBeanDesc.minutes),
                registerField(hoursField, CronUITriggerBeanDesc.hours),
                registerField(daysOfMonthField, CronUITriggerBeanDesc.daysOfMonth),
                registerField(monthsField, CronUITriggerBeanDesc.months),
                registerField(daysOfWeekField, CronUITriggerBeanDesc.daysOfWeek),
                registerField(yearsField, CronUITriggerBeanDesc.years) };

        // All eight bindings are handed to groupFieldBinding in a single call.
        groupFieldBinding.registerParallels(fields);
    }

    /**
     * Names the id property by its enum name for the inherited duplicate handling.
     */
    protected String getDuplicateToBeNullName() {
        return CronUITriggerBeanDesc.id.name();
    }

    /**
     * Names the label property by its enum name for the inherited duplicate handling.
     */
    protected String getDuplicateName() {
        return CronUITriggerBeanDesc.label.name();
    }

    @Override
    protected CronUITriggerBean getBeanInstance() {
        // Returns a new instance on every call, after setDynamicDefaultValues has filled it.
        return setDynamicDefaultValues(new CronUITriggerBean());
    }

    private TextField<String> cronField(String id) {
        TextField<String> field = new TextField<String>();
        // Returning null means valid. Otherwise the message is the localized text, a space, then
        // the allowed characters, so the user sees which characters are accepted.
        field.setValidator(new Validator() {

            public String validate(Field<?> field, String value) {
                // Null passes here; whether a field may be empty is decided by CronCheck in
                // validateForm.
                if (value == null || isCronField(value)) {
                    return null;
                }
                return I18nUtils.getMessages().executionTask_eastPanel_cronTrigger_validator() + " "
                        + CRON_CHARACTERS;
            }
        });
        // Applies the given id through AdaptId, as initForm does for the label and description
        // fields.
        AdaptId.adapt(field, id);
        return field;
    }

    protected FormPanel initForm() {
        FormPanel formPanel = new FormPanel();
        formPanel.setBodyBorder(false);
        formPanel.setHeaderVisible(false);

        IdElementsAdmResource ids = IdElementsAdmResource.INSTANCE;
        parentTriggerableIdField = new HiddenField<Integer>();

        labelTextField = new TextField<String>();
        // The label is required and checked by MyValidators.ALPHA_NUMERIC_VALIDATOR, while the
        // description may be blank.
        labelTextField.setAllowBlank(false);
        labelTextField.setValidator(MyValidators.ALPHA_NUMERIC_VALIDATOR);
        AdaptId.adapt(labelTextField, ids.idJobConductorCronTriggerLabelInput());

        descriptionTextField = new TextField<String>();
        descriptionTextField.setAllowBlank(true);
        AdaptId.adapt(descriptionTextField, ids.idJobConductorCronTriggerDescInput());

        // Creation order does not affect the layout; the fieldSet.add calls below set the visible
        // order.
        minutesField = cronField(ids.idJobConductorCronTriggerMintInput());
        hoursField = cronField(ids.idJobConductorCronTriggerHourInput());
        daysOfMonthField = cronField(ids.idJobConductorCronTriggerDayOfMonthInput());
        monthsField = cronField(ids.idJobConductorCronTriggerMonthInput());
        daysOfWeekField = cronField(ids.idJobConductorCronTriggerDayOfWeekInput());
        yearsField = cronField(ids.idJobConductorCronTriggerYearInput());

        FieldSet fieldSet = new FieldSet();
        fieldSet.setHeadingHtml(I18nUtils.getMessages().trigger_action_addCronTrigger());
        FormLayout layout = new FormLayout();
        // Labels get 105 pixels, and FormData "-10" anchors each field to the container width
        // minus 10 pixels.
        layout.setLabelWidth(105);
        fieldSet.setLayout(layout);
        FormData formData = new FormData("-10");
        // The hidden field is added without FormData, unlike the visible fields.
        fieldSet.add(parentTriggerableIdField);
        fieldSet.add(labelTextField, formData);
        fieldSet.add(descriptionTextField, formData);
        fieldSet.add(minutesField, formData);
        fieldSet.add(hoursField, formData);
        fieldSet.add(daysOfMonthField, formData);
        fieldSet.add(monthsField, formData);
        fieldSet.add(daysOfWeekField, formData);
        fieldSet.add(yearsField, formData);
        formPanel.add(fieldSet);
        // Returns the panel without any bindings; registerFields adds them later from these
        // fields.
        return formPanel;
    }
}
