/*
 * Describes the four fields of a command parameter for display: each constant carries a localized
 * label looked up through I18nUtils.getField, an optional default value and optional value-to-text
 * converter maps. All four constants take their label key from their own name, and only active has
 * a default.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum CmdPrmBeanDesc implements DescriptorEnum {
    
    id ,
    /**
     * The boolean is boxed to Boolean and picks the Object constructor, so true becomes the
     * default value.
     */
    active (true),
    parameter  ,
    description ; 
    
    
    
 private String labelName;
    
    private Object defaultValue;
    
    private Map<String, String> converter;
    
    private Map<String, String> reverseConverter;
    
    private CmdPrmBeanDesc() {
        this.setConverter(null);
        this.defaultValue=null;
        this.labelName = I18nUtils.getField(this.name());
    }
    
    /**
     * Lets a constant look up a label key other than its own name.
     */
    private CmdPrmBeanDesc(Object defaultValue, String labelName) {
        this.setConverter(null);
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(labelName);
    }
    
    private CmdPrmBeanDesc(Object defaultValue) {
        this.setConverter(null);
        this.defaultValue=defaultValue;
        this.labelName = I18nUtils.getField(this.name());
    }
    
    private CmdPrmBeanDesc(String labelName) {
        this.setConverter(null);
        this.labelName = I18nUtils.getField(labelName);
    }
    
    @Override
    public String getLabel() {
        return this.labelName;
    }
    
    public void setConverter(Map<String, String> convert) {
        this.converter=convert;
    }
    
    public void setReverseConverter(Map<String, String> reverseConverter) {
        this.reverseConverter=reverseConverter;
    }
    
    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getName() {
        return this.name();
    }

    @Override
    public String getKeyName() {
        return null;
    }
    
    public Map<String, String> getConverter() {
        return this.converter;
    }
    
    /**
     * Builds MapUtil.reverse(converter) on first call and caches it; a later setConverter does not
     * clear the cache, so set converters before this runs or also call setReverseConverter.
     */
    public Map<String, String> getReverseConverter() {
        if (null == this.reverseConverter) {
            this.reverseConverter=MapUtil.reverse(converter);
        }
        return this.reverseConverter;
    }
}
