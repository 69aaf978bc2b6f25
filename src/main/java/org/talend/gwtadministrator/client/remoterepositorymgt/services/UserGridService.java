package org.talend.gwtadministrator.client.remoterepositorymgt.services;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.web.bindery.event.shared.EventBus;

import java.util.List;

import org.talend.gwtadministrator.client.remoterepositorymgt.model.AdminUserBean;
import org.talend.gwttoolkit.client.module.grid.GridService;

/**
 * The class act as the Service class of the interaction between a Grid and its datas
 * It calls the server side to perform data fetching
 * 
 */
public class UserGridService extends GridService<AdminUserBean>{
        
    /**
     * The event bus is handed to GridService unchanged; this class keeps no reference of its own.
     */
    public UserGridService(EventBus teventBus) {
        super(teventBus);
    }

    @Override
    protected AdminUserBean getBeanIstance() {
        return new AdminUserBean();
    }

    @Override
    protected void onDelete(AdminUserBean input, AsyncCallback<Void> asyncCallback) {
        // Server failures arrive through the callback's onFailure, so the grid handles them
        // instead of this method.
        UserService.Util.getInstance().deleteUser(input, asyncCallback);
    }
    
    protected void onRefresh(AsyncCallback<List<AdminUserBean>> asyncCallback) {
        // Passes false for includeAdmin, so the refreshed grid requests the user list without
        // admin accounts.
        UserService.Util.getInstance().getUsers(false, asyncCallback);
    }
}
