/*
 * Converts repository BusinessProcessItem objects into BusinessModelBean objects for the client.
 * hib2Gwt copies the id, label and version from the item's property and takes the path from the
 * file URI of the resource that holds the item's state. Only this direction builds a bean. The
 * adapter is a single lazily created instance, reached through getInstance because the constructor
 * is private.
 */
package org.talend.gwtadministrator.server.businessmodeler.view;

import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.core.model.properties.BusinessProcessItem;
import org.talend.gwtadministrator.client.businessmodeler.model.BusinessModelBean;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;

public class BusinessModelerViewAdapter extends AbstractViewAdapter<BusinessProcessItem, BusinessModelBean> {

    private static BusinessModelerViewAdapter instance = null;

    /**
     * Return the singleton of <code>{@link BusinessModelerViewAdapter}</code>
     * 
     * @return the singleton of <code>{@link BusinessModelerViewAdapter}</code>
     */
    public static BusinessModelerViewAdapter getInstance() {
        // The instance is created on the first call and reused by every later call.
        if (null == instance) {
            instance = new BusinessModelerViewAdapter();
        }
        return instance;
    }

    private BusinessModelerViewAdapter() {
        super();
    }

    @Override
    public BusinessProcessItem gwt2Hib(BusinessModelBean gwtBean, ITransactionHolder transaction) {
        return null;
    }

    @Override
    public BusinessModelBean hib2Gwt(BusinessProcessItem hibBean) {
        BusinessModelBean bean = new BusinessModelBean();
        bean.setId(hibBean.getProperty().getId());
        bean.setLabel(hibBean.getProperty().getLabel());
        bean.setVersion(hibBean.getProperty().getVersion());
        // EMF's URI.toFileString returns null for a URI that is not a file URI, which leaves the
        // bean's path null.
        bean.setPath(hibBean.getState().eResource().getURI().toFileString());
        return bean;
    }

}
