/*
 * Kinds of log entry; get matches the exact constant name and returns null when nothing matches.
 */
package org.talend.gwtadministrator.client.taskresuming.model;

public enum LOG_TYPE {
	CHECKPOINT, JOB_STARTED, JOB_ENDED, NODE, USER_DEF_LOG, SYSTEM_LOG;

	public static LOG_TYPE get(String type) {
		LOG_TYPE[] values = LOG_TYPE.values();
		for (LOG_TYPE logType : values) {
			if (logType.toString().equals(type)) {
				return logType;
			}
		}
		return null;
	}
}
