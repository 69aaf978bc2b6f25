/*
 * Builds an in-memory model of a job, its nested child jobs, their nodes and connections, and
 * caches one model for each task execution history id. getInstance finds the execution task and
 * compares the job's last modification time with the time the model was cached. It rebuilds the
 * model when the cached one is stale, missing or incomplete. The constructor runs init, which
 * calls createJobDataModel, which walks the job tree recursively through loadProcessItem and
 * numbers every part from one shared counter. getCheckpointsFromJobs then reads the built model
 * once and collects the connection checkpoints from it.
 */
package org.talend.administrator.taskresuming.business;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.emf.common.util.EList;
import org.talend.administrator.remoterepositorymgt.persistence.helper.ProcessItemHelper;
import org.talend.administrator.remoterepositorymgt.project.SvnProjectManager;
import org.talend.administrator.scheduler.business.wrapper.task.ExecutionTaskWrapper;
import org.talend.administrator.taskresuming.model.JobDataModel;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;
import org.talend.administrator.taskresuming.model.checkpoint.ConnectionCheckpoint;
import org.talend.administrator.taskresuming.model.checkpoint.JobCheckpoint;
import org.talend.core.model.properties.ProcessItem;
import org.talend.core.model.properties.Property;
import org.talend.designer.core.model.utils.emf.talendfile.ConnectionType;
import org.talend.designer.core.model.utils.emf.talendfile.ElementParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.NodeType;
import org.talend.designer.core.model.utils.emf.talendfile.ProcessType;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;
import org.talend.utils.cache.SimpleCache;

@SuppressWarnings({ "restriction", "unchecked" })
public class ProcessItemLoader {

	private static Logger log = Logger.getLogger(ProcessItemLoader.class);

	// Shared by every thread and keyed by the task execution history id as a string; all reads and
	// writes happen inside the static synchronized getInstance.
	protected static SimpleCache<String, ProcessItemLoader> cache = new SimpleCache<String, ProcessItemLoader>(-1, 4);

	private JobWrapper rootJobWrapper;

	// Set only when createJobDataModel returns without an exception; getInstance rebuilds any
	// cached loader whose flag is still false.
	private boolean loaded;

	private JobDataModel jobDataModel;

	// A single counter covers all parts of the whole job tree, so part ids are unique within one
	// loader but start again for each new loader.
	private int partIdCounter = 0;

	// Stays null until the first call to getCheckpointsFromJobs, which fills it; later calls
	// return the same list.
	private ArrayList<JobCheckpoint> checkpoints;

	private ExecutionTask executionTask;

	private static boolean debug = false;

	// The whole tree is loaded here, in the calling thread, and failures are only logged, so a
	// loader may come back with loaded false and a partly filled jobDataModel.
	private ProcessItemLoader(ProcessItem processItem, ExecutionTask executionTask) {
		rootJobWrapper = new JobWrapper(executionTask.getProject(), processItem);
		this.executionTask = executionTask;
		init();
	}

	public static ProcessItemLoader getInstance(TaskExecutionHistory taskExecutionHistory) {
		return getInstance(taskExecutionHistory, false);
	}

	// Skips the cache entirely, so each call builds and loads a new loader from the process item
	// fetched with the flag set to true.
	@SuppressWarnings("deprecation")
	public static ProcessItemLoader createInstance(ExecutionTask executionTask) {

		ExecutionTaskWrapper executionTaskWrapper = new ExecutionTaskWrapper(executionTask);

		ProcessItem processItem = executionTaskWrapper.getProcessItemWithChildren(true);

		return new ProcessItemLoader(processItem, executionTask);

	}

	public static synchronized ProcessItemLoader getInstance(TaskExecutionHistory taskExecutionHistory, boolean forceReload) {
		return getInstance(taskExecutionHistory.getId(), forceReload);
	}

	public static synchronized ProcessItemLoader getInstance(int taskExecutionHistoryId, boolean forceReload) {
		return getInstance(taskExecutionHistoryId, forceReload, false);
	}

