/*
 * Builds an in-memory graph of a job, its sub-jobs and their parts (jobs, nodes, connections) and
 * answers lookups and path questions on it. Each part added through addRootJob, addNode, addRunJob
 * or addConnection is indexed in four maps, and addChild keeps the parent and child MultiValueMaps
 * in step. Edges put a subjob-start node under its job, a connection under its source node, the
 * target node under the connection, and a child job under its tRunJob node. addConnection looks
 * its endpoints up in partToPart, so the nodes must be added before the connections that join
 * them. Traversals start from the root job downward, and the path builders climb through each
 * part's first parent.
 */
package org.talend.administrator.taskresuming.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.ExceptionHandler;
import org.talend.administrator.taskresuming.business.ConnectionTypeWrapper;
import org.talend.administrator.taskresuming.business.JobProperties;
import org.talend.administrator.taskresuming.business.NodeTypeWrapper;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;
import org.talend.core.model.process.EConnectionType;
import org.talend.gwtadministrator.client.common.gwt.StringUtil;

public class JobDataModel {
    private static Logger log = Logger.getLogger(JobDataModel.class);

    /**
     * Child to parents. MultiValueMap keeps a list per key, so get returns a List, or null when
     * the part has no parent.
     */
    protected MultiValueMap partToParents = new MultiValueMap();

    /**
     * Parent to children, the mirror of partToParents.
     */
    protected MultiValueMap partToChildren = new MultiValueMap();

    /**
     * Jobs added so far, deduplicated by JobWrapper equality.
     */
    protected Set<JobWrapper> uniqueJobs = new HashSet<JobWrapper>();

    protected List<ConnectionTypeWrapper> connections = new ArrayList<ConnectionTypeWrapper>();

    /**
     * Maps each part to itself, so a new key object that is equal to a stored part, such as the
     * NodeTypeWrapper built in addConnection, retrieves the stored instance.
     */
    protected Map<PartTypeWrapper, PartTypeWrapper> partToPart = new HashMap<PartTypeWrapper, PartTypeWrapper>();

    protected Map<String, PartTypeWrapper> partIdToPart = new HashMap<String, PartTypeWrapper>();

    /**
     * Key built from a part, or from a log row plus job properties; findPart(ResumingFileLogBean,
     * JobProperties) uses it to match log rows to parts.
     */
    protected Map<PartTypeWrapperKey, PartTypeWrapper> partKeyToPart = new HashMap<PartTypeWrapperKey, PartTypeWrapper>();
    /**
     * Keyed by job and EMF unique name, used by findPart(JobWrapper, String).
     */
    protected Map<PartKey, PartTypeWrapper> keyToPartTypeWrapper = new HashMap<PartKey, PartTypeWrapper>();

    private JobWrapper rootJobWrapper;

    public JobDataModel(JobWrapper rootJobWrapper) {
        this.rootJobWrapper = rootJobWrapper;
    }

    public void addConnection(ConnectionTypeWrapper connectionTypeWrapper) {

        JobWrapper parentJobWrapper = connectionTypeWrapper.getParentJobWrapper();

        connectionTypeWrapper.getUniqueName();

        String source = connectionTypeWrapper.getSource();
        // The lookup finds the node only if addNode already stored an equal NodeTypeWrapper for
        // this name and parent job; otherwise sourceNode is null.
        NodeTypeWrapper nodeTypeWrapperSourceKey = new NodeTypeWrapper(source, parentJobWrapper);
        PartTypeWrapper sourceNode = partToPart.get(nodeTypeWrapperSourceKey);

        String target = connectionTypeWrapper.getTarget();

        NodeTypeWrapper nodeTypeWrapperKey = new NodeTypeWrapper(target, parentJobWrapper);
        PartTypeWrapper targetNode = partToPart.get(nodeTypeWrapperKey);

        // The connection is indexed before its edges are recorded, so it can be found by id and
        // key like any node.
        addPart(connectionTypeWrapper);

        /**
         * Connection => Child
         */
        addChild(connectionTypeWrapper, sourceNode);
        // Together with the line above this yields source, then connection, then target, so a
        // downward walk from a node reaches its outgoing connections and then their targets.
        addChild(targetNode, connectionTypeWrapper);

        connections.add(connectionTypeWrapper);
    }

