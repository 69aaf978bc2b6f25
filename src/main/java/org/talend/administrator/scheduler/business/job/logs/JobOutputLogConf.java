/*
 * Serializable bean with one flag saying whether only the last execution's log is shown; the
 * no-argument constructor leaves it false.
 */
package org.talend.administrator.scheduler.business.job.logs;

import java.io.Serializable;

public class JobOutputLogConf implements Serializable {
    private boolean showLastExecLogOnly;

    public JobOutputLogConf() {
    }

    public JobOutputLogConf(boolean showLastExecLogOnly) {
        this.showLastExecLogOnly = showLastExecLogOnly;
    }

    public boolean isShowLastExecLogOnly() {
        return showLastExecLogOnly;
    }

    public void setShowLastExecLogOnly(boolean showLastExecLogOnly) {
        this.showLastExecLogOnly = showLastExecLogOnly;
    }
}
