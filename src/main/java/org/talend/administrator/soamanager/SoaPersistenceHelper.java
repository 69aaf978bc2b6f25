/*
 * Looks up, lists and deletes SOA services, operations and input parameters through the shared
 * persistence adapter from PersistenceUtil. Each query builds an empty model object from
 * SoaFactory, sets the key fields and passes it to the adapter as an example. Most methods take an
 * optional ITransactionHolder: with one they run in the caller's transaction, and without one they
 * use the adapter's overload that takes no transaction or open and close their own. Operation and
 * parameter listings first load the parent service or operation by id, then match children on
 * their "service" or "operation" property. A lazily created singleton serves the one instance
 * method, a project-scoped operation query.
 */
package org.talend.administrator.soamanager;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.projectFilter.ProjectFilter;
import org.talend.administrator.projectFilter.SoaServiceFilter;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.soa.SoaFactory;
import org.talend.model.tac.soa.SoaInputParameter;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.model.tac.soa.SoaService;

public class SoaPersistenceHelper {

	/**
	 * Empty list of related objects to load. It is passed as the dependant-objects argument
	 * whenever the caller supplies none.
	 */
	private static String[] dependentObjects = {};
	
	public static final String DEP_PROJECT = "project";
	
	/**
	 * Loads a service by primary key together with the named dependant objects. A null
	 * transactionHolder selects the adapter overload without a transaction. Otherwise the lookup
	 * joins the caller's transaction, which the caller still owns and must close.
	 */
	public static SoaService findServiceById(int id,ITransactionHolder transactionHolder,String... dependantObjects) throws DBException, BusinessException{
		SoaService bean=(SoaService) SoaFactory.eINSTANCE.createSoaService();
		bean.setId(id);
		if(transactionHolder== null){
			return (SoaService) PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(bean,"Item not found exception",dependantObjects);
		}else{
			return (SoaService) PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(transactionHolder,bean,"Item not found exception",dependantObjects);
		}
	}
	
	
	public static SoaService findServiceById(int id,ITransactionHolder transactionHolder) throws DBException, BusinessException{
	return findServiceById(id, transactionHolder,dependentObjects);
	}
	
	/**
	 * Opens a private transaction and closes it in the finally block, so no transaction is left
	 * open when the lookup throws.
	 */
	public static SoaService findServiceById(int id) throws DBException, BusinessException{
		SoaService task=null;
		ITransactionHolder transactionHolder= PersistenceUtil.getPersistenceAdapter().createTransaction();
		try{
		
			task=findServiceById(id, transactionHolder,dependentObjects);
		}finally{
			transactionHolder.close();
		}
		
		return task;
	}

	/**
	 * @param name The name of the service we want.
	 * @return The service or null if no service is found.
	 */
	public static SoaService findServiceByName(String name) throws UnicityException{
		// Query by example on the label property only, so any other field set on this object is
		// ignored by retrieveUnique.
		SoaService soaService = SoaFactory.eINSTANCE.createSoaService();
		soaService.setLabel(name);
		try
		{
			SoaService res = (SoaService) PersistenceUtil.getPersistenceAdapter().
							 retrieveUnique(soaService, new String[] {"label"},dependentObjects);
			return res;
		}
		catch (ItemNotFoundException e)
		{
			return null;
		}
		catch (UnicityException e)
		{
			// Duplicate labels reach the caller as the declared UnicityException.
			// findOperationByName wraps the same case instead.
			throw e;
		}
		catch (DBException e)
		{
			// Other persistence failures are wrapped in SystemException. The caller then only has
			// to handle the null not-found result and UnicityException.
			throw new SystemException(e);
		}
		catch (BusinessException e)
		{
			throw new SystemException(e);
		}
	}
	
	public static SoaOperation findOperationById(int id,ITransactionHolder transactionHolder) throws DBException, BusinessException{
	return findOperationById(id, transactionHolder,dependentObjects);
	}
	
	/**
	 * Same lookup as findServiceById, for operations. The caller's dependantObjects array is
	 * passed through unchanged.
	 */
	public static SoaOperation findOperationById(int id,ITransactionHolder transactionHolder,String[] dependantObjects) throws DBException, BusinessException{
		SoaOperation bean=(SoaOperation)SoaFactory.eINSTANCE.createSoaOperation();
		bean.setId(id);
		if(transactionHolder== null){
			return (SoaOperation) PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(bean,"Item not found exception",dependantObjects);
		}else{
			return (SoaOperation) PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(transactionHolder,bean,"Db connection not found exception",dependantObjects);
		}
	}
	
