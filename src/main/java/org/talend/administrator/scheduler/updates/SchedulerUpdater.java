/*
 * Brings scheduler data up to date on a single Hibernate session. update() opens the session, runs
 * the steps in order and closes it. Each step runs in its own transaction, stored in the shared
 * field. A step that fails is logged, and the next step still runs.
 */
package org.talend.administrator.scheduler.updates;

import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Transaction;
import org.hibernate.classic.Session;
import org.hibernate.criterion.Expression;
import org.jfree.util.Log;
import org.talend.administrator.common.persistence.teneo.HibernateFactory;
import org.talend.model.tac.conductor.ExecutionTask;

public class SchedulerUpdater {

	/**
	 * Only set while update() is running. The step methods depend on update() having opened it
	 * first.
	 */
	private Session session;
	private Transaction transaction;

	public void update() {
		session = HibernateFactory.getPrefDataStore().getSessionFactory().openSession();

		updateFrom221to23();
		
		updateForVersionGreaterOrEqual400();

		session.close();
	}

	/**
	 * Rewrites the stored Quartz job rows so that they point to the job class that replaced
	 * RemoteExecutionJob. Rows that already use the new class are not touched.
	 */
	protected void updateFrom221to23() {
		try {
			transaction = session.beginTransaction();

			String update = null;

			// Replace the old job class name with the new one
			update = "UPDATE QRTZ_JOB_DETAILS "
					+ "SET JOB_CLASS_NAME = 'org.talend.administrator.scheduler.jobs.ConsecutiveRemoteJobExecution' "
					+ "WHERE JOB_CLASS_NAME = 'org.talend.administrator.scheduler.business.RemoteExecutionJob' ";
			SQLQuery createSQLQuery = session.createSQLQuery(update);
			createSQLQuery.executeUpdate();

			transaction.commit();
		} catch (HibernateException e) {
			Log.error(e.getMessage(), e);
		}

	}
	
	protected void updateForVersionGreaterOrEqual400() {
		
		try {
			transaction = session.beginTransaction();

			// Tasks whose branch is null or empty are assigned the "trunk" branch. Tasks that
			// already have a branch keep it, so a second run changes nothing.
			List<ExecutionTask> executionTasks = session.createCriteria(ExecutionTask.class.getSimpleName()).add(Expression.or(Expression.isNull("branch"), Expression.eq("branch", ""))).list(); 
			for (ExecutionTask executionTask : executionTasks) {
				executionTask.setBranch("trunk");
				session.update(executionTask);
			}

			transaction.commit();
		} catch (HibernateException e) {
			Log.error(e.getMessage(), e);
		}

	}

}