	// Static and synchronized, so the lookup, staleness check, rebuild and cache update run as one
	// step across all threads.
	public static synchronized ProcessItemLoader getInstance(int taskExecutionHistoryId, boolean forceReload, boolean loadScreenshot) {

		if (debug) {
			forceReload = true;
			log.warn("Debug mode should be disabled in production, please check it. The debug mode disable the cache on Job Model.");
		}

		String cacheKey = String.valueOf(taskExecutionHistoryId);
		Long addTime = cache.getAddTime(cacheKey);

		ExecutionTask task = TaskResumingHandler.getInstance().getExecutionTask(taskExecutionHistoryId);

		if (task == null) {
			throw new RuntimeException("task from taskExecutionHistoryId=" + taskExecutionHistoryId + " can't be found");
		}

		ExecutionTaskWrapper executionTaskWrapper = new ExecutionTaskWrapper(task);

		// This process item is used only to read the job's modification date; the full tree with
		// children is fetched only when a rebuild is needed.
		ProcessItem processItemLight = executionTaskWrapper.getProcessItem(forceReload, forceReload);
		if (processItemLight == null && processItemLight == null) {
			throw new IllegalStateException("Module on 'Error Recovery Management': can't retrieve the Job '"
					+ executionTaskWrapper.getDisplayJobName() + "'");
		}

		// If the item has no property, modificationTime stays null and the condition below forces
		// a rebuild.
		Long modificationTime = null;
		Property property = processItemLight.getProperty();
		if(property != null) {
			modificationTime = property.getModificationDate().getTime();
		}
		
		ProcessItemLoader processItemLoader = (ProcessItemLoader) cache.get(cacheKey);

		boolean existButNotInitilaized = processItemLoader != null && !processItemLoader.loaded;

		// Reload unless the cached model is newer than the last modification of the job
		if (existButNotInitilaized //
				|| forceReload //
				|| (addTime == null) //
				|| (modificationTime == null) //
				|| (modificationTime > addTime)) {

			loadScreenshot = true;

			executionTaskWrapper.setLoadScreenshot(loadScreenshot);

			ProcessItem processItem;
			processItem = executionTaskWrapper.getProcessItemWithChildren(false);

			processItemLoader = new ProcessItemLoader(processItem, task);

			cache.put(cacheKey, processItemLoader);

		} else {
			processItemLoader = (ProcessItemLoader) cache.get(cacheKey);
		}

		return processItemLoader;
	}

	// Synchronized so the lazy first build runs only once for each loader; callers receive the
	// internal list itself.
	public synchronized List<JobCheckpoint> getCheckpointsFromJobs() {

		if (checkpoints == null) {
			checkpoints = new ArrayList<JobCheckpoint>();

			List<ConnectionTypeWrapper> conections = (List<ConnectionTypeWrapper>) jobDataModel
					.getParts(ConnectionTypeWrapper.class);

			int conectionsListSize = conections.size();

			ConnectionCheckpoint checkpoint = null;

			// Lookup for information related to Resuming in the connections
			for (int i = 0; i < conectionsListSize; i++) {
				ConnectionTypeWrapper connectionTypeWrapper = conections.get(i);
				// Cleared for each connection so that a label can never attach to a checkpoint
				// that belongs to an earlier connection.
				checkpoint = null;

				EList elementParameters = connectionTypeWrapper.getElementParameter();
				int sizeElementParameters = elementParameters.size();
				for (int j = 0; j < sizeElementParameters; j++) {
					ElementParameterType elementParameterType = (ElementParameterType) elementParameters.get(j);

					String field = elementParameterType.getField();
					String name = elementParameterType.getName();
					String value = elementParameterType.getValue();

					boolean checkpointCheckbox = isCheckpointCheckbox(field, name, value);
					boolean checkpointLabel = isCheckpointLabel(field, name);
					boolean checkpointFailureInstructions = isCheckpointFailureInstructions(field, name);

					// Each matching checkbox parameter creates a new checkpoint, so a connection
					// with two such parameters yields two checkpoints.
					if (checkpointCheckbox) {
						checkpoint = new ConnectionCheckpoint(connectionTypeWrapper);
						checkpoints.add(checkpoint);
					}

					if (checkpointLabel && checkpoint != null) {
						checkpoint.setCheckpointLabel(value);
					}

					if (checkpointFailureInstructions && checkpoint != null) {
						checkpoint.setCheckpointInstructions(value);
					}

				}
			}

		}

		return checkpoints;
	}

	// Field, name and value must all match exactly, and the comparison is case-sensitive; a null
	// argument simply gives false.
	private boolean isCheckpointCheckbox(String field, String name, String value) {
		return "CHECK".equals(field) //
				&& "RESUMING_CHECKPOINT".equals(name) //
				&& "true".equals(value);
	}

