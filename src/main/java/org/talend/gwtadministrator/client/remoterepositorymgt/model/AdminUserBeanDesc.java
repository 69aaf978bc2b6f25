/*
 * Describes each user property by an enum constant named after that property. Each constant
 * carries a localized label, an optional default value and an optional code-to-text converter.
 * Labels are looked up through I18nUtils, keyed by the constant's name, when each constant is
 * built. Only userType has a converter, mapping each type code of Type's DI, DQ and MDM entries to
 * its description name. The reverse map is derived from that converter on first request and then
 * kept.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.common.view.type.Type;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum AdminUserBeanDesc implements DescriptorEnum {
    id,
    login,
    lastName,
    firstName,
    password,
    role,
    creationDate,
    suppressionDate,
    active,
    comment,

    firstAdminConnectionDate,
    lastAdminConnectionDate,
    adminConnectionNumber,
    firstStudioConnectionDate,
    lastStudioConnectionDate,
    studioConnectionNumber,

    // Authentication
    authenticationLogin,
    authenticationPassword,
    ldapLogin,
    ldapId,

    dataIntegrationSuite,
    dataQualityRealTimeSuite,
    dataQualityExplorer,
    dataQualityMonitor,

    /**
     * The map is filled once, during enum initialization, by an instance-initializer block; if two
     * type codes were equal, only the last put would remain.
     */
    userType(new HashMap<String, String>() {

        {
            String key;
            key = Type.DI.getType();
            put(key, Type.DI.getDescName());
            key = Type.DQ.getType();
            put(key, Type.DQ.getDescName());
            key = Type.MDM.getType();
            put(key, Type.MDM.getDescName());
        }
    });

    private String             labelName;

    private Object             defaultValue;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private AdminUserBeanDesc() {
        this.defaultValue = null;

        this.labelName = I18nUtils.getField(this.name());
    }

    private AdminUserBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;

        this.labelName = I18nUtils.getField(this.name());
    }

    /**
     * Chains to the no-argument constructor so the label is resolved before the converter is
     * stored.
     */
    AdminUserBeanDesc(Map<String, String> converter) {
        this();
        this.setConverter(converter);
    }

    AdminUserBeanDesc(Object defaultValue, Map<String, String> converter) {
        this(defaultValue);
        this.setConverter(converter);
    }

    public Object getDefaultValue() {
        return this.defaultValue;
    }

    public String getLabel() {
        return this.labelName;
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
        return this.converter;
    }

    /**
     * Always null for every constant.
     */
    public String getKeyName() {
        return null;
    }

    /**
     * Built from converter with MapUtil.reverse on the first call and cached afterwards.
     * setConverter must therefore run before the first call for the cache to reflect the new map.
     */
    public Map<String, String> getReverseConverter() {
        if (null == this.reverseConverter) {
            this.reverseConverter = MapUtil.reverse(converter);
        }
        return this.reverseConverter;
    }

}
