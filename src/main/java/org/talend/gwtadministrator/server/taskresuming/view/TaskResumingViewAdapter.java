/*
 * Turns the merged resuming log of a task execution into beans for the web UI, serves them page by
 * page, and builds the hotspot data that places log, checkpoint and tRunJob icons on the job
 * diagram. One shared instance keeps a static cache of the full bean array for each execution id;
 * the paging methods fill it on first use and then read slices and totals from it. getHotspotById
 * does not use the cache: it rebuilds the beans, keeps those of the part's job, and asks a fresh
 * CoordinateAdapter for each icon position.
 */
package org.talend.gwtadministrator.server.taskresuming.view;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ExceptionHandler;
import org.talend.administrator.taskresuming.business.ConnectionTypeWrapper;
import org.talend.administrator.taskresuming.business.NodeTypeWrapper;
import org.talend.administrator.taskresuming.business.TaskResumingHandler;
import org.talend.administrator.taskresuming.model.AbstractResumingLogBean;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;
import org.talend.gwtadministrator.client.common.model.PageableArrayBean;
import org.talend.gwtadministrator.client.taskresuming.model.Coordinate;
import org.talend.gwtadministrator.client.taskresuming.model.Hotspot;
import org.talend.gwtadministrator.client.taskresuming.model.LOG_PRIORITY;
import org.talend.gwtadministrator.client.taskresuming.model.TaskResumingBean;
import org.talend.gwtadministrator.client.taskresuming.model.icon.BaseIcon;
import org.talend.gwtadministrator.client.taskresuming.model.icon.TRunJobIcon;

public class TaskResumingViewAdapter
{
    
    private static Logger log = Logger.getLogger(TaskResumingViewAdapter.class);
    
    private static TaskResumingViewAdapter instance = new TaskResumingViewAdapter();
    
    /**
     * Key is the task execution history id, value the complete bean array for it. Entries are
     * written only under the lock in getPagedTaskResumingBeans and nothing in this class removes
     * them, so later changes to an execution's log are not seen by the paging methods.
     */
    private static Map<Integer, TaskResumingBean[]> taskResumingBeansCache = new ConcurrentHashMap<Integer, TaskResumingBean[]>();
    
    public static TaskResumingViewAdapter getInstance()
    {
        return instance;
    }
    
    private TaskResumingViewAdapter()
    {
        // private constructor
    }
    
    public PageableArrayBean<TaskResumingBean> getPageableTaskResumingBeans(int taskExecutionHistoryId,
            int startIndex, int length)
    {
        PageableArrayBean<TaskResumingBean> pageableArrayBean = new PageableArrayBean<TaskResumingBean>();
        // Must run before the total is read: it fills the cache on the first call for this id, and
        // without it the get on the next line returns null and throws.
        pageableArrayBean
                .setArray(getPagedTaskResumingBeans(taskExecutionHistoryId, startIndex, length));
        pageableArrayBean.setTotal(taskResumingBeansCache.get(taskExecutionHistoryId).length);
        return pageableArrayBean;
    }
    
    /**
     * Variant of getTaskResumingBeans(taskExecutionHistoryId) using a cache, returning one page of beans.
     * <p>
     * 
     * @param taskExecutionHistoryId
     * @param startIndex
     * @param length
     * @return
     */
    public TaskResumingBean[] getPagedTaskResumingBeans(int taskExecutionHistoryId, int startIndex,
            int length)
    {
        List<TaskResumingBean> beansList = new ArrayList<TaskResumingBean>();
        TaskResumingBean[] totalTaskResumingBeans = taskResumingBeansCache.get(taskExecutionHistoryId);
        if (totalTaskResumingBeans != null)
        {
            // Copies up to length entries starting at startIndex, skipping positions past the end
            // and null entries. Example: with 25 beans, startIndex 20 and length 10 give the 5
            // beans at 20 to 24, and startIndex 30 gives an empty array.
            for (int i = 0; i < length; i++)
            {
                if (startIndex + i < totalTaskResumingBeans.length
                        && totalTaskResumingBeans[startIndex + i] != null)
                {
                    beansList.add(totalTaskResumingBeans[startIndex + i]);
                }
            }
            return beansList.toArray(new TaskResumingBean[beansList.size()]);
        }
        else
        {
            // put in cache for next calls
            synchronized (taskResumingBeansCache)
            {
                if (!taskResumingBeansCache.containsKey(taskExecutionHistoryId))
                {
                    taskResumingBeansCache.put(taskExecutionHistoryId,
                            getTaskResumingBeans(taskExecutionHistoryId));
                }
            }
            // automatic recall will permit to find cache and return results
            return getPagedTaskResumingBeans(taskExecutionHistoryId, startIndex, length);
        }
    }
    
