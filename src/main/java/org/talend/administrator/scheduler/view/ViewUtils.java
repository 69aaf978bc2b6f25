/*
 * Anchor names for the footers of the time-trigger and file-trigger lists.
 */
package org.talend.administrator.scheduler.view;

public class ViewUtils {
	public static final String ANCHOR_TIME_TRIGGERS = "footer_list_triggers";
	public static final String ANCHOR_FILE_TRIGGERS = "footer_list_fileTriggers";
}
