/*
 * Describes the columns of a lock listing, with one constant per property name. Each constant has
 * a localized label plus an optional default value and converter. Labels come from I18nUtils by a
 * field key, and the reverse converter is derived from the converter on first request and cached.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum LockBeanDesc implements DescriptorEnum {
    /**
     * A String argument selects the String constructor over the Object one because it is more
     * specific. So project, itemType and itemLabel take their labels from the given keys, while
     * getName still returns the constant's own name and their default value stays null.
     */
    project("project_name"),
    branch,
    itemType("type"),
    itemLabel("item"),
    locker,
    lockDate,
    appName;
    private String             labelName;

    private Object             defaultValue;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private LockBeanDesc() {
        defaultValue = null;
        labelName = I18nUtils.getField(this.name());
    }

    private LockBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;
        labelName = I18nUtils.getField(this.name());
    }
    
    /**
     * Leaves defaultValue at its field default of null and sets no converter.
     */
    private LockBeanDesc(String fieldName) {
        labelName = I18nUtils.getField(fieldName);
    }
    
    LockBeanDesc(Map<String, String> converter) {
        this();
        this.setConverter(converter);
    }

    LockBeanDesc(Object defaultValue, Map<String, String> converter) {
        this(defaultValue);
        this.setConverter(converter);
    }
    
    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getLabel() {
        return labelName;
    }

    public String getName() {
        return this.name();
    }

    /**
     * Sets the converter.
     * 
     * @param converter the converter to set
     */
    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    /**
     * Getter for converter.
     * 
     * @return the converter
     */
    public Map<String, String> getConverter() {
        return converter;
    }

    /**
     * Always null for every constant.
     */
    public String getKeyName() {
        return null;
    }

    public Map<String, String> getReverseConverter() {
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }

}
