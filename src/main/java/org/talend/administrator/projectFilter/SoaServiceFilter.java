/*
 * Filters SOA services, where one service may span several projects: a service passes only if the
 * project of each of its operations is allowed. Instead of reading a single label, isContain loads
 * the service's operations from persistence in a short transaction for each service it checks.
 */
package org.talend.administrator.projectFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.talend.administrator.common.persistence.PersistenceUtil;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.soamanager.SoaPersistenceHelper;
import org.talend.model.tac.admin.User;
import org.talend.model.tac.soa.SoaOperation;
import org.talend.model.tac.soa.SoaService;

public class SoaServiceFilter extends ProjectFilter<SoaService> {

    public SoaServiceFilter(Set<String> validProjects) {
        super(validProjects);
    }

    public SoaServiceFilter(String... validProjects) {
        super(validProjects);
    }

    public SoaServiceFilter(User sessionUser) {
        super(sessionUser);
    }

    /**
     * Opens a transaction, lists the service's operations by id, then closes the transaction
     * without committing. Returns one label per operation, so the same label can appear more than
     * once.
     */
    public List<String> getProjects(SoaService object) {
        ITransactionHolder transactionHolder = null;
        List<SoaOperation> listOperations = null;
        try {
            transactionHolder = PersistenceUtil.getPersistenceAdapter().createTransaction();
            listOperations = SoaPersistenceHelper.listOperations(object.getId(), transactionHolder);
        } finally {
            if (transactionHolder != null) {
                transactionHolder.close();
            }
        }
        List<String> list = new ArrayList<String>();
        for (Iterator<SoaOperation> iterator = listOperations.iterator(); iterator.hasNext();) {
            SoaOperation op = iterator.next();
            list.add(op.getProject().getLabel());
        }
        return list;
    }

    @Override
    protected boolean isContain(SoaService current) {
        // A service with no operations passes. Example: operations in projects A and B with
        // allowed set {A} fail on B, so the service is dropped.
        List<String> list = getProjects(current);
        for (int i = 0; i < list.size(); i++) {
            if (!validProjects.contains(list.get(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String getProject(SoaService object) {
        return null;
    }

}
