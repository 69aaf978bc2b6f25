/*
 * Enum of OperationBean's properties. Each constant's name equals an OperationBean field, and each
 * constant holds the i18n label shown for that field, a default value and, for returnStyle, a
 * converter to display text. Java picks the constructor by argument types. A lone String is a
 * label key. A lone Integer goes to the Object constructor, which takes the label from the
 * constant's name. A String plus a value sets both the label and the default.
 */
package org.talend.gwtadministrator.client.soamanager.model;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.soamanager.view.renderer.ReturnStyleRenderer;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

/**
 * This Enum field represents the name of attributes with their labels and
 * default values.
 */
public enum OperationBeanDesc implements DescriptorEnum {
    id,
    operationName("label"),
    description,
    projectId("project_id"),
    projectName("project_name"),
    applicationId,
    applicationName("job_name"),
    contextName("context_name"),
    applicationVersion("job_version"),
    jvmParameters("jvmParams", ""),
    jvmXms("xms", Integer.valueOf(256)), // megabytes, unit is Mb
    jvmXmx("xmx", Integer.valueOf(1024)), // megabytes, unit is Mb
    minJobInstances("min_instance", Integer.valueOf(1)),
    maxJobInstances("max_instance", Integer.valueOf(5)),
    /**
     * A single Integer argument resolves to the Object constructor, so this label comes from
     * getField("idleTTLForAllInstances"), while the next constant uses an explicit key.
     */
    idleTTLForAllInstances(Integer.valueOf(20000)), // millisec, unit is Ms
    idleTTLForAdditionalInstances("idle_ttl_add_instances", Integer.valueOf(20000)), // millisec, unit is Ms
    queueMaxSize("queue_max_size", Integer.valueOf(20)),
    requestInQueueTTL("timeOutIncoming", Integer.valueOf(20000)), // millisec, unit is Ms
    inputParameters, // list of parameters
    /**
     * The converter maps each ReturnStyle's toString, for example "Matrix", to what
     * ReturnStyleRenderer renders for it. The map is filled by an instance initializer once, when
     * this constant is created.
     */
    returnStyle("returnstyle", OperationBean.ReturnStyle.Matrix, new HashMap<String, String>() {

        {
            ReturnStyleRenderer renderer = new ReturnStyleRenderer();
            for (OperationBean.ReturnStyle style : OperationBean.ReturnStyle.values()) {
                String key = style.toString();
                put(key, renderer.render(style.toString()));
            }
        }
    }),
    branch,
    projectType;

    /**
     * Each enum constant is a single shared instance, so setDefaultValue and setConverter change
     * what every later user of that constant sees.
     */
    private Object defaultValue = null;
    private String labelName;
    private Map<String, String> converter;
    private Map<String, String> reverseConverter;

    private OperationBeanDesc() {
        this.labelName = I18nUtils.getField(name());
    }

    private OperationBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(name());
    }

    private OperationBeanDesc(String labelName) {
        this.labelName = I18nUtils.getField(labelName);
    }

    private OperationBeanDesc(String labelName, Object defaultValue) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(labelName);
    }

    private OperationBeanDesc(Map<String, String> converter) {
        this();
        setConverter(converter);
    }

    private OperationBeanDesc(Object defaultValue,
            Map<String, String> converter) {
        this(defaultValue);
        setConverter(converter);
    }

    private OperationBeanDesc(String fieldName, Object defaultValue,
            Map<String, String> converter) {
        this.labelName = I18nUtils.getField(fieldName);
        this.defaultValue = defaultValue;
        setConverter(converter);
    }

    public String getLabel() {
        return labelName;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getName() {
        return name();
    }

    /**
     * Returns null for every constant here, unlike OperationStatsDesc, which returns the
     * constant's name.
     */
    public String getKeyName() {
        return null;
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    /**
     * Built from converter on the first call and then kept, so a later setConverter call leaves
     * this cached map unchanged.
     */
    public Map<String, String> getReverseConverter() {
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }
}
