/*
 * Lists the business model fields for the DescriptorEnum framework. Each constant reports its own
 * name as the field name and an i18n label looked up by that name. The key name and both
 * converters always come back null.
 */
package org.talend.gwtadministrator.client.businessmodeler.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

/**
 * Defines descriptors of {@link BusinessModelBean}.
 * 
 */
public enum BusinessModelDesc implements DescriptorEnum {

    id,
    /**
     * Project name.
     */
    project,

    version,
       
    branch,

    lock,

    /**
     * Name.
     */
    label,

    path;

    private String labelName;

    /**
     * Stays null for every constant, because each one is declared without arguments and so uses
     * the no-argument constructor.
     */
    private Object defaultValue = null;

    private BusinessModelDesc() {
        // Looks up the label once per constant when the enum is initialized, keyed by the constant
        // name, such as "lock".
        labelName = I18nUtils.getField(name());
    }

    private BusinessModelDesc(final String label) {
        labelName = label;
    }

    private BusinessModelDesc(final Object defaultValue) {
        this.defaultValue = defaultValue;
        labelName = I18nUtils.getField(name());
    }

    public Map<String, String> getConverter() {
        return null;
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
        return null;
    }

}
