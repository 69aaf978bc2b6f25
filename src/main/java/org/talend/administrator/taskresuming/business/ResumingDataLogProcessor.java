/*
 * Rebuilds the timeline of one task execution from its resuming log file and merges it with the
 * checkpoints declared in the executed jobs. The constructor loads the execution history and the
 * raw log lines. When checkpoints are requested, it also builds one merged bean per declared
 * checkpoint. process() then sends each log line, by type, into the mergedBeans timeline and marks
 * checkpoints seen in the log as validated. Checkpoints never logged are afterwards placed by the
 * jobs' part order, and a final pass numbers the beans and flags the checkpoint to resume from.
 * Job property, pid and start/end maps are filled along the way and read through the getters.
 */
package org.talend.administrator.taskresuming.business;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.apache.log4j.Logger;
import org.talend.administrator.taskresuming.model.AbstractResumingLogBean;
import org.talend.administrator.taskresuming.model.JobDataModel;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;
import org.talend.administrator.taskresuming.model.checkpoint.JobCheckpoint;
import org.talend.administrator.taskresuming.model.processlog.JobEndedLogBean;
import org.talend.administrator.taskresuming.model.processlog.JobStartedLogBean;
import org.talend.administrator.taskresuming.model.processlog.MergedCheckpointLogBean;
import org.talend.administrator.taskresuming.model.processlog.NodeLogBean;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;
import org.talend.administrator.taskresuming.model.processlog.StandardLogBean;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.taskresuming.model.CheckpointStatus;
import org.talend.gwtadministrator.client.taskresuming.model.LOG_TYPE;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.TaskExecutionHistory;

public class ResumingDataLogProcessor {

    private static Logger log = Logger.getLogger(LOG_TYPE.class);

    /**
     * Counter for ids given to validated checkpoint beans as their log lines arrive; when
     * process() runs with checkpoints loaded, those ids are later replaced by
     * setFinalDataToMergedBeans.
     */
    private int currentResumingBeanId;

    private int taskExecutionHistoryId;

    /**
     * Raw log lines in file order; left null when no execution history is found, which is why
     * process() checks executionFound first.
     */
    private List<ResumingFileLogBean> resumingLogBeans;

    /**
     * One merged bean per declared checkpoint, keyed by unique name, job and parent job; a
     * validated checkpoint reuses the same bean instance.
     */
    private Map<CheckpointKey, MergedCheckpointLogBean> keyToMergedChk;

    /**
     * The output timeline, in log order, plus unverified checkpoints inserted or appended
     * afterwards; returned as-is by getResults().
     */
    private List<AbstractResumingLogBean> mergedBeans;

    /**
     * Keys of declared checkpoints not yet matched by a log line, in the loader's order; a key is
     * removed when its checkpoint log is processed.
     */
    private List<CheckpointKey> remainingUnverifiedCheckpoints = new ArrayList<CheckpointKey>();

    private Map<CheckpointKey, JobCheckpoint> chkKeyToChk = new HashMap<CheckpointKey, JobCheckpoint>();

    /**
     * Maps each JobProperties to the first equal instance registered, so later lookups with a
     * fresh, equal key return that first instance.
     */
    private Map<JobProperties, JobProperties> jobPropToJobProp = new HashMap<JobProperties, JobProperties>();

    /**
     * Pid of each job part resolved from a job-started log; a later start of the same part
     * overwrites it.
     */
    private Map<JobWrapper, String> jobWrapperToPid = new HashMap<JobWrapper, String>();

    private Map<JobWrapper, JobProperties> jobWrapperToStartedJobProperties = new HashMap<JobWrapper, JobProperties>();

    private Map<JobWrapper, JobProperties> jobWrapperToEndedJobProperties = new HashMap<JobWrapper, JobProperties>();

    private ProcessItemLoader processItemLoader;

    private TaskExecutionHistory taskExecutionHistory;

    private ExecutionTask task;

    private boolean executionFound;

