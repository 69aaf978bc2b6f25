/*
 * Converts job-parameter overrides of an execution plan part between the stored entity and the
 * client bean, and lists a part's parameters from its task. hib2Gwt and getPartJobPrms both fill a
 * "default used value" from the task's job parameter. getPartJobPrms builds one bean per task
 * parameter and merges any stored override matched by name. savePartJobPrm runs under a class-wide
 * lock: it converts the bean, checks for a stored record with the same part and name, updates or
 * saves, and returns the result converted back.
 */
package org.talend.gwtadministrator.server.executionplan.view;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.business.wrapper.PartJobPrmWrapper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.administrator.executionplan.persistence.helper.PartJobPrmsHelper;
import org.talend.administrator.scheduler.persistence.helper.JobPrmHelper;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPrmBean;
import org.talend.gwtadministrator.client.executionplan.model.PartJobPrmBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;

public class PartJobPrmViewAdapter extends AbstractViewAdapter<ExecutionPlanPartJobPrm, PartJobPrmBean> {

	private static Logger log = Logger
			.getLogger(PartJobPrmViewAdapter.class);
	/**
	 * An empty array used only as a monitor, so within this JVM the look-up-then-save sequence in
	 * savePartJobPrm runs for one caller at a time.
	 */
	private static final byte[] STORE_LOCK=new byte[0];
	
	private static class InstanceHolder {
		static final PartJobPrmViewAdapter INSTANCE = new PartJobPrmViewAdapter();
	}

	private PartJobPrmViewAdapter() {
	}

	public static PartJobPrmViewAdapter getInstance() {
		return InstanceHolder.INSTANCE;
	}

	@Override
	public ExecutionPlanPartJobPrm gwt2Hib(PartJobPrmBean gwtBean,
			ITransactionHolder transaction) {
		Constants.Action action = gwtBean.getId() == null ? Constants.Action.ADD
				: Constants.Action.UPDATE;
		
		ExecutionPlanPartJobPrm hibBean=null;

		switch (action) {
		case ADD:
			hibBean = ConductorFactory.eINSTANCE
					.createExecutionPlanPartJobPrm();
			break;
		case UPDATE:
			hibBean = PartJobPrmsHelper.getInstance().findById(gwtBean.getId(),
					transaction);
			if (null != hibBean) {
				hibBean.setId(gwtBean.getId());
			} else {
				log.warn("Can't find the jobPrm with the id="
						+ gwtBean.getId() + ", label="
						+ gwtBean.getParameter()
						+ ", the jobPrm might have been already deleted");
				// A null result makes savePartJobPrm return null without writing anything.
				return null;
			}
			break;
		}
		
		hibBean.setOverride(gwtBean.isOverride());
		hibBean.setName(gwtBean.getParameter());
		hibBean.setCustomValue(gwtBean.getCustomValue());
		hibBean.setPartCustomValue(gwtBean.getPartCustomValue());
		// The part is fetched by id without the passed transaction. When the bean has no part, an
		// updated entity keeps its current link and a new one stays unlinked.
		if (gwtBean.getExecutionPlanPart() != null) {
			ExecutionPlanPart executionPlanPart = ExecutionPlanPartHelper
					.getInstance().findById(
							gwtBean.getExecutionPlanPart().getId());
			hibBean.setExecutionPlanPart(executionPlanPart);
		}

		return hibBean;
	}
	
	@Override
	public PartJobPrmBean hib2Gwt(ExecutionPlanPartJobPrm hibBean) {
		PartJobPrmBean executionPlanPartJobPrmBean = new PartJobPrmBean();
		executionPlanPartJobPrmBean.setId(hibBean.getId());
		executionPlanPartJobPrmBean.setOverride(hibBean.isOverride());
		executionPlanPartJobPrmBean.setParameter(hibBean.getName());
		executionPlanPartJobPrmBean.setCustomValue(hibBean.getCustomValue());
		executionPlanPartJobPrmBean.setPartCustomValue(hibBean.getPartCustomValue());
		ExecutionPlanPartBean executionPlanPartBean = 
				PlanPartViewAdapter.getInstance().hib2Gwt(hibBean.getExecutionPlanPart());
		executionPlanPartJobPrmBean.setExecutionPlanPart(executionPlanPartBean);

		// If the task's job parameter is marked override, its default value is shown; otherwise
		// its original value is shown. For example, a default of 10 and an original of 5 give 10
		// only when override is set. When no task parameter is found, the field is left unset.
		PartJobPrmWrapper partJobPrmWrapper = new PartJobPrmWrapper(hibBean);
		if (partJobPrmWrapper.getTaskJobPrm() != null) {
			if (partJobPrmWrapper.getTaskJobPrm().isOverride()) {
				executionPlanPartJobPrmBean.setDefaultUsedValue(partJobPrmWrapper.getTaskJobPrm().getDefaultValue());
			} else {
				executionPlanPartJobPrmBean.setDefaultUsedValue(partJobPrmWrapper.getTaskJobPrm().getOriginalValue());			
			}			
		}
		
		return executionPlanPartJobPrmBean;
	}
	
