/*
 * Defines the common trigger field descriptors with localized labels and, for some fields, a
 * converter map used when values are shown. The status converter maps each ClientTriggerStatus
 * name to its rendered form, and the date fields carry a date-format entry. getReverseConverter
 * derives and caches the inverse map on first use. DEFAULT_CONFIG is the shared column list that
 * the cron, simple and file descriptor enums place in front of their own fields.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRendering;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRenderingEnum;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum TriggerBeanDesc implements DescriptorEnum {

    id,
    idQuartzTrigger,
    label,
    description,
    repeatInterval("repeat_interval"),
    triggerType("trigger_type"),
    /**
     * Built while the enum initializes, so the triggerStatus shared rendering is looked up and
     * every status is rendered at that point; keys are constant names such as "PAUSED", and values
     * are whatever doRender returns.
     */
    status("status", new HashMap<String, String>() {{
        SharedRendering sr = SharedRendering.getSharedRendering(SharedRenderingEnum.triggerStatus.name());
        for (ClientTriggerStatus status : ClientTriggerStatus.values()) {
            put(status.name(), sr.doRender(status));
        }
    }}),
    /**
     * The single entry keys the pattern by "NEED_DATE_FORMAT"; each date field repeats the same
     * pattern in its own map.
     */
    previousFireDate("previous_fire_date", new HashMap<String, String>() {
        {
            put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");
        }
    }),
    remaingTimeForNextFire("remaing_time_next_fire"),
    nextFireDate("next_fire_date", new HashMap<String, String>() {
        {
            put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");
        }
    }),
    triggeredCount("triggered_count"),
    finalFireDate("final_fire_date", new HashMap<String, String>() {
        {
            put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");
        }
    }),
    startTime("start_time", new HashMap<String, String>() {
        {
            put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");
        }
    }),
    endTime("end_time", new HashMap<String, String>() {
        {
            put("NEED_DATE_FORMAT", "yyyy-MM-dd HH:mm:ss");
        }
    }),
    fileMask("file_mask"),
    /**
     * These file-event descriptors take only a label key, with no converter or default, unlike
     * their counterparts in FileTriggerBeanDesc, which default to Boolean.FALSE.
     */
    exist("file_trigger_exist"),
    created("file_trigger_created"),
    modified("file_trigger_modified");

    private Object defaultValue = null;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    private String labelName;

    @SuppressWarnings("unused")
    private TriggerBeanDesc() {
        this.labelName = I18nUtils.getField(this.name());
    }

    @SuppressWarnings("unused")
    private TriggerBeanDesc(String fieldName) {
        this.labelName = I18nUtils.getField(fieldName);

    }

    @SuppressWarnings("unused")
    private TriggerBeanDesc(String i18nKey, Map<String, String> converter) {
        this.labelName = I18nUtils.getField(i18nKey);
        this.converter = converter;
    }

    /**
     * Replacing the converter does not clear reverseConverter, so an inverse already built by
     * getReverseConverter stays in use.
     */
    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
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

    /**
     * Built from converter by MapUtil.reverse on the first call and cached, so later calls return
     * the same map.
     */
    public Map<String, String> getReverseConverter() {
        if (null == this.reverseConverter) {
            this.reverseConverter = MapUtil.reverse(this.converter);
        }
        return this.reverseConverter;
    }

    /**
     * Ten columns in display order; idQuartzTrigger, repeatInterval, startTime, endTime and the
     * file fields are left out. It is declared after the constants, so it is assigned during class
     * initialization once they exist.
     */
    public static final DescriptorEnum[] DEFAULT_CONFIG = {
            id,
            label,
            description,
            triggerType,
            status,
            previousFireDate,
            remaingTimeForNextFire,
            nextFireDate,
            triggeredCount,
            finalFireDate };
}
