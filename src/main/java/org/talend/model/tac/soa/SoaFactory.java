/*
 * Creates the three SOA model objects through one shared instance, eINSTANCE. Each create call
 * returns a new implementation object with default field values, typed by its interface.
 */
package org.talend.model.tac.soa;

import org.talend.model.tac.soa.impl.SoaServiceImpl;
import org.talend.model.tac.soa.impl.SoaOperationImpl;
import org.talend.model.tac.soa.impl.SoaInputParameterImpl;

/**
 * Creates the objects of the model.
 */
public class SoaFactory {

    public static final SoaFactory eINSTANCE = new SoaFactory();

    public SoaService createSoaService() {
        return new SoaServiceImpl();
    }

    public SoaOperation createSoaOperation() {
        return new SoaOperationImpl();
    }

    public SoaInputParameter createSoaInputParameter() {
        return new SoaInputParameterImpl();
    }
}