    /**
     * Each map replaces an earlier entry that has an equal key, so re-adding an equal part keeps
     * only the newest instance.
     */
    private void addPart(PartTypeWrapper part) {
        partToPart.put(part, part);

        partIdToPart.put(part.getPartId(), part);

        PartTypeWrapperKey partTypeWrapperKey = new PartTypeWrapperKey(part);

        partKeyToPart.put(partTypeWrapperKey, part);

        keyToPartTypeWrapper.put(new PartKey(part), part);

    }

    /**
     * MultiValueMap appends to a list, so calling this twice for the same pair records the edge
     * twice in both maps.
     */
    private void addChild(PartTypeWrapper child, PartTypeWrapper parent) {
        partToParents.put(child, parent);
        partToChildren.put(parent, child);

    }

    public List<ConnectionTypeWrapper> getConections() {
        // Read-only view over the live list; connections added later still show through it.
        return Collections.unmodifiableList(connections);
    }

    public void addNode(NodeTypeWrapper nodeTypeWrapper, JobWrapper currentJobWrapper) {

        addPart(nodeTypeWrapper);

        // Only subjob starts hang directly under the job. Other nodes are reached through the
        // connections that lead to them.
        if (nodeTypeWrapper.isSubjobStart()) {
            /**
             * if a component is a subjobstart, add the job as the parent to facilitate the visit
             */

            addChild(nodeTypeWrapper, currentJobWrapper);
        }
    }

    public JobWrapper getRootJobWrapper() {
        return rootJobWrapper;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // Java passes indent by value, so buildTreeString's increments never change this copy.
        // Depth alone sets indentation: the root at 0, its children at two spaces, their children
        // at four.
        int indent = 0;

        sb.append("\n");
        sb.append(StringUtils.repeat("  ", indent));

        sb.append(rootJobWrapper.getUniqueName());

        buildTreeString(rootJobWrapper, sb, indent);

        return sb.toString();
    }

    private void buildTreeString(PartTypeWrapper partTypeWrapper, StringBuilder sb, int indent) {
        indent++;

        List partList = (List) partToChildren.get(partTypeWrapper);

        if (partList != null) {

            int partListListSize = partList.size();

            for (int i = 0; i < partListListSize; i++) {
                PartTypeWrapper part = (PartTypeWrapper) partList.get(i);

                sb.append("\n");

                sb.append(StringUtils.repeat("  ", indent));

                // The EMF model name is printed only when it differs from the unique name.
                if (!part.getUniqueName().equals(part.getEmfModelUniqueName())) {
                    sb.append(part.getUniqueName() + " emfModelUniqueName='" + part.getEmfModelUniqueName() + "'");
                } else {
                    sb.append(part.getUniqueName());
                }

                buildTreeString(part, sb, indent);
            }

        }

        indent--;
    }

    public void addRootJob(JobWrapper rootJob) {
        addPart(rootJob);

        uniqueJobs.add(rootJob);
    }

    public void addRunJob(NodeTypeWrapper parentNode, JobWrapper childJob) {

        // A parent node that is not a tRunJob makes this call do nothing, so the child job is
        // neither indexed nor recorded in uniqueJobs.
        if (parentNode.isTRunJob()) {
            addPart(childJob);

            /**
             * The RunJob is the parent of a ChildRootJob
             */
            addChild(childJob, parentNode);

            addChildJob(parentNode.getParentJobWrapper(), childJob);

        }

    }

    private void addChildJob(JobWrapper parentJobWrapper, JobWrapper childJob) {
        uniqueJobs.add(childJob);

    }

    public List<? extends PartTypeWrapper> getParts(Class... filterPartClass) {

        List<PartTypeWrapper> list = new ArrayList<PartTypeWrapper>();

        Set<Class> filterSet = null;

        // No filter classes leave filterSet null, and then every reachable part is collected.
        if (filterPartClass.length > 0) {
            filterSet = new HashSet<Class>();
            for (int i = 0; i < filterPartClass.length; i++) {
                Class clazz = (Class) filterPartClass[i];
                filterSet.add(clazz);
            }

        }

        fillList(rootJobWrapper, list, filterSet);

        return list;
    }

    /**
     * Pre-order depth-first walk from the root through partToChildren. The match is on exact
     * class, so a subclass of a filter class is not collected. Parts that cannot be reached from
     * the root job are never listed.
     */
    private void fillList(PartTypeWrapper part, List<PartTypeWrapper> list, Set<Class> filterSet) {

        if (filterSet == null || filterSet.contains(part.getClass())) {
            list.add(part);
        }

        List partList = (List) partToChildren.get(part);

        if (partList != null) {

            int partListListSize = partList.size();

            for (int i = 0; i < partListListSize; i++) {
                PartTypeWrapper childPart = (PartTypeWrapper) partList.get(i);

                fillList(childPart, list, filterSet);

            }

        }

    }

