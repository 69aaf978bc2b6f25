/*
 * Converts scheduler execution tasks for ESB features between stored ExecutionTask entities and
 * client-side ExecutionTaskBean objects, and serves task editing: saving and deleting tasks,
 * reading feature descriptions from a features file in a remote repository, and managing each
 * task's configuration properties. saveExecutionTask takes the per-task lock and converts the bean
 * with gwt2Hib inside a new transaction. It then stores and commits the task. When the task is
 * new, or its features file, version or context changed, it replaces the task's properties with
 * the feature's defaults. Property edits go through the inner PropertiesViewAdapter and the same
 * lock, and saves and deletions of properties call updateTaskAsDeployRedeploy on the task.
 */
package org.talend.gwtadministrator.server.esbconductor.view;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.karaf.features.Feature;
import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.exception.UnicityException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.administrator.esbconductor.business.feature.FeaturesFileParser;
import org.talend.administrator.notification.NotificationHelper;
import org.talend.administrator.scheduler.business.ExecutionTaskHandler;
import org.talend.administrator.scheduler.business.locking.LockersManager;
import org.talend.administrator.scheduler.business.task.ModifiedTasksManager;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionServerHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionVirtualServerHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.commons.utils.threading.Locker;
import org.talend.gwtadministrator.client.esbconductor.model.FeatureBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.client.scheduler.model.task.PropertyBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.gwtadministrator.shared.scheduler.executionserver.ExecutionServerUtil;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionServer;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskProperties;
import org.talend.model.tac.conductor.ExecutionTriggerable;
import org.talend.model.tac.conductor.ExecutionVirtualServer;

/**
 * Adapter between ExecutionTask entities and ExecutionTaskBean view objects, plus the server-side
 * operations behind the ESB task and property screens.
 */
