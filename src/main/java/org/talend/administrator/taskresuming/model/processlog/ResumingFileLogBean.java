/*
 * Holds the raw string columns of one resuming log line, with setters for the reader to fill and
 * getters for consumers. Two helpers turn columns into typed values: the event date is tried
 * against each pattern in turn, and the error code is trimmed and parsed as an integer. Both
 * helpers log a warning and return null on unreadable input instead of throwing. getUniqueName
 * returns the same partName field as getPartName.
 */
package org.talend.administrator.taskresuming.model.processlog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * One line of the resuming log a job writes while it runs (read by ResumingLogReader, one column per property).
 */
public class ResumingFileLogBean {

    /**
     * Shared by all instances and used only for the warnings of the two parsing helpers.
     */
    private static Logger log = Logger.getLogger(ResumingFileLogBean.class);

    /**
     * Order matters: SimpleDateFormat.parse ignores trailing text, so if the shorter pattern were
     * tried first it would accept a value with milliseconds and silently drop the ".SSS" part. A
     * value without milliseconds fails the first pattern and falls through to the second.
     */
    private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss" };

    private String eventDate;

    private String pid;

    private String rootPid;

    private String fatherPid;

    private String logType;

    private String partName;

    private String parentPart;

    private String project;

    private String jobName;

    private String jobContext;

    private String jobVersion;

    private String threadId;

    private String logPriority;

    private String errorCode;

    private String message;

    private String stackTrace;

    private String contextInformation;

    public Date getEventDateAsDate() {
        if (eventDate != null) {
            for (String pattern : DATE_PATTERNS) {
                try {
                    // A new formatter per attempt avoids sharing one between threads, as
                    // SimpleDateFormat is not thread-safe. Parsing uses the JVM's default time
                    // zone and lenient mode, so out-of-range fields roll over instead of failing.
                    return new SimpleDateFormat(pattern).parse(eventDate);
                } catch (ParseException e) {
                    // next pattern
                }
            }
            // Reached only when every pattern failed; a null eventDate skips the warning and
            // returns null quietly.
            log.warn("Unreadable event date '" + eventDate + "'");
        }
        return null;
    }

    public Integer getErrorCodeInteger() {
        try {
            // Null or blank gives null with no warning. Surrounding spaces are trimmed, so " 42 "
            // gives 42, while "4x" or a value beyond int range throws NumberFormatException.
            return errorCode == null || errorCode.trim().length() == 0 ? null : Integer.valueOf(errorCode.trim());
        } catch (NumberFormatException e) {
            log.warn("Error code '" + errorCode + "' is not a number");
            // An unparsable code is reported as absent, the same result as an empty column.
            return null;
        }
    }

    /**
     * @return the name of the part of the job the line is about ("NODE:tJava_1", "JOB:myJob", ...)
     */
    public String getUniqueName() {
        return partName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRootPid() {
        return rootPid;
    }

    public void setRootPid(String rootPid) {
        this.rootPid = rootPid;
    }

    public String getFatherPid() {
        return fatherPid;
    }

    public void setFatherPid(String fatherPid) {
        this.fatherPid = fatherPid;
    }

    public String getLogType() {
        return logType;
    }

    public void setLogType(String logType) {
        this.logType = logType;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getParentPart() {
        return parentPart;
    }

    public void setParentPart(String parentPart) {
        this.parentPart = parentPart;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getJobContext() {
        return jobContext;
    }

    public void setJobContext(String jobContext) {
        this.jobContext = jobContext;
    }

    public String getJobVersion() {
        return jobVersion;
    }

    public void setJobVersion(String jobVersion) {
        this.jobVersion = jobVersion;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public String getLogPriority() {
        return logPriority;
    }

    public void setLogPriority(String logPriority) {
        this.logPriority = logPriority;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public String getContextInformation() {
        return contextInformation;
    }

    public void setContextInformation(String contextInformation) {
        this.contextInformation = contextInformation;
    }
}
