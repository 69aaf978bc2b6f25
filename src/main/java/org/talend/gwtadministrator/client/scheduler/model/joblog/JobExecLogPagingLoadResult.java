package org.talend.gwtadministrator.client.scheduler.model.joblog;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;

import java.io.Serializable;
import java.util.List;

/**
 * JobExecLogPagingLoadResult define paging loader's return result for job execution log info.
 * 
 */
public class JobExecLogPagingLoadResult<B> extends BasePagingLoadResult<B> implements Serializable {

    /**
     * {@link Serializable}
     */
    private static final long serialVersionUID = -1222778804294896660L;

    /**
     * Stays 0 when the three-argument constructor is used.
     */
    private long fileLength;

    /**
     * No-argument constructor for GWT RPC deserialization; the data list starts null.
     */
    private JobExecLogPagingLoadResult() {
        super(null);
    }

    /**
     * @param data
     * @param offset
     * @param totalLength
     */
    public JobExecLogPagingLoadResult(List<B> data, int offset, int totalLength) {
        super(data, offset, totalLength);
    }

    /**
     * fileLength is a long while totalLength is an int, so a file size beyond the int range still
     * fits here.
     */
    public JobExecLogPagingLoadResult(List<B> data, int offset, int totalLength, long fileLength) {
        super(data, offset, totalLength);
        this.fileLength = fileLength;
    }

    /**
     * Getter for fileLength.
     * 
     * @return the fileLength
     */
    public long getFileLength() {
        return fileLength;
    }

    /**
     * Sets the fileLength.
     * 
     * @param fileLength the fileLength to set
     */
    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

}
