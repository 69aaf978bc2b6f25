package org.talend.administrator.scheduler.persistence.helper;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.hibernate.Query;
import org.hibernate.Session;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.persistence.helper.ExecutionTriggerableHelper;
import org.talend.gwtadministrator.server.scheduler.view.MainTriggerViewAdapter;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.FileTrigger;
import org.talend.model.tac.conductor.TalendTrigger;
import org.talend.utils.jobconductor.QuartzConstants;
import org.talend.utils.jobconductor.TriggerNameHelper;

/**
 * Singleton helper that reads and writes TalendTrigger objects through the persistence adapter.
 * Methods that take an ITransactionHolder join the caller's transaction when it is non-null.
 * Otherwise they open their own transaction and close it before returning.
 */
public class TalendTriggerHelper {

	private static Logger log = Logger.getLogger(TalendTriggerHelper.class);
	
	private static TalendTriggerHelper instance;
	
	/**
	 * Relations loaded together with a trigger by default.
	 */
	private String[] dependentObjects = { "executionTriggerable" };

	/**
	 * Constructor in order to comply with the Singleton pattern.
	 */
	protected TalendTriggerHelper() {

	}

	/**
	 * Singleton pattern.
	 * 
	 * 
	 * @return
	 */
	public static synchronized TalendTriggerHelper getInstance() {
		// The synchronized method guarantees a single instance across threads.
		if (instance == null) {
			instance = new TalendTriggerHelper();
		}
		return instance;
	}

	
	/**
	 * Return a TalendTrigger according to the specified id.
	 * 
	 * @param talendTriggerId
	 * @return The TalendTrigger found or null.
	 */
	public TalendTrigger findById(int talendTriggerId) {
		return findById(talendTriggerId, null);
	}
	
