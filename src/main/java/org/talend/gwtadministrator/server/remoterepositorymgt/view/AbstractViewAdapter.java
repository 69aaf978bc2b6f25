/*
 * Converts between persistent beans of type H and client beans of type G. Subclasses supply the
 * single-bean conversions, and the base class builds the list conversions and the overloads
 * without a transaction or options on top of them, so each list call ends in the subclass's
 * per-bean methods.
 */
package org.talend.gwtadministrator.server.remoterepositorymgt.view;

import java.util.ArrayList;
import java.util.List;

import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.gwtadministrator.client.scheduler.model.trigger.TriggerBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

public abstract class AbstractViewAdapter<H, G> {

    /**
     * Converts one client bean; the transaction may be null, which is what the overloads without
     * one pass.
     */
    abstract public H gwt2Hib(G requestBean, ITransactionHolder transaction);

    public H gwt2Hib(G requestBean) {
        return gwt2Hib(requestBean, null);
    }

    abstract public G hib2Gwt(H persistentBean);

    /**
     * The default throws, so a subclass must override this before any list conversion that passes
     * non-null options.
     */
    public G hib2Gwt(H persistentBean, ViewAdapterOptions options) {
        throw new UnsupportedOperationException("Override this method is required when using ViewAdapterOptions");
    }

    public List<H> gwt2Hib(List<G> requestBeans) {
        return gwt2Hib(requestBeans, null);
    }

    /**
     * Null or empty input yields an empty list; otherwise there is one entry per input in order,
     * null results included.
     */
    public List<H> gwt2Hib(List<G> requestBeans, ITransactionHolder transaction) {
        List<H> hibBeans = new ArrayList<H>();
        if (null != requestBeans && requestBeans.size() > 0) {
            for (G gwtBean : requestBeans) {
                hibBeans.add(gwt2Hib(gwtBean, transaction));
            }
        }
        return hibBeans;
    }

    public List<G> hib2Gwt(List<H> persistentBeans) {
        return hib2Gwt(persistentBeans, null);
    }

    /**
     * Null results are dropped here, so the output can be shorter than the input.
     */
    public List<G> hib2Gwt(List<H> persistentBeans, ViewAdapterOptions options) {
        List<G> gwtBeans = new ArrayList<G>();
        if (null != persistentBeans && persistentBeans.size() > 0) {
            for (H hibBean : persistentBeans) {
                G bean = null;
                if (options != null) {
                    bean = hib2Gwt(hibBean, options);
                } else {
                    bean = hib2Gwt(hibBean);
                }

                if (bean != null) {
                    gwtBeans.add(bean);
                }
            }
        }
        return gwtBeans;
    }

    /**
     * Hook that does nothing here, so a subclass that does not override it accepts every bean.
     */
    public void checkViewBean(TriggerBean viewBean,boolean rescheduleQuartzTriggerNeeded) throws ClientBusinessException{
        
    }
}
