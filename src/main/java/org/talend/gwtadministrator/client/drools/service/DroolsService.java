/*
 * Synchronous GWT RPC contract, served at the relative path "droolsservice", that asks the server
 * for the URL the Drools view embeds. Util.getInstance builds the matching async proxy through
 * GWT.create, and client code calls through that proxy.
 */
package org.talend.gwtadministrator.client.drools.service;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import org.talend.gwttoolkit.client.exception.ClientBusinessException;

@RemoteServiceRelativePath("droolsservice")
public interface DroolsService extends RemoteService {

    public String getDroolsUrl() throws ClientBusinessException;
    
    public static class Util{
        public static DroolsServiceAsync getInstance(){
            return (DroolsServiceAsync)GWT.create(DroolsService.class);
        }
    }
}
