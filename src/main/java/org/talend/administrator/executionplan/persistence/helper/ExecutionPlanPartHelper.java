/*
 * Persists and queries execution plan parts, which are the tree nodes of an execution plan,
 * through the shared persistence adapter from PersistenceUtil. Each lookup builds an empty part
 * with ConductorFactory, sets only the fields to match (id, executionPlan, parent, type or task),
 * and names those fields to the adapter, optionally inside a caller's transaction. Child lookups
 * by parent feed the helpers that find a single child, filtered children or the root part, and
 * they also feed the cascade deletion. Deleting a part first gathers its whole subtree, then
 * removes each node's part-level job parameters before the node itself, deepest descendants first.
 */
package org.talend.administrator.executionplan.persistence.helper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.scheduler.persistence.helper.JobPrmHelper;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionPlanPartJobPrm;
import org.talend.model.tac.conductor.ExecutionTask;
import org.talend.model.tac.conductor.ExecutionTaskJobPrm;

public class ExecutionPlanPartHelper {
    
    private static Logger log = Logger.getLogger(ExecutionPlanPartHelper.class);
    
    /**
     * Passed as the dependency names on the plan, parent, type and task lookups, so the
     * executionPlan association of each returned part is requested along with it; findById takes
     * its caller's dependencies and findAllParts passes none.
     */
    private String[] dependentObjects = {"executionPlan"};
    
    /**
     * Lazy holder: the JVM creates INSTANCE only when getInstance first touches this class, and
     * class initialization guarantees that creation happens once even across threads.
     */
    private static class InstanceHolder {
        final static ExecutionPlanPartHelper INSTANCE = new ExecutionPlanPartHelper();
    }
    
    public static ExecutionPlanPartHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Find a plan part by id.
     * 
     * @param executionPlanPartId
     * @param dependencies
     * @return
     */
    public ExecutionPlanPart findById(int executionPlanPartId, ITransactionHolder transaction, String... dependencies) {
        // Delegates without a row lock.
        return findById(executionPlanPartId, transaction, false, dependencies);
    }

    /**
     * Queries by example on the id field alone. lockForUpgrade is forwarded only on the
     * transactional path, so it has no effect when the transaction is null. A missing row yields
     * null, while any other failure is rethrown unchecked as SystemException.
     */
    public ExecutionPlanPart findById(int executionPlanPartId, ITransactionHolder transaction, boolean lockForUpgrade, String... dependencies) {
        // The example part is a throwaway query template; only its id is set.
        ExecutionPlanPart executionPlanPart = ConductorFactory.eINSTANCE.createExecutionPlanPart();
        executionPlanPart.setId(executionPlanPartId);
        try {
            if (transaction == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlanPart, new String[] { "id" }, dependencies);
            }
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionPlanPart, new String[] { "id" }, lockForUpgrade, dependencies);
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Find a plan part by id.
     * 
     * @param executionPlanPartId
     * @param dependencies
     * @return
     */
    public ExecutionPlanPart findById(int executionPlanPartId, String... dependencies) {
        // A null transaction routes the lookup through the adapter's non-transactional
        // retrieveUnique.
        return findById(executionPlanPartId, null, dependencies);
    }

    /**
     * Find the ExecutionPlanPart for the given ExecutionPlan.
     * 
     * @param executionPlan
     * @return
     */
    public List<ExecutionPlanPart> findByPlan(ExecutionPlan executionPlan) {
        return findByPlan (executionPlan, null);
    }
    
    /**
     * Returns every part whose executionPlan matches the given plan. After logging, it returns
     * null when the adapter reports a DBException, so callers must check for null.
     */
    public List<ExecutionPlanPart> findByPlan(ExecutionPlan executionPlan, ITransactionHolder transaction) {
        try {
            ExecutionPlanPart executionPlanPart = ConductorFactory.eINSTANCE.createExecutionPlanPart();
            executionPlanPart.setExecutionPlan(executionPlan);
            // The listed field names tell createCriterions which properties of the example part to
            // turn into query criteria.
            List<String> matches = new ArrayList<String>();
            matches.add("executionPlan");
            List<ExecutionPlanPart> result = null;
            if (transaction != null) {
                // The transactional and plain retrieve overloads get the same example, criteria
                // and dependencies; they differ only in the transaction.
                result = PersistenceUtil.getPersistenceAdapter().retrieve(transaction, executionPlanPart, HibernatePersistenceAdapter.createCriterions(
                        executionPlanPart, matches.toArray(new String[0])), dependentObjects);
            } else {
                result = PersistenceUtil.getPersistenceAdapter().retrieve(executionPlanPart, HibernatePersistenceAdapter.createCriterions(
                        executionPlanPart, matches.toArray(new String[0])), dependentObjects);
            }
            return result;
        } catch (DBException e) {
            log.error(e.getMessage(), e);
            return null;
        }
    }
    