    /**
     * Log types to handle; lines of any other type are skipped by processLog.
     */
    private HashSet<LOG_TYPE> hLogInformationsToLoad;

    public ResumingDataLogProcessor(int taskExecutionHistoryId, LOG_TYPE... logInformationsToLoad) {
        this.taskExecutionHistoryId = taskExecutionHistoryId;
        init(logInformationsToLoad);
    }

    /**
     * Every later step depends on what this loads. Checkpoint keys are registered here before any
     * log line is read, so processCheckpointLog can only validate checkpoints that the jobs
     * declare.
     */
    private void init(LOG_TYPE[] logInformationsToLoad) {

        // A null or empty selection means every LOG_TYPE is loaded.
        if (logInformationsToLoad == null || logInformationsToLoad.length == 0) {
            logInformationsToLoad = LOG_TYPE.values();
        }

        hLogInformationsToLoad = new HashSet<LOG_TYPE>();

        for (int i = 0; i < logInformationsToLoad.length; i++) {
            hLogInformationsToLoad.add(logInformationsToLoad[i]);
        }

        mergedBeans = new ArrayList<AbstractResumingLogBean>();
        // The history is fetched by id from the shared handler; its remote execution id then
        // selects the log file to read.
        taskExecutionHistory = TaskResumingHandler.getInstance().getTaskExecutionHistory(taskExecutionHistoryId);

        if (taskExecutionHistory == null && task == null) {
            executionFound = false;
        } else {
            executionFound = true;
            resumingLogBeans = TaskResumingHandler.getInstance().readResumingLogFile(
                    taskExecutionHistory.getIdRemoteJobExecution());
            processItemLoader = ProcessItemLoader.getInstance(taskExecutionHistory);
            keyToMergedChk = new HashMap<CheckpointKey, MergedCheckpointLogBean>();
            // Each declared checkpoint starts as unverified; the same key goes into all three
            // structures so that a log match or a later insertion can find it.
            if (hLogInformationsToLoad.contains(LOG_TYPE.CHECKPOINT)) {
                List<JobCheckpoint> listCheckpointsNodes = processItemLoader.getCheckpointsFromJobs();

                for (int i = 0, listCheckpointsNodesListSize = listCheckpointsNodes.size(); i < listCheckpointsNodesListSize; i++) {
                    JobCheckpoint jobCheckpoint = listCheckpointsNodes.get(i);
                    CheckpointKey key = new CheckpointKey(jobCheckpoint.getUniqueName(), jobCheckpoint.getJobName(),
                            jobCheckpoint.getParentJobName());

                    chkKeyToChk.put(key, jobCheckpoint);
                    MergedCheckpointLogBean mergedBean = new MergedCheckpointLogBean(jobCheckpoint);

                    keyToMergedChk.put(key, mergedBean);
                    remainingUnverifiedCheckpoints.add(key);
                }
            }
        }
    }

    /**
     * Dispatches every log line in file order. A line that throws is logged and skipped, so one
     * bad line does not stop the rest. The checkpoint post-processing must run after all lines,
     * because unverified checkpoints are placed relative to the complete timeline and the final
     * pass numbers that timeline.
     */
    public void process() {
        if (executionFound) {

            for (int i = 0, resumingLogBeansListSize = resumingLogBeans.size(); i < resumingLogBeansListSize; i++) {
                try {
                    ResumingFileLogBean resumingLogBean = resumingLogBeans.get(i);
                    processLog(resumingLogBean);
                } catch (Exception e) {
                    log.warn(e.getMessage(), e);
                }
            }

            if (hLogInformationsToLoad.contains(LOG_TYPE.CHECKPOINT)) {
                addUnverifiedFailedCheckpoints();
                setFinalDataToMergedBeans();

            }
        }
    }

