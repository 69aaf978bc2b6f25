/*
 * Describes the columns of plan parameters: id, active, parameter, description and override. Each
 * constant resolves its label once at enum initialization through I18nUtils.getField, using either
 * its own name or a given key. Only active has a default, Boolean.TRUE; the others default to
 * null. Converter maps are set at runtime, and because enum constants are single shared instances,
 * a setConverter call affects every user of that constant.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum ExecutionPlanPrmBeanDesc implements DescriptorEnum {
    id,
    active(Boolean.TRUE),
    parameter,
    description,
    override
    ;

    private String labelName;

    private Object defaultValue = null;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private ExecutionPlanPrmBeanDesc() {
        this.defaultValue = null;

        this.labelName = I18nUtils.getField(this.name());
    }

    private ExecutionPlanPrmBeanDesc(Object defaultValue, String labelName) {
        this.defaultValue = defaultValue;

        this.labelName = I18nUtils.getField(labelName);
    }

    private ExecutionPlanPrmBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;

        this.labelName = I18nUtils.getField(this.name());
    }

    private ExecutionPlanPrmBeanDesc(String labelName) {
        this.labelName = I18nUtils.getField(labelName);
    }

    public String getLabel() {
        return this.labelName;
    }

    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    public void setReverseConverter(Map<String, String> reverseConverter) {
        this.reverseConverter = reverseConverter;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getName() {
        return name();
    }

    public String getKeyName() {
        return null;
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public Map<String, String> getReverseConverter() {
        // Computed lazily on the first call and then cached. A converter set after that call does
        // not update the cached reverse map unless setReverseConverter is also called.
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }
}
