/*
 * Reads, counts, writes and deletes task execution history records through the shared persistence
 * adapter and Hibernate sessions. Single-record lookups fill a prototype record with only the key
 * fields and ask the adapter for a unique match. A not-found result becomes null, and any other
 * error is wrapped in SystemException. Query methods open their own transaction holder, build HQL
 * or Criteria queries, and release the holder in a finally block that only logs a DBException.
 * Paged listing and counting share one criterion builder, so a page and its total are filtered the
 * same way. Instance methods are reached through a lazily created singleton, while the
 * single-record and bulk delete helpers are static.
 */
package org.talend.administrator.scheduler.persistence.helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Disjunction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.SimpleExpression;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionFilter;
import org.talend.administrator.dashboard.business.taskexecution.TaskExecutionHistoryBeanComparator;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProjectHelper;
import org.talend.administrator.remoterepositorymgt.wrapper.UserWrapper;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionHistoryBeanDesc;
import org.talend.gwttoolkit.client.model.filter.DateFilter;
import org.talend.gwttoolkit.client.model.filter.FiltersContainer;
import org.talend.gwttoolkit.client.model.filter.GenericFilter;
import org.talend.gwttoolkit.client.model.filter.ListFilter;
import org.talend.gwttoolkit.client.model.filter.StringFilter;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public class TaskExecutionHistoryHelper {

	/**
	 * Resolved once from the bean descriptor and used by both the triggering-date interval in the
	 * criterion builder and the go-to-date cutoff in countExecutions, so both compare the same
	 * property.
	 */
	private final static String EXPECTED_TRIGGERING_DATE_FIELD_NAME = TaskExecutionHistoryBeanDesc.expectedTriggeringDate.getName();
	
	private static Logger log = Logger.getLogger(TaskExecutionHistoryHelper.class);
	
	/**
	 * Created on the first getInstance call; the accessor is synchronized, so threads racing on
	 * that first call still end up sharing one instance.
	 */
	private static TaskExecutionHistoryHelper instance = null;
	
	/**
	 * Protected, so classes outside the package can only get an instance through getInstance or a
	 * subclass.
	 */
	protected TaskExecutionHistoryHelper() {
		super();
	}
	
	/**
	 * Create or returns created instance of this class.
	 * @return {@link TaskExecutionHistoryHelper}.
	 */
	public static synchronized TaskExecutionHistoryHelper getInstance() {
		if (instance == null) {
			instance = new TaskExecutionHistoryHelper();
		}
		return instance;
	}
	
	/**
	 * This method looks for an {@link TaskExecutionHistory} instance for the ID in parameter.
	 * 
	 * @param id {@link int} : the searched id.
	 * 
	 * @return instance of {@link TaskExecutionHistory} or null if not found.
	 */
	public TaskExecutionHistory findById(int id, ITransactionHolder txHolder) {
		// Delegates with lock set to false, so the lookup is a plain read.
		return findById(id, txHolder, false);
	}
	
	/**
	 * This method looks for an {@link TaskExecutionHistory} instance for the ID in parameter.
	 * 
	 * @param id {@link int} : the searched id.
	 * 
	 * @return instance of {@link TaskExecutionHistory} or null if not found.
	 */
	public TaskExecutionHistory findById(int id, ITransactionHolder txHolder, boolean lock) {
		try{
			// The prototype carries only the id, and the field names passed to retrieveUnique pick
			// which of its properties form the match condition.
			TaskExecutionHistory obj = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
			obj.setId(id);
			// Without a holder the adapter runs the lookup by itself; with one, the read goes
			// through the caller's holder, which is the only overload that takes the lock flag.
			if (txHolder == null) {
				return (TaskExecutionHistory) PersistenceUtil.getPersistenceAdapter().retrieveUnique(obj,"id");
			} else {
				return (TaskExecutionHistory) PersistenceUtil.getPersistenceAdapter().retrieveUnique(txHolder, obj, new String[] {"id"}, lock, new String[0]);
			}
		} catch (ItemNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * Same lookup as findById(id, null, false), without the holder parameter.
	 */
	public TaskExecutionHistory findById(int id) {
		try {
			TaskExecutionHistory obj = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
			obj.setId(id);
			return (TaskExecutionHistory) PersistenceUtil.getPersistenceAdapter().retrieveUnique(obj,"id");
		} catch (ItemNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	
	public TaskExecutionHistory findByRequestId(String requestId) {
		// A null holder sends the lookup down the adapter path that runs outside any caller
		// transaction.
		return findByRequestId(requestId, null);
	}
	
	/**
	 * This method looks for an {@link TaskExecutionHistory} instance for the request ID in parameter.
	 * 
	 * @param requestId {@link String} : the searched requestId.
	 * 
	 * @return instance of {@link TaskExecutionHistory} or null if not found.
	 */
	public TaskExecutionHistory findByRequestId(String requestId, ITransactionHolder txHolder) {
		try {
			TaskExecutionHistory obj = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
			obj.setRequestId(requestId);
			// The holder only chooses which retrieveUnique overload runs; the match is on
			// requestId either way.
			if (txHolder != null) {
				return (TaskExecutionHistory) PersistenceUtil.getPersistenceAdapter().retrieveUnique(txHolder, obj, "requestId");
			} else {
				return (TaskExecutionHistory) PersistenceUtil.getPersistenceAdapter().retrieveUnique(obj, "requestId");
			}
		} catch (ItemNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	
	public TaskExecutionHistory findByIdRemoteJobExecution(String idRemoteJobExecution) {
		try {
			// Matched on the remote job execution id alone; null is returned when no record has
			// it.
			TaskExecutionHistory obj = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
			obj.setIdRemoteJobExecution(idRemoteJobExecution);
			return (TaskExecutionHistory) PersistenceUtil.getPersistenceAdapter().retrieveUnique(obj,"idRemoteJobExecution");
		} catch (ItemNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * This method looks for an {@link TaskExecutionHistory} instance for the parameters.
	 * 
	 * @param taskStartDate fire time {@link Date} : the fire time of the task that the execution want to find.
	 * @param idQuartzJob {@link int} : the JobID of the task that the execution want to find.
	 * 
	 * @return instance of {@link TaskExecutionHistory} or null if not found.
	 */
	public TaskExecutionHistory find(Date taskStartDate, int idQuartzJob) {
		try{
			TaskExecutionHistory obj = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
			// Both idQuartzJob and taskStartDate must match, so together they act as a composite
			// key for one execution of one task.
			obj.setIdQuartzJob(idQuartzJob);
			obj.setTaskStartDate(taskStartDate);
			return (TaskExecutionHistory) PersistenceUtil.getPersistenceAdapter().retrieveUnique(obj,
					"idQuartzJob", "taskStartDate");
		} catch (ItemNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	
	/**
	 * Returns the record with the highest id for one task inside one parent plan execution, or
	 * null when none exists.
	 */
	public TaskExecutionHistory retrieveLastExecution4Plan(final Integer idQuartzJob, final Integer parentPlanExecId) {
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		TaskExecutionHistory entry;
		try {
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			String where = "";
			
			// The filter is applied only when both arguments are non-null; e.g. 7 and 12 give
			// "where idQuartzJob = 7 AND parentPlanExecId = 12". If either is null, no where
			// clause is built and the maximum is taken over the whole table.
			if(idQuartzJob != null && parentPlanExecId != null){
				
				where = "where idQuartzJob = " + idQuartzJob;
				
				where += " AND parentPlanExecId = " + parentPlanExecId;
			}
			
			// get max(id)
			Query queryMax = session.createQuery("select max(id) from " + TaskExecutionHistory.class.getSimpleName() + " " + where);
			List results = queryMax.list();
			
			entry = null;
			
			// An aggregate over no matching rows still returns one row whose value is null, so the
			// null check below is what detects an empty match.
			if( results.size()>0 ) {
				
				Integer countInteger = (Integer)results.get(0);

				if( countInteger != null ) {
					
					int idMax = countInteger.intValue();
					
					// The record is fetched through findById(int), which uses the adapter without
					// this holder, so the fetch is not part of the session opened here.
					entry = findById(idMax);
				}
			}
			
			return entry;
			
		} catch(SystemException e){
			// SystemException is rethrown as is so it is not wrapped a second time by the generic
			// handler.
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
			
		} finally {
			try {
				// A DBException while committing or closing is only logged, so it neither replaces
				// the returned entry nor masks an exception already thrown.
				if (txHolder != null)
					txHolder.commitAndClose();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	public TaskExecutionHistory retrieveLastExecution() {
		// A null task id means no where clause, so this returns the most recently created
		// execution of any task.
		return retrieveLastExecution( null);
	}
	
	public TaskExecutionHistory retrieveLastExecution(final Integer idQuartzJob) {
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		TaskExecutionHistory entry;
		try {
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			String where = "";
			
			// e.g. 7 gives "where idQuartzJob = 7"; with null the maximum id over all executions
			// is used.
			if(idQuartzJob != null){
				where = "where idQuartzJob = " + idQuartzJob; 
			}
			
			// get max(id)
			Query queryMax = session.createQuery("select max(id) from " + TaskExecutionHistory.class.getSimpleName() + " " + where);
			List results = queryMax.list();
			
			entry = null;
			
			if( results.size()>0 ) {
				
				Integer countInteger = (Integer)results.get(0);

				if( countInteger != null ) {
					
					int idMax = countInteger.intValue();
					
					entry = findById(idMax);
				}
			}
			
			return entry;
			
		} catch(SystemException e){
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
			
		} finally {
			try {
				if (txHolder != null)
					txHolder.commitAndClose();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	public List<TaskExecutionHistory> listExecutionsHistory(Integer idQuartzJob) {
		TaskExecutionHistory execHistory = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
		execHistory.setIdQuartzJob(idQuartzJob);
		// Matches every execution whose idQuartzJob equals the given value; the adapter decides
		// the order.
		return PersistenceUtil.getPersistenceAdapter().retrieve(execHistory, "idQuartzJob");
	}
	
	public List<TaskExecutionHistory> listAllExecutions(TaskExecutionFilter taskExecutionFilter) {
		TaskExecutionHistory execution = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
		return PersistenceUtil.getPersistenceAdapter().retrieve(execution);
	}

	/**
	 * Returns every execution whose status is RUNNING, with no date limit.
	 */
	public List<TaskExecutionHistory> listRunningExecutions() {
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		List<TaskExecutionHistory> results;
		
		try {
		
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			Criteria crit = session.createCriteria(TaskExecutionHistory.class.getSimpleName());
			
			// The status column holds the enum constant's name, so the comparison uses
			// RUNNING.name() rather than the enum itself.
			SimpleExpression eqRunning = Restrictions.eq(TaskExecutionHistoryBeanDesc.basicStatus.getName(), TaskExecutionBasicStatus.RUNNING.name() );
			
			crit.add(eqRunning);
			
			results = crit.list();
			
		} catch (SystemException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
			
		} finally {
			try {
				// Nothing is written here, so the holder is closed without a commit.
				if (txHolder != null)
					txHolder.close();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
		
		return results;
	}
	
	public List<TaskExecutionHistory> listExecutions(TaskExecutionFilter filter, TaskExecutionHistoryBeanComparator comparator) {
		// Passes null as the expected count, which the next-page branch reads whenever a start
		// item is set.
		return listExecutions( filter, comparator, null);
	}
	
	/**
	 * This method returns the {@link TaskExecutionHistory} instances matching the filter.
	 * 
	 * Criterions also use {@link TaskExecutionBasicStatus} values.
	 * 
	 * @param filter {@link TaskExecutionFilter} used to build the criterions and the paging
	 * @param comparator {@link TaskExecutionHistoryBeanComparator} used for the ordering
	 * @param exepectedCountPreviousExecutions the expected number of executions before the requested page
	 * 
	 * @return list of {@link TaskExecutionHistory} instances, or an empty list
	 */
	public List<TaskExecutionHistory> listExecutions(
			TaskExecutionFilter filter, 
			TaskExecutionHistoryBeanComparator comparator, 
			Integer exepectedCountPreviousExecutions) 
	{
		
		// The filter criterions are built before the transaction opens; for a non-admin user this
		// also loads that user's projects through ProjectHelper.
		List<Criterion> commonCriterions = getExecutionsCriterions(filter, false);
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		List<TaskExecutionHistory> results;
		
		try {
		
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			
			Criteria crit = session.createCriteria(TaskExecutionHistory.class.getSimpleName());

			// Page size; when null, no maximum is set and every matching row is returned.
			Integer filterLimitItems = filter.getLimitItems();
			
			if( filterLimitItems != null ) {
				crit.setMaxResults(filterLimitItems);
			}
			
			Integer filterStartItem = filter.getStartItem();
			
			// Previous-page mode needs the flag, a first-record date and a start item above zero.
			// Short-circuiting means the start item is only read when the first two hold.
			boolean isGetPreviousRecord =
					filter.isGoToPreviousPage() && 
					filter.getFirstRecordDate() != null && 
					filterStartItem.intValue() > 0;
			
			// PREVIOUS PAGE
			if( isGetPreviousRecord ) {
				
				String expectedTriggeringDateFieldName = TaskExecutionHistoryBeanDesc.expectedTriggeringDate.getName();
				
				SimpleExpression ltDate = Restrictions.lt(expectedTriggeringDateFieldName, filter.getFirstRecordDate() );
				
				crit.add(ltDate);
				
				crit.addOrder(Order.desc(expectedTriggeringDateFieldName));
				
			} else {
			
				// NEXT PAGE | FIRST PAGE
				if( filterStartItem != null ) {
					// A start at or past the expected count snaps to the start of the last page;
					// e.g. expected 47, limit 10 gives 47 - (47 % 10) = 40. A start of 20 with
					// expected 47 is kept.
					if( filterStartItem.intValue() >= exepectedCountPreviousExecutions.intValue() ) {
						filterStartItem = exepectedCountPreviousExecutions.intValue() - (exepectedCountPreviousExecutions.intValue() % filterLimitItems.intValue()) ;
					}
					
					// The adjusted start is written back into the filter so the caller sees which
					// page was actually returned.
					filter.setStartItem(filterStartItem);
					
					crit.setFirstResult(filterStartItem.intValue());
				}
				
				// An order is added only when the comparator's column is a mapped Hibernate
				// column; otherwise the database order is used.
				if( comparator != null && comparator.isHibernateColumn() ) {
					
					// Ascending only when a sort direction is present and ascending; a null
					// direction falls back to descending.
					if( comparator.getSortDir() != null && comparator.isAscDirection() ) {
						
						crit.addOrder(Order.asc(comparator.getColOrder()));
						
					} else {
						
						crit.addOrder(Order.desc(comparator.getColOrder()));
					}
				}
			}
			
			// Criteria combines the added criterions with AND, so each filter narrows the page
			// further.
			int criterionsListSize = commonCriterions.size();
			for( int i = 0 ; i < criterionsListSize ; i++ ) {
				Criterion criterion = commonCriterions.get(i);
				crit.add(criterion);
			}
			
			results = crit.list();
			
		} catch (SystemException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
			
		} finally {
			try {
				if (txHolder != null)
					txHolder.close();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
		
		return results;
	}
	
	@SuppressWarnings("unchecked")
	private List<Criterion> getExecutionsCriterions(TaskExecutionFilter filter, boolean counting) {
		
		// Each entry becomes a separate restriction that the caller ANDs onto its query, so
		// listing and counting apply identical filters.
		List<Criterion> criterions = new ArrayList<Criterion>();
		
		Date triggeringStartDate = filter.getTriggeringStartDate();
		Date triggeringEndDate = filter.getTriggeringEndDate();
		
		filter.getTaskTextFilter();
		
		Integer taskIdQuartzJob = filter.getTaskIdQuartzJob();
		
		
		//
		// FILTERS
		//
		FiltersContainer filtersContainer = filter.getFiltersContainer();
		
		SimpleExpression criterionLike;
		
		SimpleExpression criterionMinDate;
		SimpleExpression criterionMaxDate;
		
		// Each generic filter adds at most one criterion, chosen by its runtime type; filters of
		// other types and filters with null values add nothing.
		if (filtersContainer != null) {
			List<GenericFilter> genericFilters = filtersContainer.getGenericFilters();
			if (genericFilters != null) {
				for (GenericFilter genericFilter : genericFilters) {
					String fieldName = genericFilter.getFieldName();
					if (genericFilter instanceof StringFilter) {
						StringFilter stringFilter = (StringFilter) genericFilter;
						if (stringFilter.getFilterValue() != null) {
							// Substring match on the field, e.g. the value "load" becomes the
							// pattern "%load%".
							criterionLike = Restrictions.like(fieldName, "%" + stringFilter.getFilterValue() + "%");
							criterions.add(criterionLike);
						}
					} else if (genericFilter instanceof DateFilter) {
						DateFilter dateFilter = (DateFilter) genericFilter;
						// An on-date filter covers a window from the given instant inclusive to
						// the same time one calendar day later exclusive; e.g. a value at 10:00
						// matches up to, but not including, 10:00 the next day.
						if (dateFilter.getOnDate() != null) {
							
							Date startDate = dateFilter.getOnDate();
							Calendar calendar = GregorianCalendar.getInstance();
							calendar.setTime(startDate);
							calendar.add(Calendar.DATE, 1);
							Date endDate = calendar.getTime();
							
							criterions.add(Restrictions.and(Restrictions.ge(fieldName, startDate), Restrictions.lt(fieldName, endDate)));
							
						} else {
							// Min and max bounds are exclusive (gt and lt). Both together are
							// joined with AND, one alone is used as is, and neither adds nothing.
							criterionMinDate = null;
							if (dateFilter.getMinDate() != null) {
								criterionMinDate = Restrictions.gt(fieldName, dateFilter.getMinDate());
							}
							criterionMaxDate = null;
							if (dateFilter.getMaxDate() != null) {
								criterionMaxDate = Restrictions.lt(fieldName, dateFilter.getMaxDate());
							}
							if (criterionMinDate != null && criterionMaxDate != null) {
								criterions.add(Restrictions.and(criterionMinDate, criterionMaxDate));
							} else if (criterionMinDate != null) {
								criterions.add(criterionMinDate);
							} else if (criterionMaxDate != null) {
								criterions.add(criterionMaxDate);
							}
						}
					} else if (genericFilter instanceof ListFilter) {
						ListFilter listFilter = (ListFilter) genericFilter;
						List<String> filterValues = listFilter.getFilterValues();
						// An empty value list is skipped, so it does not turn into an IN over no
						// values.
						if (filterValues != null && filterValues.size() > 0) {
							criterions.add(Restrictions.in(fieldName, filterValues));
						}
					}
				}
			}
		}

		
		//
		// EXPECTED TRIGGERING DATE INTERVAL
		//
		Criterion restrictionExpectedTriggeringDate = null;
		
		// The interval needs both ends, and between includes both of them; with only one end set,
		// no triggering-date restriction is added.
		if( triggeringStartDate != null && triggeringEndDate != null ) {
			restrictionExpectedTriggeringDate = Restrictions.between(EXPECTED_TRIGGERING_DATE_FIELD_NAME, triggeringStartDate, triggeringEndDate );
		}
		
		boolean getOuterRunningExecutions = filter.isGetOuterRunningExecutions();
		
		//
		// GET RUNNING EXECUTIONS (also out of the date interval)
		//
		SimpleExpression eqRunning = Restrictions.eq(TaskExecutionHistoryBeanDesc.basicStatus.getName(), TaskExecutionBasicStatus.RUNNING.name() );
		
		if( restrictionExpectedTriggeringDate != null ) {
			
			// With outer running executions enabled, RUNNING records pass even outside the
			// interval. The flag has no effect when there is no interval.
			if( getOuterRunningExecutions ) {
				
				criterions.add( Restrictions.or(restrictionExpectedTriggeringDate, eqRunning ) );
			} else {
				criterions.add( restrictionExpectedTriggeringDate );
			}
		}
		
		// Restricts the results to one task when a task id is given.
		if(taskIdQuartzJob != null) {
			criterions.add( Restrictions.eq(TaskExecutionHistoryBeanDesc.idQuartzJob.getName(), taskIdQuartzJob ) );
		}
		
		//
		// KEEP ONLY VISIBLE PROJECTS' EXECUTIONS
		//
		if(filter.getUser() != null && !new UserWrapper(filter.getUser()).isAdmin()){
			// get list of user projects
			List<Project> projects = ProjectHelper.getInstance().listProjects(false, filter.getUser());
			
			// One equality per project, joined with OR, so an execution passes if it belongs to
			// any of the user's projects.
			Disjunction disjunction = Restrictions.disjunction();
			for (Project project : projects) {
				Criterion eqValidTask = Restrictions.eq(TaskExecutionHistoryBeanDesc.projectName.getName(), project.getTechnicalLabel());
				disjunction.add(eqValidTask);
			}
			
			criterions.add(disjunction);
			
			// The user is not allowed to see any execution because they don't have any project
			if (projects.size() <= 0) {
			// workaround to make the user see nothing
				Criterion eqValidTask = Restrictions.eq(TaskExecutionHistoryBeanDesc.projectName.getName(), "");
				criterions.add(eqValidTask);
			}
		}
		
		return criterions;
	}
	
	/**
	 * This method returns the number of {@link TaskExecutionHistory} instances matching the filter.
	 * 
	 * Criterions also use {@link TaskExecutionBasicStatus} values.
	 * 
	 * @param filter {@link TaskExecutionFilter} used to build the criterions
	 * 
	 * @return the number of matching {@link TaskExecutionHistory} instances
	 */
	@SuppressWarnings("unchecked")
	public int countExecutions(
			TaskExecutionFilter filter) 
	{
		// Stays 0 when the query returns no row or a null count.
		int count = 0;
		// Defaults to the current time when the filter gives no go-to date.
		Date goToDate = new Date();
		if( filter.getGoToDate() != null ) {
			goToDate = filter.getGoToDate();
		}
		
		
		List<Criterion> commonCriterions = getExecutionsCriterions(filter, true);
		
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		try {
		
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			Criteria crit = session.createCriteria(TaskExecutionHistory.class.getSimpleName());

			// The row-count projection makes the query return a single number instead of records.
			crit.setProjection(Projections.rowCount());
			
			int criterionsListSize = commonCriterions.size();
			for( int i = 0 ; i < criterionsListSize ; i++ ) {
				Criterion criterion = commonCriterions.get(i);
				crit.add(criterion);
			}
			
			// Adds a cutoff on top of the shared criterions, so the count covers matching records
			// triggered strictly before the go-to date, or before now when the filter gives none.
			if( filter.isCountUntilGoToDate() && goToDate != null ) {
				crit.add( Restrictions.lt(EXPECTED_TRIGGERING_DATE_FIELD_NAME, goToDate ) );
			}
			
			List results = crit.list();
			if( results.size() > 0 ) {
				
				// Cast to Number rather than a specific wrapper, so the count is read whatever
				// integer type the projection returns.
				Number countInteger = (Number)results.get(0);

				if( countInteger != null ) {
					
					count = countInteger.intValue();
				}
			}
			
		} catch(SystemException e){
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
			
		} finally {
			try {
				if (txHolder != null)
					txHolder.close();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
		
		return count;
	}
	
	@SuppressWarnings("unchecked")
	public long getAvgTaskDuration(int idQuartzJob) {
		
		long avg = 0;
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		try {
		
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			// idQuartzJob is an int, so it is concatenated as a numeric literal; the status is
			// compared with the OK constant's name as a quoted string.
			String where = "where";
			
			// TaskId
			where += " idQuartzJob = " + idQuartzJob;
			
			// Basic status
			where += " AND basicStatus = '" + TaskExecutionBasicStatus.OK.name() + "'";
			
			// Start date
			where += " AND taskStartDate is not null";
			
			// End date
			where += " AND taskEndDate is not null";
			
			Query queryMax = session.createQuery("select id, taskStartDate, taskEndDate from " + TaskExecutionHistory.class.getSimpleName() + " " + where);
			
			// Only three rows are read, and no order is given, so the database decides which three
			// are averaged.
			queryMax.setMaxResults(3);
			
			List results = queryMax.list();
			
			
			int rowsCount = results.size();

			if( rowsCount > 0 ) {
				
				long count = 0;
				
				int resultsListSize = results.size();
				
				for( int i = 0; i < resultsListSize; i++ ) {
					// Each row is an Object[] in select order: id, start date, end date.
					Object[] container = (Object[]) results.get(i);
					
					Date startDate = (Date) container[1];
					Date endDate = (Date) container[2];
					
					// Both dates are non-null because the where clause excludes rows missing
					// either one.
					count += endDate.getTime() - startDate.getTime();

				}
				
				// integer division
				avg = count / rowsCount;
			}
			
		} catch(SystemException e){
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
			
		} finally {
			try {
				if (txHolder != null)
					txHolder.close();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
		
		return avg;
	}
	
	/**
	 * This method saves an instance of an {@link TaskExecutionHistory} in the data base.
	 * 
	 * @param exec {@link TaskExecutionHistory} instance to save. 
	 */
	public void save(TaskExecutionHistory exec) {
		// Each write method below hands the record, and the holder when given, straight to the
		// persistence adapter.
		PersistenceUtil.getPersistenceAdapter().save(exec);
	}
	
	public void save(TaskExecutionHistory exec, ITransactionHolder txHolder) {
		PersistenceUtil.getPersistenceAdapter().save(exec, txHolder);
	}
	
	public void update(TaskExecutionHistory exec) {
		PersistenceUtil.getPersistenceAdapter().update(exec);
	}
	
	public void update(TaskExecutionHistory exec, ITransactionHolder txHolder) {
		PersistenceUtil.getPersistenceAdapter().update(exec, txHolder);
	}
	
	public void saveOrUpdate(TaskExecutionHistory exec) {
		PersistenceUtil.getPersistenceAdapter().saveOrUpdate(exec);
	}
	
	public void saveOrUpdate(TaskExecutionHistory exec, ITransactionHolder txHolder) {
		PersistenceUtil.getPersistenceAdapter().saveOrUpdate(exec, txHolder);
	}
	
	public void saveOrUpdate(String opName, TaskExecutionHistory exec) {
		PersistenceUtil.getPersistenceAdapter().saveOrUpdate(opName, exec);
	}
	
	public void merge(TaskExecutionHistory exec) {
		PersistenceUtil.getPersistenceAdapter().merge(exec);
	}
	
	/**
	 * This method deletes all the executions expected to trigger on or before the given date.
	 * 
	 * @param date the limit date
	 * @return the number of deleted executions
	 */
	public int deleteExecutionsBefore(Date date) {
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		try {
		
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			// An HQL bulk delete goes straight to the database, so entities already loaded in a
			// session are not updated by it.
			Query queryDelete = session.createQuery("delete from " + TaskExecutionHistory.class.getSimpleName() + " where expectedTriggeringDate <= :expectedTriggeringDate");
			
			// setTimestamp binds the full date and time, so the cutoff is exact to the time of day
			// rather than to the day.
			queryDelete.setTimestamp("expectedTriggeringDate", date);
			
			int executeUpdate = queryDelete.executeUpdate();
			return executeUpdate;
			
		} catch(SystemException e){
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
			
		} finally {
			try {
				// Committing here is what makes the bulk delete persist; the count was already
				// computed before the commit.
				if (txHolder != null)
					txHolder.commitAndClose();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Static, and uses its own transaction for each call; returns the number of rows deleted, 1
	 * when the id exists and 0 otherwise.
	 */
	public static int deleteExecution(int id) {
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		try {
		
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			Query queryDelete = session.createQuery("delete from " + TaskExecutionHistory.class.getSimpleName() + " where id = :id");
			
			queryDelete.setInteger("id", id);
			
			int executeUpdate = queryDelete.executeUpdate();
			return executeUpdate;
			
		} catch(SystemException e){
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
			
		} finally {
			try {
				if (txHolder != null)
					txHolder.commitAndClose();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * This method deletes all execution for a specified {@link TaskExecutionHistory} by its id.
	 * 
	 * @param idQuartzJob the id of the task to delete all execution
	 * 
	 * @return {@link int} : number of deleted elements
	 */
	public static int deleteExecutionsFromIdQuartzJob(int idQuartzJob) {
		TaskExecutionHistory taskExecHistory = ConductorFactory.eINSTANCE.createTaskExecutionHistory();
		taskExecHistory.setIdQuartzJob(idQuartzJob);
		// Deletes every execution whose idQuartzJob matches, through the adapter, and returns the
		// count it reports.
		return PersistenceUtil.getPersistenceAdapter().delete(taskExecHistory, "idQuartzJob");
	}
	
	/**
	 * This method deletes the misfired executions of a task whose expected triggering date
	 * is shared by several executions.
	 * 
	 * @param startDate : the start date
	 * @param idQuartzJob : the id of the task
	 * 
	 * @return {@link int} : number of deleted executions
	 */
	public static int cleanInvalidMisfires(Date startDate, final int idQuartzJob) {
		
		// Counts the ids passed to deleteExecution, not the rows each call reports as deleted.
		int deleted = 0;
		
		List<Integer> idsToDelete = new ArrayList<Integer>();
		
		HibernatePersistenceAdapter ha = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder txHolder = null;
		
		try {
		
			txHolder = ha.createTransaction();
			Session session = txHolder.getSession();
			
			
			//
			// SELECT DUPLICATES
			//
			Query querySelectDuplicates = session.createQuery(
					new StringBuilder()
					.append("SELECT idQuartzJob, expectedTriggeringDate FROM ")
					.append(TaskExecutionHistory.class.getSimpleName()).append(" ")
					.append("WHERE idQuartzJob = :idQuartzJob AND expectedTriggeringDate >= :expectedTriggeringDate ")
					.append("GROUP BY idQuartzJob, expectedTriggeringDate HAVING count(expectedTriggeringDate) > 1")
					.toString());
			querySelectDuplicates.setInteger("idQuartzJob", idQuartzJob);
			// setDate binds a date-only value, unlike the setTimestamp used in
			// deleteExecutionsBefore, so the time-of-day part of startDate is not bound.
			querySelectDuplicates.setDate("expectedTriggeringDate", startDate);
			
			List results = querySelectDuplicates.list();
			// The select runs in its own transaction, which is committed and closed before a
			// second holder is opened for collecting the ids.
			txHolder.commitAndClose();
			
			txHolder = ha.createTransaction();
			session = txHolder.getSession();
			
			// FOR EACH DUPLICATE, COLLECT THE EXECUTIONS IN STATUS MISFIRED
			int rowsCount = results.size();
			
			if ( rowsCount > 0 ) {
					
				int resultsListSize = results.size();
				
				for( int i = 0; i < resultsListSize; i++ ) {
					// Each row is an Object[] in select order: idQuartzJob, then
					// expectedTriggeringDate.
					Object[] container = (Object[]) results.get(i);
					
					Date date = (Date) container[1];
					
					// misfired executions of this task at this triggering date
					Criteria crit = session.createCriteria(TaskExecutionHistory.class.getSimpleName());

					SimpleExpression eqIdQuartzJob = Restrictions.eq(TaskExecutionHistoryBeanDesc.idQuartzJob.getName(), idQuartzJob);
					crit.add( eqIdQuartzJob);
					
					SimpleExpression eqDate = Restrictions.eq(TaskExecutionHistoryBeanDesc.expectedTriggeringDate.getName(), date );
					crit.add( eqDate);
					
					// Only MISFIRED records at a duplicated date are collected; e.g. one OK and
					// two MISFIRED at the same date give two ids, and the OK record is kept.
					SimpleExpression eqMisfired = Restrictions.eq(TaskExecutionHistoryBeanDesc.basicStatus.getName(),TaskExecutionBasicStatus.MISFIRED.name() );
					crit.add( eqMisfired);
					
					List resultsToDelete = crit.list();
					for (Object object : resultsToDelete) {
						TaskExecutionHistory execution = (TaskExecutionHistory) object;
						idsToDelete.add(execution.getId());
					}
				}
			}
			// The collecting transaction is committed but left open for the finally block to
			// close. The deletes that follow each run in their own transaction through
			// deleteExecution, so an exception thrown partway leaves the earlier deletions
			// committed.
			txHolder.commit();
			
			// DELETE
			int idsToDeleteListSize = idsToDelete.size();
			for( int j = 0 ; j < idsToDeleteListSize ; j++ ) {
				
				Integer idToDelete = idsToDelete.get(j);
				
				deleteExecution(idToDelete);
				
				deleted++;
			}
			
		} catch(SystemException e){
			
			// On failure the current holder is rolled back and closed, and the finally block then
			// skips closing it again because it reports itself closed.
			if (txHolder != null)
				txHolder.rollbackAndClose();
			
			throw e;
			
		} catch (Exception e) {
			
			if (txHolder != null)
				txHolder.rollbackAndClose();
			
			throw new SystemException(e);
			
		} finally {
			try {
				if (txHolder != null && !txHolder.isClosed() )
					txHolder.close();
			} catch (DBException e) {
				log.error(e.getMessage(), e);
			}
		}
		
		return deleted;
	}
}
