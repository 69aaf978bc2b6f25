/*
 * Base type for merged resuming log entries, optionally wrapping one parsed ResumingFileLogBean
 * row. Row-backed getters delegate to that row and return null when no row is attached. Label,
 * checkpoint status, instructions and part id return null here, and subclasses may override them.
 * Processing code sets two values on top of the row: the resumeFromHere flag, which
 * TaskResumingHandler.getCheckpointStart scans for, and the component resuming starts from.
 */
package org.talend.administrator.taskresuming.model;

import java.util.Date;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;
import org.talend.administrator.taskresuming.model.processlog.ResumingFileLogBean;
import org.talend.gwtadministrator.client.taskresuming.model.CheckpointStatus;

public abstract class AbstractResumingLogBean {

    /**
     * Public and also reachable through its accessors. Only the int constructor sets it, boxing
     * the value; the no-arg and row constructors leave it null.
     */
    public Integer id;

    private ResumingFileLogBean resumingLogBean;
    /**
     * Defaults to false. getCheckpointStart returns the first result with this flag set and casts
     * it to MergedCheckpointLogBean, so the flag should only be set on that subtype.
     */
    private boolean resumeFromHere;

    // on checkpoint
    private String startResumingComponent;

    public AbstractResumingLogBean(int id) {
        this.id = id;
    }

    public AbstractResumingLogBean() {

    }

    public AbstractResumingLogBean(ResumingFileLogBean resumingLogBean) {
        this.resumingLogBean = resumingLogBean;
    }

    @Override
    public String toString() {
        // Reflection output lists every field, the wrapped row bean included, one field per line.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * corresponds to the logType, in order to categorize the logs.
     * 
     * @return the readable name of the log
     */
    public String getLogType() {
        // Returns the same value as getType; both read the row's logType column.
        if (resumingLogBean != null) {
            return resumingLogBean.getLogType();
        }
        return null;
    }

    /**
     * Corresponds to more functional information concerning the type of log this instance is.
     * 
     * @return a readable explainer of the log
     */
    public String getLabel() {
        return null;
    }

    /**
     * @return the current status of the checkpoint
     */
    public CheckpointStatus getCheckpointStatus() {
        return null;
    }

    /**
     * 
     * @return whether resuming starts from this log
     */
    public boolean isResumeFromHere() {
        return resumeFromHere;
    }

    public void setResumeFromHere(boolean resumeFromHere) {
        this.resumeFromHere = resumeFromHere;
    }

    public String getErrorCode() {

        if (resumingLogBean != null) {
            return resumingLogBean.getErrorCode();
        }

        return null;
    }

    /**
     * Conversion of the errorCode column is left to the row bean; null when no row is attached.
     */
    public Integer getErrorCodeInteger() {

        if (resumingLogBean != null) {
            return resumingLogBean.getErrorCodeInteger();
        }

        return null;
    }

    public String getFatherPid() {

        if (resumingLogBean != null) {
            return resumingLogBean.getFatherPid();
        }

        return null;
    }

    public String getJobContext() {

        if (resumingLogBean != null) {
            return resumingLogBean.getJobContext();
        }

        return null;
    }

    public String getJobName() {

        if (resumingLogBean != null) {
            return resumingLogBean.getJobName();
        }

        return null;
    }

    public String getJobVersion() {

        if (resumingLogBean != null) {
            return resumingLogBean.getJobVersion();
        }

        return null;
    }

    public String getLogPriority() {

        if (resumingLogBean != null) {
            return resumingLogBean.getLogPriority();
        }

        return null;
    }

    public String getCheckpointInstructions() {

        return null;
    }

    public String getMessage() {

        if (resumingLogBean != null) {
            return resumingLogBean.getMessage();
        }

        return null;
    }

    /**
     * The row's eventDate column comes back as a Date converted by the row bean, not as the raw
     * string.
     */
    public Date getMomentDate() {

        if (resumingLogBean != null) {
            return resumingLogBean.getEventDateAsDate();
        }

        return null;
    }

    public String getParentPart() {

        if (resumingLogBean != null) {
            return resumingLogBean.getParentPart();
        }

        return null;
    }

    public String getPartName() {

        if (resumingLogBean != null) {
            return resumingLogBean.getPartName();
        }

        return null;
    }

    public String getPid() {

        if (resumingLogBean != null) {
            return resumingLogBean.getPid();
        }

        return null;
    }

    public String getProject() {

        if (resumingLogBean != null) {
            return resumingLogBean.getProject();
        }

        return null;
    }

    public String getRootPid() {

        if (resumingLogBean != null) {
            return resumingLogBean.getRootPid();
        }

        return null;
    }

    public String getStackTrace() {

        if (resumingLogBean != null) {
            return resumingLogBean.getStackTrace();
        }

        return null;
    }

    public String getThreadId() {

        if (resumingLogBean != null) {
            return resumingLogBean.getThreadId();
        }

        return null;
    }

    public String getType() {

        if (resumingLogBean != null) {
            return resumingLogBean.getLogType();
        }

        return null;
    }

    public String getPartId() {

        return null;
    }

    public ResumingFileLogBean getResumingLogBean() {

        // Behaves exactly like returning the field: a null field still yields null.
        if (resumingLogBean != null) {
            return resumingLogBean;
        }

        return null;
    }

    public void setResumingLogBean(ResumingFileLogBean resumingLogBean) {
        this.resumingLogBean = resumingLogBean;
    }

    public String getStartResumingComponent() {
        return startResumingComponent;
    }

    /**
     * Despite the parameter name, this sets startResumingComponent, the value
     * getStartResumingComponent returns.
     */
    public void setStartResumingComponent(String startFromComponent) {
        this.startResumingComponent = startFromComponent;
    }

    public String getContextInformation() {

        if (resumingLogBean != null) {
            return resumingLogBean.getContextInformation();
        }

        return null;
    }

}