    /**
     * Numbers the beans 1..n in timeline order and records, for each merged checkpoint, the name
     * of the child part of its checkpoint part as the component to resume from. It also tracks the
     * last bean with any checkpoint status and the last one with CURRENTLY_VALIDATED, to choose
     * the resume point.
     */
    private void setFinalDataToMergedBeans() {

        JobDataModel jobDataModel = processItemLoader.getJobDataModel();

        List<AbstractResumingLogBean> mergedBeansLocal = mergedBeans;

        int lastValidatedCheckpointIndex = -1;
        int lastCheckpointIndex = -1;

        for (int i = 0, mergedBeansLocalListSize = mergedBeansLocal.size(); i < mergedBeansLocalListSize; i++) {
            AbstractResumingLogBean abstractResumingLogBean = mergedBeansLocal.get(i);

            String partId = abstractResumingLogBean.getPartId();

            CheckpointStatus checkpointStatus = abstractResumingLogBean.getCheckpointStatus();
            if (checkpointStatus != null) {
                lastCheckpointIndex = i;
                if (checkpointStatus == CheckpointStatus.CURRENTLY_VALIDATED) {
                    lastValidatedCheckpointIndex = i;
                }
            }

            if (abstractResumingLogBean instanceof MergedCheckpointLogBean) {
                PartTypeWrapper checkpointPart = jobDataModel.findPart(partId);
                PartTypeWrapper childPart = jobDataModel.findChild(checkpointPart);
                if (childPart != null) {
                    abstractResumingLogBean.setStartResumingComponent(childPart.getName());
                }
            }
            // The sequential id replaces any id set earlier, so ids always match the final
            // positions, including beans inserted by the adder.
            abstractResumingLogBean.setId(i + 1);

        }

        String basicStatusStr = null;
        if (taskExecutionHistory != null) {
            basicStatusStr = taskExecutionHistory.getBasicStatus();
        }
        TaskExecutionBasicStatus.get(basicStatusStr);
        boolean executionEnded = true;

        // resume from the last validated checkpoint, unless no checkpoint follows it
        if (lastValidatedCheckpointIndex != -1 && lastValidatedCheckpointIndex != lastCheckpointIndex && executionEnded) {
            // Example: statuses VALIDATED at index 2, VALIDATED at 5 and NOT_VALIDATED at 7 give
            // lastValidated=5 and lastCheckpoint=7, so index 5 is flagged. If index 5 were the
            // last bean with a status, nothing would be flagged.
            mergedBeansLocal.get(lastValidatedCheckpointIndex).setResumeFromHere(true);
        }

    }

    /**
     * Places each unverified checkpoint into mergedBeans at the point where the jobs' part order
     * says it would have run. Its two cursors only move forward and persist across checkpoints, so
     * each checkpoint is searched only from where the previous one was placed.
     */
    class UnverifiedFailedCheckpointsAdder {

        /**
         * Index into allParts where the next part scan starts; it is set to the matched index
         * itself, not past it, so the next log bean can match the same part again.
         */
        int previousIndexEndForPart = 0;

        /**
         * Index into mergedBeans where the next bean scan starts.
         */
        int previousIndexEndForMerged = 0;

        private List<? extends PartTypeWrapper> allParts;

        /**
         * A checkpoint bean already inserted is not inserted again, even if its key recurs in the
         * unverified list.
         */
        private Set<MergedCheckpointLogBean> alreadyProcessedCheckpoints = new HashSet<MergedCheckpointLogBean>();

        public UnverifiedFailedCheckpointsAdder() {

        }

