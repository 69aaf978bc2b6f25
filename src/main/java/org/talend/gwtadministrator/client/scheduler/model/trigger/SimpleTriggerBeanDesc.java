/*
 * Describes the fields of a simple trigger for generic form and grid code, each constant carrying
 * a localized label resolved at enum initialization. INFO_FIELDS holds the interval, count and
 * start and end fields, and INFO_FIELDS_CONFIG places them after the ten common columns from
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

public enum SimpleTriggerBeanDesc implements DescriptorEnum {

    id,
    parentTriggerableId,
    label,
    description,
    triggerType("trigger_type"),
    talendTriggerStatus("status"),
    repeatInterval("repeat_interval"),
    repeatCount("repeat_count"),
    /**
     * These start and end descriptors carry no date-format converter, unlike the same-named
     * constants in TriggerBeanDesc.
     */
    startTime("start_time"),
    endTime("end_time");

    private Object defaultValue = null;

    private Map<String, String> reverseConverter;

    private Map<String, String> converter;

    private String labelName;

    public static final DescriptorEnum[] INFO_FIELDS = {
            repeatInterval,
            repeatCount,
            startTime,
            endTime
    };

    @SuppressWarnings("unused")
    private SimpleTriggerBeanDesc() {
        this.labelName = I18nUtils.getField(this.name());
    }

    @SuppressWarnings("unused")
    private SimpleTriggerBeanDesc(String fieldName) {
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
     * Static initializers run in source order, so INFO_FIELDS exists before this block copies it
     * and INFO_FIELDS_CONFIG is built only after the block fills the list.
     */
    static List<DescriptorEnum> list = new ArrayList<DescriptorEnum>();
    static {
        list.addAll(Arrays.asList(TriggerBeanDesc.DEFAULT_CONFIG));
        list.addAll(Arrays.asList(INFO_FIELDS));
    }

    /**
     * Fourteen entries: the ten common descriptors followed by the four simple-trigger fields.
     */
    public static final DescriptorEnum[] INFO_FIELDS_CONFIG = list.toArray(new DescriptorEnum[0]);
}
