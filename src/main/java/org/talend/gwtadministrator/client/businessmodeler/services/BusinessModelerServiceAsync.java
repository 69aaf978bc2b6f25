package org.talend.gwtadministrator.client.businessmodeler.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.BusinessModelBean;
import org.talend.gwtadministrator.client.businessmodeler.model.NodeBean;
import org.talend.gwtadministrator.client.businessmodeler.model.StatusBean;

/**
 * Asynchronous counterpart of BusinessModelerService. Each return type moves into the
 * AsyncCallback type argument, with boolean becoming Boolean and void becoming Void.
 */
public interface BusinessModelerServiceAsync {
    
    /**
     * Return an asynchronous list of {@link BusinessModelBean} from server.
     * 
     * @param asyncCallback the AsynCallBack with the list of businessmodelBean inside
     * 
     */
   public  void getBusinessModels(int id,final String userName, final AsyncCallback<List<BusinessModelBean>> asyncCallback);
     /**
   * lock branches
   * 
   * @param bean the business model to lock
   * @param asyncCallback the AsynCallBack with a boolean
   * 
   */
   public  void lock(final BusinessModelBean bean,  final AsyncCallback<Boolean> asyncCallback);
    /**
       * Return an asynchronous {@link BusinessModelBean} from server.
       * 
       * @param asyncCallback the AsynCallBack with the {@link BusinessModelBean}
       * 
       */
   public void getBusinessModel(int id, String userName, String uuid,
            AsyncCallback<BusinessModelBean> asyncCallback);
    /**
 * unlock branches
 * 
 * @param bean the business model to unlock
 * @param asyncCallback the AsynCallBack
 * 
 */
public  void unlock(final BusinessModelBean bean,  final AsyncCallback<Void> asyncCallback);

void getJsonNodes(int id, String userName, AsyncCallback<String> callback);

/**
 * Only position and type must match the synchronous method, so this list stands in for its
 * modelers argument.
 */
void saveNewBusinessModelers(int id, String userName, List<String> modules, AsyncCallback<Void> callback);

void getBmFolderStructure(int id, String userName, AsyncCallback<List<NodeBean>> callback);

void updateNodeBean(int id, String userName, List<NodeBean> modification, String[] pathRequest, AsyncCallback<Void> callback);

void getNodes(int id, String userName, String[] path, AsyncCallback<NodeBean> callback);

/**
 * The callback type differs from the other getNodes overload, matching the list the synchronous
 * version returns.
 */
void getNodes(int id, String userName, String[] path, List<String> allOtherBranches, AsyncCallback<List<NodeBean>> callback);

void getDocumentationSatus(int id, String userName, AsyncCallback<List<StatusBean>> callback);

/**
 * Argument order must stay id, userName, then the two strings and the boolean exactly as in the
 * synchronous updateDocument.
 */
void updateDocument(NodeBean documentation, final int id, final String userName, final String branchId,
        final boolean updateRelatedJob, AsyncCallback<Void> callback);

void update(NodeBean documentation, int id, String userName, String relatedProcess, AsyncCallback<Void> callback);


}
