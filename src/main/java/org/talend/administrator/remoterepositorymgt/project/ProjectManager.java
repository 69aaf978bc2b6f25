/*
 * Abstract access layer for one project in one storage backend. It holds the project and its
 * resolved URL, and declares the item, lock, refresh and temp-data operations that subclasses
 * implement. Two concrete helpers are built on those operations: getProcessItemParams searches
 * getProcessItems for a job's context parameters, and getContextNames reads context names straight
 * from a process item. doUnlock gives subclasses a shared way to clear an item's lock fields.
 */
package org.talend.administrator.remoterepositorymgt.project;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.BusinessProcessItem;
import org.talend.core.model.properties.Item;
import org.talend.core.model.properties.ItemState;
import org.talend.core.model.properties.ProcessItem;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;
import org.talend.repository.remoteprovider.ProjectUrl;

public abstract class ProjectManager {

    public static enum PROCESS_ITEM_CONTENT {
        CONTEXT,
        ALL;
    }
    
    protected Project project;
    
    protected ProjectUrl projectUrl;
    
    /**
     * Stores both references as given; subclasses read them through the protected fields.
     */
    public ProjectManager(Project project, ProjectUrl projectUrl) {
        this.project = project;
        this.projectUrl = projectUrl;
    }
    
    public abstract List<Item> getLockedItems();
    
    public abstract ProcessItem getProcessItem(String jobId, String jobVersion, ApplicationType applicationType);
    public abstract ProcessItem getProcessItem(String jobId, String jobVersion, boolean loadNodes, ApplicationType applicationType);
    public abstract ProcessItem getProcessItem(String jobId, String jobVersion, boolean loadNodes, boolean updateTempSvnData, ApplicationType applicationType);
    public abstract ProcessItem getProcessItemWithNodes(boolean withNodes, String jobId, String jobVersion, ApplicationType applicationType);
    
    public abstract void deleteProject(ITransactionHolder transactionHolder) throws BusinessException;
    
    public abstract List<ProcessItem> getProcessItems();
    public abstract List<ProcessItem> getProcessItems(boolean loadNodes, ApplicationType applicationType);
    public abstract List<ProcessItem> getProcessItems(boolean loadNodes, boolean updateTempSvnData);
    
    public abstract List<BusinessProcessItem> getBusinessModels();
    
    /**
     * Loads all process items, including nodes, and returns the parameters of the first context
     * named context in the item whose id and version both match. For example, jobId "j1", version
     * "0.1" and context "Prod" return the "Prod" parameter list of j1 0.1. It returns null when no
     * item or context matches. Every call loads the full item list.
     */
    public List<ContextParameterType> getProcessItemParams(String jobId, String jobVersion, String context, boolean updateTempSvnData) {
        List<ProcessItem> processItems = getProcessItems(true, updateTempSvnData);
        for (ProcessItem processItem : processItems) {
            if (processItem.getProperty().getId().equals(jobId) && processItem.getProperty().getVersion().equals(jobVersion)) {
                List<ContextType> listContext = processItem.getProcess().getContext();
                for (ContextType contextType : listContext) {
                    if (contextType.getName().equals(context)) {
                        return contextType.getContextParameter();
                    }
                }
            }
        }
        return null;
    }
    
    public abstract void unlock(ItemState itemState);
    
    public abstract void ensureValidUrl() throws BusinessException;
    
    public abstract void refreshData();
    
    public abstract void deleteTempSVNData(String branch);

    /**
     * Clears the lock date, lock flag and locker together so the item no longer reads as locked.
     */
    protected void doUnlock(ItemState itemState) {
        itemState.setLockDate(null);
        itemState.setLocked(false);
        itemState.setLocker(null);
    }
    
    /**
     * Returns context names in the order the process stores them, with duplicates kept.
     */
    public List<String> getContextNames(ProcessItem processItem) {
        List<String> contextNames = new ArrayList<String>();
        for (Object objectContext : processItem.getProcess().getContext()) {
            ContextType context = (ContextType)objectContext;
            contextNames.add(context.getName());
        }
        return contextNames;
    }
    
    public abstract ProcessItem getProcessItemLatestVersion(String jobId, boolean updateTempSvnData, ApplicationType applicationType);
}
