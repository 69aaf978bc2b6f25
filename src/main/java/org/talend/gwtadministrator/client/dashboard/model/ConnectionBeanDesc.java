/*
 * Describes each connection table column for the toolkit's descriptor interface. There is one
 * constant per ConnectionBean property, spelled the same, so a constant's name can serve as the
 * property key. Labels come from I18nUtils when the enum loads. getKeyName and getDefaultValue
 * give null for every constant, because neither is ever set.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum ConnectionBeanDesc implements DescriptorEnum {
    id,
    label,
    dialect,
    host,
    port,
    database,
    username,
    password,
    additionnalParams,
    dataSource,
    statTable,
    logTable,
    flowMeterTable,
    connectionStatus;

    private String labelName;

    private Object defaultValue;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private ConnectionBeanDesc() {
        labelName = I18nUtils.getField(this.name());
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

    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public String getKeyName() {
        return null;
    }

    public Map<String, String> getReverseConverter() {
        // The reverse map is built from converter on the first call and cached, so setConverter
        // must run before it.
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }

}
