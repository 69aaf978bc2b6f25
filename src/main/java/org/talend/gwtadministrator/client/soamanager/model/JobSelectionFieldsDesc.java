/*
 * Describes the fields of a job selection as enum constants. Each constant carries an i18n label,
 * an optional default value and optional value converters. The label comes from
 * I18nUtils.getField, using the key passed in or, when none is given, the constant's own name.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum JobSelectionFieldsDesc implements DescriptorEnum{
    /**
     * A String argument selects the label-key constructor over the Object one. So projectId is
     * labelled by getField("project_name"), while getName still returns "projectId".
     */
    projectId("project_name"),
    branch,
    jobId("job_name"),
    jobVersion("job_version"),
    contextName("context_name");

    private Object defaultValue = null;
    private String labelName;
    private Map<String,String> converter;
    private Map<String,String> reverseConverter;

    private JobSelectionFieldsDesc() {
        this.labelName = I18nUtils.getField(name());
    }

    private JobSelectionFieldsDesc(String labelName) {
        this.labelName = I18nUtils.getField(labelName);
    }

    private JobSelectionFieldsDesc(Object defaultValue) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(name());
    }

    private JobSelectionFieldsDesc(Map<String,String> converter) {
        this();
        setConverter(converter);
    }

    private JobSelectionFieldsDesc(Object defaultValue,
            Map<String,String> converter) {
        this(defaultValue);
        setConverter(converter);
    }

    public String getLabel() {
        return labelName;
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

    public Map<String,String> getConverter() {
        return converter;
    }
    public void setConverter(Map<String,String> converter) {
        this.converter = converter;
    }

    /**
     * Built from converter on the first call and then cached, so a later setConverter call does
     * not rebuild it.
     */
    public Map<String,String> getReverseConverter() {
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }
}
