/*
 * Describes PropertyBean's columns as DescriptorEnum constants. Every constant uses the
 * no-argument constructor, so each label comes from the constant's own name and each default value
 * is null. The converter starts null, and getReverseConverter builds the reverse mapping lazily
 * from it. Because enum constants are single shared instances, any converter set here is seen by
 * every user of the descriptor.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum PropertyBeanDesc implements DescriptorEnum {
	
	id,
	active,
	property,
	esbvalue,
	esbOriginalValue;

    private String labelName;
    private Object defaultValue;
    private Map<String, String> converter;
    private Map<String, String> reverseConverter;

    private PropertyBeanDesc() {
        setConverter(null);
        defaultValue = null;
        this.labelName = I18nUtils.getField(name());
    }

    
    private PropertyBeanDesc(Object defaultValue) {
        setConverter(null);
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(name());
    }
    
    /**
     * Leaves defaultValue untouched, so it keeps its field default of null.
     */
    private PropertyBeanDesc(String i18nKey) {
        setConverter(null);
        this.labelName = I18nUtils.getField(i18nKey);
    }


    private PropertyBeanDesc(Object defaultValue, String i18nKey) {
        setConverter(null);
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(i18nKey);
    }

    @Override
    public String getLabel() {
        return labelName;
    }

    /**
     * @param converter Set converter.
     */
    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    /**
     * @param reverseConverter Set reverse converter.
     */
    public void setReverseConverter(Map<String, String> reverseConverter) {
        this.reverseConverter = reverseConverter;
    }

    /**
     * @return Return defaultValue.
     */
    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * @return Return name.
     */
    @Override
    public String getName() {
        return name();
    }

    /**
     * @return Return keyName. (Now: always return null)
     */
    @Override
    public String getKeyName() {
        return null;
    }

    /**
     * @return Return converter.
     */
    public Map<String, String> getConverter() {
        return converter;
    }

    /**
     * @return Return reverseConverter.
     */
    public Map<String, String> getReverseConverter() {
        // Built from whatever converter is set at the first call and then cached. A later
        // setConverter therefore has no effect here until setReverseConverter(null) clears the
        // cache. While the result stays null, the reverse is recomputed on every call.
        if (null == this.reverseConverter) {
            this.reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }

}
