/*
 * Describes the job server properties, one enum constant each. A constant with a value in
 * parentheses carries it as its default value, for example commandPort 8000, pwdEncrypted false
 * and active true; the others default to null. Each label comes from I18nUtils.getField of the
 * constant's own name. The converter map is set from outside, and its reverse is built once, on
 * the first request.
 */
package org.talend.gwtadministrator.client.scheduler.model.server;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum JobServerBeanDesc implements DescriptorEnum {
    id,
    label,
    description,
    host,
    /**
     * Defaults are autoboxed to Integer or Boolean and returned as Object, so callers must cast
     * them to the property's type.
     */
    commandPort(8000),
    fileTransfertPort(8001),
    monitoringPort(8888),
    timeoutUnknownState(120),
    username,
    password,
    pwdEncrypted(false),
    useSSL(false),
    active(true),
    talendRuntime(false),
    mgmtServerPort(44444),
    mgmtRegPort(1099),
    adminConsolePort(8040),
    instance,
    webConsoleUrl,
    ratedServer,
    freeDiskSpace,
    freePhysicalMem,
    freeSwapMem;

    private String labelName;

    private Object defaultValue;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private JobServerBeanDesc() {
        labelName = I18nUtils.getField(this.name());
    }

    private JobServerBeanDesc(Object defaultValue) {
        // Calls the no-argument constructor first, so constants with a default also get their
        // label.
        this();
        this.defaultValue = defaultValue;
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
        if (null == reverseConverter) {
            // Cached: a converter set after the first call leaves the reverse map unchanged.
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }

}