    /**
     * Build data to be sent to UI
     */
    public TaskResumingBean[] getTaskResumingBeans(int taskExecutionHistoryId)
    {
        long timeStart = System.currentTimeMillis();
        log.info("Preparing recovery data for taskExecutionHistoryId=" + taskExecutionHistoryId
                + "...");
        List<AbstractResumingLogBean> mergedData = TaskResumingHandler.getInstance()
                .getMergedData(taskExecutionHistoryId);
        List<TaskResumingBean> beansList = new ArrayList<TaskResumingBean>();
        // One bean per merged entry, kept in the merged order; entries are neither filtered nor
        // deduplicated.
        int mergedDataListSize = mergedData.size();
        for (int i = 0; i < mergedDataListSize; i++)
        {
            AbstractResumingLogBean abstractResumingLogBean = mergedData.get(i);
            
            // Bean object sent to UI
            TaskResumingBean taskResumingBean = new TaskResumingBean();
            taskResumingBean.setId(abstractResumingLogBean.getId());
            taskResumingBean.setPartId(abstractResumingLogBean.getPartId());
            taskResumingBean.setRootPid(abstractResumingLogBean.getRootPid());
            
            // manage log label
            String label = abstractResumingLogBean.getLabel();
            // A null label or one made only of spaces falls back to the part name.
            if (label == null || label.trim().length() == 0)
            {
                label = abstractResumingLogBean.getPartName();
            }
            
            taskResumingBean.setLabel(label);
            // The mapped priority may be null, which getHotspotById handles by giving the log icon
            // no image name.
            taskResumingBean.setLogPriority(LOG_PRIORITY.get(abstractResumingLogBean.getLogPriority()));
            taskResumingBean.setLogType(abstractResumingLogBean.getLogType());
            taskResumingBean.setEventDate(abstractResumingLogBean.getMomentDate());
            
            // - Information who (project, job, context, version)
            taskResumingBean.setProject(abstractResumingLogBean.getProject());
            taskResumingBean.setJobName(abstractResumingLogBean.getJobName());
            taskResumingBean.setJobContext(abstractResumingLogBean.getJobContext());
            taskResumingBean.setJobVersion(abstractResumingLogBean.getJobVersion());
            
            // Information what (message,error code,stack trace,checkpoint,)
            taskResumingBean.setFailureInstructions(abstractResumingLogBean.getCheckpointInstructions());
            taskResumingBean.setMessage(abstractResumingLogBean.getMessage());
            taskResumingBean.setErrorCode(abstractResumingLogBean.getErrorCodeInteger());
            taskResumingBean.setStackTrace(abstractResumingLogBean.getStackTrace());
            taskResumingBean.setCheckpointStatus(abstractResumingLogBean.getCheckpointStatus());
            taskResumingBean.setResumeFromHere(abstractResumingLogBean.isResumeFromHere());
            taskResumingBean.setStartResumingComponent(abstractResumingLogBean.getStartResumingComponent());
            
            // - Additional information (mainly contexts variables)
            taskResumingBean.setContextInformation(abstractResumingLogBean.getContextInformation());
            
            beansList.add(taskResumingBean);
        }
        TaskResumingBean[] array = (TaskResumingBean[]) beansList
                .toArray(new TaskResumingBean[beansList.size()]);
        // Elapsed time is logged in whole seconds by integer division, so a 1999 ms run logs 1 and
        // anything under a second logs 0.
        log.info("Recovery data preparation ended in "
                + (System.currentTimeMillis() - timeStart) / 1000 + "seconds for taskExecutionHistoryId="
                + taskExecutionHistoryId + ".");
        return array;
    }
    
