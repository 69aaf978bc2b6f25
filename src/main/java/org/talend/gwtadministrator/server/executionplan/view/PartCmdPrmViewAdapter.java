/*
 * Converts an execution plan part's command parameter between its stored entity and the client
 * bean, in both directions. In gwt2Hib a bean with no id becomes a new entity from the factory. A
 * bean with an id is loaded inside the caller's transaction, and a missing record gives null and a
 * warning. The parent part is converted through PlanPartViewAdapter in the same transaction. A
 * single instance is shared through a holder class.
 */
package org.talend.gwtadministrator.server.executionplan.view;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.PartCmdPrmsHelper;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.PartCmdPrmBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartCmdPrm;

public class PartCmdPrmViewAdapter extends AbstractViewAdapter<ExecutionPlanPartCmdPrm, PartCmdPrmBean> {

	private static Logger log = Logger
			.getLogger(PartCmdPrmViewAdapter.class);

	/**
	 * The JVM builds this nested class, and so the instance, only on the first getInstance call.
	 */
	private static class InstanceHolder {
		static final PartCmdPrmViewAdapter INSTANCE = new PartCmdPrmViewAdapter();
	}

	private PartCmdPrmViewAdapter() {
	}

	public static PartCmdPrmViewAdapter getInstance() {
		return InstanceHolder.INSTANCE;
	}

	@Override
	public ExecutionPlanPartCmdPrm gwt2Hib(PartCmdPrmBean gwtBean,
			ITransactionHolder transaction) {
		// A null id is the only sign of a new record; any non-null id is treated as an existing
		// row to update.
		Constants.Action action = gwtBean.getId() == null ? Constants.Action.ADD
				: Constants.Action.UPDATE;

		ExecutionPlanPartCmdPrm hibBean = null;
		switch (action) {
		case ADD:
			hibBean = ConductorFactory.eINSTANCE
					.createExecutionPlanPartCmdPrm();
			break;
		case UPDATE:
			hibBean = PartCmdPrmsHelper.getInstance().findById(gwtBean.getId(),
					transaction);
			if (null != hibBean) {
				hibBean.setId(gwtBean.getId());
			} else {
				log.warn("Can't find the CmdPrm with the id="
						+ gwtBean.getId() + ", label="
						+ gwtBean.getDescription()
						+ ", the CmdPrm might have been already deleted");
				// Returning null here skips all the field copies below, so callers must handle
				// null to detect a record deleted meanwhile.
				return null;
			}
			break;
		}

		// The bean's parameter becomes the entity name and its description becomes the value;
		// hib2Gwt maps them back the same way.
		hibBean.setName(gwtBean.getParameter());
		hibBean.setValue(gwtBean.getDescription());

		// The part is converted through its own adapter with the same transaction rather than
		// looked up by id, so its fields come from the bean.
		ExecutionPlanPart executionPlanPart = 
				PlanPartViewAdapter.getInstance().gwt2Hib(gwtBean.getExecutionPlanPart(),
						transaction);
		hibBean.setExecutionPlanPart(executionPlanPart);

		return hibBean;
	}

	@Override
	public PartCmdPrmBean hib2Gwt(ExecutionPlanPartCmdPrm hibBean) {
		PartCmdPrmBean executionPlanPartCmdPrmBean = new PartCmdPrmBean();
		executionPlanPartCmdPrmBean.setId(hibBean.getId());
		executionPlanPartCmdPrmBean.setParameter(hibBean.getName());
		executionPlanPartCmdPrmBean.setDescription(hibBean.getValue());
		ExecutionPlanPartBean executionPlanPartBean = 
				PlanPartViewAdapter.getInstance().hib2Gwt(hibBean.getExecutionPlanPart());
		executionPlanPartCmdPrmBean.setExecutionPlanPart(executionPlanPartBean);
		return executionPlanPartCmdPrmBean;
	}

}