	private boolean isCheckpointLabel(String field, String name) {
		return "TEXT".equals(field) //
				&& "RESUMLABEL".equals(name);
	}

	private boolean isCheckpointFailureInstructions(String field, String name) {
		return "MEMO".equals(field) //
				&& "FAILURE_INSTRUCTIONS".equals(name);
	}

	private void init() {
		if (loaded == false) {
			try {

				jobDataModel = createJobDataModel();

				loaded = true;
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}

	// The field is assigned before loading starts, so if loadProcessItem fails partway the partial
	// model stays reachable through getJobDataModel.
	private JobDataModel createJobDataModel() {

		jobDataModel = new JobDataModel(rootJobWrapper);

		long time = System.currentTimeMillis();

		log.info("LOADING data model of job '" + rootJobWrapper.getJobName() + "' and all its children jobs...");

		loadProcessItem(rootJobWrapper);

		// Integer division truncates the result, so 2999 ms is logged as 2 seconds.
		int seconds = (int) ((System.currentTimeMillis() - time) / 1000);

		log.info("Data model of job '" + rootJobWrapper.getJobName() + "' and all its children jobs LOADED in " + seconds + " seconds.");

		return jobDataModel;
	}

	// Walks the tree depth-first. Example of the numbering: the root job gets id 1 and its first
	// node gets 2; if that node is a tRunJob whose child is found, the child job gets 3 and its
	// own parts follow. The parent's next node comes after those, and the parent's connections are
	// numbered only after all of its nodes and nested jobs.
	private void loadProcessItem(JobWrapper currentJobWrapper) {

		currentJobWrapper.setPartId(getNewPartId());

		ProcessType process = currentJobWrapper.getProcess();

		// Called for every job visited, both the root and each child reached through a tRunJob
		// node.
		jobDataModel.addRootJob(currentJobWrapper);

		EList nodes = process.getNode();
		int sizeNodes = nodes.size();
		for (int i = 0; i < sizeNodes; i++) {
			NodeType nodeType = (NodeType) nodes.get(i);

			NodeTypeWrapper nodeTypeWrapper = new NodeTypeWrapper(nodeType, currentJobWrapper);
			nodeTypeWrapper.setPartId(getNewPartId());

			jobDataModel.addNode(nodeTypeWrapper, currentJobWrapper);

			if (nodeTypeWrapper.isTRunJob()) {

				// The branch and the project always come from the execution task, so each child
				// job is looked up in the same project and branch as the root.
				String branch = SvnProjectManager.getValidBranch(executionTask.getBranch());
				Project project = executionTask.getProject();

				String parameterJobId = nodeTypeWrapper.getParameterJobId();
				String parameterJobVersion = nodeTypeWrapper.getParameterJobVersion();

				ProcessItem processItemChild = ProcessItemHelper.getInstance().find(project, branch, parameterJobId,
						parameterJobVersion, true, true, ApplicationType.valueOf(executionTask.getApplicationType()));

				// If the child job cannot be found, the tRunJob node stays in the model but
				// nothing beneath it is loaded.
				if (processItemChild != null) {

					JobWrapper jobWrapperChild = new JobWrapper(project, processItemChild, nodeTypeWrapper);
					jobWrapperChild.setPartId(getNewPartId());

					jobDataModel.addRunJob(nodeTypeWrapper, jobWrapperChild);

					loadProcessItem(jobWrapperChild);
				}

			}
		}

		EList connections = process.getConnection();
		int sizeConnections = connections.size();
		for (int i = 0; i < sizeConnections; i++) {

			ConnectionType connectionType = (ConnectionType) connections.get(i);

			ConnectionTypeWrapper connectionTypeWrapper = new ConnectionTypeWrapper(connectionType, currentJobWrapper);
			connectionTypeWrapper.setPartId(getNewPartId());

			jobDataModel.addConnection(connectionTypeWrapper);
		}

	}

	// Increments before it converts, so the first id handed out is "1".
	private String getNewPartId() {
		return String.valueOf(++partIdCounter);
	}

	public JobDataModel getJobDataModel() {
		return jobDataModel;
	}

	public List<? extends PartTypeWrapper> getAllParts() {
		return jobDataModel.getParts();
	}

	// Part ids are the strings produced by getNewPartId, so they only mean something within this
	// loader's model.
	public String getPartPath(String partId) {
		return jobDataModel.buildPartPath(partId);
	}

	public String getResumingPath(String partId) {
		return jobDataModel.buildResumingPath(partId);
	}

}
