/*
 * Describes each ExecutionTaskBean property for display: every constant holds a localized label
 * found by I18nUtils.getField, an optional default value and an optional map from stored values to
 * display text. The maps are filled by anonymous HashMap subclasses whose instance initializers
 * run once when the enum is first loaded, pulling text from I18nUtils, SharedRendering,
 * JobConductorUtils and other enums. getReverseConverter builds the opposite map on demand, and
 * getByName resolves a constant from its name. Constructor overloads are chosen by argument type,
 * so a String argument alone is read as a label key, never a default.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.util.HashMap;
import java.util.Map;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.view.JobConductorUtils;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRendering;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRenderingEnum;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.utils.MapUtil;

/**
 * Allows to represent the {@link ExecutionTaskBean}, so as to have some displays optimized.
 */
public enum ExecutionTaskBeanDesc implements DescriptorEnum {

    /**
     * The label key here differs from the constant name; the String constructor leaves no default
     * value.
     */
    svnConnectionAvailable("svn_connection_available"),

    id,

    idQuartzJob,

    label ,

    /**
     * A Boolean argument resolves to the Object constructor, so true becomes the default and the
     * label key is the constant name.
     */
    active (Boolean.valueOf(true)),
    
    concurrentExecution,

    processingState("queue_state"),

    applyContextToChildren(Boolean.valueOf(false)),
    
    description,

    projectId("project_id"),

    projectName  ,
    
    branch ,

    /**
     * Maps each ApplicationType constant name to its localized text; the loop runs during enum
     * initialization, so I18nUtils must be usable at that point.
     */
    applicationType("applicationType",
            new HashMap<String, String>() {
                {
                    for(ApplicationType appType : ApplicationType.values()) {
                        put(appType.name(), I18nUtils.getString(appType.getI18nKey()));
                    }
                }
            }),

    applicationId("job_id"),

    applicationExecutionServer,

    applicationGroup,

    applicationName,

    applicationVersion,

    repositoryName,

    featuresFileUrl("featureURL"),

    bundleName,

    pid,

    contextName ,

    executionServerId("execution_server_id") ,

    jobServerLabelHost("job_server") ,

    virtualServerLabel("virtual_server"),

    /**
     * Takes its converter ready-made from JobConductorUtils rather than building it here.
     */
    status("status", JobConductorUtils.getStatsusRenderMap()),

    errorStatus("error_status",
            new HashMap<String, String>() {
                {
                    // Looks up the task error status renderer once and renders every
                    // ExecutionTaskStatusError name with it, keyed by that name.
                    SharedRendering sr = SharedRendering.getSharedRendering(SharedRenderingEnum.taskErrorStatus.name());
                    for(ExecutionTaskStatusError errorStatus : ExecutionTaskStatusError.values()) {
                        put(errorStatus.name(), sr.doRender(errorStatus.name()));
                    }
                }
            }),

    triggersStatus("triggers_status",
             new HashMap<String, String>() {
                {
                    SharedRendering sr = SharedRendering.getSharedRendering(SharedRenderingEnum.taskTriggersStatus.name());
                    for(TriggersStatus triggersStatus : TriggersStatus.values()) {
                        // Unlike the error status map, the renderer here receives the enum
                        // constant itself, while the key is still its name.
                        put(triggersStatus.name(), sr.doRender(triggersStatus));
                    }
                }
            }),

    /**
     * Date converters hold only one entry, NEED_DATE_FORMAT, whose value is the common date format
     * rather than a value-to-text mapping; the same block repeats for the other date fields.
     */
    lastScriptGenerationDate("last_script_generation_date",
            new HashMap<String, String>() {
                {
                    String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
                    put("NEED_DATE_FORMAT", dateFormat);
                }
            }),

    lastDeploymentDate("last_deployment_date",
            new HashMap<String, String>() {
                {
                    String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
                    put("NEED_DATE_FORMAT", dateFormat);
                }
            }),

    lastRunDate("last_run_date",
            new HashMap<String, String>() {
                {
                    String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
                    put("NEED_DATE_FORMAT", dateFormat);
                }
            }),

    lastEndedRunDate("last_ended_run_date",
            new HashMap<String, String>() {
                {
                    String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
                    put("NEED_DATE_FORMAT", dateFormat);
                }
            }),

