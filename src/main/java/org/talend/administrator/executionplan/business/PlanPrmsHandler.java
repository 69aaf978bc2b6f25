/*
 * Copies one plan-level parameter's value onto the same-named job parameter of every part of its
 * execution plan, all inside a single database transaction. overridePlanPrm loads the parameter
 * and the plan's parts. For each part it either updates the existing part parameter with that name
 * or, if the part's task declares a job parameter with that label, creates one; other parts are
 * skipped. Either way both custom values take the plan value and the override flag is set.
 */
package org.talend.administrator.executionplan.business;

import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPrmHelper;
import org.talend.administrator.executionplan.persistence.helper.PartJobPrmsHelper;
import org.talend.administrator.scheduler.persistence.helper.JobPrmHelper;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;
import org.talend.model.tac.conductor.ExecutionPlanPrm;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;

public final class PlanPrmsHandler {

	private static Logger log = Logger.getLogger(PlanPrmsHandler.class);

	/**
	 * The JVM initialises this holder only on the first getInstance call, so the single instance
	 * is created lazily and exactly once.
	 */
	private static class InstanceHolder {
		final static PlanPrmsHandler INSTANCE = new PlanPrmsHandler();
	}

	private PlanPrmsHandler() {}

	public static PlanPrmsHandler getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Returns false when anything is thrown, after logging it and rolling back; for example, a
	 * null result from findById makes getExecutionPlan throw, which gives false.
	 */
	public Boolean overridePlanPrm(int parameterId) {
		HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder transaction = null;
		try {
			transaction = persistenceAdapter.createTransaction();

			final ExecutionPlanPrm prm = ExecutionPlanPrmHelper.getInstance().findById(parameterId, transaction);
			final ExecutionPlan plan = prm.getExecutionPlan();
			
			final List<ExecutionPlanPart> parts = ExecutionPlanPartHelper.getInstance().findByPlan(plan, transaction);
			// A null or empty part list changes nothing, yet the method still returns true.
			if (parts != null && parts.size() > 0) {
				for (ExecutionPlanPart part : parts) {
					ExecutionPlanPartJobPrm partJobPrm = PartJobPrmsHelper.getInstance().findByParamByName(part.getId(),
							prm.getName(), transaction);
					if (partJobPrm != null) {
						partJobPrm.setPartCustomValue(prm.getValue());
						partJobPrm.setCustomValue(prm.getValue());
						partJobPrm.setOverride(true);
						PartJobPrmsHelper.getInstance().update(partJobPrm, transaction);
					} else {
						// A new part parameter is made only when the part's task really has a job
						// parameter of that name.
						if (isThereThisParaNameInTask(prm.getName(), part, transaction)) {
							partJobPrm = PartJobPrmsHelper.getInstance().createEntry();
							partJobPrm.setName(prm.getName());
							partJobPrm.setPartCustomValue(prm.getValue());
							partJobPrm.setCustomValue(prm.getValue());
							partJobPrm.setOverride(true);
							partJobPrm.setExecutionPlanPart(part);
							PartJobPrmsHelper.getInstance().save(partJobPrm, transaction);
						}
					}
				}
			} 
		} catch (Throwable ex) {
			log.error(ex.getMessage(), ex);
			if (transaction != null && !transaction.isClosed()) {
				try {
					transaction.rollbackAndClose();
				} catch (DBException e1) {
					log.error(e1.getMessage(), e1);
				}
			}
			return false;
		} finally {
			if (transaction != null) {
				try {
					// On the normal path this commits every update and save made in the loop at
					// once.
					transaction.commitAndClose();
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}
		}
		return true;
	}

	/**
	 * Returns true at the first merged job parameter whose label equals paraName exactly,
	 * case-sensitive. It returns false when the part, its task or the merged list is null or
	 * empty. It reuses the caller's transaction rather than opening one.
	 */
	public boolean isThereThisParaNameInTask(String paraName, ExecutionPlanPart part, ITransactionHolder transaction) {
		if (part != null && part.getTask() != null) {
			List<ExecutionTaskJobPrm> jobParas = JobPrmHelper.getInstance().mergeJobPrms(part.getTask().getId(),
					transaction);
			if (jobParas != null && jobParas.size() > 0) {
				for (ExecutionTaskJobPrm jobPrm : jobParas) {
					if (jobPrm.getLabel() != null && jobPrm.getLabel().equals(paraName)) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
