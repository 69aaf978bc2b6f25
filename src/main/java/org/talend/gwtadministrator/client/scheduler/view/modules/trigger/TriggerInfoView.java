/*
 * Vertical information panel for a TriggerBean. Its title is either a title set by the caller or
 * the localized trigger label. It supplies duplicate helpers that name the id as the property to
 * clear and the label as the one to rename, and it creates plain TriggerBean instances.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import com.google.web.bindery.event.shared.EventBus;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBeanDesc;
import org.talend.gwttoolkit.client.module.form.FormService;
import org.talend.gwttoolkit.client.widgets.infoview.InfoViewConfig;
import org.talend.gwttoolkit.client.widgets.infoview.MyVerticalInformationsView;

public class TriggerInfoView extends
		MyVerticalInformationsView<TriggerBean, FormService<TriggerBean>> {
	
	/**
	 * Null until setTriggerTitle is called, and null means the default label is shown.
	 */
	private String triggerTitle;

	public TriggerInfoView(final EventBus eventBus,
			final InfoViewConfig infoViewConfig) {
		super(eventBus, infoViewConfig);
	}

	/**
	 * Returns the enum constant name of id, the property named for clearing on duplicate.
	 */
	protected String getDuplicateToBeNullName() {
		return TriggerBeanDesc.id.name();
	}

	protected String getDuplicateName() {
		return TriggerBeanDesc.label.name();
	}

	@Override
	protected TriggerBean getBeanInstance() {
		return new TriggerBean();
	}

	/**
	 * Uses the trigger title if one is set, the default trigger label otherwise.
	 */
	protected String getTitleView() {
		return getTriggerTitle() == null ?
				I18nUtils.getMessages().trigger_label() :
				getTriggerTitle();
	}

	public String getTriggerTitle() {
		return triggerTitle;
	}

	/**
	 * Takes effect on the next getTitleView call, and passing null restores the default label.
	 */
	public void setTriggerTitle(String triggerTitle) {
		this.triggerTitle = triggerTitle;
	}
}
