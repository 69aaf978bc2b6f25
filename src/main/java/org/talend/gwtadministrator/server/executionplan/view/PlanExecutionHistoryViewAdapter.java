/*
 * A read-only adapter that turns plan execution history records into log beans for the client,
 * with id, status, start and end dates, and a short preview of any error stack trace. Converting
 * back to the entity is not supported. One instance is shared through a nested holder class.
 */
package org.talend.gwtadministrator.server.executionplan.view;

import org.apache.log4j.Logger;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.gwtadministrator.client.executionplan.model.light.PlanExecutionLogBean;
import org.talend.gwtadministrator.client.scheduler.model.joblog.LogStatus;
import org.talend.gwtadministrator.server.common.StackTraceFormat;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.model.tac.conductor.PlanExecutionHistory;

public class PlanExecutionHistoryViewAdapter extends
		AbstractViewAdapter<PlanExecutionHistory, PlanExecutionLogBean> {

	private static Logger log = Logger
			.getLogger(PlanExecutionHistoryViewAdapter.class);
	
	static class ViewAdapterHolder{
		static final PlanExecutionHistoryViewAdapter INSTANCE = new PlanExecutionHistoryViewAdapter();
	}

	
	public static PlanExecutionHistoryViewAdapter getInstance(){
		return ViewAdapterHolder.INSTANCE;
	}

	private PlanExecutionHistoryViewAdapter(){}
	
	@Override
	public PlanExecutionHistory gwt2Hib(PlanExecutionLogBean gwtBean,
			ITransactionHolder transaction) {
		// Every call fails, so callers must not send these beans back for persistence.
		throw new UnsupportedOperationException();
	}

	@Override
	public PlanExecutionLogBean hib2Gwt(PlanExecutionHistory hibBean) {
		PlanExecutionLogBean planExecutionLogBean = new PlanExecutionLogBean();

		// The numeric id is sent to the client as a string.
		planExecutionLogBean.setId(String.valueOf(hibBean.getId()));
		// The entity's basic status is mapped to the client enum through LogStatus.getLogStatus.
		planExecutionLogBean.setStatus(LogStatus
				.getLogStatus(hibBean.getBasicStatus()));
		planExecutionLogBean.setStartDate(hibBean
				.getTaskStartDate());
		planExecutionLogBean.setEndDate(hibBean
				.getTaskEndDate());

		// The preview is set only when a stack trace exists, built by
		// StackTraceFormat.extractPreviewLog with 2 as its second argument; otherwise the preview
		// stays unset.
		if (null != hibBean.getTaskErrorStackTrace()) {
			planExecutionLogBean.setPreviewLog(StackTraceFormat
					.extractPreviewLog(hibBean.getTaskErrorStackTrace(), 2));
		}

		return planExecutionLogBean;

	}

}