    public PagingLoadResult<TaskResumingBean> getTaskResumingBeans(int taskExecutionHistoryId,
            PagingLoadConfig pagingLoadConfig)
    {
        int start = pagingLoadConfig.getOffset();
        int limit = pagingLoadConfig.getLimit();
        
        // This call fills the cache when needed, which the total read below depends on.
        TaskResumingBean[] taskResumingBeans = TaskResumingViewAdapter.getInstance()
                .getPagedTaskResumingBeans(taskExecutionHistoryId, start, limit);
        List<TaskResumingBean> data = new ArrayList<TaskResumingBean>();
        for (int i = 0; i < taskResumingBeans.length; i++)
        {
            data.add(taskResumingBeans[i]);
        }
        int totalTaskResumingBeansSize = taskResumingBeansCache.get(taskExecutionHistoryId).length;
        // The result reports the requested offset and the full cached size, not the page length.
        BasePagingLoadResult<TaskResumingBean> pagingLoadResult = new BasePagingLoadResult<TaskResumingBean>(
                data, start, totalTaskResumingBeansSize);
        return pagingLoadResult;
    }
    
    /**
     * 
     * @param taskExecutionHistoryId
     * @param partId
     * @return
     */
    public Hotspot getHotspotById(int taskExecutionHistoryId, String partId)
    {
        Hotspot hotspot = new Hotspot();
        try
        {
            // A new adapter on every call reloads the job data model for this execution.
            CoordinateAdapter coordinateAdapter = new CoordinateAdapter(taskExecutionHistoryId);
            JobWrapper jobWrapper = coordinateAdapter.getJobWrapperByPartId(partId);
            
            // filter on current job
            String jobName = jobWrapper.getJobName();
            // Rebuilds every bean from the merged log instead of reading the cache, then keeps
            // only those whose job name matches the part's job.
            List<TaskResumingBean> beans = filterSubjobs(
                    getTaskResumingBeans(taskExecutionHistoryId), jobName);
            
            List<BaseIcon> checkpointIcons = new ArrayList<BaseIcon>();
            List<BaseIcon> logIcons = new ArrayList<BaseIcon>();
            
            for (TaskResumingBean bean : beans)
            {
                PartTypeWrapper part = coordinateAdapter.getPartTypeWrapper(bean.getPartId());
                // Node parts get a log icon whose image comes from the priority, connection parts
                // a checkpoint icon whose image comes from the checkpoint status; beans whose part
                // id resolves to neither, including null, get no icon.
                if (part instanceof NodeTypeWrapper)
                {
                    Coordinate coordinate = coordinateAdapter.getLogIconCoordinate(bean.getPartId());
                    BaseIcon logIcon = getBaseIcon(bean, coordinate);
                    
                    String logImageName = bean.getLogPriority() != null ? bean.getLogPriority().getImageName()
                            : null;
                    logIcon.setImageName(logImageName);
                    logIcons.add(logIcon);
                }
                else if (part instanceof ConnectionTypeWrapper)
                {
                    Coordinate coordinate = coordinateAdapter
                            .getCheckpointCoordinate(bean.getPartId());
                    BaseIcon checkpointIcon = getBaseIcon(bean, coordinate);
                    
                    String checkpointImageName = bean.getCheckpointStatus() != null ? bean.getCheckpointStatus()
                            .getImageName()
                            : null;
                    checkpointIcon.setImageName(checkpointImageName);
                    checkpointIcons.add(checkpointIcon);
                }
            }
            
            // Setting Icons in Hotspot Object
            hotspot.setCheckpointIcons(checkpointIcons.toArray(new BaseIcon[checkpointIcons.size()]));
            hotspot.setLogIcons(logIcons.toArray(new BaseIcon[logIcons.size()]));
            
            // Getting Icons for sub-jobs
            hotspot.setTRunJobs(getTRunJobIcons(coordinateAdapter, jobName));
            
            // setting parent job part id ...
            JobWrapper parentJobWrapper = jobWrapper.getParentJobWrapper();
            // With a parent job, the hotspot carries its part id and name; otherwise haveParentJob
            // keeps its default.
            if (parentJobWrapper != null)
            {
                hotspot.setHaveParentJob(true);
                
                String parentJobPartId = parentJobWrapper.getPartId();
                hotspot.setParentJobPartId(parentJobPartId);
                hotspot.setParentJobName(parentJobWrapper.getJobName());
            }
            
        }
        catch (Exception ex)
        {
            // On failure the hotspot is returned with whatever was set before the exception, for
            // example the icon arrays but no parent data.
            ExceptionHandler.process(ex);
        }
        return hotspot;
    }
    
