/*
 * Describes each ConfigForm property for the toolkit's descriptor interface, giving its name, a
 * localized label and no default value or converters.
 */
package org.talend.gwtadministrator.client.config.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

public enum ConfigFormDesc implements DescriptorEnum {
    id,
    module,
    label,
    value,
    ok,
    message,
    editable,
    nbNumbersInGroup,
    nbNoSensesInGroup,
    nbErrorsInGroup,
    needMenuRefresh,
    noSense;

    
    private String labelName;

    private Object defaultValue;

    /**
     * Every constant listed uses this constructor, so each label comes from I18nUtils.getField
     * called with the constant name, and each default is null.
     */
    ConfigFormDesc() {
        defaultValue = null;
        labelName = I18nUtils.getField(name());

    }

    ConfigFormDesc(String label) {
        defaultValue = null;
        labelName = label;

    }

    ConfigFormDesc(Object defaultValue) {
        this.defaultValue = defaultValue;
        labelName = I18nUtils.getField(name());


    }

    /**
     * Returns null, as do getKeyName and getReverseConverter.
     */
    public Map<String, String> getConverter() {
        return null;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getKeyName() {
        return null;
    }

    public String getLabel() {

        return labelName;

    }

    public String getName() {
        return name();
    }

    public Map<String, String> getReverseConverter() {

        return null;
    }

}
