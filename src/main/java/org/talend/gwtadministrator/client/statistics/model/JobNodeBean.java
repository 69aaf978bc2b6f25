/*
 * Serializable node of a job run tree: a name, pid and part id, start and end dates, and child
 * nodes of the same type, so one root holds the whole tree.
 */
package org.talend.gwtadministrator.client.statistics.model;

import java.io.Serializable;
import java.util.Date;

import org.talend.gwttoolkit.client.module.Bean;

public class JobNodeBean implements Serializable, Bean {

    private String name;

    private String pid;

    private String partId;

    private Date startDate;

    private Date endDate;

    /**
     * Null until set; the setter stores and the getter returns this same array, so changes made to
     * it show in the bean.
     */
    private JobNodeBean[] childrenNodes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public JobNodeBean[] getChildrenNodes() {
        return childrenNodes;
    }

    public void setChildrenNodes(JobNodeBean[] childrenNodes) {
        this.childrenNodes = childrenNodes;
    }

}
