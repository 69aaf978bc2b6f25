/*
 * Abstract base for trigger edit forms that keeps the TriggerView it was opened from. Subclasses
 * use it to preset the parent triggerable on new beans and to register the hidden parent id field.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import com.extjs.gxt.ui.client.widget.form.Field;
import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwttoolkit.client.module.DescriptorEnum;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.module.form.FormView;


public abstract class TriggerFormView<T extends TriggerBean> extends
		FormView<T, FormService<T>> {

	/**
	 * May be null, in which case setDynamicDefaultValues leaves the parent id unset.
	 */
	protected TriggerView triggerView;
	
	public TriggerFormView(final TriggerView triggerView, final EventBus teventBus,
			final FormService<T> service, final boolean hasEditRight) {
		super(teventBus, service,
				hasEditRight);
		this.triggerView = triggerView;
	}
	
	/**
	 * Sets the parent triggerable of the bean to the last one selected in the trigger view.
	 */
	protected T setDynamicDefaultValues(T bean){
		if(triggerView != null)
			bean.setParentTriggerableId(triggerView.getLastSelectedTriggerableId());
		return bean;
	}

	protected void registerParentTriggerableIdField(Field<?> field,
			DescriptorEnum descriptorEnum) {
		field.setFieldLabel(descriptorEnum.getLabel());
		// Calling setValue fires a change event, so filling the field from a bean is reported even
		// though the user cannot edit it.
		field.setFireChangeEventOnSetValue(true);
		field.setName(descriptorEnum.getName());

		// Added to the inherited field list directly, without the registerField binding used for
		// the other fields.
		fields.add(field);
	}

}
