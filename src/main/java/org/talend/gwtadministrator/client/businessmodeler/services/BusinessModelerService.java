package org.talend.gwtadministrator.client.businessmodeler.services;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.BusinessModelBean;
import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.gwtadministrator.client.businessmodeler.model.StatusBean;
import org.talend.gwttoolkit.client.exception.ClientBusinessException;

/**
 * Remote Service used to get business models informations.
 * 
 */
@RemoteServiceRelativePath("businessModeler")
public interface BusinessModelerService extends RemoteService {

    /**
     * Return a synchronous list of {@link BusinessModelBean} from server.
     * 
     * @throws ClientBusinessException
     */
    public List<BusinessModelBean> getBusinessModels(int id,final String userName) throws ClientBusinessException;

    /**
     * Used for Util connects to this service asynchronously.
     * 
     */
    public static class Util {

        /**
         * Getter for rPC service proxy.
         * 
         */
        public static BusinessModelerServiceAsync getInstance() {
            // GWT.create builds the RPC proxy for this interface. The cast holds because
            // BusinessModelerServiceAsync is its asynchronous pair. Each call creates a new proxy
            // and nothing is cached.
            final BusinessModelerServiceAsync instance = (BusinessModelerServiceAsync) GWT.create(BusinessModelerService.class);

            return instance;
        }

    }
    
    /**
     * Return a synchronous {@link BusinessModelBean} from server.
     * 
     * @throws ClientBusinessException
     */
    public BusinessModelBean getBusinessModel(int id,String userName,String uuid)throws ClientBusinessException;
    /**
     * lock branches
     * 
     * @param bean the business model to lock
     * @throws ClientBusinessException error 
     * @return boolean, the status of operation (true if success)
     * 
     */
    boolean lock(final BusinessModelBean bean) throws ClientBusinessException;

    /**
     * Returns the nodes as a single JSON string, not as NodeBean objects.
     */
    String getJsonNodes(int id, String userName) throws ClientBusinessException;

    List<NodeBean> getBmFolderStructure(int id, String userName) throws ClientBusinessException;

    void saveNewBusinessModelers(int id, String userName, List<String> modelers) throws ClientBusinessException;

    void updateNodeBean(int id, String userName, List<NodeBean> modification, String[] pathRequest)
            throws ClientBusinessException;

    /**
     * The two getNodes overloads are told apart only by the extra allOtherBranches list. The first
     * returns one node for the path, the second a list.
     */
    NodeBean getNodes(int id, String userName, String[] path) throws ClientBusinessException;
    
    List<NodeBean> getNodes(int id, String userName, String[] path, List<String> allOtherBranches) throws ClientBusinessException;

    List<StatusBean> getDocumentationSatus(int id, String userName) throws ClientBusinessException;

    /**
     * GWT pairs each method with its asynchronous counterpart by name and parameter types plus a
     * trailing AsyncCallback. Parameter names need not agree, so a change to types or order must
     * be made on both sides.
     */
    void update(NodeBean node, final int id, final String userName, final String branchId) throws ClientBusinessException;
    
   /**
    * A ClientBusinessException thrown by any method here reaches the client through the callback's
    * onFailure.
    */
   public  void unlock(final BusinessModelBean bean) throws ClientBusinessException;
    
    void updateDocument(NodeBean node, int id, String userName, String relatedProcessId, boolean updateRelatedJob) throws ClientBusinessException;

}