    /**
     * Find child parts of the given part.
     * 
     * @param parentPart, can't be null
     * @param transaction, can be null
     * @return null if parentPart is null or on a database error, else list with all children
     */
    public List<ExecutionPlanPart> findChildrenByPart(ExecutionPlanPart parentPart, ITransactionHolder transaction) {
        try {
            if (parentPart == null) {
                return null;
            }
            // Matching on executionPlan as well as parent keeps the children within the parent's
            // own plan.
            ExecutionPlanPart executionPlanPart = ConductorFactory.eINSTANCE.createExecutionPlanPart();
            executionPlanPart.setExecutionPlan(parentPart.getExecutionPlan());
            executionPlanPart.setParent(parentPart);
            List<String> matches = new ArrayList<String>();
            matches.add("executionPlan");
            matches.add("parent");
            List<ExecutionPlanPart> result = null;
            if (transaction != null) {
                result = PersistenceUtil.getPersistenceAdapter().retrieve(transaction, executionPlanPart, HibernatePersistenceAdapter.createCriterions(
                        executionPlanPart, matches.toArray(new String[0])), dependentObjects);
            } else {
                result = PersistenceUtil.getPersistenceAdapter().retrieve(executionPlanPart, HibernatePersistenceAdapter.createCriterions(
                        executionPlanPart, matches.toArray(new String[0])), dependentObjects);
            }
            return result;
        } catch (DBException ex) {
            log.error(ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Find child parts of the given part.
     * 
     * @param parentPart, can't be null
     * @return null if parentPart is null or on a database error, else list with all children
     */
    public List<ExecutionPlanPart> findChildrenByPart(ExecutionPlanPart parentPart) {
        return findChildrenByPart(parentPart, null);
    }

    /**
     * Find the ExecutionPlanPart with same parent and same type as the given part.
     * 
     * @param planPart
     * @param transaction
     * @return
     */
    public ExecutionPlanPart findWithSameParentsAndType(ExecutionPlanPart planPart, ITransactionHolder transaction) {
        // planPart must be non-null because its plan, parent and type are read right away. A
        // missing match returns null, and any other adapter failure is wrapped in SystemException.
        ExecutionPlanPart executionPlanPart = ConductorFactory.eINSTANCE.createExecutionPlanPart();
        executionPlanPart.setExecutionPlan(planPart.getExecutionPlan());
        executionPlanPart.setParent(planPart.getParent());
        executionPlanPart.setType(planPart.getType());
        List<String> matches = new ArrayList<String>();
        matches.add("executionPlan");
        matches.add("parent");
        matches.add("type");
        try {
            if (transaction == null) {
                return PersistenceUtil.getPersistenceAdapter().retrieveUnique(executionPlanPart, matches.toArray(new String[0]), dependentObjects);
            }
            return PersistenceUtil.getPersistenceAdapter().retrieveUnique(transaction, executionPlanPart, matches.toArray(new String[0]), dependentObjects);
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    public void saveOrUpdate(ExecutionPlanPart executionPlanPart, ITransactionHolder transaction)  {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionPlanPart, transaction);
    }

    public void saveOrUpdate(ExecutionPlanPart executionPlanPart) {
        PersistenceUtil.getPersistenceAdapter().saveOrUpdate(executionPlanPart);
    }

    public void update(ExecutionPlanPart executionPlanPart) {
        PersistenceUtil.getPersistenceAdapter().update(executionPlanPart);
    }
    
    public void update(ExecutionPlanPart executionPlanPart, ITransactionHolder transaction) {
        // A null transaction falls back to the plain update, whereas saveOrUpdate above forwards
        // the transaction exactly as given.
        if (transaction != null) {
            PersistenceUtil.getPersistenceAdapter().update(executionPlanPart, transaction);
        } else {
            PersistenceUtil.getPersistenceAdapter().update(executionPlanPart);
        }
    }

    public void delete(ExecutionPlanPart executionPlanPart) {
        // With a null transaction, every delete in the cascade uses the adapter's
        // non-transactional call.
        delete (executionPlanPart, null);
    }

    /**
     * Main deletion entry point, deletes an
     * ExecutionPlanPart and whole subtree under this node
     * 
     * @param executionPlanPart
     * @param transaction if null, the deletions run without a transaction
     */
    public void delete(ExecutionPlanPart executionPlanPart, ITransactionHolder transaction) {
        // The constructor already walks the subtree, so the set of parts to delete is fixed before
        // begin removes anything.
        CascadeDeletion cascadeDeletion = new CascadeDeletion(executionPlanPart, transaction);
        cascadeDeletion.begin();
    }

    /**
     * Class for cascade deletion of
     * ExecutionPlanPart nodes and related job contexts
     * 
     *
     */
    public class CascadeDeletion {
        /**
         * Used as a LIFO stack through push and pop. A parent is pushed before its descendants, so
         * popping returns every descendant before its ancestor. Example: root R with children A
         * and C, where A has child B, pushes R, A, B, C and deletes C, B, A, R.
         */
        private LinkedList<ExecutionPlanPart> partsStack = new LinkedList<ExecutionPlanPart>();
        private ExecutionPlanPart startPart;
        /**
         * May be null; every adapter call in this class picks the transactional or the plain
         * overload based on it.
         */
        private ITransactionHolder transaction;
        
        public CascadeDeletion(ExecutionPlanPart startPart, ITransactionHolder transaction) {
            this.startPart = startPart;
            this.transaction = transaction;
            recursivelyBuildStack(this.startPart);
        }
        
        /**
         * Recursive function, builds the tree of
         * ExecutionPlanPart nodes to delete
         * 
         * @param currentPart
         */
        private void recursivelyBuildStack (ExecutionPlanPart currentPart) {
            if (currentPart != null) {
                partsStack.push(currentPart);
                // This child lookup runs without the deletion's transaction, and a null result
                // from a database error is treated as having no children.
                List<ExecutionPlanPart> children = findChildrenByPart(currentPart);
                if (children != null && children.size() > 0) {
                    for (ExecutionPlanPart child : children) {
                        recursivelyBuildStack(child);
                    }
                }
            }
        }
        
        /**
         * Deletes all existing contexts for the given execution plan part
         *
         * @param part
         */
        private void deletePlanPartContexts(ExecutionPlanPart part) {
            // delete job context for all found ExecutionPlanPartJobPrm
            // retrieved through its ExecutionTask's ExecutionTaskJobPrm list
            if (null != part.getTask()) {
                // Labels come from the task's job parameter list. Each label is then looked up as
                // a part-level parameter by this part's id, and only the ones found are deleted. A
                // part without a task has nothing removed here.
                List<ExecutionTaskJobPrm> jobParas = JobPrmHelper.getInstance().list(part.getTask().getId());
                for (ExecutionTaskJobPrm jobPara : jobParas) {
                    ExecutionPlanPartJobPrm partPrm = PartJobPrmsHelper.getInstance().findByParamByName(part.getId(), jobPara.getLabel());
                    if (null != partPrm) {
                        if (transaction != null) {
                            PersistenceUtil.getPersistenceAdapter().delete(partPrm, transaction);
                        } else {
                            PersistenceUtil.getPersistenceAdapter().delete(partPrm);
                        }
                    }
                }
            }
        }
        
        /**
         * Pops the ExecutionPlanPart stack
         * Calls delete context job and delete ExecutionPlanPart objects
         * 
         * 
         */
        public void begin() {
            // pop on an empty LinkedList throws NoSuchElementException, so begin relies on the
            // constructor having pushed a start part. Contexts are removed before each part, so a
            // part's job parameters go before the part they belong to.
            ExecutionPlanPart part = partsStack.pop();
            while (part != null) {
                deletePlanPartContexts(part);
                if (transaction != null) {
                    PersistenceUtil.getPersistenceAdapter().delete(part, transaction);
                } else {
                    PersistenceUtil.getPersistenceAdapter().delete(part);
                }
                
                // peek returns null on an empty LinkedList, which ends the loop after the last
                // part; pushed parts are never null, so a null part cannot end the loop early.
                if (partsStack.peek() != null) {
                    part = partsStack.pop();
                } else {
                    part = null;
                }
            }
        }
    }
    
    /**
     * Runs without a transaction on the children of currentPart filtered by type. No match gives
     * null and one match is returned. Three matches, for example, log a warning with count 3 and
     * then return the first, in whatever order the adapter listed them.
     */
    public ExecutionPlanPart getChildPart (ExecutionPlanPart currentPart, ActionType type) {
        List<ExecutionPlanPart> nextExecutionParts = getChildrenParts(currentPart, type, null);
        int size = nextExecutionParts.size();
        if (size >= 1) {
            // Warn when the current part has more than one child of this type
            if (size > 1) {
                String warningMessage = "Illegal state detected, searching on ActionType=" + type + ", the ExecutionPlanPart " + currentPart.getId() + " has more one child: " + size + " (only the first child will be used)";
                // The exception is never thrown; it only carries a stack trace into the warning
                // log so the calling path can be traced.
                Exception ex = new Exception(warningMessage);
                log.warn(ex.getMessage(), ex);
            }
            return nextExecutionParts.get(0);
        } else {
            return null;
        }
    }
    
    /**
     * Find children parts with given action type
     * 
     * @param currentPart, cannot be null
     * @param type, cannot by null
     * @return
     */
    public List<ExecutionPlanPart> getChildrenParts (ExecutionPlanPart currentPart, ActionType type) {
        return getChildrenParts (currentPart, type, null);
    }

    /**
     * Find children parts with given action type
     * 
     * @param currentPart
     * @param type
     * @param transaction, can be null
     * @return
     */
    public List<ExecutionPlanPart> getChildrenParts(ExecutionPlanPart currentPart, ActionType type, ITransactionHolder transaction) {
        List<ExecutionPlanPart> childrenParts = null;
        if (transaction == null) {
            childrenParts = findChildrenByPart(currentPart);
        } else {
            childrenParts = findChildrenByPart(currentPart, transaction);
        }
        // Filters the looked-up list in place. Each child is removed when its stored type, mapped
        // through ActionType.get, does not equal the requested type, and the same list object is
        // returned.
        Iterator<ExecutionPlanPart> iterator = childrenParts.iterator();
        while (iterator.hasNext()) {
            ExecutionPlanPart part = iterator.next();
            if (!ActionType.get(part.getType()).equals(type)) {
                iterator.remove();
            }            
        }
        return childrenParts;
    }

    /**
     * Find the root part of an execution plan.
     * 
     * @param plan
     * @return
     */
    public ExecutionPlanPart getRootPart (ExecutionPlan plan) {
        ExecutionPlanPart rootPart = null;
        // Scans the plan's parts for the first one with no parent. It returns null when the lookup
        // fails or when every part has a parent; if several parts lack a parent, the first in the
        // adapter's order wins.
        List<ExecutionPlanPart> parts = findByPlan(plan);
        if (parts == null) {
            return null;
        }               
        if (parts != null) {
            for (ExecutionPlanPart part : parts) {
                if (part.getParent() == null) {
                    rootPart = part;
                    break;
                }
            }
        }
        return rootPart;
    }
    
    /**
     * Find all plans referencing the given task.
     * 
     * @param task
     * @return Set of ExecutionPlan
     */
    public Set<ExecutionPlan> listPlansByTask(ExecutionTask task) {
        // The set keeps one entry per plan according to ExecutionPlan's equals and hashCode, so a
        // plan with several parts on this task appears once.
        Set<ExecutionPlan> planSet = new HashSet<ExecutionPlan>();
        try {
            ExecutionPlanPart executionPlanPart = ConductorFactory.eINSTANCE.createExecutionPlanPart();
            executionPlanPart.setTask(task);            
            List<String> matches = new ArrayList<String>();
            // Runs without a transaction and matches on the task field only.
            matches.add("task");            
            List<ExecutionPlanPart> parts = PersistenceUtil.getPersistenceAdapter().retrieve(executionPlanPart, HibernatePersistenceAdapter.createCriterions(
                    executionPlanPart, matches.toArray(new String[0])), dependentObjects);
            if (parts != null) {                
                for (ExecutionPlanPart part : parts) {                    
                    planSet.add(part.getExecutionPlan());
                }
            }
        } catch (DBException e) {
            // Only the retrieve call can raise DBException, so on a database error the set comes
            // back empty rather than null, unlike findByPlan.
            log.error(e.getMessage(), e);
        }
        return planSet;
    }
    
    /**
     * Get all parts for a given ExecutionPlan
     *
     * @param parentPlan
     * @return all parts
     */
    public List<ExecutionPlanPart> findAllParts (ExecutionPlan parentPlan) {
        ExecutionPlanPart selectPartsFromPlanId = ConductorFactory.eINSTANCE.createExecutionPlanPart();
        selectPartsFromPlanId.setExecutionPlan(parentPlan);
        // Passes the field name directly instead of prebuilt criteria and requests no
        // dependencies; no exception is caught here.
        List<ExecutionPlanPart> projectReferenceList = PersistenceUtil.getPersistenceAdapter().retrieve(
                                                                       selectPartsFromPlanId,"executionPlan");
        return projectReferenceList;
    }
}
