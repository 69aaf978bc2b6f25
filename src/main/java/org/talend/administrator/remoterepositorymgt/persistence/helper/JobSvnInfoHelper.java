/*
 * Builds a folder tree of jobs under a root bean that the caller supplies, and returns that same
 * root after changing it in place. Each job bean from JobSvnSystemPathHelper.getJobs has its
 * relative path split on "/", and each segment becomes a child node of the previous one. A child
 * is reused when one with the same name, path and job id already exists. Folder nodes keep an
 * empty job id, while the last segment carries the job's id and, when newly created, is marked as
 * not a directory.
 */
package org.talend.administrator.remoterepositorymgt.persistence.helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.talend.commons.exception.BusinessException;
import org.talend.commons.exception.PersistenceException;
import org.talend.gwtadministrator.client.scheduler.model.task.ProcessItemBean;
import org.tigris.subversion.javahl.ClientException;

public class JobSvnInfoHelper {

    /**
     * Joins segments 0 to levl with "/" and then drops the trailing slash; for example
     * ["a","b","c"] with levl 1 gives "a/b". levl must be below arrs.length.
     */
    private static String getFullPath(String[] arrs, int levl) {
        String ret = "";
        for (int i = 0; i <= levl; i++) {
            ret += arrs[i] + "/";
        }
        ret = ret.substring(0, ret.length() - 1);
        return ret;
    }

    public static ProcessItemBean getBean(int projectId, String branchName, ProcessItemBean root) throws BusinessException {
        Set<ProcessItemBean> set = JobSvnSystemPathHelper.getJobs(projectId, branchName);
        List<ProcessItemBean> list = new ArrayList<ProcessItemBean>(set);
        int numOfJob = set.size();
        for (ProcessItemBean s : list) {
            ProcessItemBean parentBean = root;
            String[] arrs = s.getPath().split("/");
            int len = arrs.length;
            for (int i = 0; i < len; i++) {
                String area = arrs[i];
                String fullPath = getFullPath(arrs, i);
                ProcessItemBean current = new ProcessItemBean();
                current.setName(area);
                current.setPath(fullPath);
                current.setDir(true);
                current.setJobId("");
                // Only the leaf gets the job id, so jobs that share a folder prefix match and
                // reuse the same folder nodes, whose ids are all "".
                if (i == len - 1) {
                    current.setJobId(s.getJobId());
                }
                ProcessItemBean existBean = getExistedBeanInParentBean(parentBean, current);
                if (null != existBean) {
                    current = existBean;
                } else {
                    // The directory flag is cleared only on a newly added leaf; a reused node
                    // keeps the flag it already has.
                    if (i == len - 1) {
                        current.setDir(false);
                    }
                    parentBean.getChildren().add(current);
                }
                // Descend, so the next segment is looked up among this node's children.
                parentBean = current;
            }
        }
        // The count is the number of beans fetched, not the number of leaf nodes added to the
        // tree.
        root.setNumOfJob(numOfJob);
        return root;
    }

    /**
     * Linear scan of the parent's direct children; returns the first child that equals on name,
     * path and job id, or null.
     */
    private static ProcessItemBean getExistedBeanInParentBean(ProcessItemBean parentBean, ProcessItemBean currentBean) {
        List<ProcessItemBean> childrens = parentBean.getChildren();
        for (ProcessItemBean jb : childrens) {
            if (currentBean.getName().equals(jb.getName()) && currentBean.getPath().equals(jb.getPath())
                    && currentBean.getJobId().equals(jb.getJobId())) {
                return jb;
            }
        }
        return null;
    }

    /**
     * Manual run against project id 2 on branch "trunk"; it prints only "end".
     */
    public static void main(String[] args) throws ClientException, PersistenceException, BusinessException {
        ProcessItemBean r = new ProcessItemBean();
        getBean(2, "trunk", r);
        System.out.println("end");

    }

}
