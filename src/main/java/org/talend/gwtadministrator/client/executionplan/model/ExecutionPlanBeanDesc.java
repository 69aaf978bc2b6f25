/*
 * Field descriptors for execution plan beans. Each constant names a bean property and resolves a
 * localized label when the enum is initialized. A constant may also carry a map that turns stored
 * codes into display text. The status, errorStatus and triggersStatus maps are filled from the
 * matching status enums, keyed by constant name. The reverse map is built lazily from the forward
 * map the first time it is requested. Each constant is a single shared instance, so setConverter
 * and setReverseConverter change state seen by every user of that constant.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatus;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskStatusError;
import org.talend.gwtadministrator.client.scheduler.model.task.TriggersStatus;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

public enum ExecutionPlanBeanDesc implements DescriptorEnum {
    /**
     * Constants with no arguments take their label key from their own name. Constants with a
     * string argument use that string instead; for example, awaitingExecutions looks up
     * "awaiting_execs".
     */
    id,
    awaitingExecutions("awaiting_execs"),
    frozenExecutions("frozen_execs"),
    state("queue_state"),
    /**
     * The anonymous HashMap subclass fills its entries in an instance initializer, once, when the
     * constant is created. Keys are ExecutionTaskStatus names: RUNNING maps to
     * RUNNING.getMessage(), and any status not listed has no entry.
     */
    status("status", new HashMap<String, String>() {

        {
            put(ExecutionTaskStatus.READY_TO_GENERATE_SCRIPT.name(), ExecutionTaskStatus.READY_TO_GENERATE_SCRIPT.getMessage());
            put(ExecutionTaskStatus.INCOMPLETE_CONFIGURATION.name(), ExecutionTaskStatus.INCOMPLETE_CONFIGURATION.getMessage());
            put(ExecutionTaskStatus.GENERATING_SCRIPT.name(), ExecutionTaskStatus.GENERATING_SCRIPT.getMessage());
            put(ExecutionTaskStatus.READY_TO_SEND.name(), ExecutionTaskStatus.READY_TO_SEND.getMessage());
            put(ExecutionTaskStatus.REQUESTING_SEND_AND_DEPLOY.name(), ExecutionTaskStatus.REQUESTING_SEND_AND_DEPLOY.getMessage());
            put(ExecutionTaskStatus.SENDING_SCRIPT.name(), ExecutionTaskStatus.SENDING_SCRIPT.getMessage());
            put(ExecutionTaskStatus.READY_TO_DEPLOY.name(), ExecutionTaskStatus.READY_TO_DEPLOY.getMessage());
            put(ExecutionTaskStatus.DEPLOYING.name(), ExecutionTaskStatus.DEPLOYING.getMessage());
            put(ExecutionTaskStatus.READY_TO_RUN.name(), ExecutionTaskStatus.READY_TO_RUN.getMessage());
            put(ExecutionTaskStatus.REQUESTING_RUN.name(), ExecutionTaskStatus.REQUESTING_RUN.getMessage());
            put(ExecutionTaskStatus.RUNNING.name(), ExecutionTaskStatus.RUNNING.getMessage());
            put(ExecutionTaskStatus.UNKNOWN.name(), ExecutionTaskStatus.UNKNOWN.getMessage());
            put(ExecutionTaskStatus.ENDED.name(), ExecutionTaskStatus.ENDED.getMessage());
            put(ExecutionTaskStatus.RESTARTING_TASK.name(), ExecutionTaskStatus.RESTARTING_TASK.getMessage());
            put(ExecutionTaskStatus.KILLING_TASK.name(), ExecutionTaskStatus.KILLING_TASK.getMessage());
            put(ExecutionTaskStatus.RECOVERING_TASK.name(), ExecutionTaskStatus.RECOVERING_TASK.getMessage());
            put(ExecutionTaskStatus.REQUESTING_STOP.name(), ExecutionTaskStatus.REQUESTING_STOP.getMessage());
        }
    }),
    /**
     * Same pattern for error codes, keyed by ExecutionTaskStatusError names.
     */
    errorStatus("error_status", new HashMap<String, String>() {

        {
            put(ExecutionTaskStatusError.NO_ERROR.name(), ExecutionTaskStatusError.NO_ERROR.getMessage());
            put(ExecutionTaskStatusError.UNEXPECTED_ERROR.name(), ExecutionTaskStatusError.UNEXPECTED_ERROR.getMessage());
            put(ExecutionTaskStatusError.GENERATING_ERROR.name(), ExecutionTaskStatusError.GENERATING_ERROR.getMessage());
            put(ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.name(),
                    ExecutionTaskStatusError.CONNECTION_TO_SERVER_FAILED.getMessage());
            put(ExecutionTaskStatusError.UNREACHABLE_SERVER_TIMEOUT.name(),
                    ExecutionTaskStatusError.UNREACHABLE_SERVER_TIMEOUT.getMessage());
            put(ExecutionTaskStatusError.SERVER_IS_INACTIVE.name(), ExecutionTaskStatusError.SERVER_IS_INACTIVE.getMessage());
            put(ExecutionTaskStatusError.CONNECTION_TO_COMMAND_LINE_FAILED.name(),
                    ExecutionTaskStatusError.CONNECTION_TO_COMMAND_LINE_FAILED.getMessage());
            put(ExecutionTaskStatusError.SENDING_ERROR.name(), ExecutionTaskStatusError.SENDING_ERROR.getMessage());
            put(ExecutionTaskStatusError.DEPLOYING_ERROR.name(), ExecutionTaskStatusError.DEPLOYING_ERROR.getMessage());
            put(ExecutionTaskStatusError.RUNNING_ERROR.name(), ExecutionTaskStatusError.RUNNING_ERROR.getMessage());
            put(ExecutionTaskStatusError.KILLED.name(), ExecutionTaskStatusError.KILLED.getMessage());
            put(ExecutionTaskStatusError.JOB_ERROR.name(), ExecutionTaskStatusError.JOB_ERROR.getMessage());
            put(ExecutionTaskStatusError.UNAUTHORIZED_USER_FOR_JOBSERVER.name(),
                    ExecutionTaskStatusError.UNAUTHORIZED_USER_FOR_JOBSERVER.getMessage());
        }
    }),
    label,
    remaingTimeForNextFire("remaing_time_next_fire"),
    /**
     * Unlike the two maps above, these values come from getHtmlMessage rather than getMessage.
     */
    triggersStatus("triggers_status", new HashMap<String, String>() {

        {
            put(TriggersStatus.NO_TRIGGER.name(), TriggersStatus.NO_TRIGGER.getHtmlMessage());
            put(TriggersStatus.INCOMPLETE.name(), TriggersStatus.INCOMPLETE.getHtmlMessage());
            put(TriggersStatus.ALL_TRIGGERS_COMPLETED.name(), TriggersStatus.ALL_TRIGGERS_COMPLETED.getHtmlMessage());
            put(TriggersStatus.ALL_RUNNING.name(), TriggersStatus.ALL_RUNNING.getHtmlMessage());
            put(TriggersStatus.AT_LEAST_ONE_ERROR.name(), TriggersStatus.AT_LEAST_ONE_ERROR.getHtmlMessage());
            put(TriggersStatus.AT_LEAST_ONE_ACTIVE.name(), TriggersStatus.AT_LEAST_ONE_ACTIVE.getHtmlMessage());
            put(TriggersStatus.AT_LEAST_ONE_BLOCKED.name(), TriggersStatus.AT_LEAST_ONE_BLOCKED.getHtmlMessage());
            put(TriggersStatus.AT_LEAST_ONE_PAUSED.name(), TriggersStatus.AT_LEAST_ONE_PAUSED.getHtmlMessage());
            put(TriggersStatus.ALL_PAUSED.name(), TriggersStatus.ALL_PAUSED.getHtmlMessage());
        }
    }),
    description,
    rootTask;

    /**
     * Resolved once, at enum initialization, through I18nUtils.getField.
     */
    private String labelName;

    /**
     * Null for every constant declared here, since none of them uses a constructor that sets it.
     */
    private Object defaultValue;

    /**
     * Code-to-display map. It is null for constants declared without one, unless setConverter
     * assigns one later.
     */
    private Map<String, String> converter;

    /**
     * Display-to-code map, cached after the first getReverseConverter call.
     */
    private Map<String, String> reverseConverter;

    private ExecutionPlanBeanDesc() {
        this.defaultValue = null;
        this.labelName = I18nUtils.getField(name());
    }

    /**
     * No constant above calls this constructor or the Object-only one. A single string argument
     * binds to the String constructor, because it is the more specific overload.
     */
    private ExecutionPlanBeanDesc(Object defaultValue, String i18nKey) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(i18nKey);
    }

    private ExecutionPlanBeanDesc(Object defaultValue) {
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(name());
    }

    /**
     * Leaves converter and defaultValue null.
     */
    private ExecutionPlanBeanDesc(String i18nKey) {
        this.labelName = I18nUtils.getField(i18nKey);
    }

    private ExecutionPlanBeanDesc(String i18nKey, Map<String, String> converter) {
        this.labelName = I18nUtils.getField(i18nKey);
        this.converter = converter;
    }

    @Override
    public String getLabel() {
        return labelName;
    }

    /**
     * Call this before the first getReverseConverter call, or also set the reverse map, because an
     * already cached reverse map is not rebuilt.
     */
    public void setConverter(Map<String, String> converter) {
        this.converter = converter;
    }

    public void setReverseConverter(Map<String, String> reverseConverter) {
        this.reverseConverter = reverseConverter;
    }
    
    @Override
    public Object getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String getName() {
        // Returns the constant name as the property name; ExecutionPlanInfoView relies on this for
        // label and id.
        return name();
    }

    public Map<String, String> getConverter() {
        return converter;
    }

    public Map<String, String> getReverseConverter() {
        // Built on the first call from converter through MapUtil.reverse and then cached. Later
        // calls return the cached map, even if converter has changed since.
        if (null == reverseConverter) {
            reverseConverter = MapUtil.reverse(converter);
        }
        return reverseConverter;
    }

    @Override
    public String getKeyName() {
        // Returns null for every constant, so no descriptor here supplies a key name.
        return null;
    }

}
