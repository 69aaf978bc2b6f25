package org.talend.gwtadministrator.client.scheduler.model.joblog;

import org.talend.gwtadministrator.client.common.model.PageableArrayBean;

/**
 * Pageable array of execution logs, with the length of the log file they come from.
 */
public class LogPageableArrayBean<B> extends PageableArrayBean<B> {

    /**
     * A long, unlike the int realLength of each log, so lengths past 2^31 - 1 fit; 0 until set.
     */
    private long fileLength;

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }
}
