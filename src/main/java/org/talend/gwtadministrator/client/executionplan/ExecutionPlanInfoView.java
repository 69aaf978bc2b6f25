/*
 * Vertical information view for an execution plan bean, built on the toolkit's generic info view
 * with a fixed set of fields. The static initInfoViewConfig supplies the field list to the
 * superclass constructor. The overridden hooks tell the base class how to create an empty bean,
 * which field names its duplicate handling works with, and what title and label style to show.
 */
package org.talend.gwtadministrator.client.executionplan;

import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBeanDesc;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.widgets.infoview.InfoViewConfig;
import org.talend.gwttoolkit.client.widgets.infoview.MyVerticalInformationsView;

public class ExecutionPlanInfoView extends MyVerticalInformationsView<ExecutionPlanBean, FormService<ExecutionPlanBean>> {

    public ExecutionPlanInfoView(EventBus eventBus) {
        super(eventBus, initInfoViewConfig());
    }

    @Override
    protected ExecutionPlanBean getBeanInstance() {
        return new ExecutionPlanBean();
    }

    protected String getDuplicateName() {
        return ExecutionPlanBeanDesc.label.getName();
    }

    /**
     * Paired with getDuplicateName: label and id are the two field names handed to the base
     * class's duplicate handling.
     */
    protected String getDuplicateToBeNullName() {
        return ExecutionPlanBeanDesc.id.getName();
    }

    protected String getTitleView() {
        return I18nUtils.getMessages().executionPlan_form_title();
    }

    /**
     * Must be static, because it runs as an argument to super(...), before the instance exists.
     * The array order is the order in which the fields are given to InfoViewConfig.
     */
    private static InfoViewConfig initInfoViewConfig() {
        DescriptorEnum[] descriptors = new DescriptorEnum[] { ExecutionPlanBeanDesc.status, ExecutionPlanBeanDesc.errorStatus,
                ExecutionPlanBeanDesc.label, ExecutionPlanBeanDesc.remaingTimeForNextFire, ExecutionPlanBeanDesc.triggersStatus,
                ExecutionPlanBeanDesc.description };
        InfoViewConfig infoViewConfig = new InfoViewConfig(descriptors);

        return infoViewConfig;
    }

    /**
     * Returns an inline CSS fragment that the base class uses for the labels.
     */
    public String getAllLabelsStyle() {
        return "font-weight:bold;";
    }
}