public class EsbTaskViewAdapter extends
		AbstractViewAdapter<ExecutionTask, ExecutionTaskBean> {

	public static Logger log = Logger.getLogger(EsbTaskViewAdapter.class);

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static EsbTaskViewAdapter instance;

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static EsbTaskViewAdapter getInstance() {
		if (instance == null) {
			instance = new EsbTaskViewAdapter();
		}
		return instance;
	}

	/**
	 * A null bean id means a new entity is created. Otherwise the stored entity is loaded in the
	 * caller's transaction and overwritten, or null is returned if it no longer exists, so callers
	 * can report the deletion. Any exception thrown during the copy is logged and rethrown wrapped
	 * in a SystemException.
	 */
	@Override
	public ExecutionTask gwt2Hib(ExecutionTaskBean viewBean,
			ITransactionHolder transaction) {

		Constants.Action action = viewBean.getId() == null ? Constants.Action.ADD
				: Constants.Action.UPDATE;

		String previousJobId = null;

		ExecutionTask hibBean = null;

		try {

			switch (action) {

			case ADD:

				hibBean = ConductorFactory.eINSTANCE.createExecutionTask();

				break;

			case UPDATE:
				// Loaded through the caller's transaction so the changes below belong to the same
				// unit of work that the caller commits.
				hibBean = ExecutionTaskHelper.getInstance().findById(
						viewBean.getId(), transaction);
				if (hibBean == null) {
					log.warn("Can't find the task with the id="
							+ viewBean.getId() + ", label="
							+ viewBean.getLabel()
							+ ", the task might have been already deleted");
					return null;
				}

				hibBean.setId(viewBean.getId());
				previousJobId = hibBean.getJobId();
				break;
			case DELETE:
				break;
			}

			ExecutionTaskWrapper wrapperHibBean = new ExecutionTaskWrapper(
					hibBean);

			// The server id is a view string that encodes either a virtual server or a job server.
			// The helpers below decide which kind it is and extract the numeric id.
			String executionServerId = viewBean.getExecutionServerId();

			// Only one of the two server references is kept and the other is cleared. If the
			// string matches neither form, both references stay as they were.
			if (VirtualServerBean.isVirtualServerId(executionServerId)) {
				int id = VirtualServerBean
						.extractVirtualServerId(executionServerId);
				ExecutionVirtualServer virtualServer = ExecutionVirtualServerHelper
						.getInstance().findById(id, transaction);
				wrapperHibBean.setExecutionVirtualServer(virtualServer);
				wrapperHibBean.setExecutionServer(null);

			} else if (ExecutionServerUtil.isJobServerId(executionServerId)) {
				int id = ExecutionServerUtil
						.extractExecutionServerId(executionServerId);
				ExecutionServer executionServer = ExecutionServerHelper
						.getInstance().findById(id, transaction);
				wrapperHibBean.setExecutionVirtualServer(null);
				wrapperHibBean.setExecutionServer(executionServer);
			}

			// View "application" fields map onto the entity's "feature" fields. For example,
			// applicationName is stored as featureName.
			wrapperHibBean.setFeatureVersion(viewBean.getApplicationVersion());
			wrapperHibBean.setRepositoryName(viewBean.getRepositoryName());
			wrapperHibBean.setFeaturesFileUrl(viewBean.getFeaturesFileUrl());
			wrapperHibBean.setFeatureName(viewBean.getApplicationName());
			wrapperHibBean.setApplicationType(viewBean.getApplicationType());
			wrapperHibBean.setContext(viewBean.getContextName());
			wrapperHibBean.setApplicationgroup(viewBean.getApplicationGroup());
			wrapperHibBean.setLabel(viewBean.getLabel());
			wrapperHibBean.setDescription(viewBean.getDescription());
			wrapperHibBean.setBundleName(viewBean.getBundleName());
			// Stored through the wrapper. hib2Gwt reads it back with getPropertyId.
			wrapperHibBean.setPid(viewBean.getPid());
		} catch (Exception e) {
			log.warn(e.getMessage(), e);
			throw new SystemException(e);
		}
		return hibBean;
	}

	@Override
	public ExecutionTaskBean hib2Gwt(ExecutionTask hibBean) {
		return hib2Gwt(hibBean, true);
	}

	/**
	 * Builds a new view bean from the entity's fields, then adds the encoded server id and the
	 * display labels of the assigned servers.
	 */
	public ExecutionTaskBean hib2Gwt(ExecutionTask hibBean,
			boolean forceReloadProcessItem) {
		ExecutionTaskBean viewBean = new ExecutionTaskBean();
		viewBean.setId(hibBean.getId());

		viewBean.setApplicationType(hibBean.getApplicationType());
		viewBean.setApplicationName(hibBean.getFeatureName());
		viewBean.setRepositoryName(hibBean.getRepositoryName());
		viewBean.setFeaturesFileUrl(hibBean.getFeaturesFileUrl());

		viewBean.setApplicationVersion(hibBean.getFeatureVersion());
		viewBean.setContextName(hibBean.getContext());
		viewBean.setApplicationGroup(hibBean.getApplicationGroup());
		viewBean.setStatus(hibBean.getStatus());
		viewBean.setErrorStatus(hibBean.getErrorStatus());
		viewBean.setLastTaskTraceError(hibBean.getErrorStackTrace());
		viewBean.setLabel(hibBean.getLabel());
		viewBean.setDescription(hibBean.getDescription());
		viewBean.setBundleName(hibBean.getBundleName());
		viewBean.setPid(hibBean.getPropertyId());

		// The virtual server is checked first, so a task holding both references gets the
		// virtual-server form of the id (buildIdView with true).
		if (hibBean.getVirtualServer() != null) {
			int id = hibBean.getVirtualServer().getId();
			viewBean.setExecutionServerId(ExecutionServerUtil.buildIdView(id,
					true));
		} else if (hibBean.getExecutionServer() != null) {
			int id = hibBean.getExecutionServer().getId();
			viewBean.setExecutionServerId(ExecutionServerUtil.buildIdView(id,
					false));
		}

		// Labels come from the wrapper rather than the entity's direct getters.
		ExecutionTaskWrapper wrapperHibBean = new ExecutionTaskWrapper(hibBean);

		if (wrapperHibBean.getExecutionVirtualServer() != null) {
			viewBean.setVirtualServerLabel(wrapperHibBean
					.getExecutionVirtualServer().getLabel());
		}
		if (wrapperHibBean.getJobServer() != null) {
			viewBean.setJobServerLabelHost(wrapperHibBean
					.getExecutionServerLabel());
		}

		return viewBean;
	}

	/**
	 * Uses the one-argument gwt2Hib from AbstractViewAdapter. A null result means the task is
	 * gone, which is reported as a ClientBusinessException. Otherwise the task is deleted,
	 * listeners are told, and its notification properties are removed, in that order.
	 */
	public void deleteExecutionTask(ExecutionTaskBean executionTaskBean,
			User user) throws ClientBusinessException {
		ExecutionTask beanHib = gwt2Hib(executionTaskBean);
		if (beanHib != null) {
			ExecutionTaskHandler.getInstance().delete(beanHib, user);
			ModifiedTasksManager.getInstance().notifyDelete(beanHib.getId(),
					user.getId());
			NotificationHelper.getInstance().deleteTaskOfProps(beanHib);
		} else {
			throw new ClientBusinessException("The task '"
					+ executionTaskBean.getLabel()
					+ "'can't be found, it might have been already deleted");
		}
	}

	public ExecutionTaskBean saveExecutionTask(ExecutionTaskBean viewBean,
			User user) throws BusinessException {

		String label = viewBean.getLabel();

		boolean taskWithSameLabelAlreadyExists = false;

		ExecutionTask taskFromDB = null;
		try {
			// The lookup is by label. A UnicityException from it is itself treated as a label
			// clash.
			taskFromDB = (ExecutionTask) ExecutionTaskHelper.getInstance()
					.findByName(label);
		} catch (UnicityException e1) {
			taskWithSameLabelAlreadyExists = true;
		}
		// The label clashes when another task already uses it. For example, saving a new task (id
		// null) labelled "A" while task 7 is labelled "A" is a clash, but updating task 7 itself
		// with "A" is not, because the ids match.
		taskWithSameLabelAlreadyExists |= taskFromDB != null
				&& (viewBean.getId() == null || !new Integer(
						taskFromDB.getId()).equals(viewBean.getId()));

		if (taskWithSameLabelAlreadyExists) {
			throw new BusinessException("executionTask.error.uniqueLabel");
		}

		HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil
				.getPersistenceAdapter();

		ITransactionHolder transaction = null;

		Locker<ExecutionTriggerable, Integer> tasksLocker = LockersManager
				.getExecTriggerableLocker();

		Integer taskId = viewBean.getId();
		boolean isNewTask = (taskId == null);

		boolean interrupted = false;

		try {

			// Only existing tasks with a positive id are locked, with a 5 * 1000L wait limit and
			// an owner string that the finally block repeats on unlock.
			if (taskId != null && taskId > 0) {
				tasksLocker.waitForLock(taskId, 5 * 1000L,
						ExecutionTaskViewAdapter.class.getSimpleName()
								+ ".saveExecutionTask()");
			}

			ExecutionTask originalTask = null;
			// Loaded before gwt2Hib changes anything, so it can be compared with the converted
			// entity to detect changes to the file, version or context.
			if (taskId != null) {
				originalTask = ExecutionTaskHelper.getInstance().findById(
						taskId);
			}

			transaction = persistenceAdapter.createTransaction();

			ExecutionTask hibTaskBean = gwt2Hib(viewBean, transaction);

			// Computed before storing, while the original values are still available for
			// comparison.
			final boolean forceDefaultContextPoperties = isForceDefaultContextPoperties(
					originalTask, hibTaskBean);

			ExecutionTaskHandler.getInstance().storeTask(viewBean, null,
					hibTaskBean, transaction, user);

			// getFeatureBean(taskId) reloads the task by id outside this transaction. The reset
			// below therefore needs the new id and feature fields to be committed first.
			transaction.commitWithFlush();

			// default properties are reloaded once the task is committed
			if (forceDefaultContextPoperties) {
				resetToDefaultProperties(hibTaskBean.getId());
			}

			ExecutionTaskBean taskBean = hib2Gwt(hibTaskBean);
			// New tasks are announced with the acting user's id, and updates as a change to all
			// fields.
			if (isNewTask) {
				ModifiedTasksManager.getInstance().notifyAdd(taskBean.getId(),
						user.getId());
			} else {
				ModifiedTasksManager.getInstance().notifyUpdateAllFields(
						taskBean.getId());
			}

			return taskBean;

		} catch (BusinessException e) {
			if (transaction != null && !transaction.isClosed()) {
				try {
					transaction.rollbackAndClose();
				} catch (DBException e1) {
					log.error(e1.getMessage(), e1);
				}
			}
			throw e;
		} catch (InterruptedException e) {
			// The lock was never obtained here, so this flag makes the finally block skip the
			// unlock.
			interrupted = true;
			throw new BusinessException("executionTask.locked2",
					new Object[] { viewBean.getLabel() });
		} catch (Throwable e) {
			if (transaction != null && !transaction.isClosed()) {
				try {
					transaction.rollbackAndClose();
				} catch (DBException e1) {
					log.error(e1.getMessage(), e1);
				}
			}
			throw new SystemException(e);
		} finally {
			// Closes any transaction that commit or rollback left open. Close failures are only
			// logged, so the original outcome is kept.
			if (transaction != null && !transaction.isClosed()) {
				try {
					transaction.close();
				} catch (DBException e) {
					log.error(e.getMessage(), e);
				}
			}
			// Releases the lock taken above, under the same owner string.
			if (taskId != null && taskId > 0 && !interrupted) {
				tasksLocker
						.unlock(taskId, ExecutionTaskViewAdapter.class
								.getSimpleName() + ".saveExecutionTask()");
			}
		}

	}

	/**
	 * Check if it requires to copy default contexts propertie to
	 * ExecutionTaskProperties.
	 */
	private boolean isForceDefaultContextPoperties(
			ExecutionTask originalTask, ExecutionTask modifiedTask) {
		// A new task has no stored properties yet, so it always gets the defaults.
		if (originalTask == null) {
			return true;
		}

		boolean forceDefaultContextProperties = false;

		String originalFeatureFileUrl = originalTask.getFeaturesFileUrl();
		String modifiedFeatureFileUrl = modifiedTask.getFeaturesFileUrl();
		// The original URL and version must not be null here, because equals is called on them.
		forceDefaultContextProperties |= !originalFeatureFileUrl
				.equals(modifiedFeatureFileUrl);

		String originalFeatureVersion = originalTask.getFeatureVersion();
		String modifiedFeatureVersion = modifiedTask.getFeatureVersion();
		forceDefaultContextProperties |= !originalFeatureVersion
				.equals(modifiedFeatureVersion);

		String originalContext = originalTask.getContext();
		String modifiedContext = modifiedTask.getContext();
		// Null-safe comparison of the contexts: true when exactly one side is null or both differ.
		// For example, "Default" to null gives true, and null to null gives false.
		forceDefaultContextProperties |= originalContext == null
				&& modifiedContext != null || originalContext != null
				&& modifiedContext == null || originalContext != null
				&& !originalContext.equals(modifiedContext);

		return forceDefaultContextProperties;
	}

	public List<String> getListApplicationGroup(User user) {
		// Delegates to the helper, which filters the list by user.
		List<String> listApps = ExecutionTaskHelper.getInstance()
				.getListApplicationGroup(user);
		return listApps;

	}

	/**
	 * Lists the execution tasks of the given application types for the user.
	 * 
	 * @param user
	 * @param applicationTypes
	 * @return
	 */
	public List<ExecutionTaskBean> getExecutionTasks(User user,
			ApplicationType... applicationTypes) {

		// The third argument, an empty String array, is passed as is. The resulting entities are
		// converted with the inherited list form of hib2Gwt.
		List<ExecutionTaskBean> taskBeansList = this
				.hib2Gwt(ExecutionTaskHelper.getInstance().listExecutionTasks(
						user, applicationTypes, new String[0]));

		return taskBeansList;
	}

	/**
	 * Load the features file and convert each of its features to a FeatureBean.
	 * 
	 * @param repositoryName
	 * @param featuresFileUrl
	 * @return
	 * @throws Exception
	 */
	public List<FeatureBean> getFeatureBeanList(String repositoryName,
			String featuresFileUrl) throws Exception {

		// The repository location and credentials are read from configuration on every call.
		String archivaUrl = PropertiesLoaderProvider.getInstance().getString(
				"scheduler.conf.archiva.url");
		String archivaUser = PropertiesLoaderProvider.getInstance().getString(
				"scheduler.conf.archiva.username");
		String archivaPassword = PropertiesLoaderProvider.getInstance()
				.getString("scheduler.conf.archiva.password");

		// The features file URL is parsed as a URI, so a malformed value throws URISyntaxException
		// before anything else happens.
		String repositoryHttpUrl = FeaturesFileParser.buildRepositoryUrl(
				archivaUrl, repositoryName);

		FeaturesFileParser featuresFileParser = new FeaturesFileParser(
				repositoryHttpUrl, archivaUser, archivaPassword);
		featuresFileParser.load(new URI(featuresFileUrl));

		List<org.apache.karaf.features.Feature> features = featuresFileParser
				.getFeatures();
		List<FeatureBean> featureBeansList = new ArrayList<FeatureBean>();
		// One bean per feature in file order. No context name is passed, so getConfigProperties
		// receives null.
		for (Feature feature : features) {
			FeatureBean featureBean = featureToFeatureBean(featuresFileParser,
					feature, null);
			featureBeansList.add(featureBean);
		}

		return featureBeansList;
	}

	/**
	 * Copies the feature's name and version, then asks the parser for its property id, its
	 * configuration properties for the given context and its list of contexts.
	 */
	private FeatureBean featureToFeatureBean(
			FeaturesFileParser featuresFileParser,
			org.apache.karaf.features.Feature feature, String talendContextName)
			throws Exception {

		FeatureBean featureBean = new FeatureBean();
		featureBean.setName(feature.getName());
		featureBean.setVersion(feature.getVersion());
		featureBean.setPropertyId(featuresFileParser.getPropertyId(feature));

		Map<String, String> configProperties = featuresFileParser
				.getConfigProperties(feature, talendContextName);

		featureBean.setConfigProperties(configProperties);
		featureBean.setContexts(featuresFileParser.getTalendContexts(feature));
		return featureBean;
	}

	/**
	 * Same loading as getFeatureBeanList, but for one feature chosen by name and version, with its
	 * configuration resolved for the given context.
	 */
	public FeatureBean getFeatureBean(String repositoryName,
			String featuresFileUrl, String featureName, String featureVersion,
			String context) throws Exception {

		String archivaUrl = PropertiesLoaderProvider.getInstance().getString(
				"scheduler.conf.archiva.url");
		String archivaUser = PropertiesLoaderProvider.getInstance().getString(
				"scheduler.conf.archiva.username");
		String archivaPassword = PropertiesLoaderProvider.getInstance()
				.getString("scheduler.conf.archiva.password");

		String repositoryHttpUrl = FeaturesFileParser.buildRepositoryUrl(
				archivaUrl, repositoryName);

		FeaturesFileParser featuresFileParser = new FeaturesFileParser(
				repositoryHttpUrl, archivaUser, archivaPassword);
		featuresFileParser.load(new URI(featuresFileUrl));

		Feature feature = featuresFileParser.getFeature(featureName,
				featureVersion);
		FeatureBean featureBean = featureToFeatureBean(featuresFileParser,
				feature, context);
		return featureBean;
	}

	/**
	 * Reads the feature coordinates from the stored task, without a transaction, so it sees only
	 * committed data.
	 */
	public FeatureBean getFeatureBean(int taskId) throws Exception {
		ExecutionTask task = ExecutionTaskHelper.getInstance().findById(taskId);

		String repositoryName = task.getRepositoryName();
		String featuresFileUrl = task.getFeaturesFileUrl();
		String featureName = task.getFeatureName();
		String featureVersion = task.getFeatureVersion();
		String context = task.getContext();

		FeatureBean featureBean = getFeatureBean(repositoryName,
				featuresFileUrl, featureName, featureVersion, context);

		return featureBean;
	}

	/**
	 * Saves or updates each bean under the task lock in one transaction. The commit happens only
	 * if the whole loop finishes. Otherwise the transaction is rolled back. Beans whose stored
	 * property has vanished are skipped, so the result can be shorter than the input.
	 */
	public List<PropertyBean> saveProperties(int taskId,
			List<PropertyBean> beans) {
		List<PropertyBean> result = new ArrayList<PropertyBean>();
		HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil
				.getPersistenceAdapter();
		ITransactionHolder transaction = null;
		boolean success = false;

		try {
			// The two-argument waitForLock is used, with no time limit. An interrupt while waiting
			// becomes a ClientSystemException.
			LockersManager
					.getExecTriggerableLocker()
					.waitForLock(
							taskId,
							"org.talend.gwtadministrator.server.scheduler.view.ESBTaskViewAdapter.savePropertyList(int, List<PropertyBean)");
			transaction = persistenceAdapter.createTransaction();

			PropertiesViewAdapter view = new PropertiesViewAdapter();
			ExecutionTaskHelper taskHelper = ExecutionTaskHelper.getInstance();
			for (PropertyBean bean : beans) {
				// Each bean's task id is overwritten with the method argument before conversion,
				// so the entity is attached to this task.
				bean.setTaskId(taskId);
				ExecutionTaskProperties hibBean = view.gwt2Hib(bean,
						transaction);
				if (hibBean == null) {
					continue;
				}
				taskHelper.saveOrUpdate(hibBean, transaction);
				result.add(view.hib2Gwt(hibBean));
			}
			success = true;

		} catch (DBException e) {
			// DBException propagates unchanged. Any failure leaves success false, so the finally
			// block rolls back.
			throw e;
		} catch (InterruptedException e) {
			throw new ClientSystemException(e);
		} finally {
			if (transaction != null) {
				try {
					if (success) {
						transaction.commitAndClose();
					} else {
						transaction.rollbackAndClose();
					}
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
			}

			LockersManager
					.getExecTriggerableLocker()
					.unlock(taskId,
							"org.talend.gwtadministrator.server.scheduler.view.ESBTaskViewAdapter.saveProperties(int, PropertyBean)");
		}
		// Runs after the lock is released, and only when the save did not throw.
		ExecutionTaskHandler.getInstance().updateTaskAsDeployRedeploy(taskId);

		return result;
	}

	/**
	 * Single-property form of saveProperties. If the property's id no longer exists, the returned
	 * list is empty and get(0) throws IndexOutOfBoundsException.
	 */
	public PropertyBean saveProperty(int taskId, PropertyBean propertyBean) {

		List<PropertyBean> list = new ArrayList<PropertyBean>();
		list.add(propertyBean);
		List<PropertyBean> savedProperties = saveProperties(taskId, list);
		return savedProperties.get(0);
	}

	public List<PropertyBean> getListProperties(int taskId) {
		PropertiesViewAdapter view = new PropertiesViewAdapter();
		List<PropertyBean> hib2Gwt = view.hib2Gwt(ExecutionTaskHelper
				.getInstance().findPropertiesList(taskId));
		return hib2Gwt;
	}

	/**
	 * Each id is deleted separately, so one failure does not stop the rest. For example, with ids
	 * {3, 4} where 3 fails, 4 is still deleted, the task is still marked for redeploy, and then
	 * the exception is thrown. An empty array does nothing, not even the redeploy marking.
	 */
	public void deleteProperties(int taskId, Integer[] properIds)
			throws ClientBusinessException {
		boolean hasError = false;
		if (properIds.length > 0) {
			for (int i = 0; i < properIds.length; i++) {
				int cmdPrmId = properIds[i];
				try {
					ExecutionTaskHelper.getInstance().delete(cmdPrmId);
				} catch (Exception e) {
					hasError = true;
					log.error(e.getMessage(), e);
				}
			}
			ExecutionTaskHandler.getInstance().updateTaskAsDeployRedeploy(
					taskId);
			if (hasError) {
				throw new ClientBusinessException(
						"executionTask.error.deleteCmdPrms");
			}
		}

	}

	/**
	 * The task is marked for redeploy even when deletion failed. The error is reported only
	 * afterwards.
	 */
	public void deleteAllProperties(int taskId) throws ClientBusinessException {
		boolean hasError = false;
		try {
			ExecutionTaskHelper.getInstance().deleteAllPropertiesOfOneTask(
					taskId);
		} catch (Exception e) {
			hasError = true;
			log.error(e.getMessage(), e);
		}
		ExecutionTaskHandler.getInstance().updateTaskAsDeployRedeploy(taskId);
		if (hasError) {
			throw new ClientBusinessException(
					"executionTask.error.deleteCmdPrms");
		}
	}

	/**
	 * Inner adapter between ExecutionTaskProperties entities and PropertyBean objects. It uses the
	 * outer class's logger.
	 */
	class PropertiesViewAdapter extends
			AbstractViewAdapter<ExecutionTaskProperties, PropertyBean> {

		@Override
		public ExecutionTaskProperties gwt2Hib(PropertyBean gwtBean,
				ITransactionHolder transaction) {

			// A null id creates a new property entity. Otherwise the stored one is loaded in the
			// caller's transaction, or null is returned if it is gone, and saveProperties skips
			// it.
			Constants.Action action = gwtBean.getId() == null ? Constants.Action.ADD
					: Constants.Action.UPDATE;

			ExecutionTaskProperties hibBean = null;

			switch (action) {

			case ADD:
				hibBean = ConductorFactory.eINSTANCE
						.createExecutionTaskProperties();
				break;

			case UPDATE:
				hibBean = ExecutionTaskHelper.getInstance().findPropertyById(
						gwtBean.getId(), transaction);
				if (hibBean == null) {
					log.warn("Can't find the task with the id="
							+ gwtBean.getId()
							+ ", the task might have been already deleted");
					return null;
				}

				hibBean.setId(gwtBean.getId());
				break;
			case DELETE:
				break;
			}

			hibBean.setName(gwtBean.getProperty());
			// Null values are stored as empty strings. For example, a bean with a null esbvalue is
			// saved with value "", and hib2Gwt then returns "" rather than null.
			hibBean.setValue(gwtBean.getEsbvalue() == null ? "" : gwtBean
					.getEsbvalue());

			hibBean.setActive(gwtBean.isActive());
			hibBean.setOriginalValue((gwtBean.getEsbOriginalValue() == null ? ""
					: gwtBean.getEsbOriginalValue()));

			// Uses the task id that saveProperties set on the bean, looked up in the same
			// transaction.
			ExecutionTask task = ExecutionTaskHelper.getInstance().findById(
					gwtBean.getTaskId(), transaction);
			hibBean.setExecutionTask(task);

			return hibBean;
		}

		@Override
		public PropertyBean hib2Gwt(ExecutionTaskProperties hibBean) {
			// Copies the id, name, value, active flag and original value. The task link is not
			// copied back to the bean.
			PropertyBean propertyBean = new PropertyBean();
			propertyBean.setId(hibBean.getId());
			propertyBean.setProperty(hibBean.getName());
			propertyBean.setEsbvalue(hibBean.getValue());
			propertyBean.setActive(hibBean.isActive());
			propertyBean.setEsbOriginalValue(hibBean.getOriginalValue());
			return propertyBean;
		}

	}

	/**
	 * Delete all properties and saveProperties(get default properties).
	 * 
	 * @param taskId
	 * @return
	 * @throws Exception
	 */
	public List<PropertyBean> resetToDefaultProperties(int taskId)
			throws Exception {
		// Clears first, then saves the defaults. If clearing throws ClientBusinessException, no
		// defaults are written.
		deleteAllProperties(taskId);
		List<PropertyBean> savedDefaultProperties = saveDefaultPropertyListToDatabase(taskId);
		return savedDefaultProperties;
	}

	/**
	 * Turns each configuration property of the task's feature into a new PropertyBean (no id, so
	 * it is added) whose value and original value are equal, then saves them all through
	 * saveProperties.
	 */
	public List<PropertyBean> saveDefaultPropertyListToDatabase(int taskId)
			throws Exception {
		List<PropertyBean> result = null;
		List<PropertyBean> tempPropertyList = new ArrayList<PropertyBean>();
		FeatureBean feature = getFeatureBean(taskId);

		Map<String, String> configMap = feature.getConfigProperties();
		// A feature with no configuration map saves nothing and returns null instead of an empty
		// list.
		if (configMap == null) {
			return null;
		}
		Set<String> keySet = configMap.keySet();
		for (String key : keySet) {
			PropertyBean property = new PropertyBean();
			property.setProperty(key);
			String value = configMap.get(key);
			property.setEsbvalue(value);
			property.setEsbOriginalValue(value);
			tempPropertyList.add(property);
		}
		result = saveProperties(taskId, tempPropertyList);
		return result;
	}

}