    public PartTypeWrapper findPart(ResumingFileLogBean resumingLogBean, JobProperties jobProperties) {

        PartTypeWrapperKey partTypeWrapperKey = new PartTypeWrapperKey(resumingLogBean, jobProperties);

        PartTypeWrapper partTypeWrapper = partKeyToPart.get(partTypeWrapperKey);

        return partTypeWrapper;
    }

    public PartTypeWrapper findPart(String partId) {

        PartTypeWrapper partTypeWrapper = partIdToPart.get(partId);

        return partTypeWrapper;
    }

    /**
     * 
     * @param partId the part id, the job is searched for.
     * @return the job the part referred by the partId is into
     */
    public JobWrapper findJob(String partId) {

        try {
            // A null or empty id resolves to the root job.
            if (StringUtil.isEmpty(partId)) {
                return rootJobWrapper;
            }

            PartTypeWrapper findPart = findPart(partId);

            // A job resolves to itself, any other known part to the job that contains it. An
            // unknown id logs a warning and returns null.
            if (findPart instanceof JobWrapper) {
                return (JobWrapper) findPart;
            } else if (findPart != null) {
                return findPart.getParentJobWrapper();
            } else {
                log.warn("Can't find the job from the partId=" + partId, new IllegalArgumentException());
            }

        } catch (Exception ex) {
            ExceptionHandler.process(ex);
        }

        return null;
    }

    public List<PartTypeWrapper> findChildren(PartTypeWrapper partTypeWrapper) {

        // Null, not an empty list, when the part has no children.
        List<PartTypeWrapper> children = (List<PartTypeWrapper>) partToChildren.get(partTypeWrapper);

        return children;
    }

    /**
     * Returns the first child, not matter what the type it is.
     * 
     * @param partTypeWrapper
     * @return the first child, or null if there is none
     */
    public PartTypeWrapper findChild(PartTypeWrapper partTypeWrapper) {

        List<PartTypeWrapper> findChildren = findChildren(partTypeWrapper);

        if (findChildren != null && findChildren.size() > 0) {
            return findChildren.get(0);
        }

        return null;
    }

    public PartTypeWrapper findChild(PartTypeWrapper partTypeWrapper, String childUniqueName) {

        List<PartTypeWrapper> children = findChildren(partTypeWrapper);

        if (children != null) {

            int childrenListSize = children.size();

            for (int i = 0; i < childrenListSize; i++) {
                PartTypeWrapper child = children.get(i);

                if (child instanceof NodeTypeWrapper) {

                    // Only NodeTypeWrapper children are compared, by parameter unique name, and
                    // the first match wins. Connections and jobs are skipped.
                    if (childUniqueName.equals(((NodeTypeWrapper) child).getParameterUniqueName())) {
                        return child;
                    }
                }
            }

        }

        return null;
    }

    public PartTypeWrapper findParent(PartTypeWrapper partTypeWrapper, String parentUniqueName) {

        List<PartTypeWrapper> parents = findParents(partTypeWrapper);

        if (parents != null) {

            int childrenListSize = parents.size();

            for (int i = 0; i < childrenListSize; i++) {
                PartTypeWrapper parent = parents.get(i);

                if (parent instanceof NodeTypeWrapper) {

                    // Same rule as findChild, applied to parents: only NodeTypeWrapper parents are
                    // compared, and the first whose parameter unique name matches wins.
                    if (parentUniqueName.equals(((NodeTypeWrapper) parent).getParameterUniqueName())) {
                        return parent;
                    }
                }
            }

        }

        return null;
    }

    public List<PartTypeWrapper> findParents(PartTypeWrapper partTypeWrapper) {

        // Null when the part has no parent. Reaching a part with no parent is what ends the upward
        // loops in both path builders.
        List<PartTypeWrapper> children = (List<PartTypeWrapper>) partToParents.get(partTypeWrapper);

        return children;
    }

    public PartTypeWrapper findPart(JobWrapper jobWrapper, String emfUniqueName) {

        return keyToPartTypeWrapper.get(new PartKey(jobWrapper, emfUniqueName));
    }