    awaitingExecutions("awaiting_execs"),

    frozenExecutions("frozen_execs") ,

    remaingTimeForNextFire ("remaing_time_next_fire"),

    nextFireDate("next_fire_date",
            new HashMap<String, String>() {
                {
                    String dateFormat = SharedRendering.getSharedRendering(SharedRenderingEnum.commonDateRender.name()).doRender();
                    put("NEED_DATE_FORMAT", dateFormat);
                }
            }) ,
            

    lastTaskTraceError("last_task_trace_error") ,
    
    svnRevision("svn_revision"),

    /**
     * The default is the string name of WAIT; it goes through the three-argument constructor
     * because a lone String would be taken as the label key.
     */
    onUnknownStateJob(OnUnknownStateJob.WAIT.name(), "on_unknown_job_state",
            new HashMap<String, String>() {
                {
                    for(OnUnknownStateJob state : OnUnknownStateJob.values()) {
                        put(state.name(), state.getMessage());
                    }
                }
            }),


    /**
     * Object and String arguments select the constructor that sets both the default false and a
     * custom label key.
     */
    regenerateJobOnChange (Boolean.valueOf(false), "regenerate_job_on_change"),

    statisticsState("statistics_state") ,

    addStatisticsCodeEnabled(Boolean.valueOf(false)),

    execStatisticsEnabled(Boolean.valueOf(false)) ;

    /**
     * With no arguments the label key is the constant's own name and neither default nor converter
     * is set.
     */
    private ExecutionTaskBeanDesc() {

        this.setConverter(null);
        this.defaultValue = null;
        this.labelName = I18nUtils.getField(this.name());
    }

    private ExecutionTaskBeanDesc(final Object defaultValue, final String labelName) {
        this.setConverter(null);
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(labelName);
    }

    private ExecutionTaskBeanDesc(final Object defaultValue) {
        this.setConverter(null);
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(this.name());
    }

    private ExecutionTaskBeanDesc(final String labelName) {
        this.setConverter(null);
        this.labelName = I18nUtils.getField(labelName);
    }
    
    /**
     * setConverter(null) runs first, then the field is assigned directly, so the given map is what
     * getConverter returns; reverseConverter stays null until first requested.
     */
    private ExecutionTaskBeanDesc(final String labelName, final Map<String, String> converter) {
        this.setConverter(null);
        this.labelName = I18nUtils.getField(labelName);
        this.converter = converter;
    }

    private ExecutionTaskBeanDesc(final Object defaultValue, final String labelName, final Map<String, String> converter) {
        this.setConverter(null);
        this.defaultValue = defaultValue;
        this.labelName = I18nUtils.getField(labelName);
        this.converter = converter;
    }

    private String labelName;

    private Object defaultValue;

    private Map<String, String> converter;

    private Map<String, String> reverseConverter;

    @Override
    public String getLabel() {
        return this.labelName;
    }

    public void setConverter(final Map<String, String> convert) {
        this.converter = convert;
    }

    public void setReverseConverter(final Map<String, String> reverseConverter) {
        this.reverseConverter = reverseConverter;
    }

    @Override
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    @Override
    public String getName() {
        return this.name();
    }

    /**
     * Scans values() comparing names exactly, case included, and returns null rather than throwing
     * when nothing matches, unlike valueOf.
     */
    public static ExecutionTaskBeanDesc getByName(final String beanName) {
        ExecutionTaskBeanDesc bean = null;
        for(ExecutionTaskBeanDesc elemBean : ExecutionTaskBeanDesc.values()) {
            if(elemBean.name().equals(beanName)) {
                return elemBean;
            }
        }
        return bean;
    }

    @Override
    public String getKeyName() {
        return null;
    }

    public Map<String, String> getConverter() {
        return this.converter;
    }

    /**
     * Builds MapUtil.reverse(converter) on first call and caches the result; setConverter does not
     * reset this cache, so a converter changed afterwards needs a matching setReverseConverter
     * call.
     */
    public Map<String, String> getReverseConverter() {
        if(null == this.reverseConverter) {
            this.reverseConverter = MapUtil.reverse(this.converter);
        }
        return this.reverseConverter;
    }

}
