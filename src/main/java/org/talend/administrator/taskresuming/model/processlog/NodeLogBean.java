/*
 * A distinct standard log line type, adding no state or behaviour.
 */
package org.talend.administrator.taskresuming.model.processlog;

public class NodeLogBean extends StandardLogBean {

	public NodeLogBean(ResumingFileLogBean resumingLogBean) {
		super(resumingLogBean);
	}
}
