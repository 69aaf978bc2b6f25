/*
 * Works out where icons go on the drawn job diagram of a task execution: checkpoint icons on
 * connections, and log icons and tRunJob icons on nodes. The constructor loads the job data model
 * once through ProcessItemLoader, and every later lookup and coordinate is computed from that
 * model. Each coordinate adds the screen offset of the part's parent job to the part's position
 * and label offset; a connection uses the midpoint of its source and target nodes. The coordinate
 * methods and the source, target and child lookups hand failures to ExceptionHandler and return a
 * default coordinate or null instead of throwing.
 */
package org.talend.gwtadministrator.server.taskresuming.view;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ExceptionHandler;
import org.talend.administrator.taskresuming.business.ConnectionTypeWrapper;
import org.talend.administrator.taskresuming.business.NodeTypeWrapper;
import org.talend.administrator.taskresuming.business.ProcessItemLoader;
import org.talend.administrator.taskresuming.model.JobDataModel;
import org.talend.administrator.taskresuming.model.JobWrapper;
import org.talend.administrator.taskresuming.model.PartTypeWrapper;
import org.talend.gwtadministrator.client.taskresuming.model.Coordinate;

/**
 * Computes screen coordinates for log icons, checkpoint icons and tRunJob icons.
 */
public class CoordinateAdapter
{
    
    private static Logger log = Logger.getLogger(CoordinateAdapter.class);
    
    /**
     * Set once by the constructor and only read afterwards; every part, job, parent and child
     * lookup in this class goes through it.
     */
    private JobDataModel jobDataModel;
    
    /**
     * Loading is not wrapped in a try block, so a failure while getting the model propagates out
     * of the constructor.
     */
    public CoordinateAdapter(Integer taskExecutionHistoryId)
    {
        this.jobDataModel = getJobDataModel(taskExecutionHistoryId);
    }
    
    public JobDataModel getJobDataModel()
    {
        return jobDataModel;
    }
    
    public JobWrapper getRootJobWrapper()
    {
        return jobDataModel.getRootJobWrapper();
    }
    
    public Coordinate getCheckpointCoordinate(String partId)
    {
        // The cast sits outside any try block, so a part id that resolves to a node instead of a
        // connection throws ClassCastException to the caller; a missing part passes null on, which
        // ends in the default coordinate.
        ConnectionTypeWrapper connection = (ConnectionTypeWrapper) getPartTypeWrapper(partId);
        return getConnectionCoordinate(connection);
    }
    
    public Coordinate getConnectionCoordinate(ConnectionTypeWrapper connection)
    {
        Coordinate coordinate = new Coordinate();
        try
        {
            NodeTypeWrapper sourceNode = getSourceNodeTypeWrapper(connection);
            NodeTypeWrapper targetNode = getTargetNodeTypeWrapper(connection);
            
            // If either end cannot be found, the default coordinate is returned unchanged.
            if (sourceNode != null && targetNode != null)
            {
                // Only the source node's job supplies the screen offset; the target's job is not
                // consulted.
                JobWrapper parentJobWrapper = sourceNode.getParentJobWrapper();
                
                int screenOffsetX = parentJobWrapper.getScreenOffsetX();
                int screenOffsetY = parentJobWrapper.getScreenOffsetY();
                
                Integer defaultComponentSize = 32;
                Integer defaultCheckpointLogIconSize = 24;
                int sizeSourceX = sourceNode.getSizeX();
                int sizeSourceY = sourceNode.getSizeY();
                int sizeTargetX = targetNode.getSizeX();
                int sizeTargetY = targetNode.getSizeY();
                int middleSizeX = (sizeSourceX + sizeTargetX) / 2;
                int middleSizeY = (sizeSourceY + sizeTargetY) / 2;
                
                // midpoint between the source and target nodes
                Integer x = screenOffsetX + (sourceNode.getPosX() + targetNode.getPosX()) / 2;
                Integer y = screenOffsetY + (sourceNode.getPosY() + targetNode.getPosY()) / 2;
                
                // All arithmetic is integer division. With offset (10,20), source at (100,200),
                // target at (300,200), both 32 by 32 and label offsets 0: x = 10 + 200 = 210, so X
                // = 210 + 16 + 16 - 12 = 230; y = 20 + 200 = 220, so Y = 220 + 16 + 16 - 12 - 14 =
                // 226.
                coordinate.setX(x + defaultComponentSize / 2 + middleSizeX / 2 - defaultCheckpointLogIconSize / 2
                        + connection.getOffsetLabelX());
                coordinate.setY(y + defaultComponentSize / 2 + middleSizeY / 2 - defaultCheckpointLogIconSize / 2
                        + connection.getOffsetLabelY() - 14);
            }
        }
        catch (Exception ex)
        {
            ExceptionHandler.process(ex); // coordinate will be 0,0 (by default)
        }
        return coordinate;
    }
    
