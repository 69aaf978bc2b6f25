package org.talend.administrator.scheduler.business.task;

import java.util.Map;

/**
 * Carries what one task execution needs: the task id, the Quartz job id and three parameter maps.
 * The maps are stored and returned as given, not copied, so later changes by a holder show
 * through. Fields are package-private and not final.
 */
public class TaskExecutionConfig {

    int idTask;

    int idQuartzJob;

    /**
     * Launch parameter values are arbitrary objects, while job and context parameters are strings.
     */
    Map<String, Object> launchParams;

    Map<String, String> jobParams;

    Map<String, String> contextParams;

    public TaskExecutionConfig(int idTask, int idQuartzJob, Map<String, Object> launchParams, Map<String, String> jobParams,
            Map<String, String> contextParams) {
        super();
        this.idTask = idTask;
        this.idQuartzJob = idQuartzJob;
        this.launchParams = launchParams;
        this.jobParams = jobParams;
        this.contextParams = contextParams;
    }

    /**
     * Getter for idTask.
     * 
     * @return the idTask
     */
    public int getIdTask() {
        return this.idTask;
    }

    /**
     * Getter for idQuartzJob.
     * 
     * @return the idQuartzJob
     */
    public int getIdQuartzJob() {
        return this.idQuartzJob;
    }

    /**
     * Getter for launchParams.
     * 
     * @return the launchParams
     */
    public Map<String, Object> getLaunchParams() {
        return this.launchParams;
    }

    /**
     * Getter for jobParams.
     * 
     * @return the jobParams
     */
    public Map<String, String> getJobParams() {
        return this.jobParams;
    }

    /**
     * Getter for contextParams.
     * 
     * @return the contextParams
     */
    public Map<String, String> getContextParams() {
        return this.contextParams;
    }
}
