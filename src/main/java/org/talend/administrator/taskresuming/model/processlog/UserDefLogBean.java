/*
 * A distinct standard log line type, adding no state or behaviour.
 */
package org.talend.administrator.taskresuming.model.processlog;

public class UserDefLogBean extends StandardLogBean {

	public UserDefLogBean(ResumingFileLogBean resumingLogBean) {
		super(resumingLogBean);
	}

}
