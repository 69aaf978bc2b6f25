/*
 * Describes each job execution log field for display: the enum name is the property name, the
 * label comes from the i18n field lookup, and some fields carry a converter map. startDate and
 * endDate map NEED_DATE_FORMAT to the shared date format, status maps each LogStatus name to its
 * rendered form, and getReverseConverter inverts a converter on demand. INFO_FIELDS sets which
 * fields are shown and in what order.
 */
package org.talend.gwtadministrator.client.scheduler.model.joblog;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRendering;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRenderingEnum;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum JobExecutionLogBeanDesc implements DescriptorEnum {
    id(),

    log(),
    
    previewLog("preview_log"),

    /**
     * The converter is filled once, when the enum class initialises, so the date format is taken
     * from SharedRendering at that moment.
     */
    startDate("start_date_str", new HashMap<String, String>() {

        {
            String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
            put("NEED_DATE_FORMAT", dateFormat);
        }
    }),

    endDate("end_date_str", new HashMap<String, String>() {

        {
            String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
            put("NEED_DATE_FORMAT", dateFormat);
        }
    }),

    /**
     * One entry per LogStatus keyed by name, OK, WARNING and ERROR, each valued with the
     * tasklogStatus rendering of that status.
     */
    status(new HashMap<String, String>() {

        {
            SharedRendering sr = SharedRendering.getSharedRendering(SharedRenderingEnum.tasklogStatus.name());
            LogStatus[] enums = LogStatus.values();
            for (LogStatus status : enums) {
                put(status.name(), sr.doRender(status));
            }

        }
    }),
    realLength("real_length");

    private String labelName;

    private Object defaultValue;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private JobExecutionLogBeanDesc() {
        this.defaultValue = null;
        // Labels resolve when the enum loads; constants without a key use their own name, as log
        // does, while previewLog uses preview_log.
        this.labelName = I18nUtils.getField(name());
    }

    private JobExecutionLogBeanDesc(Object defaultValue, String i18nKey) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(i18nKey);
    }

    private JobExecutionLogBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(name());
    }

    private JobExecutionLogBeanDesc(String i18nKey) {
        this.labelName = I18nUtils.getField(i18nKey);
    }

    private JobExecutionLogBeanDesc(Map<String, String> converter) {
        this.labelName = I18nUtils.getField(name());
        this.converter = converter;
    }

    private JobExecutionLogBeanDesc(String i18nKey, Map<String, String> converter) {
        this.labelName = I18nUtils.getField(i18nKey);
        this.converter = converter;
    }

    public String getLabel() {
        return labelName;
    }

    /**
     * Replacing the converter leaves any cached reverse map as it was.
     */
    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    public void setReverseConverter(Map<String, String> reverseConverter) {
        this.reverseConverter = reverseConverter;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public String getName() {
        return name();
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public Map<String, String> getReverseConverter() {
        // Built from converter on first call and cached; a map set through setReverseConverter is
        // returned as is.
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }

    /**
     * return null.
     * 
     * @return null.
     */
    public String getKeyName() {
        // Every constant returns null here, so none is named as key.
        return null;
    }

    // here you can configure the different models for tab information.
    public final static DescriptorEnum[] INFO_FIELDS = new DescriptorEnum[] { id, previewLog, startDate, endDate, status, realLength, log };

}