    /**
     * Keeps only the beans belonging to the given job.
     * 
     * @param beans
     * @param jobName
     * @return
     */
    public List<TaskResumingBean> filterSubjobs(TaskResumingBean[] beans, String jobName)
    {
        List<TaskResumingBean> rootJobs = new ArrayList<TaskResumingBean>();
        
        for (TaskResumingBean bean : beans)
        {
            // Matching is by job name only, so beans of any job with that name are kept; a null
            // name keeps nothing.
            if (jobName != null && jobName.equals(bean.getJobName()))
            {
                rootJobs.add(bean);
            }
        }
        
        return rootJobs;
    }
    
    /**
     * 
     * Builds an icon from the bean's part id and label at the given coordinate.
     * 
     * @param bean
     * @param coordinate
     * @return
     */
    private BaseIcon getBaseIcon(TaskResumingBean bean, Coordinate coordinate)
    {
        BaseIcon icon = new BaseIcon();
        
        // A null bean yields an icon with only its coordinate set.
        if (bean != null)
        {
            icon.setPartId(bean.getPartId());
            icon.setLabel(bean.getLabel());
        }
        
        icon.setCoordinate(coordinate);
        
        return icon;
    }
    
    /**
     * Builds the icons of the tRunJob components of the given job.
     * 
     * @param coordinateAdapter
     * @param jobName
     * @return
     */
    private TRunJobIcon[] getTRunJobIcons(CoordinateAdapter coordinateAdapter, String jobName)
    {
        List<TRunJobIcon> tRunJobIcons = new ArrayList<TRunJobIcon>();
        
        // Each tRunJob node of the job becomes an icon at its own coordinate; when no child job is
        // found, the icon keeps its part id and coordinate but gets no child part id or label.
        List<NodeTypeWrapper> tRunJobs = coordinateAdapter.getTRunJobNodes(jobName);
        for (NodeTypeWrapper tRunJobNode : tRunJobs)
        {
            Coordinate coordinate = coordinateAdapter.getTRunJobCoordinate(tRunJobNode.getPartId());
            
            TRunJobIcon tRunJobIcon = new TRunJobIcon();
            tRunJobIcon.setPartId(tRunJobNode.getPartId());
            tRunJobIcon.setCoordinate(coordinate);
            
            JobWrapper childJobWrapper = coordinateAdapter.getChildJobWrapper(tRunJobNode);
            if (childJobWrapper != null)
            {
                tRunJobIcon.setChildJobPartId(childJobWrapper.getPartId());
                
                // The label is the child job's name, not the node's own label.
                tRunJobIcon.setLabel(childJobWrapper.getJobName());
            }
            tRunJobIcons.add(tRunJobIcon);
        }
        
        return tRunJobIcons.toArray(new TRunJobIcon[tRunJobIcons.size()]);
    }
    
}
