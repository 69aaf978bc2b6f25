/*
 * A distinct standard log line type, adding no state or behaviour.
 */
package org.talend.administrator.taskresuming.model.processlog;

public class SystemLogBean extends StandardLogBean {

	public SystemLogBean(ResumingFileLogBean resumingLogBean) {
		super(resumingLogBean);
	}
}
