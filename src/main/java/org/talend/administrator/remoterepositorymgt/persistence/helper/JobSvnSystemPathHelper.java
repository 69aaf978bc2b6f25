/*
 * Loads the job items of one project branch and returns beans whose paths are relative to the
 * branch's "process" folder, with "/" as separator. The project is found by id, its non-deleted
 * job items are fetched through ProcessItemHelper, and each item's local resource file path is cut
 * down to the part after the prefix. Results go into a HashSet, so beans that are equal collapse
 * to one. Any Throwable raised along the way is rethrown wrapped in a BusinessException.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.talend.commons.exception.BusinessException;
import org.talend.core.model.properties.ProcessItem;
import org.talend.gwtadministrator.client.scheduler.model.task.ProcessItemBean;
import org.talend.gwtadministrator.shared.scheduler.business.task.ApplicationType;
import org.talend.model.tac.admin.Project;

public class JobSvnSystemPathHelper {

    private static final String PROCESS = "process";

    public static Set<ProcessItemBean> getJobs(int projectId, String branch) throws BusinessException {
        Set<ProcessItemBean> toReturn = new HashSet<ProcessItemBean>();
        try {
            Project project = ProjectHelper.getInstance().findById(projectId);
            List<ProcessItem> itemList = ProcessItemHelper.getInstance().retrieveProcessItems(project, false, branch,
                    ApplicationType.JOB);
            List<ProcessItemBean> list = convertProcessItems(itemList);
            if (itemList != null) {
                for (ProcessItemBean bean : list) {
                    // For branch "trunk" the prefix is separator, "trunk", separator, "process",
                    // separator; "/x/trunk/process/f/myjob_0.1.properties" becomes
                    // "f/myjob_0.1.properties".
                    String path = changeSystemPathToSvnPath(bean.getPath(), File.separator + branch + File.separator + PROCESS
                            + File.separator);
                    // Cuts at the last underscore, but only when the path contains ".properties";
                    // continuing the example above, the result is "f/myjob".
                    if (path.lastIndexOf('_') != -1 && path.indexOf(".properties") != -1) {
                        path = path.substring(0, path.lastIndexOf('_'));
                    }
                    bean.setPath(path);
                    toReturn.add(bean);
                }
            }

            return toReturn;
        } catch (Throwable e) {
            throw new BusinessException(e);
        }

    }

    /**
     * Copies each item's property id and label, and takes the path from the URI of the resource
     * that holds the item's state, as a local file path.
     */
    private static List<ProcessItemBean> convertProcessItems(List<ProcessItem> itemList) {
        List<ProcessItemBean> rets = new ArrayList<ProcessItemBean>();
        for (ProcessItem item : itemList) {
            ProcessItemBean bean = new ProcessItemBean();
            bean.setJobId(item.getProperty().getId());
            bean.setName(item.getProperty().getLabel());
            bean.setPath(item.getState().eResource().getURI().toFileString());
            rets.add(bean);
        }
        return rets;
    }

    /**
     * Turns platform separators into "/" in both strings, then keeps everything after the first
     * occurrence of the prefix.
     */
    private static String changeSystemPathToSvnPath(String sPath, String systemPrefix) {
        String path = sPath.replace(File.separator, "/");
        systemPrefix = systemPrefix.replace(File.separator, "/");
        String ret = path.substring(path.indexOf(systemPrefix) + systemPrefix.length(), path.length());
        return ret;
    }

    /**
     * Manual run that prints the relative path of every job of project id 2 on branch "trunk".
     */
    public static void main(String[] args) throws BusinessException {
        Set<ProcessItemBean> s = getJobs(2, "trunk");
        List<ProcessItemBean> list2 = new ArrayList<ProcessItemBean>(s);
        for (ProcessItemBean b : list2)
            System.out.println(b.getPath());
    }

}
