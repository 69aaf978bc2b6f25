package org.talend.gwtadministrator.client.scheduler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerAffectationBean;
import org.talend.gwtadministrator.client.scheduler.model.virtualserver.VirtualServerBean;

/**
 * The async counterpart of {@link VirtualServersAffectationsService}.
 * 
 */
public interface VirtualServersAffectationsServiceAsync {

    /**
     * Get affectations for the passed virtual server
     * 
     * @param virtualServer the virtual server
     * @param callback receives the list of {@link VirtualServerAffectationBean}
     * 
     */
    void getAffectations(VirtualServerBean virtualServer, AsyncCallback<List<VirtualServerAffectationBean>> callback);

    /**
     * Add affectations
     * 
     * @param virtualServerAffectation the array of {@link VirtualServerAffectationBean} to add
     * 
     */
    void addAffectation(VirtualServerAffectationBean[] virtualServerAffectation, AsyncCallback callback);

    /**
     * delete a virtual server affectation
     * 
     * @param virtualServer the {@link VirtualServerAffectationBean} to delete
     * 
     */
    void deleteAffectation(VirtualServerAffectationBean virtualServer, AsyncCallback callback);
}