        /**
         * For each unverified checkpoint, walk the timeline. For each timeline bean, resolve its
         * part, then advance through allParts until that part is reached. If the checkpoint's part
         * is met on the way, the checkpoint logically ran before that bean, so a clone marked
         * CURRENTLY_LOGICAL_NOT_VALIDATED is inserted just before it. A checkpoint found nowhere
         * is marked CURRENTLY_NOT_VALIDATED and appended at the end.
         */
        public void process() {
            allParts = processItemLoader.getAllParts();

            JobDataModel jobDataModel = processItemLoader.getJobDataModel();

            List<CheckpointKey> remainingUnverifiedCheckpointsLocal = remainingUnverifiedCheckpoints;
            for (int i = 0, remainingUnverifiedCheckpointsListSize = remainingUnverifiedCheckpointsLocal.size(); i < remainingUnverifiedCheckpointsListSize; i++) {
                CheckpointKey checkpointKey = remainingUnverifiedCheckpointsLocal.get(i);
                JobCheckpoint unverifiedJobCheckpoint = chkKeyToChk.get(checkpointKey);
                MergedCheckpointLogBean unverifiedMergedCheckpointBean = keyToMergedChk.get(checkpointKey);
                PartTypeWrapper unverifiedJobCheckpointPart = unverifiedJobCheckpoint.getPartTypeWrapper();

                List<AbstractResumingLogBean> mergedBeansLocal = mergedBeans;
                boolean checkpointInserted = false;
                searchPart: for (int mergedBeansIndex = previousIndexEndForMerged; mergedBeansIndex < mergedBeansLocal.size(); mergedBeansIndex++) {
                    AbstractResumingLogBean abstractResumingLogBean = mergedBeansLocal.get(mergedBeansIndex);
                    PartTypeWrapper partFromLog;
                    if (abstractResumingLogBean instanceof MergedCheckpointLogBean) {
                        MergedCheckpointLogBean mergedCheckpoint = (MergedCheckpointLogBean) abstractResumingLogBean;
                        partFromLog = mergedCheckpoint.getPartTypeWrapper();
                    } else {
                        // Non-checkpoint beans are resolved through the log line's job properties,
                        // using the first registered equal instance when one exists.
                        ResumingFileLogBean resumingLogBean = abstractResumingLogBean.getResumingLogBean();
                        JobProperties jobPropertiesKey = new JobProperties(resumingLogBean);
                        JobProperties jobProperties = jobPropToJobProp.get(jobPropertiesKey);
                        if (jobProperties == null) {
                            jobProperties = jobPropertiesKey;
                        }
                        partFromLog = jobDataModel.findPart(resumingLogBean, jobProperties);

                        if (partFromLog == null) {
                            log.warn("Can't find the job part from log where eventDate="
                                    + resumingLogBean.getEventDateAsDate() + ", partName="
                                    + resumingLogBean.getPartName() + ", jobPartName="
                                    + jobProperties.getJobPartName() + ", parentNodeJobUniqueName="
                                    + jobProperties.getParentPart());
                            // An unresolvable bean cannot be placed in the part order, so it is
                            // skipped and the bean cursor moves to it.
                            previousIndexEndForMerged = mergedBeansIndex;
                            continue searchPart;
                        }
                    }

                    for (int partIndex = previousIndexEndForPart, allPartsListSize = allParts.size(); partIndex < allPartsListSize; partIndex++) {
                        PartTypeWrapper partTypeWrapper = allParts.get(partIndex);
                        // The checkpoint test comes before the log-part test, so when both are the
                        // same part the checkpoint is inserted before the log bean.
                        if (partTypeWrapper.equals(unverifiedJobCheckpointPart)) {
                            if (!alreadyProcessedCheckpoints.contains(unverifiedMergedCheckpointBean)) {
                                MergedCheckpointLogBean clonedUnverifiedMergedCheckpointBean = null;
                                try {
                                    // A clone is inserted, so the bean kept in keyToMergedChk
                                    // keeps its own status. If cloning fails, the scan continues
                                    // as if no match had occurred.
                                    clonedUnverifiedMergedCheckpointBean = (MergedCheckpointLogBean) unverifiedMergedCheckpointBean
                                            .clone();
                                    clonedUnverifiedMergedCheckpointBean
                                            .setCheckpointStatus(CheckpointStatus.CURRENTLY_LOGICAL_NOT_VALIDATED);
                                    // Inserting at mergedBeansIndex shifts the current bean one
                                    // position right; the bean cursor is set past the clone so the
                                    // next checkpoint starts at that shifted bean.
                                    mergedBeans.add(mergedBeansIndex, clonedUnverifiedMergedCheckpointBean);
                                    previousIndexEndForMerged = mergedBeansIndex + 1;
                                    alreadyProcessedCheckpoints.add(unverifiedMergedCheckpointBean);
                                    previousIndexEndForPart = partIndex;
                                    checkpointInserted = true;
                                    break searchPart;
                                } catch (CloneNotSupportedException e) {
                                    log.warn(e.getMessage(), e);
                                }
                            }
                        }

                        // Reaching the log bean's own part ends the scan for this bean; the part
                        // cursor stays here and the next timeline bean is tried.
                        if (partTypeWrapper.equals(partFromLog)) {
                            previousIndexEndForPart = partIndex;
                            break;

                        }

                    }
                }

                if (!checkpointInserted) {
                    unverifiedMergedCheckpointBean.setCheckpointStatus(CheckpointStatus.CURRENTLY_NOT_VALIDATED);
                    // The bean cursor moves to the end, so every later unverified checkpoint scans
                    // nothing and is appended as well.
                    mergedBeans.add(unverifiedMergedCheckpointBean);
                    previousIndexEndForMerged = mergedBeans.size();
                }

            }
        }

    }

