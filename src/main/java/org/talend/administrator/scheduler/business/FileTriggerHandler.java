/*
 * Holds one shared FileTriggerHandler, created on the first getInstance call; all behaviour comes
 * from TriggerHandler.
 */
package org.talend.administrator.scheduler.business;

public final class FileTriggerHandler extends TriggerHandler {

	private static FileTriggerHandler instance;

	public static FileTriggerHandler getInstance() {
		if (instance == null) {
			instance = new FileTriggerHandler();
		}
		return instance;
	}

	private FileTriggerHandler() {

	}
}
