/*
 * Describes Parameter's properties, one constant per field name. Each constant has the i18n label
 * shown for it and an optional default value and converter. setInCall is labelled from "exposed"
 * and has a Boolean false default; the other constants get only a label.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum ParameterDesc implements DescriptorEnum {
    id,
    setInCall("exposed", Boolean.valueOf(false)),
    variableName("expositionName"),
    contextVariableName("label"),
    /**
     * Because "defaultValue" is a String, this constant uses the label constructor. Its label is
     * getField("defaultValue"), and getDefaultValue() returns null for it.
     */
    defaultValue("defaultValue");

    /**
     * A field called defaultValue would clash with the enum constant of that name, which is also a
     * static field of this class.
     */
    private Object defaultValueOfE = null;
    private String labelName;
    private Map<String, String> converter;
    private Map<String, String> reverseConverter;

    private ParameterDesc() {
        this.labelName = I18nUtils.getField(name());
    }

    private ParameterDesc(Object defaultValueOfE) {
        this.defaultValueOfE = defaultValueOfE;
        this.labelName = I18nUtils.getField(name());
    }

    private ParameterDesc(String labelName) {
        this.labelName = I18nUtils.getField(labelName);
    }

    private ParameterDesc(String labelName, Object defaultValueOfE) {
        this.defaultValueOfE = defaultValueOfE;
        this.labelName = I18nUtils.getField(labelName);
    }

    private ParameterDesc(Map<String, String> converter) {
        this();
        setConverter(converter);
    }

    private ParameterDesc(Object defaultValueOfE,
            Map<String, String> converter) {
        this(defaultValueOfE);
        setConverter(converter);
    }

    private ParameterDesc(String fieldName, Object defaultValueOfE,
            Map<String, String> converter) {
        this.labelName = I18nUtils.getField(fieldName);
        this.defaultValueOfE = defaultValueOfE;
        setConverter(converter);
    }

    public String getLabel() {
        return labelName;
    }

    /**
     * This changes the shared enum constant, so every later caller sees the new default.
     */
    public void setDefaultValue(Object defaultValueOfE) {
        this.defaultValueOfE = defaultValueOfE;
    }

    public Object getDefaultValue() {
        return defaultValueOfE;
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

    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    /**
     * Built from converter on the first call and then cached, so a later setConverter call does
     * not rebuild it.
     */
    public Map<String, String> getReverseConverter() {
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }
}
