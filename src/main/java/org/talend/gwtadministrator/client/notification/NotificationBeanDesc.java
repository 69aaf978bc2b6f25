package org.talend.gwtadministrator.client.notification;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum NotificationBeanDesc implements DescriptorEnum {
    id,
    /**
     * Maps every category name to itself, so the forward and reverse conversions are the same.
     */
    category(new HashMap<String, String>() {

        {
            // map column datas to bean properties
            new EventRegister();
            List<String> categories = EventRegister.getCategories();
            for (String current : categories) {
                put(current, current);
            }
        }
    }),

    event,
    props,
    /**
     * Only enabled has a default, true; every other constant defaults to null.
     */
    enabled(true);

    private Object defaultValue = null;

    private Map<String, String> converter;

    private Map<String, String> oppositeConverter;

    public static final String EVENT_KEY_PRE = "notification."; //$NON-NLS-1$

    NotificationBeanDesc() {
    }

    NotificationBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    NotificationBeanDesc(Map<String, String> converter) {
        // Converter constants keep a null default value.
        this();
        this.setConverter(converter);
    }

    /**
     * Getter for the localized label.
     * 
     * @return the label
     */
    public String getLabel() {
        return I18nUtils.getField(this.name());
    }

    /**
     * 
     * Getter for defaultValue.
     * 
     * @return the defaultValue
     */
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * 
     * Getter for name.
     * 
     * @return the name
     */
    public String getName() {
        return this.name();
    }

    public String getKeyName() {
        // Every constant returns null here.
        return null;
    }

    /**
     * Getter for converter.
     * @return the converter
     */
    public Map<String, String> getConverter() {
        return this.converter;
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
     * Getter for oppositeConverter.
     * 
     * @return the oppositeConverter
     */
    public Map<String, String> getReverseConverter() {
        // The reverse map is built on the first call and cached. A later setConverter does not
        // reset it, so it can go stale.
        if (null == this.oppositeConverter) {
            this.oppositeConverter = MapUtil.reverse(this.converter);
        }

        return this.oppositeConverter;
    }

}
