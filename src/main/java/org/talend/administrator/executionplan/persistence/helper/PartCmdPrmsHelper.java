/*
 * Loads an ExecutionPlanPartCmdPrm by id through the shared persistence adapter, inside a
 * transaction supplied by the caller.
 */
package org.talend.administrator.executionplan.persistence.helper;

import org.talend.administrator.common.exception.ItemNotFoundException;
import org.talend.administrator.common.exception.SystemException;
import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.model.tac.conductor.ConductorFactory;
import org.talend.model.tac.conductor.ExecutionPlanPartCmdPrm;

/**
 * Stateless singleton with a private constructor; InstanceHolder creates it lazily on the first
 * getInstance call.
 */
public class PartCmdPrmsHelper {

    private static class InstanceHolder {

        static final PartCmdPrmsHelper INSTANCE = new PartCmdPrmsHelper();
    }

    private PartCmdPrmsHelper() {
    }

    public static PartCmdPrmsHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Builds a probe entity that carries only the id and asks retrieveUnique to match on "id". The
     * transaction is passed to the adapter unchanged, even when null. ItemNotFoundException maps
     * to null, and any other exception is wrapped in SystemException.
     */
    public ExecutionPlanPartCmdPrm findById(int executionPlanPartPrmId, ITransactionHolder transaction, String... dependencies) {
        ExecutionPlanPartCmdPrm executionPlanPartCmdPrm = ConductorFactory.eINSTANCE.createExecutionPlanPartCmdPrm();
        executionPlanPartCmdPrm.setId(executionPlanPartPrmId);

        try {
            ExecutionPlanPartCmdPrm executionPlanPartCmdPrmInstance = (ExecutionPlanPartCmdPrm) PersistenceUtil
                    .getPersistenceAdapter().retrieveUnique(transaction, executionPlanPartCmdPrm, new String[] { "id" },
                            dependencies);

            return executionPlanPartCmdPrmInstance;
        } catch (ItemNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

}
