/*
 * A standard log line type marked Cloneable, adding no other state or behaviour.
 */
package org.talend.administrator.taskresuming.model.processlog;

public class JobStartedLogBean extends StandardLogBean implements Cloneable {

	public JobStartedLogBean(ResumingFileLogBean resumingLogBean) {
		super(resumingLogBean);
	}

}
