package org.talend.administrator.taskresuming.model.processlog;

/**
 * Log line for the end of a job; everything is inherited from StandardLogBean.
 */
public class JobEndedLogBean extends StandardLogBean implements Cloneable {

	/**
	 * Constructor for a line log corresponding to a end of a Talend job.
	 * @param resumingLogBean
	 */
	public JobEndedLogBean(ResumingFileLogBean resumingLogBean) {
		super(resumingLogBean);
	}

}
