/*
 * Converts execution plan parts between stored model objects and client beans, and serves the
 * plan-part reads, saves and deletes the administration views need. gwt2Hib builds or loads a
 * model part from a bean, resolving plan, task and parent by id, while hib2Gwt builds a bean from
 * a model part and recurses into its parallel children. Saving runs in a transaction that is
 * either passed in or created and closed locally: it checks type uniqueness under the parent,
 * stores the part, then reconciles its parallel children by deleting those the bean no longer
 * lists and saving each listed one recursively in the same transaction. getPartBeansTree turns the
 * flat part list of a plan into a parent/child bean tree, and children lookups are serialised on a
 * static lock.
 */
package org.talend.gwtadministrator.server.executionplan.view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.exception.DBException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.HibernatePersistenceAdapter;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.executionplan.business.ExecutionPlanPartHandler;
import org.talend.administrator.executionplan.business.wrapper.PlanPartWrapper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanHelper;
import org.talend.administrator.executionplan.persistence.helper.ExecutionPlanPartHelper;
import org.talend.administrator.scheduler.persistence.helper.ExecutionTaskHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.executionplan.model.ActionType;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanBean;
import org.talend.gwtadministrator.client.executionplan.model.ExecutionPlanPartBean;
import org.talend.gwtadministrator.client.executionplan.model.PlanPartStatus;
import org.talend.gwtadministrator.client.executionplan.model.light.PartStatusBean;
import org.talend.gwtadministrator.client.scheduler.model.task.ExecutionTaskBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwtadministrator.server.scheduler.view.ExecutionTaskViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlan;
import org.talend.model.tac.conductor.ExecutionPlanPart;
import org.talend.model.tac.conductor.ExecutionTask;

/**
 * Stateless singleton: the private constructor and the holder class leave getInstance as the one
 * way to reach it, so every caller shares the same LOCK_CONCURRENT.
 */