	/**
	 * @param name The name of the operation we want.
	 * @return The operation or null if no operation is found.
	 */
	public static SoaOperation findOperationByName(String name){
		SoaOperation soaOperation = SoaFactory.eINSTANCE.createSoaOperation();
		soaOperation.setLabel(name);
		try
		{
			SoaOperation res = (SoaOperation) PersistenceUtil.getPersistenceAdapter().
							 retrieveUnique(soaOperation, new String[] {"label"},dependentObjects);
			return res;
		}
		catch (ItemNotFoundException e)
		{
			return null;
		}
		catch (UnicityException e)
		{
			// Unlike findServiceByName, a duplicate label is wrapped here rather than rethrown, so
			// this method declares no checked exceptions.
			throw new SystemException(e);
		}
		catch (DBException e)
		{
			throw new SystemException(e);
		}
		catch (BusinessException e)
		{
			throw new SystemException(e);
		}
	}
	
	/**
	 * Lists every operation of one service in a private transaction and scans them in order. The
	 * first exact label match is returned. It returns null when nothing matches or the listing is
	 * empty.
	 */
	public static SoaOperation findOperationByName(int serviceId,String operationName){
		ITransactionHolder transactionHolder=null;
		try
		{
			transactionHolder=PersistenceUtil.getPersistenceAdapter().createTransaction();
			List<SoaOperation> soaOperations=listOperations(serviceId,transactionHolder);
			for (SoaOperation soaOperation : soaOperations)
			{
				// equals is called on the stored label, so a null operationName never matches.
				if(soaOperation.getLabel().equals(operationName)){
					return soaOperation;
				}
			}
			return null;
		}
		finally
		{
			if(transactionHolder!=null){
				// The private transaction is rolled back, not committed, and then closed. The null
				// check covers the case where createTransaction itself throws.
				transactionHolder.rollbackAndClose();
			}
			
		}
	}
	
	/**
	 * Has no dependant-objects overload, so it always passes the empty dependentObjects array.
	 */
	public static SoaInputParameter findInputParamById(int id,ITransactionHolder transactionHolder) throws DBException, BusinessException{
		SoaInputParameter bean=(SoaInputParameter)SoaFactory.eINSTANCE.createSoaInputParameter();
		bean.setId(id);
		if(transactionHolder== null){
			return (SoaInputParameter) PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(bean,"Item not found exception",dependentObjects);
		}else{
			return (SoaInputParameter) PersistenceUtil.getPersistenceAdapter().retrieveByPrimaryKey(transactionHolder,bean,"Db connection not found exception",dependentObjects);
		}
	}
	
	/**
	 * Loads all services with a blank example and a null property array. It then keeps only those
	 * that the SoaServiceFilter built for sessionUser lets through, so filtering happens in memory
	 * after the full load.
	 */
	public static List<SoaService> listServices(User sessionUser){
		SoaService bean=(SoaService)SoaFactory.eINSTANCE.createSoaService();
		List<SoaService> toReturn= PersistenceUtil.getPersistenceAdapter().retrieve(bean, (String[]) null,dependentObjects);
		ProjectFilter<SoaService> projectFilter=(ProjectFilter<SoaService>) new SoaServiceFilter(sessionUser);
		toReturn=projectFilter.filter(toReturn);
		return toReturn;
	}
	/**
	 * Loads the parent service in the caller's transaction, then retrieves the operations whose
	 * service property equals it. A failed service lookup is thrown to the caller, with
	 * BusinessException turned into DBException. A DBException from the operations query yields an
	 * empty list instead.
	 */
	public static List<SoaOperation> listOperations(int serviceId,ITransactionHolder transactionHolder){
		SoaService service;
		try
		{
			service = SoaPersistenceHelper.findServiceById(serviceId, transactionHolder);
		}
		catch (BusinessException e)
		{
			throw new DBException(e);
		}
		SoaOperation operation= SoaFactory.eINSTANCE.createSoaOperation();
		operation.setService(service);
		try{
			List<SoaOperation> toReturn= PersistenceUtil.getPersistenceAdapter().retrieve(transactionHolder,operation,"service");
			return toReturn;
		}catch(DBException e){
			return new ArrayList<SoaOperation>();
		}
	}
	
