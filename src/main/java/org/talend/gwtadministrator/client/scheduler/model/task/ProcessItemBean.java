/*
 * Holds one node of a tree of process items. Each node has a name, a path, a job id, a directory
 * flag, a job count and a list of child nodes of the same type, which makes the structure
 * recursive. All members are plain getters and setters.
 */
package org.talend.gwtadministrator.client.scheduler.model.task;

import java.io.Serializable;
import java.util.List;

import org.talend.gwttoolkit.client.module.Bean;

public class ProcessItemBean implements Serializable, Bean {

    private String name;

    private String path;

    private String jobId;

    private boolean dir;

    /**
     * Set from outside; nothing here counts children to derive it.
     */
    private int numOfJob;

    /**
     * The setter stores the list reference and the getter returns that same reference, with no
     * copy. It stays null until set, even for a directory node.
     */
    private List<ProcessItemBean> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public boolean isDir() {
        return dir;
    }

    public void setDir(boolean dir) {
        this.dir = dir;
    }

    public int getNumOfJob() {
        return numOfJob;
    }

    public void setNumOfJob(int numOfJob) {
        this.numOfJob = numOfJob;
    }

    public List<ProcessItemBean> getChildren() {
        return children;
    }

    public void setChildren(List<ProcessItemBean> children) {
        this.children = children;
    }

}
