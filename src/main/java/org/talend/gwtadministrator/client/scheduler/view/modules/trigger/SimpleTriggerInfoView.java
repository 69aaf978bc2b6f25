/*
 * Shows one trigger's properties read-only, adding each TriggerBeanDesc property in display order.
 * Date properties pass through a shared converter that formats them with StringUtil.formatDate.
 * Status strings are turned into ClientTriggerStatus values and drawn with the shared trigger
 * status renderer. The heading is set to the trigger label but the header is hidden.
 */
package org.talend.gwtadministrator.client.scheduler.view.modules.trigger;

import com.extjs.gxt.ui.client.binding.Converter;
import com.google.web.bindery.event.shared.EventBus;

import java.util.Date;

import org.talend.gwtadministrator.client.common.gwt.StringUtil;
import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwtadministrator.client.scheduler.model.trigger.ClientTriggerStatus;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBeanDesc;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRendering;
import org.talend.gwtadministrator.client.scheduler.view.modules.SharedRenderingEnum;
import org.talend.gwttoolkit.client.module.form.ReadOnlyFormView;

public class SimpleTriggerInfoView extends ReadOnlyFormView<TriggerBean> {

	public SimpleTriggerInfoView(EventBus eventBus) {
		super(eventBus);

		setHeadingHtml(I18nUtils.getMessages().trigger_label());
		setHeaderVisible(false);
		setBodyBorder(false);

		// One converter instance serves every date property added with it; the cast requires each
		// value to be a Date.
		final Converter dateConverter = new Converter() {
			public Object convertModelValue(Object value) {
				String vConverted = StringUtil.formatDate((Date) value);
				return vConverted;
			}
		};

		add(TriggerBeanDesc.id);
		add(TriggerBeanDesc.label);
		add(TriggerBeanDesc.description);
		add(TriggerBeanDesc.triggerType);

		// A null status is passed to the renderer as null; any other value must be a String and is
		// looked up with ClientTriggerStatus.get first.
		add(TriggerBeanDesc.status, new Converter() {
			public Object convertModelValue(Object value) {
				ClientTriggerStatus clientTriggerStatus = null;
				if (null != value)
					clientTriggerStatus = ClientTriggerStatus.get((String) value);
				return SharedRendering.getSharedRendering(
						SharedRenderingEnum.triggerStatus.name()).doRender(
						clientTriggerStatus);
			}
		});

		add(TriggerBeanDesc.previousFireDate, dateConverter);
		add(TriggerBeanDesc.remaingTimeForNextFire);
		add(TriggerBeanDesc.finalFireDate, dateConverter);
		add(TriggerBeanDesc.nextFireDate, dateConverter);
		add(TriggerBeanDesc.repeatInterval);
		add(TriggerBeanDesc.triggeredCount);
		add(TriggerBeanDesc.startTime, dateConverter);
		add(TriggerBeanDesc.endTime);
	}

	/**
	 * New beans are plain TriggerBean instances with no preset values.
	 */
	@Override
	public TriggerBean getBeanInstance() {
		return new TriggerBean();
	}

}
