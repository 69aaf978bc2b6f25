/*
 * Lists the operation statistics properties with their i18n labels. No constant sets a default
 * value or a converter, so both stay null.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

/**
 * This Enum field represents the name of attributes.
 */
public enum OperationStatsDesc implements DescriptorEnum {
    serviceName,
    operationName,
    /**
     * The String becomes the label key, so requests is labelled getField("nbRequests").
     */
    requests("nbRequests"),
    rejected("nbRejected"),
    removeFromQueue("nbRemoved"),
    poolSize,
    queueSize;

    private Object defaultValue = null;
    private String labelName;
    private Map<String, String> converter;

    private OperationStatsDesc() {
        this.labelName = I18nUtils.getField(name());
    }

    private OperationStatsDesc(String keyName) {
        this.labelName = I18nUtils.getField(keyName);
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    /**
     * Returns the constant's name, whereas the other descriptor enums here return null.
     */
    public String getKeyName() {
        return name();
    }

    public String getLabel() {
        return labelName;
    }

    public String getName() {
        return name();
    }

    /**
     * Always null, and no reverse map is built.
     */
    public Map<String, String> getReverseConverter() {
        return null;
    }
}