	/**
	 * Passes a blank example with no property names. A DBException gives an empty list rather than
	 * an exception.
	 */
	public static List<SoaOperation> listOperations(ITransactionHolder transactionHolder){
		SoaOperation operation= SoaFactory.eINSTANCE.createSoaOperation();
		try{
			List<SoaOperation> toReturn= PersistenceUtil.getPersistenceAdapter().retrieve(transactionHolder,operation);
			return toReturn;
		}catch(DBException e){
			return new ArrayList<SoaOperation>();
		}
	}
	
	/**
	 * Deletes using the caller's transactionHolder. This helper neither commits nor closes it.
	 */
	public static void deleteService(SoaService bean,ITransactionHolder transactionHolder)throws BusinessException{
		PersistenceUtil.getPersistenceAdapter().delete(bean,transactionHolder);
	}

	public static void deleteOperation(SoaOperation bean,ITransactionHolder transactionHolder)throws BusinessException{
		PersistenceUtil.getPersistenceAdapter().delete(bean,transactionHolder);
	}
	
	public static List<SoaInputParameter> listParams(int operationId,ITransactionHolder transactionHolder){
		// Records whether the transaction was opened here, so the finally block closes only a
		// transaction this method owns and leaves a caller's transaction open.
		boolean innerTransaction=false;
		if(transactionHolder == null){
			innerTransaction=true;
			transactionHolder=PersistenceUtil.getPersistenceAdapter().createTransaction();
		}
		
		try
		{
			SoaOperation operation;
			try
			{
				operation = SoaPersistenceHelper.findOperationById(operationId, transactionHolder);
			}
			catch (BusinessException e)
			{
				// This DBException is thrown inside the outer try, so the catch below turns an
				// unknown operationId into an empty list.
				throw new DBException(e);
			}
			SoaInputParameter param= SoaFactory.eINSTANCE.createSoaInputParameter();
			param.setOperation(operation);
			// Parameters are matched only on their operation property.
			List<SoaInputParameter> toReturn= PersistenceUtil.getPersistenceAdapter().retrieve(transactionHolder,param,"operation");
			return toReturn;
		}catch(DBException e){
			return new ArrayList<SoaInputParameter>();
		}finally{
			if(innerTransaction){
				transactionHolder.close();
			}
		}
		
	}
	
	/**
	 * Retrieves the job linked to the given operation, or null if it cannot be found.
	 */
	public static ProcessItem getJob(SoaOperation operation) {
		// The null check on operation comes before getProject, so a null operation returns null
		// instead of throwing. A missing project, job id or job version also returns null.
		Project project = operation == null ? null : operation.getProject();
		if (operation == null || project == null || operation.getJobId() == null || operation.getJobVersion() == null)
			return null;

		try {
			ProcessItem retrieveProcessItem = ExecutionTaskHandler.getInstance().retrieveProcessItem(project,
					operation.getBranch(), operation.getJobId(), operation.getJobVersion(),
					ApplicationType.JOB);
			return retrieveProcessItem;
		} catch (Exception e) {
			// Any retrieval failure is reported for the project, then swallowed, so callers only
			// ever see null.
			ExecutionTaskHandler.getInstance().manageSvnUnreachableError(project, e);
			return null;
		}
	}
	
	private static SoaPersistenceHelper instance;
	/**
	 * Created on the first call. The method is synchronized so that concurrent first calls still
	 * create a single instance.
	 */
	public static synchronized SoaPersistenceHelper getInstance()
	{
		if (instance == null)
		{
			instance = new SoaPersistenceHelper();
		}
		
		return instance;
	}

	public List<SoaOperation> findByProject(Project p)
	{
		// Returns the operations whose project property equals p, using criteria built from this
		// example over the single property "project". Any failure is wrapped in SystemException.
		SoaOperation soaOperation = SoaFactory.eINSTANCE.createSoaOperation();
		soaOperation.setProject(p);
		List<String> matches = new ArrayList<String>();
		matches.add("project");
		try
		{
			return PersistenceUtil.getPersistenceAdapter().retrieve(soaOperation, 
					HibernatePersistenceAdapter.createCriterions(soaOperation, matches.toArray(new String[0])));
		}
		catch (Exception e)
		{
			throw new SystemException(e);
		}
	}
}
