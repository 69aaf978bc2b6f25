/*
 * Defines the contract for a bean that can be triggered. It exposes an id, a linked Quartz job id,
 * status and error-status strings, and two flags: one allowing concurrent execution and one for
 * the processing state.
 */
package org.talend.gwtadministrator.client.executionplan.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public interface ITriggerableBean extends Serializable, Bean {

    public Integer getId();

    public void setId(Integer id);

    public Integer getIdQuartzJob();

    public void setIdQuartzJob(Integer idQuartzJob);

    public String getStatus();

    public void setStatus(String status);

    public String getErrorStatus();

    public void setErrorStatus(String errorStatus);

    public boolean isConcurrentExecution();

    public void setConcurrentExecution(boolean executionConcurrente);

    public boolean isProcessingState();

    public void setProcessingState(boolean processingState);

}
