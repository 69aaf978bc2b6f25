/*
 * Shows an execution task as a vertical information view whose fields depend on the application
 * type fixed at construction. For JOB it lists scheduling, deployment, server and trace fields,
 * and it shows the last trace error as a 300-pixel-high text area with its label on top. ROUTE,
 * SERVICE and GENERIC share a short list that starts with the features file URL. The other
 * overrides supply a new bean, the title, a bold label style and two descriptor names.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.executiontask;

import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBeanDesc;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.widgets.infoview.InfoFieldDescriptor;
import org.talend.gwttoolkit.client.widgets.infoview.InfoViewConfig;
import org.talend.gwttoolkit.client.widgets.infoview.MyVerticalInformationsView;
import org.talend.gwttoolkit.client.widgets.infoview.field.FieldOption;

public class ExecutionTaskInfoView extends MyVerticalInformationsView<ExecutionTaskBean, FormService<ExecutionTaskBean>> {

    public ExecutionTaskInfoView(EventBus eventBus, ApplicationType applicationType) {
        super(eventBus, initInfoViewConfig(applicationType));
    }

    /**
     * Both names come from the enum's name(), so they are exactly the constant identifiers "id"
     * and "label" of ExecutionTaskBeanDesc.
     */
    protected String getDuplicateToBeNullName() {
        return ExecutionTaskBeanDesc.id.name();
    }

    protected String getDuplicateName() {
        return ExecutionTaskBeanDesc.label.name();
    }

    /**
     * Returns a new, empty bean on each call.
     */
    @Override
    protected ExecutionTaskBean getBeanInstance() {
        return new ExecutionTaskBean();
    }

    protected String getTitleView() {
        return I18nUtils.getMessages().executionTask_form_title();
    }

    /**
     * This method is static because it runs inside the super(...) argument, before any instance
     * state exists. Switching on a null applicationType throws a NullPointerException.
     */
    private static InfoViewConfig initInfoViewConfig(ApplicationType applicationType) {
        InfoViewConfig infoViewConfig = null;
        DescriptorEnum descriptors[] = null;
        switch (applicationType) {
        case JOB:
            // The trailing comma after the last element is legal in a Java array initializer.
            descriptors = new DescriptorEnum[] { ExecutionTaskBeanDesc.status,
                    ExecutionTaskBeanDesc.errorStatus, ExecutionTaskBeanDesc.label,
                    ExecutionTaskBeanDesc.remaingTimeForNextFire, ExecutionTaskBeanDesc.nextFireDate,
                    ExecutionTaskBeanDesc.triggersStatus, ExecutionTaskBeanDesc.lastScriptGenerationDate,
                    ExecutionTaskBeanDesc.svnRevision, ExecutionTaskBeanDesc.lastDeploymentDate,
                    ExecutionTaskBeanDesc.lastRunDate, ExecutionTaskBeanDesc.lastEndedRunDate,
                    ExecutionTaskBeanDesc.projectName, ExecutionTaskBeanDesc.branch,
                    ExecutionTaskBeanDesc.applicationType, ExecutionTaskBeanDesc.applicationName,
                    ExecutionTaskBeanDesc.applicationVersion, ExecutionTaskBeanDesc.regenerateJobOnChange,
                    ExecutionTaskBeanDesc.contextName, ExecutionTaskBeanDesc.applyContextToChildren,
                    ExecutionTaskBeanDesc.jobServerLabelHost, ExecutionTaskBeanDesc.virtualServerLabel,
                    ExecutionTaskBeanDesc.id, ExecutionTaskBeanDesc.statisticsState,
                    ExecutionTaskBeanDesc.onUnknownStateJob, ExecutionTaskBeanDesc.lastTaskTraceError, };

            infoViewConfig = new InfoViewConfig(descriptors);

            // lastTaskTraceError is already in the descriptor list. Configuring it afterwards
            // changes its field type to a text area with the label above, takes the label text
            // from the descriptor's getLabel, and sets the height to 300.
            InfoFieldDescriptor lastTaskTraceError = new InfoFieldDescriptor(ExecutionTaskBeanDesc.lastTaskTraceError,
                    InfoFieldDescriptor.FIELD_TYPE.TEXTAREA_WITH_LABLE_TOP);
            lastTaskTraceError.addOption(FieldOption.LABEL_NAME, ExecutionTaskBeanDesc.lastTaskTraceError.getLabel());
            lastTaskTraceError.addOption(FieldOption.HEIGHT, 300);
            infoViewConfig.configure(lastTaskTraceError);        
            break;
            
        // ROUTE and SERVICE fall through to GENERIC, so all three types use the same six
        // descriptors.
        case ROUTE:
        case SERVICE:
        case GENERIC:
            descriptors = new DescriptorEnum[] { ExecutionTaskBeanDesc.featuresFileUrl,
                ExecutionTaskBeanDesc.applicationName, ExecutionTaskBeanDesc.applicationVersion,
                ExecutionTaskBeanDesc.contextName, ExecutionTaskBeanDesc.applicationType,
                ExecutionTaskBeanDesc.jobServerLabelHost };
            infoViewConfig = new InfoViewConfig(descriptors);
            break;
        // Any other type leaves infoViewConfig null, and that null is passed to the superclass
        // constructor.
        default:
            break;
        }

        return infoViewConfig;
    }

    /**
     * The !important flag lets this bold rule override any other font-weight that applies to the
     * labels.
     */
    public String getAllLabelsStyle() {
        return "font-weight:bold !important;";
    }
}
