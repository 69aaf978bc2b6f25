/*
 * Defines the coarse execution statuses shown in the task execution history, each carrying a
 * message key and a numeric rank. get resolves a stored constant name back to a status through a
 * name map that is filled on first use and then shared by all later calls. getHtmlMessage combines
 * the message key, a derived image key and the shared icon bundle to render a status icon whose
 * tooltip is the localized label, and does so only when running as client code.
 */
package org.talend.gwtadministrator.client.dashboard.model.taskexecution;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

import java.io.Serializable;
import java.util.HashMap;

import org.talend.gwtadministrator.client.common.i18n.I18nUtils;
import org.talend.gwttoolkit.client.image.icons.Icons;

@SuppressWarnings("nls")
public enum TaskExecutionBasicStatus implements Serializable {
    MISFIRED("dashboard.taskExecutionsHistory.basicStatus.misfired", 10),
    RUNNING("dashboard.taskExecutionsHistory.basicStatus.running", 20),
    OK("dashboard.taskExecutionsHistory.basicStatus.ok", 30),
    ERROR("dashboard.taskExecutionsHistory.basicStatus.error", 40),
    INTERRUPTED("dashboard.taskExecutionsHistory.basicStatus.interrupted", 45),
    KILLED("dashboard.taskExecutionsHistory.basicStatus.killed", 50),
    UNKNOWN("dashboard.taskExecutionsHistory.basicStatus.unknown", 60),
    WAITING_FOR_TRIGGERING("dashboard.taskExecutionsHistory.basicStatus.waitingForTriggering", 70),
    WARNING("dashboard.taskExecutionsHistory.basicStatus.warning", 80);

    /*
     * Lazily built lookup from constant name to status
     */
    private static HashMap<String, TaskExecutionBasicStatus> mapNameToStatus;

    private String i18nKey;

    /**
     * Rank exposed by getOrder, separate from the ordinal; the values rise from 10 to 80 in
     * declaration order, with INTERRUPTED placed at 45 between ERROR and KILLED.
     */
    private int order;

    TaskExecutionBasicStatus(final String i18nKey, final int order) {
        this.i18nKey = i18nKey;
        this.order = order;
    }

    TaskExecutionBasicStatus(String i18nKey, int order, boolean processingState) {
        this.i18nKey = i18nKey;
        this.order = order;
    }

    public String getI18nKey() {
        return this.i18nKey;
    }

    /**
     * Looks up by exact, case-sensitive constant name, so get("OK") gives OK while get("ok") or
     * any unlisted text gives null, as does a null argument.
     */
    public static TaskExecutionBasicStatus get(String status) {
        if (status == null) {
            return null;
        }
        if (mapNameToStatus == null) {
            mapNameToStatus = new HashMap<String, TaskExecutionBasicStatus>();
            for (TaskExecutionBasicStatus taskExecutionDetailedStatus : values()) {
                mapNameToStatus.put(taskExecutionDetailedStatus.name(), taskExecutionDetailedStatus);
            }
        }
        return mapNameToStatus.get(status);
    }

    public int getOrder() {
        return order;
    }

    /**
     * @return Example: "dashboard.taskExecutionsHistory.basicStatus.warning.image"
     */
    public String getI18nImageKey() {
        return this.i18nKey + ".image";
    }

    /*
     * Builds the HTML of the status icon with the localized status as its tooltip; only available on the client.
     */
    public String getHtmlMessage() {
        if (GWT.isClient()) {
            String imageName = I18nUtils.getString(getI18nImageKey());
            // Keeps the text before the first dot as the icon name, so a localized value such as
            // warning.png becomes warning.
            String imageNameWithoutPostfix = imageName.substring(0, imageName.indexOf("."));
            ImageResource imageResource = null;
            if (Icons.INSTANCE.getResource(imageNameWithoutPostfix) != null) {
                imageResource = (ImageResource) Icons.INSTANCE.getResource(imageNameWithoutPostfix);
            }

            String tooltip = I18nUtils.getString(getI18nKey());
            // A missing localized label falls back to an empty tooltip.
            if (tooltip == null) {
                tooltip = "";
            }

            Image image = null;
            if (imageResource != null) {
                image = new Image(imageResource);
            }
            image.setTitle(tooltip);
            return image.toString();
        }
        return null;
    }
}
