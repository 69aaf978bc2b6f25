/*
 * Serializable pair of job name and part id; the two-argument constructor sets both, and the
 * no-arg one leaves them null.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class JobKey implements Serializable, Bean {

    private String jobName;

    private String partId;

    public JobKey() {
    }

    public JobKey(String jobName, String partId) {
        this.jobName = jobName;
        this.partId = partId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

}