	/**
	 * Returns an empty list, not null, when the part is unknown or has no task.
	 */
	public List<PartJobPrmBean> getPartJobPrms(Integer partId){
		List<PartJobPrmBean> partParas = new ArrayList<PartJobPrmBean>();
		ExecutionPlanPart planPart = ExecutionPlanPartHelper.getInstance().findById(partId);
		
		if (planPart == null || planPart.getTask() == null)
			return partParas;
		
		List<ExecutionTaskJobPrm> jobParas = JobPrmHelper.getInstance().list(planPart.getTask().getId());
		for (ExecutionTaskJobPrm jobPara : jobParas) {
			PartJobPrmBean partPara = new PartJobPrmBean();
			partPara.setParameter(jobPara.getLabel());
			// A stored override is matched by part id and label. With no match the bean keeps a
			// null id, so saving it later takes the add path.
			ExecutionPlanPartJobPrm partPrm = PartJobPrmsHelper.getInstance().findByParamByName(partId, jobPara.getLabel());
			if (partPrm != null) {
				partPara.setId(partPrm.getId());
				partPara.setOverride(partPrm.isOverride());
				partPara.setCustomValue(partPrm.getCustomValue());
				partPara.setPartCustomValue(partPrm.getPartCustomValue());
			}

			// The same default rule as in hib2Gwt, applied directly to the task parameter.
			if (jobPara.isOverride()) {
				partPara.setDefaultUsedValue(jobPara.getDefaultValue());
			} else {
				partPara.setDefaultUsedValue(jobPara.getOriginalValue());					
			}
			// The part is converted again on each pass of the loop, so each bean gets its own part
			// bean.
			partPara.setExecutionPlanPart(PlanPartViewAdapter.getInstance().hib2Gwt(planPart));
			partPara.setTaskId(planPart.getTask().getId());			
			partParas.add(partPara);
		}
		return partParas;
	}	
	
	private String getPartCustomValue(Integer planId, String value){
		List<ExecutionPlanPrmBean> beans = PlanPrmViewAdapter.getInstance().getPrmBeansByPlan(planId);
		if (beans != null && !beans.isEmpty()) {
			for (ExecutionPlanPrmBean bean : beans) {
				if (bean.getParameter() != null && bean.getParameter().equals(value)) {
					return value;
				}
			}				
		}
		return null;
	}
	
	public PartJobPrmBean savePartJobPrm(PartJobPrmBean partJobPrmBean) {
		
		synchronized (STORE_LOCK) {
			if (partJobPrmBean != null) {
				ExecutionPlanPartJobPrm partJobPrm = this.gwt2Hib(partJobPrmBean);
				if (partJobPrm != null) {
					if (partJobPrmBean.getExecutionPlanPart() != null) {
						// The name lookup decides the write. If a record exists and the bean has
						// an id, it is updated. If no record exists, it is saved. If a record
						// exists but the bean's id is null, nothing is written, but the converted
						// entity is still returned.
						ExecutionPlanPartJobPrm search = PartJobPrmsHelper.getInstance().findByParamByName(partJobPrmBean.getExecutionPlanPart().getId(), partJobPrmBean.getParameter());
						if (search != null) {
							if (partJobPrmBean.getId() != null) {
								PartJobPrmsHelper.getInstance().update(partJobPrm);
							}
						} else {
							PartJobPrmsHelper.getInstance().save(partJobPrm);
						}

						// The entity is converted back, which also computes the default used value
						// for the caller.
						PartJobPrmBean tmpBean = this.hib2Gwt(partJobPrm);
						return tmpBean;
					}
				}
			}
			// Reached when the bean is null, when conversion returns null, or when the bean has no
			// part.
			return null;
		}
	}	
}
