/*
 * Converts input parameters of a SOA operation in both directions between the GWT client Parameter
 * and the persisted SoaInputParameter. gwt2Hib either creates a new entity or loads the stored one
 * by id, then copies the editable fields over it. hib2Gwt builds a fresh Parameter that also
 * carries the entity id. The names cross over: the client variable name becomes the exposed name,
 * the context variable name becomes the label, and the set-in-call flag becomes the exposed flag.
 */
package org.talend.gwtadministrator.server.soamanager.view;

import org.talend.administrator.common.constants.Constants;
import org.talend.administrator.common.persistence.hibernate.ITransactionHolder;
import org.talend.administrator.soamanager.SoaPersistenceHelper;
import org.talend.commons.exception.BusinessException;
import org.talend.gwtadministrator.client.soamanager.model.Parameter;
import org.talend.gwtadministrator.server.remoterepositorymgt.view.AbstractViewAdapter;
import org.talend.gwttoolkit.client.exception.ClientSystemException;
import org.talend.model.tac.soa.SoaFactory;
import org.talend.model.tac.soa.SoaInputParameter;

public class InputParamsViewAdapter extends AbstractViewAdapter<SoaInputParameter, Parameter> {

    /**
     * Lazily created shared adapter, returned by getInstance; it keeps no per-call state.
     */
    private static InputParamsViewAdapter instance;

    /**
     * Getter for instance.
     * 
     * @return the instance
     */
    public static InputParamsViewAdapter getInstance() {
        if (instance == null) {
            instance = new InputParamsViewAdapter();
        }
        return instance;
    }

    private InputParamsViewAdapter() {
    }

    @Override
    public SoaInputParameter gwt2Hib(Parameter gwtBean, ITransactionHolder transaction) {
        // A null or zero id marks a bean that was never saved. For example, id 0 gives ADD and a
        // new entity, while id 7 gives UPDATE and loads entity 7 in the caller's transaction.
        Constants.Action action = (gwtBean.getId() == null || gwtBean.getId() == 0) ? Constants.Action.ADD
                : Constants.Action.UPDATE;

        SoaInputParameter toReturn = null;

        switch (action) {
        case ADD:
            toReturn = SoaFactory.eINSTANCE.createSoaInputParameter();
            break;
        case UPDATE:
            try {
                toReturn = SoaPersistenceHelper.findInputParamById(gwtBean.getId(), transaction);
            } catch (BusinessException e) {
                // A failed lookup reaches the client as a ClientSystemException wrapping the
                // original BusinessException.
                throw new ClientSystemException(e);
            }
            break;
        default:
            break;
        }

        // The same fields are overwritten on new and loaded entities alike; neither the id nor the
        // owning operation is set here, so the caller must link the parameter to its operation.
        toReturn.setExposedName(gwtBean.getVariableName());
        toReturn.setLabel(gwtBean.getContextVariableName());
        toReturn.setExposed(gwtBean.isSetInCall());
        toReturn.setDefaultValue(gwtBean.getDefaultValue());

        return toReturn;
    }

    @Override
    public Parameter hib2Gwt(SoaInputParameter soaInputParameter) {
        Parameter toReturn = new Parameter();
        toReturn.setId(soaInputParameter.getId());
        toReturn.setVariableName(soaInputParameter.getExposedName());
        toReturn.setContextVariableName(soaInputParameter.getLabel());
        toReturn.setSetInCall(soaInputParameter.isExposed());
        toReturn.setDefaultValue(soaInputParameter.getDefaultValue());
        return toReturn;
    }

}
