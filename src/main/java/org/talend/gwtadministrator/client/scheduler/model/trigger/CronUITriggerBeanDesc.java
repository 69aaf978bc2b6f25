/*
 * Describes the fields of a cron trigger for generic form and grid code; each constant carries a
 * localized label looked up when the enum is initialized. INFO_FIELDS names the cron-specific
 * parts, and INFO_FIELDS_CONFIG appends them after the common columns from
 * TriggerBeanDesc.DEFAULT_CONFIG. Default values, converters and key names are never set here, so
 * their getters return null.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

public enum CronUITriggerBeanDesc implements DescriptorEnum {

    id,
    parentTriggerableId,
    label,
    description,
    triggerType("trigger_type"),
    talendTriggerStatus("status"),

    daysOfWeek("days_of_week"),
    daysOfMonth("days_of_month"),
    months,
    years,
    hours,
    minutes;
    private Object defaultValue = null;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private String labelName;

    public static final DescriptorEnum[] INFO_FIELDS = {
            daysOfMonth,
            daysOfWeek,
            months,
            years,
            hours,
            minutes };

    @SuppressWarnings("unused")
    private CronUITriggerBeanDesc() {
        // Without an explicit key the label key is the constant's own name, for example "months".
        this.labelName = I18nUtils.getField(this.name());
    }

    @SuppressWarnings("unused")
    private CronUITriggerBeanDesc(String fieldName) {
        this.labelName = I18nUtils.getField(fieldName);

    }

    public Map<String, String> getConverter() {
        return this.converter;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getKeyName() {
        return null;
    }

    @Override
    public String getLabel() {
        return labelName;
    }

    @Override
    public String getName() {
        return this.name();
    }

    public Map<String, String> getReverseConverter() {
        return this.reverseConverter;
    }

    /**
     * Static initializers run in source order, so INFO_FIELDS is built before this block reads it,
     * and the block must stay above INFO_FIELDS_CONFIG; reading TriggerBeanDesc.DEFAULT_CONFIG
     * also initializes that enum.
     */
    static List<DescriptorEnum> list = new ArrayList<DescriptorEnum>();
    static {
        list.addAll(Arrays.asList(TriggerBeanDesc.DEFAULT_CONFIG));
        list.addAll(Arrays.asList(INFO_FIELDS));
    }

    /**
     * Sixteen entries: the ten common descriptors followed by the six cron fields.
     */
    public static final DescriptorEnum[] INFO_FIELDS_CONFIG = list.toArray(new DescriptorEnum[0]);
}