    private void addUnverifiedFailedCheckpoints() {

        UnverifiedFailedCheckpointsAdder unverifiedFailedCheckpointsAdder = new UnverifiedFailedCheckpointsAdder();
        unverifiedFailedCheckpointsAdder.process();


    }

    /**
     * Converts the line's type string to LOG_TYPE. An unknown or null type fails valueOf, is
     * logged and the line is ignored, as is a type not in the requested set.
     */
    public void processLog(ResumingFileLogBean resumingLogBean) {
        String logType = resumingLogBean.getLogType();
        LOG_TYPE logTypeEnum = null;
        try {
            logTypeEnum = LOG_TYPE.valueOf(logType);
        } catch (Exception e) {
            log.warn("logType: '" + logType + "' is unknown");
        }
        if (logTypeEnum != null && hLogInformationsToLoad.contains(logTypeEnum)) {
            switch (logTypeEnum) {
            case CHECKPOINT:
                processCheckpointLog(resumingLogBean);
                break;
            case JOB_STARTED:
                processJobStartedLog(resumingLogBean);
                break;
            case JOB_ENDED:
                processJobEndedLog(resumingLogBean);
                break;
            case NODE:
                processNodeLog(resumingLogBean);
                break;
            case USER_DEF_LOG:
                processUserDefLogBean(resumingLogBean);
                break;
            case SYSTEM_LOG:
                // The priority is rewritten on the log bean itself, for example "ERROR" becomes
                // "SYSTEM_ERROR", before it is handled like a user log.
                String logPriority = resumingLogBean.getLogPriority();
                resumingLogBean.setLogPriority("SYSTEM_" + logPriority);
                processSystemLogBean(resumingLogBean);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Registers the line's job properties if they are unseen, then resolves its job part. When
     * found, it records the pid, keeps the started properties and tags the bean with the part id.
     * The bean is appended even when no part matches.
     */
    private void processJobStartedLog(ResumingFileLogBean resumingLogBean) {
        JobStartedLogBean jobStartedLogBean = new JobStartedLogBean(resumingLogBean);
        JobProperties jobPropKey = new JobProperties(resumingLogBean);
        JobProperties jobProperties = jobPropToJobProp.get(jobPropKey);
        if (jobProperties == null) {
            jobPropToJobProp.put(jobPropKey, jobPropKey);
        }
        JobDataModel jobDataModel = processItemLoader.getJobDataModel();
        JobWrapper jobWrapper = (JobWrapper) jobDataModel.findPart(resumingLogBean, jobPropKey);
        if (jobWrapper != null) {
            String pid = jobPropKey.getPid();
            jobWrapperToPid.put(jobWrapper, pid);
            jobWrapperToStartedJobProperties.put(jobWrapper, jobPropKey);
            jobStartedLogBean.setPartId(jobWrapper.getPartId());
        }
        mergedBeans.add(jobStartedLogBean);
    }

    /**
     * Same registration and lookup as processJobStartedLog, but it keeps the ended properties and
     * records no pid.
     */
    private void processJobEndedLog(ResumingFileLogBean resumingLogBean) {
        JobEndedLogBean jobEndedLogBean = new JobEndedLogBean(resumingLogBean);
        JobProperties jobPropKey = new JobProperties(resumingLogBean);
        JobProperties jobProperties = jobPropToJobProp.get(jobPropKey);
        if (jobProperties == null) {
            jobPropToJobProp.put(jobPropKey, jobPropKey);
        }
        JobDataModel jobDataModel = processItemLoader.getJobDataModel();
        JobWrapper jobWrapper = (JobWrapper) jobDataModel.findPart(resumingLogBean, jobPropKey);
        if (jobWrapper != null) {
            jobWrapperToEndedJobProperties.put(jobWrapper, jobPropKey);
            jobEndedLogBean.setPartId(jobWrapper.getPartId());

        }
        mergedBeans.add(jobEndedLogBean);
    }

    /**
     * Registers the job properties, then keeps the line only if it resolves to a node. That node
     * must either have a unique name starting with "tContextLoad" or carry context information;
     * any other node log is dropped from the timeline.
     */
    private void processNodeLog(ResumingFileLogBean resumingLogBean) {
        NodeLogBean logBean = new NodeLogBean(resumingLogBean);

        JobProperties jobPropKey = new JobProperties(resumingLogBean);
        JobProperties jobProperties = jobPropToJobProp.get(jobPropKey);
        if (jobProperties == null) {
            jobPropToJobProp.put(jobPropKey, jobPropKey);
        }
        JobDataModel jobDataModel = processItemLoader.getJobDataModel();
        PartTypeWrapper part = jobDataModel.findPart(resumingLogBean, jobProperties);
        if (part != null && part instanceof NodeTypeWrapper) {
            logBean.setPartId(part.getPartId());
            NodeTypeWrapper nodeWrapper = (NodeTypeWrapper) part;
            String uniqueName = nodeWrapper.getParameterUniqueName();
            if (uniqueName.startsWith("tContextLoad") || !StringUtils.isEmpty(resumingLogBean.getContextInformation())) {
                mergedBeans.add(logBean);

            }
        }
    }

    private void processUserDefLogBean(ResumingFileLogBean resumingLogBean) {
        processStandardLog(resumingLogBean);
    }

    private void processSystemLogBean(ResumingFileLogBean resumingLogBean) {
        processStandardLog(resumingLogBean);
    }

    /**
     * Looks up previously registered job properties but does not register new ones. A line whose
     * part cannot be resolved is still appended, without a part id, after a warning.
     */
    private void processStandardLog(ResumingFileLogBean resumingLogBean) {
        StandardLogBean logBean = new StandardLogBean(resumingLogBean);

        JobProperties jobPropertiesKey = new JobProperties(resumingLogBean);
        JobProperties jobProperties = jobPropToJobProp.get(jobPropertiesKey);
        JobDataModel jobDataModel = processItemLoader.getJobDataModel();
        PartTypeWrapper part = jobDataModel.findPart(resumingLogBean, jobProperties);
        if (part != null) {
            String partId = part.getPartId();
            logBean.setPartId(partId);
        } else {
            log.warn("Can't match log part ('" + resumingLogBean.getJobName() + "/" + resumingLogBean.getParentPart()
                    + "/" + resumingLogBean.getPartName() + "') with an existing part");

        }
        mergedBeans.add(logBean);
    }

    /**
     * A checkpoint line can only be matched if an equal JobProperties was registered earlier by a
     * job-started, job-ended or node line. The key then uses the registered job and parent job
     * names with the line's unique name.
     */
    private void processCheckpointLog(ResumingFileLogBean resumingLogBean) {
        JobProperties jobPropertiesKey = new JobProperties(resumingLogBean);
        JobProperties jobProperties = jobPropToJobProp.get(jobPropertiesKey);
        if (jobProperties == null) {
            callWarnMatchNotFound(resumingLogBean);
        } else {

            String partName = resumingLogBean.getUniqueName();
            String jobName = jobProperties.getJobName();
            String parentJobName = jobProperties.getParentJobName();
            CheckpointKey key = new CheckpointKey(partName, jobName, parentJobName);
            MergedCheckpointLogBean mergedBean = keyToMergedChk.get(key);
            if (mergedBean == null) {
                callWarnMatchNotFound(resumingLogBean);
            } else {
                // A second log line for the same key reuses and appends the same bean object
                // again, updating its log line.
                mergedBean.setId(++currentResumingBeanId);

                mergedBean.setCheckpointStatus(CheckpointStatus.CURRENTLY_VALIDATED);
                mergedBean.setResumingLogBean(resumingLogBean);
                mergedBeans.add(mergedBean);
                // Removing the key keeps this checkpoint out of the unverified placement pass.
                remainingUnverifiedCheckpoints.remove(key);
            }
        }
    }

    private void callWarnMatchNotFound(ResumingFileLogBean resumingLogBean) {
        log.warn("Can't match log partName ('" + resumingLogBean.getJobName() + "/" + resumingLogBean.getParentPart()
                + "/" + resumingLogBean.getPartName() + "') with an existing checkpoint");
    }

    /**
     * Identifies a declared checkpoint by its part, job and parent job names, any of which may be
     * null. Because equality and hashCode also use the enclosing processor, keys from different
     * processors are never equal.
     */
    class CheckpointKey {
        private String jobName;

        private String partName;

        private String parentJobName;

        /**
         * The argument order is part, job, parent job, unlike the field order; callers in this
         * class pass them in that order.
         */
        public CheckpointKey(String partName, String jobName, String parentJobName) {
            this.jobName = jobName;
            this.partName = partName;
            this.parentJobName = parentJobName;
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + ((jobName == null) ? 0 : jobName.hashCode());
            result = prime * result + ((parentJobName == null) ? 0 : parentJobName.hashCode());
            result = prime * result + ((partName == null) ? 0 : partName.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            CheckpointKey other = (CheckpointKey) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (jobName == null) {
                if (other.jobName != null)
                    return false;
            } else if (!jobName.equals(other.jobName))
                return false;
            if (parentJobName == null) {
                if (other.parentJobName != null)
                    return false;
            } else if (!parentJobName.equals(other.parentJobName))
                return false;
            if (partName == null) {
                if (other.partName != null)
                    return false;
            } else if (!partName.equals(other.partName))
                return false;
            return true;
        }

        @Override
        public String toString() {
            return ToStringBuilder.reflectionToString(this, ToStringStyle.DEFAULT_STYLE);
        }

        private ResumingDataLogProcessor getOuterType() {
            return ResumingDataLogProcessor.this;
        }

    }

    /**
     * Empty when no execution was found or process() has not run; the list is the processor's own
     * and is not copied.
     */
    public List<AbstractResumingLogBean> getResults() {
        return mergedBeans;
    }

    /**
     * Null when no job-started line resolved to this job part.
     */
    public String getPidByJobWrapper(JobWrapper jobWrapper) {
        return jobWrapperToPid.get(jobWrapper);
    }

    /**
     * The properties taken from the job-started line for this part, or null when none was
     * resolved.
     */
    public JobProperties getStartedJobPropertiesByJobWrapper(JobWrapper jobWrapper) {
        return jobWrapperToStartedJobProperties.get(jobWrapper);
    }

    /**
     * The properties taken from the job-ended line for this part, or null when none was resolved.
     */
    public JobProperties getEndedJobPropertiesByJobWrapper(JobWrapper jobWrapper) {
        return jobWrapperToEndedJobProperties.get(jobWrapper);
    }
}