    /**
     * Starts with the part's own name, then climbs through the first parent each time and prefixes
     * that parent's name with a slash until it reaches a part with no parent. Example: a
     * subjob-start node N directly under the root job R gives "R/N". An unknown id gives null.
     */
    public String buildPartPath(String partId) {

        PartTypeWrapper part = findPart(partId);

        if (part != null) {

            StringBuilder sb = new StringBuilder();

            String partName = part.getPartName();
            sb.append(partName);

            List<PartTypeWrapper> parents = null;

            while ((parents = findParents(part)) != null) {

                part = parents.get(0);
                partName = part.getPartName();

                sb.insert(0, partName + "/");
            }

            return sb.toString();
        }

        return null;
    }

    /**
     * Builds the checkpoint path used for resuming. Only job names, tRunJob node names and SUBJOB
     * markers appear in it. The starting node's own name is never added. Example: for an
     * ON_SUBJOB_OK connection from subjob start S to node T in root job R, the first block writes
     * "SUBJOB:" plus T's name. Climbing to S adds nothing while a job is awaited. Reaching R
     * prefixes R's part name and a slash, which gives R's name followed by "/SUBJOB:" and T's
     * name.
     */
    public String buildResumingPath(String partId) {

        StringBuilder sb = new StringBuilder();

        PartTypeWrapper part = findPart(partId);

        /*
         * The previous part is the part traversed just before this one
         */
        PartTypeWrapper previousPart = null;

        /*
         * When the SUBJOB part is encountered, the parent must be the job to which the SUBJOB refers to.
         */
        boolean waitForJobPart = false;

        /**
         * When it is a connection part, the naming will differ the same way the checkpoints will be created.
         * 
         * For resuming, these checkpoints will be treated with part paths
         * 
         */
        if (part != null && part.getPartType() == PART_TYPE.CONNECTION) {

            List<PartTypeWrapper> childrenParts = findChildren(part);
            // Only the first child is used, so a connection with no target adds no SUBJOB segment.
            if (childrenParts != null && childrenParts.size() > 0) {
                PartTypeWrapper childPart = childrenParts.get(0);

                String name = childPart.getName();

                sb.insert(0, PART_TYPE.SUBJOB.name() + ":" + name);
                waitForJobPart = true;
            }

        }

        if (part != null) {

            String partName = part.getPartName();

            List<PartTypeWrapper> parents = null;

            while ((parents = findParents(part)) != null) {

                part = parents.get(0);
                PART_TYPE partType = part.getPartType();

                /**
                 * Everything happens when previousPart is initialized
                 */
                if (previousPart != null) {
                    PART_TYPE previousPartType = previousPart.getPartType();

                    // The previous part was a job, so this parent is the tRunJob node that
                    // launches it, as set by addRunJob, and its name is prefixed.
                    if (!waitForJobPart && previousPartType == PART_TYPE.JOB) {
                        partName = part.getPartName();
                        sb.insert(0, partName + "/");
                    }
                    /**
                     * This has already been processed, as ON_SUBJOB_* connection_type.
                     * 
                     * Skip unless there is a parent just next to this one
                     */
                    else if (!waitForJobPart && partType == PART_TYPE.CONNECTION && previousPartType == PART_TYPE.NODE) {

                        EConnectionType connectionType = ((ConnectionTypeWrapper) part).getConnectionType();
                        // Only subjob trigger connections mark a subjob boundary, named after the
                        // node below them (previousPart). Other connection types leave the path
                        // unchanged.
                        if (connectionType == EConnectionType.ON_SUBJOB_OK || connectionType == EConnectionType.ON_SUBJOB_ERROR) {

                            String previousName = previousPart.getName();

                            sb.insert(0, PART_TYPE.SUBJOB.name() + ":" + previousName + "/");
                            waitForJobPart = true;
                        }

                    }

                }

                // Closes a pending SUBJOB segment with the name of the job that contains it. A
                // segment opened in this same pass cannot close here, since opening needs a
                // connection and closing needs a job.
                if (waitForJobPart && part.getPartType() == PART_TYPE.JOB) {
                    partName = part.getPartName();
                    sb.insert(0, partName + "/");
                    waitForJobPart = false;
                }

                previousPart = part;

            }

            // A known part can still yield an empty string when nothing was prefixed. null is
            // returned only for an unknown id.
            return sb.toString();
        }

        return null;
    }

    public Collection<JobWrapper> getJobs() {
        // Returns the live set itself, so changes a caller makes are seen by this model.
        return uniqueJobs;

    }

}