	/**
	 * Return a TalendTrigger according to the specified id.
	 * 
	 * @param talendTriggerId
	 * @param transactionPrm 
	 * @return The TalendTrigger found or null.
	 */
	public TalendTrigger findById(int talendTriggerId, ITransactionHolder transactionPrm) {
		HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder transaction = null;		
		TalendTrigger trigger = ConductorFactory.eINSTANCE.createTalendTrigger();
		trigger.setId(talendTriggerId);
		
		boolean isLocalTransaction = (transactionPrm == null);
		TalendTrigger loadedTrigger = null;
		try {
			// Create transaction
			if (isLocalTransaction) {
				transaction = persistenceAdapter.createTransaction();
			}
			else {
				transaction = transactionPrm;
			}
			// Execution triggerable and masks are loaded before the finally block closes a local
			// transaction. A missing id gives null; any other failure is wrapped in
			// SystemException.
			loadedTrigger = (TalendTrigger) PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, trigger,
					new String[] { "id" }, dependentObjects);
			
			if (loadedTrigger != null) {
				loadExecutionTriggerable(loadedTrigger, transaction);
				loadFileTriggerMasks(loadedTrigger);
			}
		} catch (ItemNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw new SystemException(e);
		} finally {
			// Close transaction
			try {
				// Only a transaction opened here is closed. A failure to close is logged, not
				// thrown, so it does not replace the result or the original exception.
				if (isLocalTransaction && transaction != null && !transaction.isClosed()) {
					transaction.close();
				}
			}
			catch(DBException e){
				// Caught and logged in order to hide this exception
				log.warn(e.getMessage(), e);
			}
		}
		return loadedTrigger;
	}

	public List<TalendTrigger> listTalendTrigger() {
		HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder transactionPrm = null;
		ITransactionHolder transaction = null;		
		TalendTrigger trigger = ConductorFactory.eINSTANCE.createTalendTrigger();
		boolean isLocalTransaction = (transactionPrm == null);
			
		try {
			// Create transaction
			if (isLocalTransaction) {
				transaction = persistenceAdapter.createTransaction();
			}
			else {
				transaction = transactionPrm;
			}
			List<TalendTrigger> talendTriggers = (List<TalendTrigger>) PersistenceUtil.getPersistenceAdapter().retrieve(
					transaction, trigger);
			return talendTriggers;
		} catch (Exception e) {
			throw new SystemException(e);
		} finally {
			// Close transaction
			try {
				if (isLocalTransaction && transaction != null && !transaction.isClosed()) {
					transaction.close();
				}
			}
			catch(DBException e){
				// Caught and logged in order to hide this exception
				log.warn(e.getMessage(), e);
			}
		}
	}

	private void loadExecutionTriggerable(TalendTrigger talendTrigger, ITransactionHolder transactionPrm) {
		int talendTriggerId = talendTrigger.getId();
		String queryStr = null;
		// Each database names the foreign-key column differently. H2 needs quoted lowercase
		// identifiers because it upper-cases unquoted ones.
		if (PersistenceUtil.isOracle()) {
			queryStr = "select TALENDTR_EXECUTION_E_ID from talendtrigger where ID="+talendTriggerId;
		}
		else if (PersistenceUtil.isH2()) {
			queryStr = "select \"talendtrigger_executiontriggerable_e_id\" from \"talendtrigger\" where \"id\"="
					+talendTriggerId;
		}
		else {
			queryStr = "select talendtrigger_executiontriggerable_e_id from talendtrigger where id="+talendTriggerId;				
	
		}
		
		// Contrary to TalendProcess, the TalendTrigger has the inverse feature of the FK (i.e. the list of triggers is declared
		// in the object ExecutionTriggerable, so you can not retrieve the objects
		// Load the related ExecutionTriggerable
		Query query = transactionPrm.getSession().createSQLQuery(queryStr);
		
		List list=query.list();
		Iterator iterator = list.iterator();
		// Only the first row is used. When there is no row, the trigger keeps no
		// ExecutionTriggerable and a warning is logged.
		if(iterator.hasNext()) {
			Object idobj = iterator.next();
			Integer idExecutionTriggerable = null;
			// The native query returns the id as BigDecimal on some databases, such as Oracle
			// NUMBER columns, and as Integer on the others. Any other type would fail the cast.
			if (idobj instanceof BigDecimal) {
				idExecutionTriggerable = ((BigDecimal)idobj).intValue();
			} 	else {
				idExecutionTriggerable = (Integer)idobj;
			}
				
			ExecutionTriggerable executionTriggerable =
				ExecutionTriggerableHelper.getInstance().findById(idExecutionTriggerable, transactionPrm);
			talendTrigger.setExecutionTriggerable(executionTriggerable);
		}
		else {
			log.warn("Can't find the parent item of the TalendTrigger with id="+talendTriggerId);
		}
	}

	/**
	 * @param name
	 * @return
	 * @throws UnicityException
	 */
	public TalendTrigger findByName(String name) throws UnicityException {
		TalendTrigger trigger = ConductorFactory.eINSTANCE.createTalendTrigger();
		trigger.setLabel(name);
		TalendTrigger talendTrigger = null;
		try {
			talendTrigger = (TalendTrigger)PersistenceUtil.getPersistenceAdapter().retrieveUnique(trigger,
					new String[] { "label" }, dependentObjects);
		}
		catch (ItemNotFoundException e) {
			return null;
		} catch (UnicityException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemException(e);
		}
		return talendTrigger;
	}
	
	
	public void loadFileTriggerMasks(TalendTrigger talendTrigger) {
		// Load the FileTriggerMasks
		if (talendTrigger instanceof FileTrigger) {
			EList fileTriggerMasks = ((FileTrigger)talendTrigger).getFileTriggerMasks();
			// The size is discarded. Calling it touches the mask list so that it is populated
			// while the transaction is still open, before the trigger is used after close.
			fileTriggerMasks.size();
		}
	}
	
	
	/**
	 * Looks for an specified TalendTrigger by its id.
	 * 
	 * @param idExecutionTriggerable ID of the execution triggerable.
	 * @param idTalendTrigger ID of the talendTrigger that wants to get.
	 * @return The TalendTrigger.
	 */
	public TalendTrigger findById(int idExecutionTriggerable, int idTalendTrigger) {		
		TalendTrigger triggerToReturn = findById(idExecutionTriggerable, idTalendTrigger, null);	
		return triggerToReturn;							
	}	
	
	/**
	 * Looks for an specified TalendTrigger by its id.
	 * 
	 * @param idExecutionTriggerable ID of the execution triggerable.
	 * @param idTalendTrigger ID of the talendTrigger that wants to get.
	 * @param transactionPrm 
	 * @return The TalendTrigger.
	 */
	public TalendTrigger findById(int idExecutionTriggerable, int idTalendTrigger,
			ITransactionHolder transactionPrm) {
		HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
		TalendTrigger triggerToReturn = null;
		ITransactionHolder transaction = null;		
		boolean isLocalTransaction = (transactionPrm == null);
		try {
			// Create transaction
			if (isLocalTransaction) {
				transaction = persistenceAdapter.createTransaction();
			}
			else {
				transaction = transactionPrm;
			}
			
			
			// This overload has no catch, so lookup exceptions propagate unwrapped. It returns
			// null when no trigger in the list has the requested id.
			ExecutionTriggerable executionTriggerable = ExecutionTriggerableHelper.getInstance().findById(idExecutionTriggerable, transaction);
			EList triggers = executionTriggerable.getTriggers();
			for(int i = 0, triggersListSize = triggers.size(); i < triggersListSize ; i++) {
				TalendTrigger talendTrigger = (TalendTrigger)triggers.get(i);				
				if ((talendTrigger != null) && (talendTrigger.getId() == idTalendTrigger)) {	
					// Set the executionTriggerable just in order to be able to access its related static context
					talendTrigger.setExecutionTriggerable(executionTriggerable);
					
					// Load the FileTriggerMasks
					loadFileTriggerMasks(talendTrigger);
					triggerToReturn = talendTrigger;
					break;
				}
			}
		} finally {
			// Close transaction
			try {
				if (isLocalTransaction && transaction != null && !transaction.isClosed()) {
					transaction.close();
				}
			}
			catch(DBException e){
				// Caught and logged in order to hide this exception
				log.warn(e.getMessage(), e);
			}
		}
		
		return triggerToReturn;							
	}
	
	public TalendTrigger findByIdQuartzTrigger(int idQuartzTrigger, ITransactionHolder transaction) {
		String[] dependencies = dependentObjects;
		return findByIdQuartzTrigger(idQuartzTrigger, transaction, dependencies);
	}

	/**
	 * Gets a talendTrigger according to the specified quartz id.
	 * @param idQuartzTrigger The quartz id of the talendTrigger.
	 * @return
	 */
	public TalendTrigger findByIdQuartzTrigger(int idQuartzTrigger) {
		return findByIdQuartzTrigger(idQuartzTrigger, (ITransactionHolder)null);
	}
	
	public TalendTrigger findByQuartzTriggerName(String quartzTriggerName) {
		// A name that does not parse to a quartz id returns null without touching the database.
		Integer idQuartzTrigger = TriggerNameHelper.getInstance().parseQuartzTriggerId(quartzTriggerName);
		if (idQuartzTrigger == null) {
			return null;
		}
		return TalendTriggerHelper.getInstance().findByIdQuartzTrigger(idQuartzTrigger);
	}

	/**
	 * Gets a talendTrigger according to the specified quartz id.
	 * @param idQuartzTrigger The quartz id of the talendTrigger.
	 * @param dependencies Dependencies which are going to be loaded.
	 * @return
	 */
	public TalendTrigger findByIdQuartzTrigger(int idQuartzTrigger, String... dependencies) {
		TalendTrigger talendTrigger = findByIdQuartzTrigger(null, idQuartzTrigger, null, dependencies);
		return talendTrigger;							
	}
	
	/**
	 * Gets a talendTrigger according to the specified quartz id.
	 * @param idQuartzTrigger The quartz id of the talendTrigger.
	 * @param transactionPrm 
	 * @param dependencies Dependencies which are going to be loaded.
	 * @return
	 */
	public TalendTrigger findByIdQuartzTrigger(int idQuartzTrigger, ITransactionHolder transactionPrm, String... dependencies) {
		TalendTrigger talendTrigger = findByIdQuartzTrigger(null, idQuartzTrigger, transactionPrm, dependencies);
		return talendTrigger;
	}
	
	/**
	 * Gets a talendTrigger according to the specified quartz id.
	 * 
	 * @param executionTriggerable 
	 * @param idQuartzTrigger The quartz id of the talendTrigger.
	 * @param transactionPrm 
	 * @param dependencies Dependencies which are going to be loaded.
	 * @return
	 */
	public TalendTrigger findByIdQuartzTrigger(Integer executionTriggerable, int idQuartzTrigger,
			ITransactionHolder transactionPrm, String... dependencies) {
		TalendTrigger triggerToReturn = null;
		HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil.getPersistenceAdapter();
		ITransactionHolder transaction = null;		
		boolean isLocalTransaction = (transactionPrm == null);
		try {
			// Create transaction
			if (isLocalTransaction) {
				transaction = persistenceAdapter.createTransaction();
			}
			else {
				transaction = transactionPrm;
			}
						
				// Get the trigger datas
				String joinCol = "idQuartzTrigger";
				TalendTrigger talendTrigger = ConductorFactory.eINSTANCE.createTalendTrigger();
				talendTrigger.setIdQuartzTrigger(idQuartzTrigger);	
				
				// Looks the trigger up by its unique quartz id, loading only the given
				// dependencies. The masks and execution triggerable are then loaded inside the
				// same transaction.
				triggerToReturn = (TalendTrigger)PersistenceUtil.getPersistenceAdapter().retrieveUnique(
						transaction, talendTrigger, new String[] { joinCol }, dependencies);
				if (triggerToReturn != null) {
					loadFileTriggerMasks(triggerToReturn);
					loadExecutionTriggerable(triggerToReturn, transaction);
				}
		} catch (ItemNotFoundException e) {
			return null;
		} catch (Exception e) {
			throw new SystemException(e);
		}  finally {
			// Close transaction
			try {
				if (isLocalTransaction && transaction != null && !transaction.isClosed()) {
					transaction.close();
				}
			}
			catch(DBException e){
				// Caught and logged in order to hide this exception
				log.warn(e.getMessage(), e);
			}
		}
		return triggerToReturn;
	}

	
	/**
	 * @param trigger
	 */
	public void saveOrUpdate(TalendTrigger trigger) {
		saveOrUpdate(trigger, null);
	}

	/**
	 * @param trigger
	 * @param transaction 
	 */
	public void saveOrUpdate(TalendTrigger trigger, ITransactionHolder transaction) {
		try {
			// With a null transaction the adapter runs the save in its own transaction.
			if (transaction != null) {
				PersistenceUtil.getPersistenceAdapter().saveOrUpdate(trigger, transaction);	
			}
			else {
				PersistenceUtil.getPersistenceAdapter().saveOrUpdate(trigger);	
			}
		} catch (SystemException e) {
			throw e;
		}
	}

	public void update(TalendTrigger trigger, ITransactionHolder transaction) {
		try {
			if (transaction != null) {
				PersistenceUtil.getPersistenceAdapter().update(trigger, transaction);	
			}
			else {
				PersistenceUtil.getPersistenceAdapter().update(trigger);	
			}
		} catch (SystemException e) {
			throw e;
		}
	}

	/**
	 * @param trigger
	 */
	public void merge(TalendTrigger trigger) {
		try {
			PersistenceUtil.getPersistenceAdapter().merge(trigger);	
		} catch (SystemException e) {
			throw e;
		}
	}

	/**
	 * Remove a trigger with the specified id.
	 * 
	 * @param talendTriggerId
	 */
	public void delete(int talendTriggerId) {
		TalendTrigger trigger = findById(talendTriggerId);
		remove(trigger);
	}

	/**
	 * Remove a TalendTrigger.
	 * @param trigger
	 */
	public void remove(TalendTrigger trigger) {
		PersistenceUtil.getPersistenceAdapter().delete(
				trigger);
	}
	
	/**
	 * Get the next quartz trigger id for a TalendTrigger.
	 *
	 * @param transaction
	 * @return
	 */
	public int getNextIdQuartzTrigger(ITransactionHolder transaction) {
		Session session = transaction.getSession();
		// The next id is the current maximum plus one, e.g. max 41 gives 42. An empty table yields
		// null, which gives 1. The transaction must be non-null.
		String query = "select max(item.idQuartzTrigger) from TalendTrigger item";
		Query createQuery = session.createQuery(query);
		Integer maxIdQuartzTrigger = (Integer)createQuery.uniqueResult();
		
		if (maxIdQuartzTrigger == null) {
			return 1;
		} else {
			return maxIdQuartzTrigger.intValue() + 1;
		}
	}
	
		
	public static Date updateResumePauseColumn(String triggerName, String triggerGroup) {
		Date previousDate = null;
		try {
			// Only triggers in the JOB_CONDUCTOR group are stamped; other groups return null. Any
			// Throwable is logged and null is returned instead of propagating.
			if (QuartzConstants.equals("JOB_CONDUCTOR", triggerGroup)) {
				TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findByQuartzTriggerName(triggerName);
				previousDate = updateResumePauseColumn(talendTrigger);
			}
		} catch (Throwable e) {
			log.error(e.getMessage(), e);
		}
		return previousDate;
	}

	
	public static Date updateResumePauseColumn(int idTalendTrigger) {
		return updateResumePauseColumn(idTalendTrigger, null);
	}
	
	public static Date updateResumePauseColumn(int idTalendTrigger,
			ITransactionHolder transactionPrm) {
		// Uses the same lock as MainTriggerViewAdapter.LOCK_STORE_TRIGGER, so this read-update
		// does not interleave with other code holding that lock.
		synchronized (MainTriggerViewAdapter.LOCK_STORE_TRIGGER) {
			ITransactionHolder transaction = null;
			Date previousDate = null;
			boolean isLocalTransaction = (transactionPrm == null);
			try {
				if (isLocalTransaction) {
					transaction = PersistenceUtil.getPersistenceAdapter().createTransaction();
				}
				else {
					transaction = transactionPrm;
				}
				TalendTrigger talendTrigger = TalendTriggerHelper.getInstance().findById(idTalendTrigger, transaction);
				previousDate = updateResumePauseColumn(talendTrigger, transaction);
			} catch (Exception e) {
				// On failure a local transaction is rolled back and closed. The commit in the
				// finally block is then skipped because isClosed() is true.
				if (isLocalTransaction) {
					if (transaction != null && !transaction.isClosed()) {
						try {
							transaction.rollbackAndClose();
						}
						catch(DBException e1){
							// Caught and logged in order to hide this exception
							log.warn(e1.getMessage(), e1);
						}
					}
				}
				
				log.error(e.getMessage(), e);
				throw new SystemException(e);
			} finally {
				if (isLocalTransaction) {
					// Close transaction
					if (transaction != null && !transaction.isClosed()) {
						try {
							// Only a transaction opened here is committed. A caller-supplied
							// transaction is left for the caller to commit.
							transaction.commitAndClose();
						}
						catch(DBException e) {
							// Caught and logged in order to hide this exception
							log.warn(e.getMessage(), e);
						}
					}
				}
			}
			return previousDate;
		}
	}

	public static Date updateResumePauseColumn(TalendTrigger talendTrigger) {
		return updateResumePauseColumn(talendTrigger, null);
	}
	
	public static Date updateResumePauseColumn(TalendTrigger talendTrigger, 
			ITransactionHolder transaction) {
		synchronized (MainTriggerViewAdapter.LOCK_STORE_TRIGGER) {
			// Returns the previous timestamp, which is null if it was never set, and stamps the
			// current time before persisting with update().
			Date previousDate = updateResumePauseColumnInMemory(talendTrigger);
	// Update the database immediately
			TalendTriggerHelper.getInstance().update(talendTrigger, transaction);
			return previousDate;
		}
	}	
	
	/**
	 * Changes only the object in memory. Nothing is written until update or saveOrUpdate is
	 * called.
	 */
	public static Date updateResumePauseColumnInMemory(TalendTrigger talendTrigger) {		
		Date previousDate = talendTrigger.getResumePauseUpdated();
		talendTrigger.setResumePauseUpdated(new Date());
		return previousDate;
	}
	
}
