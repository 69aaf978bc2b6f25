/*
 * Describes JobPrmBean's columns as DescriptorEnum constants, each carrying a localized label
 * resolved once when the enum loads. Constants without an argument look up their label by their
 * own name. The others use the given field key, so parameter uses "context_parameter". Default
 * value, converters and key name are never assigned here and stay null.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

public enum JobPrmBeanDesc implements DescriptorEnum {

    id,
    taskId,
    parameter("context_parameter"),
    originalValue("original_value"),
    customValue("custom_value"),
    override,
    itemType;

    private String labelName;

    private Object defaultValue = null;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    /**
     * I18nUtils is called during enum initialization, so the bundle must be reachable the first
     * time this enum class is loaded.
     */
    private JobPrmBeanDesc() {
        labelName = I18nUtils.getField(name());
    }

    private JobPrmBeanDesc(String fieldName) {
        labelName = I18nUtils.getField(fieldName);
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValue;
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
        return name();
    }

    public Map<String, String> getReverseConverter() {
        return reverseConverter;
    }
}