    public Coordinate getLogIconCoordinate(String partId)
    {
        Coordinate coordinate = new Coordinate();
        try
        {
            // A missing part or one that is not a node makes this or the next line throw, and the
            // catch turns that into the default coordinate.
            NodeTypeWrapper node = (NodeTypeWrapper) getPartTypeWrapper(partId);
            JobWrapper parentJobWrapper = node.getParentJobWrapper();
            
            int screenOffsetX = parentJobWrapper.getScreenOffsetX();
            int screenOffsetY = parentJobWrapper.getScreenOffsetY();
            
            // Example: offset (10,20), node at (100,200) and label offset (0,0) give (135,205)
            // after the fixed +25 and -15 shifts.
            coordinate.setX(screenOffsetX + node.getPosX() + node.getOffsetLabelX() + 25);
            coordinate.setY(screenOffsetY + node.getPosY() + node.getOffsetLabelY() - 15);
        }
        catch (Exception ex)
        {
            ExceptionHandler.process(ex); // coordinate will be 0,0 (by default)
        }
        return coordinate;
    }
    
    public Coordinate getTRunJobCoordinate(String partId)
    {
        Coordinate coordinate = new Coordinate();
        try
        {
            NodeTypeWrapper node = (NodeTypeWrapper) getPartTypeWrapper(partId);
            JobWrapper parentJobWrapper = node.getParentJobWrapper();
            
            int screenOffsetX = parentJobWrapper.getScreenOffsetX();
            int screenOffsetY = parentJobWrapper.getScreenOffsetY();
            
            // Same sum as the log icon but without the fixed shifts, so with the numbers above the
            // tRunJob icon sits at (110,220).
            coordinate.setX(screenOffsetX + node.getPosX() + node.getOffsetLabelX());
            coordinate.setY(screenOffsetY + node.getPosY() + node.getOffsetLabelY());
        }
        catch (Exception ex)
        {
            ExceptionHandler.process(ex); // coordinate will be 0,0 (by default)
        }
        return coordinate;
    }
    
    public JobWrapper getJobWrapperByPartId(String partId)
    {
        return jobDataModel.findJob(partId);
    }
    
    public List<NodeTypeWrapper> getTRunJobNodes(String currentJobName)
    {
        List<NodeTypeWrapper> nodeTypes = new ArrayList<NodeTypeWrapper>();
        // Scans every node part of the model; a null job name matches nothing, so the list is then
        // empty.
        List< ? > list = jobDataModel.getParts(NodeTypeWrapper.class);
        for (int i = 0; i < list.size(); i++)
        {
            NodeTypeWrapper node = (NodeTypeWrapper) list.get(i);
            if (node.isTRunJob()
                    && (currentJobName != null && currentJobName.equals(node.getJobName())))
            {
                nodeTypes.add(node);
            }
        }
        return nodeTypes;
    }
    
    public NodeTypeWrapper getSourceNodeTypeWrapper(ConnectionTypeWrapper connection)
    {
        NodeTypeWrapper sourceNode = null;
        try
        {
            // Any failure, including a null connection, is swallowed and yields null, which
            // getConnectionCoordinate treats as a missing end.
            sourceNode = (NodeTypeWrapper) jobDataModel.findParent(connection, connection.getSource());
        }
        catch (Exception ex)
        {
            ExceptionHandler.process(ex);
        }
        return sourceNode;
    }
    
    public NodeTypeWrapper getTargetNodeTypeWrapper(ConnectionTypeWrapper connection)
    {
        NodeTypeWrapper targetNode = null;
        try
        {
            targetNode = (NodeTypeWrapper) jobDataModel.findChild(connection, connection.getTarget());
        }
        catch (Exception ex)
        {
            ExceptionHandler.process(ex);
        }
        return targetNode;
    }
    
    public PartTypeWrapper getPartTypeWrapper(String partId)
    {
        return jobDataModel.findPart(partId);
    }
    
    public JobWrapper getChildJobWrapper(PartTypeWrapper tRunJobNode)
    {
        JobWrapper jobWrapper = null;
        try
        {
            // Returns the first JobWrapper among the node's children, or null when there is none
            // or the lookup fails; getTRunJobIcons uses it to link a tRunJob to its child job.
            List<PartTypeWrapper> childrenParts = jobDataModel.findChildren(tRunJobNode);
            if (childrenParts != null)
            {
                for (int i = 0; i < childrenParts.size(); i++)
                {
                    PartTypeWrapper findPart = childrenParts.get(i);
                    if (findPart instanceof JobWrapper)
                    {
                        jobWrapper = (JobWrapper) findPart;
                        break;
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ExceptionHandler.process(ex);
        }
        return jobWrapper;
    }
    
    public JobDataModel getJobDataModel(Integer taskExecutionHistoryId)
    {
        // The local shadows the field; the constructor is what stores the result.
        JobDataModel jobDataModel = null;
        ProcessItemLoader loader = getProcessItemLoader(taskExecutionHistoryId);
        jobDataModel = loader.getJobDataModel();
        return jobDataModel;
    }
    
    public ProcessItemLoader getProcessItemLoader(Integer taskExecutionHistoryId)
    {
        return ProcessItemLoader.getInstance(taskExecutionHistoryId, false);
    }
    
}