public final class PlanPartViewAdapter extends
        AbstractViewAdapter<ExecutionPlanPart, ExecutionPlanPartBean> {

    private static Logger log = Logger.getLogger(PlanPartViewAdapter.class);

    /**
     * Lock to prevent concurrent access to plan parts.
     */
    private static final byte[] LOCK_CONCURRENT = new byte[0];

    /**
     * The JVM initialises this nested class on the first call to getInstance, giving lazy,
     * thread-safe creation of the single instance without explicit locking.
     */
    private static class InstanceHolder {

        static final PlanPartViewAdapter INSTANCE = new PlanPartViewAdapter();
    }

    private PlanPartViewAdapter() {
    }

    public static PlanPartViewAdapter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns null when the bean carries an id that no longer exists, so callers receive no object
     * for parts deleted meanwhile.
     */
    @Override
    public ExecutionPlanPart gwt2Hib(ExecutionPlanPartBean gwtBean,
            ITransactionHolder transaction) {
        // A null id selects ADD and a fresh factory object; any id selects UPDATE, e.g. id 7 loads
        // part 7 in the given transaction.
        Constants.Action action = (gwtBean.getId() == null) ? Constants.Action.ADD
                : Constants.Action.UPDATE;
        ExecutionPlanPart hibBean = null;
        switch (action) {
        case ADD:
            hibBean = ConductorFactory.eINSTANCE.createExecutionPlanPart();
            break;
        case UPDATE:
            hibBean = ExecutionPlanPartHelper.getInstance().findById(
                    gwtBean.getId(), transaction);
            if (hibBean != null) {
                hibBean.setId(gwtBean.getId());
            } else {
                log
                        .warn("Can't find the plan with the id="
                                + gwtBean.getId() + ", label="
                                + gwtBean.getLabel()
                                + ", the plan might have already been deleted");
                return null;
            }
            break;
        }

        // The plan is looked up by id in the same transaction; when the bean has no plan, an
        // updated part keeps the plan it already had.
        if(gwtBean.getPlanBean() != null) {
            ExecutionPlan executionPlan = ExecutionPlanHelper.getInstance().findById(gwtBean.getPlanBean().getId(), transaction);
            hibBean.setExecutionPlan(executionPlan);        
        }
        
        // save task
        if (gwtBean.getTaskBean() != null) {
            // As with the plan, a bean without a task leaves an updated part's stored task
            // unchanged.
            ExecutionTask executionTask = ExecutionTaskHelper.getInstance()
                    .findById(gwtBean.getTaskBean().getId(), transaction);
            hibBean.setTask(executionTask);
        }

        // The parent is converted with the same method, so the chain of ancestors is resolved
        // upward until a bean without a parent is reached.
        ExecutionPlanPartBean parent = gwtBean.getParent();
        if (parent != null) {
            // save parent
            hibBean.setParent(gwt2Hib(parent, transaction));
        }

        // The status mapped from the type name is only a default: the explicit status check below
        // overwrites it whenever the bean has one.
        if (gwtBean.getType() != null) {
            hibBean.setType(gwtBean.getType().toString());
            // set status to status type
            PlanPartStatus partStatus = PlanPartStatus.get(gwtBean.getType()
                    .toString());
            hibBean.setStatus(partStatus.name());
        }
        if (gwtBean.getStatus() != null) {
            hibBean.setStatus(gwtBean.getStatus());
        }

        // Dates and parallel settings are copied even when empty, so null dates in the bean clear
        // the stored ones on update.
        hibBean.setStartDate(gwtBean.getStartDate());
        hibBean.setEndDate(gwtBean.getEndDate());

        hibBean.setUseParallel(gwtBean.isUseParallel());
        hibBean.setMaxThreads(gwtBean.getMaxThreads());

        return hibBean;
    }

    /**
     * This method doesn't set the parentPart and the childrenParts, see
     * <code>getPartBeansTree(ExecutionPlan plan)</code>.
     */
    @Override
    public ExecutionPlanPartBean hib2Gwt(ExecutionPlanPart hibPlanPart) {
        ExecutionPlanPartBean executionPlanPartBean = new ExecutionPlanPartBean();
        executionPlanPartBean.setId(hibPlanPart.getId());
        if (hibPlanPart.getTask() != null) {
            // no need of the publisher for this task
            ExecutionTaskBean taskBean = ExecutionTaskViewAdapter
                    .getInstance().hib2Gwt(hibPlanPart.getTask(),false);
            executionPlanPartBean.setTaskBean(taskBean);
        }

        // Each part converts its own plan, so converting many parts of one plan builds one plan
        // bean per part.
        ExecutionPlan executionPlan = hibPlanPart.getExecutionPlan();
        ExecutionPlanBean planBean = PlanViewAdapter.getInstance().hib2Gwt(
                executionPlan);
        executionPlanPartBean.setPlanBean(planBean);

        // The stored type string is mapped back to the ActionType enum that gwt2Hib saved with
        // toString.
        executionPlanPartBean.setType(ActionType.get(hibPlanPart.getType()));
        executionPlanPartBean.setStatus(hibPlanPart.getStatus());

        executionPlanPartBean.setStartDate(hibPlanPart.getStartDate());
        executionPlanPartBean.setEndDate(hibPlanPart.getEndDate());

        executionPlanPartBean.setUseParallel(hibPlanPart.isUseParallel());
        executionPlanPartBean.setMaxThreads(hibPlanPart.getMaxThreads());

        // get parallel parts (if needed)
        if (hibPlanPart.isUseParallel()) {
            // Each parallel child goes through this same method, so a child that itself uses
            // parallel mode brings its own parallel children too.
            List<ExecutionPlanPart> childrenParallelPartsFromDb = new ArrayList<ExecutionPlanPart>(
                    ExecutionPlanPartHelper.getInstance().getChildrenParts(
                            hibPlanPart, ActionType.PARALLEL));
            List<ExecutionPlanPartBean> parallelParts = new ArrayList<ExecutionPlanPartBean>();
            for (ExecutionPlanPart executionPlanPartDb : childrenParallelPartsFromDb) {
                parallelParts.add(hib2Gwt(executionPlanPartDb));
            }
            executionPlanPartBean.setParallelParts(parallelParts);
        }
        // The wrapper supplies the latest task execution state of the part; the bean keeps it as a
        // string and leaves the field unset when there is none.
        PlanPartWrapper partWrapper = new PlanPartWrapper(hibPlanPart);
        TaskExecutionBasicStatus taskExecutionBasicStatus = partWrapper 
                .getExecutionBasicStatus();

        if (taskExecutionBasicStatus != null) {
            executionPlanPartBean
                    .setTaskExecutionHistoryBasicStatus(taskExecutionBasicStatus
                            .toString());
        }
        return executionPlanPartBean;
    }

    /**
     * Resolves the plan from its bean, loads all of its parts and converts them with the list
     * overload of hib2Gwt.
     */
    public ExecutionPlanPartBean[] getExecutionPlanParts(
            ExecutionPlanBean executionPlanBean, User user) {
        ExecutionPlan executionPlan = PlanViewAdapter.getInstance().gwt2Hib(
                executionPlanBean);

        List<ExecutionPlanPart> parts = ExecutionPlanPartHelper.getInstance()
                .findByPlan(executionPlan);
        List<ExecutionPlanPartBean> viewBeans = hib2Gwt(parts);

        // Passing a zero-length array lets toArray allocate a correctly sized
        // ExecutionPlanPartBean array.
        ExecutionPlanPartBean[] array = viewBeans.toArray(new ExecutionPlanPartBean[0]);
        return array;
    }

    /**
     * Get the root plan part for an execution plan.
     */
    public ExecutionPlanPartBean getRootExecutionPlanPart(
            ExecutionPlanBean executionPlanBean, User user) {
        // Returns null rather than a bean when the plan has no root part.
        ExecutionPlan executionPlan = PlanViewAdapter.getInstance().gwt2Hib(
                executionPlanBean);

        ExecutionPlanPart executionPlanPart = ExecutionPlanPartHelper
                .getInstance().getRootPart(executionPlan);

        ExecutionPlanPartBean partBean = null;
        if (executionPlanPart != null) {
            partBean = hib2Gwt(executionPlanPart);
        }
        return partBean;
    }

    public ExecutionPlanPartBean[] getChildrenExecutionPlanParts(
            ExecutionPlanPartBean executionPlanPartBean,
            User user) {

        // Held for the whole lookup, conversion and sort, so concurrent children requests run one
        // after another.
        synchronized (LOCK_CONCURRENT) {
            ExecutionPlanPart executionPlanPart = gwt2Hib(executionPlanPartBean);

            List<ExecutionPlanPart> parts = ExecutionPlanPartHelper
                    .getInstance().findChildrenByPart(executionPlanPart);

            // An empty or null result yields null rather than an empty array, which callers must
            // handle.
            if (parts != null && parts.size() > 0) {
                List<ExecutionPlanPartBean> viewBeans = hib2Gwt(parts);
                // Children are ordered by ascending display order of their type; e.g. orders 1 and
                // 3 give 1 - 3 = -2, placing the first before the second.
                Collections.sort(viewBeans,
                        new Comparator<ExecutionPlanPartBean>() {

                            @Override
                            public int compare(ExecutionPlanPartBean o1,
                                    ExecutionPlanPartBean o2) {
                                ActionType type1 = o1.getType();
                                ActionType type2 = o2.getType();

                                return type1.getDisplayOrder()
                                        - type2.getDisplayOrder();
                            }
                        });
                ExecutionPlanPartBean[] array = viewBeans.toArray(new ExecutionPlanPartBean[0]);
                return array;
            }

            return null;
        }
    }

    /**
     * Build a tree with the plan parts.
     */
    public ExecutionPlanPartBean getPartBeansTree(ExecutionPlan plan) {
        // The list must hold each parent before its children, since a child's parent bean is taken
        // from the map filled by earlier iterations.
        List<ExecutionPlanPart> planParts = ExecutionPlanPartHelper
                .getInstance().findAllParts(plan);

        Map<Integer, ExecutionPlanPartBean> mapPlanPartIdToPlanPart = new HashMap<Integer, ExecutionPlanPartBean>();

        ExecutionPlanPartBean rootPartBean = null;
        for (ExecutionPlanPart executionPlanPart : planParts) {
            int planPartId = executionPlanPart.getId();
            // A bean is found here only when the same id occurs twice in the list, in which case
            // the bean already built is reused.
            ExecutionPlanPartBean executionPlanPartBean = mapPlanPartIdToPlanPart
                    .get(planPartId);
            if (executionPlanPartBean == null) {
                executionPlanPartBean = hib2Gwt(executionPlanPart);
            }

            mapPlanPartIdToPlanPart.put(planPartId, executionPlanPartBean);

            ExecutionPlanPart parentPart = executionPlanPart.getParent();
            // A part without parent is taken as root; if several exist, the last one in the list
            // is returned, and an empty list returns null.
            if (parentPart == null) {
                rootPartBean = executionPlanPartBean;
                continue;
            }

            int parentPartId = parentPart.getId();
            ExecutionPlanPartBean parentPartBean = mapPlanPartIdToPlanPart
                    .get(parentPartId);
            // hib2Gwt never sets children, so these lists come only from this loop and keep the
            // order of the part list.
            List<ExecutionPlanPartBean> childrenParts = parentPartBean
                    .getChildrenParts();
            if (childrenParts == null) {
                childrenParts = new ArrayList<ExecutionPlanPartBean>();
                parentPartBean.setChildrenParts(childrenParts);
            }
            childrenParts.add(executionPlanPartBean);
        }

        return rootPartBean;
    }

    /**
     * Save an execution plan part.
     * 
     * @throws BusinessException
     * @throws ClientBusinessException
     */
    public ExecutionPlanPartBean saveExecutionPlanPartBean(
            ExecutionPlanPartBean viewBean, User user)
            throws BusinessException, ClientBusinessException {
        // A null transaction makes the overload below create, commit and close its own.
        return saveExecutionPlanPartBean(viewBean, user, null);
    }

    /**
     * Save an execution plan part.
     * 
     * @param transactionPrm
     *            the transaction to use, or null to use a local one
     * @throws BusinessException
     * @throws ClientBusinessException
     */
    public ExecutionPlanPartBean saveExecutionPlanPartBean(
            ExecutionPlanPartBean viewBean, User user,
            ITransactionHolder transactionPrm)
            throws BusinessException, ClientBusinessException {

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil
                .getPersistenceAdapter();
        ExecutionPlanPart planPart = null;
        ITransactionHolder transaction = null;

        // Only a locally created transaction is committed or rolled back here; a passed-in one
        // stays open and belongs to the caller.
        boolean isLocalTransaction = transactionPrm == null;

        try {
            if (isLocalTransaction) {
                transaction = persistenceAdapter.createTransaction();
            } else {
                transaction = transactionPrm;
            }

            planPart = gwt2Hib(viewBean, transaction);

            // check if we can save this plan part
            ActionType actionType = ActionType.get(planPart.getType());

            // New non-parallel parts must be unique by type under their parent; e.g. adding a
            // second AFTER part below the same parent throws the uniqueType error carrying the
            // type name.
            if (viewBean.getId() == null
                    && actionType != ActionType.PARALLEL) {
                ExecutionPlanPart executionPlanPart = ExecutionPlanPartHelper
                        .getInstance().findWithSameParentsAndType(planPart,
                                transaction);

                if (executionPlanPart != null) {
                    // when we save a plan part with a parent and a type
                    // we should be sure that there is only one plan part
                    // (except parallel parts)
                    throw new BusinessException(
                            "executionPlan.part.saveError.uniqueType",
                            new Object[] { planPart.getType() });
                }
            }

            // A part in parallel mode carries no task of its own, its tasks live in its PARALLEL
            // children; both the model and the bean are cleared so they agree.
            if (planPart.isUseParallel()) {
                planPart.setTask(null);
                viewBean.setTaskBean(null);
            }

            // After the save the generated id is copied to the bean, which lets the children below
            // link to their parent through gwt2Hib's lookup by id.
            ExecutionPlanPartHandler.getInstance().saveOrUpdate(planPart, user,
                    transaction);
            // fill id
            viewBean.setId(planPart.getId());

            // save parallel plan parts
            saveOrUpdateParallelParts(viewBean, planPart, user, transaction);

        } catch (BusinessException e) {
            // Rethrown unchanged without rollback, so for a local transaction the finally block
            // still reaches its commit.
            throw e;
        } catch (Throwable ex) {
            // roll back only if local transaction
            if ( isLocalTransaction && transaction != null
                    && !transaction.isClosed()) {
                // After a rollback the transaction is closed, so the finally block skips its
                // commit; a failing rollback is only logged and the SystemException below is still
                // thrown.
                try {
                    transaction.rollbackAndClose();
                } catch (DBException e1) {
                    log.error(e1.getMessage(), e1);
                }
            }
            throw new SystemException(ex);

        } finally {
            // commit only if local transaction
            if (isLocalTransaction && transaction != null
                        && !transaction.isClosed()) {
                // Commit failures are logged and not rethrown, so the caller still receives the
                // converted bean.
                try {
                    transaction.commitAndClose();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }
        
        // The returned bean is built from the saved object, so it carries the generated id and the
        // parallel children the helper finds for it.
        return hib2Gwt(planPart);
    }

    /**
     * A null parallel list counts as empty, so for an already stored parent every stored parallel
     * child is deleted.
     */
    private void saveOrUpdateParallelParts(
            ExecutionPlanPartBean parentPlanPartBean,
            ExecutionPlanPart parentPlanPart, User user,
            ITransactionHolder transaction)
            throws BusinessException, ClientBusinessException {
        List<ExecutionPlanPartBean> parallelNodes = parentPlanPartBean
                .getParallelParts();

        if (parallelNodes == null) {
            parallelNodes = new ArrayList<ExecutionPlanPartBean>();
        }
        // Stale children are removed before any save, then each listed child is saved through the
        // public save method with the shared transaction, recursing into its own parallel
        // children.
        int parallelTasksListSize = parallelNodes.size();

        // remove deleted nodes
        removeObsoleteNodes(parentPlanPart, transaction, parallelNodes,
                parallelTasksListSize);

        // update if needed and add new children parts
        if (parentPlanPart.isUseParallel()) {
            for (int i = 0; i < parallelTasksListSize; i++) {
                ExecutionPlanPartBean parallelPartBean = parallelNodes.get(i);
                // link the child to its parent
                parallelPartBean.setParent(parentPlanPartBean);
                // check the child
                ExecutionTaskBean taskBean = parallelPartBean.getTaskBean();
                ActionType type = parallelPartBean.getType();
                // A child must be of type PARALLEL and have a task; otherwise the RuntimeException
                // reaches the caller's generic catch, which rolls back a local transaction.
                if (!ActionType.PARALLEL.equals(type) || taskBean == null) {
                    throw new RuntimeException(
                            "Can't save a parallel node: type=" + type
                                    + ", taskId=" + (taskBean == null ? null : taskBean.getId()));
                }
                saveExecutionPlanPartBean(parallelPartBean, user, transaction);
            }
        }
    }

    private void removeObsoleteNodes(ExecutionPlanPart parentPlanPart,
            ITransactionHolder transaction,
            List<ExecutionPlanPartBean> parallelNodes,
            int parallelTasksListSize) {
        // A zero id means the parent was not stored before, so it has no stored children to
        // compare against.
        if (parentPlanPart.getId() != 0) {
            // the parent plan part has already been saved
            // we remove the nodes that are not in the updated list
            Map<Integer, ExecutionPlanPartBean> existingNodesFromUI = new HashMap<Integer, ExecutionPlanPartBean>();
            for (int i = 0; i < parallelTasksListSize; i++) {
                ExecutionPlanPartBean executionPlanPartBean = parallelNodes
                        .get(i);
                // Beans without id are new children and cannot match any stored part, so they stay
                // out of the map.
                if (executionPlanPartBean.getId() != null) {
                    existingNodesFromUI.put(executionPlanPartBean.getId(),
                            executionPlanPartBean);
                }
            }

            // parallel children currently stored
            List<ExecutionPlanPart> childrenParallelPartsFromDb = new ArrayList<ExecutionPlanPart>(
                    ExecutionPlanPartHelper.getInstance().getChildrenParts(
                            parentPlanPart, ActionType.PARALLEL, transaction));
            List<ExecutionPlanPart> childrenParallelPartsToRemove = new ArrayList<ExecutionPlanPart>();
            // E.g. stored children 4, 5 and 6 with a list holding 5 and one new bean: 4 and 6 are
            // deleted, and later 5 is updated and the new one inserted; when the parent left
            // parallel mode all stored children go.
            for (ExecutionPlanPart executionPlanPartDb : childrenParallelPartsFromDb) {
                ExecutionPlanPartBean executionPlanPartBean = existingNodesFromUI
                        .get(executionPlanPartDb.getId());
                if (executionPlanPartBean == null
                        || !parentPlanPart.isUseParallel()) {
                    // remove this node
                    ExecutionPlanPartHelper.getInstance().delete(
                            executionPlanPartDb, transaction);
                }
            }
        }
    }

    /**
     * Keeps AFTER parts and other kinds apart among the children of one parent: saving an AFTER
     * child deletes its non-AFTER siblings, saving any other kind deletes its AFTER siblings.
     */
    protected void checkConstrain(ExecutionPlanPartBean viewBean, ITransactionHolder transaction) throws ClientBusinessException {
        if (viewBean != null && viewBean.getParent() != null) {
            if (ActionType.AFTER.equals(viewBean.getType())) {
                // remove successive sibling node
                ExecutionPlanPart parentPart = gwt2Hib(viewBean.getParent(), transaction);

                List<ExecutionPlanPart> parts = ExecutionPlanPartHelper
                        .getInstance().findChildrenByPart(parentPart, transaction);

                if (parts != null && parts.size() > 0) {
                    for (ExecutionPlanPart part : parts) {
                        if (!ActionType.get(part.getType()).equals(
                                ActionType.AFTER)) {
                            ExecutionPlanPartHelper.getInstance().delete(part, transaction);
                        }
                    }
                }
            } else if (!ActionType.AFTER.equals(viewBean.getType())) {
                // remove after node
                ExecutionPlanPart parentPart = gwt2Hib(viewBean.getParent(), transaction);

                List<ExecutionPlanPart> parts = ExecutionPlanPartHelper
                        .getInstance().findChildrenByPart(parentPart, transaction);

                if (parts != null && parts.size() > 0) {
                    for (ExecutionPlanPart part : parts) {
                        if (ActionType.get(part.getType()).equals(
                                ActionType.AFTER)) {
                            ExecutionPlanPartHelper.getInstance()
                                    .delete(part, transaction);
                        }
                    }
                }
            }
        }
    }

    /**
     * @param executionPlanPartBean
     * @param deleteAllRelatedDatas
     *            -> not used because delete cascade all related data
     * @throws ClientBusinessException
     */
    public void deleteExecutionPlanPart(
            ExecutionPlanPartBean executionPlanPartBean,
            boolean deleteAllRelatedDatas)
            throws ClientBusinessException {
        // The part is resolved before the transaction exists; the delete then runs in its own
        // transaction, and any failure is rolled back and rethrown as a RuntimeException.
        ExecutionPlanPart planPart = gwt2Hib(executionPlanPartBean);
        ITransactionHolder transactionHolder = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter()
                    .createTransaction();
            ExecutionPlanPartHelper.getInstance().delete(
                    planPart, transactionHolder);
            transactionHolder.commitAndClose();
        } catch (Exception e) {
            transactionHolder.rollbackAndClose();
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes the child of the given type under the parent; nothing happens when either argument
     * is null or no such child exists.
     */
    public void deleteExecutionPlanPart(ExecutionPlanPartBean parentPartBean,
            ActionType type) {
        if(parentPartBean != null && type != null) {
            ExecutionPlanPart nextPart = ExecutionPlanPartHelper.getInstance()
                    .getChildPart(gwt2Hib(parentPartBean), type);
            if (nextPart != null) {
                ExecutionPlanPartHelper.getInstance().delete(nextPart);
            }
        }
    }

    /**
     * All lookups share one transaction, committed in the finally block; a null array gives an
     * empty result.
     */
    public PartStatusBean[] getPartsStatusByIds(Integer[] ids) {

        List<PartStatusBean> statuses = new ArrayList<PartStatusBean>();

        HibernatePersistenceAdapter persistenceAdapter = PersistenceUtil
                .getPersistenceAdapter();
        ITransactionHolder transaction = null;

        try {
            transaction = persistenceAdapter.createTransaction();

            if (ids != null)
                for (Integer id : ids) {
                    ExecutionPlanPart part = ExecutionPlanPartHelper
                            .getInstance().findById(id, transaction);

                    // Unknown ids are skipped, so the result can be shorter than the input and
                    // callers must match entries by their id, not by position.
                    if (part != null) {
                        PartStatusBean bean = new PartStatusBean();
                        bean.setId(part.getId());
                        bean.setStatus(part.getStatus());

                        PlanPartWrapper wrapper = new PlanPartWrapper(part);
                        // The transaction-aware variant reads the execution state within the same
                        // transaction as the part lookup.
                        TaskExecutionBasicStatus taskExecutionBasicStatus = wrapper
                                .getExecutionBasicStatus(transaction);

                        if (taskExecutionBasicStatus != null) {
                            bean.setTaskExecutionHistoryBasicStatus(taskExecutionBasicStatus
                                    .toString());
                        }

                        statuses.add(bean);
                    }
                }

        } catch (Throwable ex) {
            // Any failure, including runtime errors from the helpers, reaches the caller as a
            // SystemException; the finally block then commits the open transaction.
            throw new SystemException(ex);

        } finally {
            if (transaction != null && !transaction.isClosed()) {
                try {
                    transaction.commitAndClose();
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
            }
        }

        return statuses.toArray(new PartStatusBean[statuses.size()]);
    }
}
