/*
 * Wraps GWT RPC callbacks so that, before the caller's callback sees a result list, each bean in
 * it gets an icon URL from the shared Icons bundle. Project beans get their icon from their
 * authorization level, and business model beans from their lock state. The beans are changed in
 * place and then added to a new list, which is what gets forwarded. Failures go to the wrapped
 * callback unchanged. The returned callback must be the one passed to the service call, or no
 * icons are set.
 */
package org.talend.gwtadministrator.client.businessmodeler;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.talend.gwtadministrator.client.businessmodeler.model.BusinessModelBean;
import org.talend.gwtadministrator.client.businessmodeler.model.ProjectAuthBean;
import org.talend.gwttoolkit.client.image.icons.Icons;

/**
 * Utils class. Add icons to show the authorization and the lock state.
 * 
 */
public class BusinessProcessUtils {

    /**
     * Returns a new callback that forwards to the given one exactly once per outcome, after the
     * icons are set on success.
     */
    public static AsyncCallback<List<ProjectAuthBean>> initProjectIcons(final AsyncCallback<List<ProjectAuthBean>> asyncCallback) {
        AsyncCallback<List<ProjectAuthBean>> newAsyncCallback = new AsyncCallback<List<ProjectAuthBean>>() {

            @Override
            public void onSuccess(List<ProjectAuthBean> result) {
                List<ProjectAuthBean> newResult = new ArrayList<ProjectAuthBean>();
                for (ProjectAuthBean projectAuthBean : result) {
                    // The empty string is the default for any auth other than ReadOnly or
                    // ReadWrite, including null, so those projects show no icon.
                    String icon = "";
                    ProjectAuthBean.AUTH auth = projectAuthBean.getAuth();
                    if (ProjectAuthBean.AUTH.ReadOnly == auth) {
                        icon = Icons.INSTANCE.user().getURL();
                    } else if (ProjectAuthBean.AUTH.ReadWrite == auth) {
                        icon = Icons.INSTANCE.user_edit().getURL();
                    }
                    projectAuthBean.setIcon(icon);
                    newResult.add(projectAuthBean);
                }
                // Called only after the loop ends, so the caller never sees a bean that has not
                // had its icon set.
                asyncCallback.onSuccess(newResult);

            }

            @Override
            public void onFailure(Throwable caught) {
                // No icon work is done on failure, and the error object is passed on as it is.
                asyncCallback.onFailure(caught);
            }
        };
        return newAsyncCallback;
    }

    /**
     * Wraps the callback the same way as initProjectIcons, but the icon depends only on isLock():
     * a locked model gets the lock icon URL, and any other model gets an empty string.
     */
    public static AsyncCallback<List<BusinessModelBean>> initBusinessModelIcons(final AsyncCallback<List<BusinessModelBean>> asyncCallback) {
        AsyncCallback<List<BusinessModelBean>> newAsyncCallback = new AsyncCallback<List<BusinessModelBean>>() {

            @Override
            public void onSuccess(List<BusinessModelBean> result) {
                List<BusinessModelBean> newResult = new ArrayList<BusinessModelBean>();
                for (BusinessModelBean bean : result) {
                    String icon = null;
                    boolean isLocked = bean.isLock();
                    if (isLocked) {
                        icon = Icons.INSTANCE.lock().getURL();
                    } else {
                        icon = "";
                    }
                    bean.setIcon(icon);
                    newResult.add(bean);

                }
                asyncCallback.onSuccess(newResult);

            }

            @Override
            public void onFailure(Throwable caught) {
                asyncCallback.onFailure(caught);
            }
        };
        return newAsyncCallback;
    }

}
