/*
 * Specializes the generic fine-update bean for TriggerBean, adding only a fixed serialVersionUID
 * so serialized forms stay compatible.
 */
package org.talend.gwtadministrator.client.scheduler.model.trigger;

import java.io.Serializable;

import org.talend.gwtadministrator.client.scheduler.model.task.FineUpdateBean;
import org.talend.gwttoolkit.client.module.Bean;

public class TriggerFineUpdateBean extends FineUpdateBean<TriggerBean> implements Serializable, Bean {

    private static final long serialVersionUID = -9032998284909335399L;

}
