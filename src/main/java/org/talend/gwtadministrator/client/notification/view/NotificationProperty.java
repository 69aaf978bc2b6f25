/*
 * Key names used in the JSON property objects that the notification panels build and parse.
 */
package org.talend.gwtadministrator.client.notification.view;

public class NotificationProperty {

    public static final String MAIL_TO = "to";

    public static final String MAIL_TO_EXT = "to-ext";

    public static final String MAIL_ADDRESS = "mail";

    /**
     * MAIL_USERID, TASK_ID and JOBSERVER_ID all equal "id", and TASK_LABEL and JOBSERVER_LABEL
     * both equal "label".
     */
    public static final String MAIL_USERID = "id";

    public static final String TASK_ID = "id";

    public static final String TASK_LABEL = "label";

    public static final String TASK_LABELS = "tasks";

    public static final String JOBSERVER_ID = "id";

    public static final String JOBSERVER_LABEL = "label";

    public static final String JOBSERVER_LABELS = "jobServers";

}
