/*
 * Describes the fields of a file trigger for generic form and grid code; each constant carries a
 * localized label resolved at enum initialization. INFO_FIELDS lists the file-watching fields, and
 * INFO_FIELDS_CONFIG places them after the ten common columns from TriggerBeanDesc.DEFAULT_CONFIG.
 * Only the three event flags get a default value; converters and key names stay null.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.module.DescriptorEnum;

public enum FileTriggerBeanDesc implements DescriptorEnum {

    id,
    parentTriggerableId,
    label,
    description,
    triggerType("trigger_type"),
    talendTriggerStatus("status"),

    checkTimeInterval("check_time_interval"),
    folderPath("folder_path"),
    fileMask("file_mask"),
    /**
     * Its label comes from the "checkFileServer" key rather than from the constant name.
     */
    executionServerId("checkFileServer"),
    /**
     * Not part of INFO_FIELDS, so it does not appear in INFO_FIELDS_CONFIG.
     */
    jobServerLabelHost,
    /**
     * The three event flags start as Boolean.FALSE through the two-argument constructor, so none
     * is selected by default.
     */
    exist("file_trigger_exist", Boolean.FALSE),
    created("file_trigger_created", Boolean.FALSE),
    modified("file_trigger_modified", Boolean.FALSE);

    private Object defaultValue = null;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private String labelName;

    public static final DescriptorEnum[] INFO_FIELDS = {
            checkTimeInterval,
            folderPath,
            fileMask,
            exist,
            created,
            modified,
            executionServerId };

    @SuppressWarnings("unused")
    private FileTriggerBeanDesc() {
        this.labelName = I18nUtils.getField(this.name());
    }

    @SuppressWarnings("unused")
    private FileTriggerBeanDesc(String fieldName) {
        this.labelName = I18nUtils.getField(fieldName);

    }

    /**
     * Sets the default before resolving the label; the other constructors leave defaultValue null.
     */
    @SuppressWarnings("unused")
    private FileTriggerBeanDesc(String fieldName, Object defaultValue) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(fieldName);

    }

    public Map<String, String> getConverter() {
        return this.converter;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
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
        return this.name();
    }

    public Map<String, String> getReverseConverter() {
        return this.reverseConverter;
    }

    /**
     * Must run after INFO_FIELDS is assigned and before INFO_FIELDS_CONFIG copies the list, which
     * the source order of static initializers guarantees.
     */
    static List<DescriptorEnum> list = new ArrayList<DescriptorEnum>();
    static {
        list.addAll(Arrays.asList(TriggerBeanDesc.DEFAULT_CONFIG));
        list.addAll(Arrays.asList(INFO_FIELDS));
    }

    /**
     * Seventeen entries: the ten common descriptors followed by the seven in INFO_FIELDS, in that
     * order.
     */
    public static final DescriptorEnum[] INFO_FIELDS_CONFIG = list.toArray(new DescriptorEnum[0]);
}
