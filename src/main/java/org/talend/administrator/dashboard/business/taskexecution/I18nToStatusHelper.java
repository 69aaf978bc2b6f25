/*
 * Keeps reverse lookups from localized status messages back to the basic and detailed status
 * enums, so filter values shown in the user's language can be turned into enum names. A static
 * initializer fills both maps when the class loads, and init can rebuild them later. The convert
 * methods map an array of message texts to enum names through the shared instance.
 */
package org.talend.administrator.dashboard.business.taskexecution;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talend.administrator.common.props.PropertiesLoaderProvider;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionBasicStatus;
import org.talend.gwtadministrator.client.dashboard.model.taskexecution.TaskExecutionDetailedStatus;

/*
 * Maps translated status messages to their status enumerations.
 */
public class I18nToStatusHelper {

    /**
     * Keyed by message text; if two statuses resolve to the same text, the one later in values()
     * order replaces the earlier one.
     */
    private HashMap<String, TaskExecutionBasicStatus> i18nToBasicStatus = new HashMap<String, TaskExecutionBasicStatus>();

    private HashMap<String, TaskExecutionDetailedStatus> i18nToDetailedStatus = new HashMap<String, TaskExecutionDetailedStatus>();

    private static I18nToStatusHelper instance;

    static {
        // Runs init once on class load, so any caller of getInstance finds both maps already
        // filled.
        I18nToStatusHelper.getInstance().init();
    }

    public static I18nToStatusHelper getInstance() {
        if (instance == null) {
            instance = new I18nToStatusHelper();
        }
        return instance;
    }

    private I18nToStatusHelper() {
    }

    /**
     * Clears each map before refilling it, so calling this again replaces entries with freshly
     * loaded messages instead of adding to stale ones.
     */
    public void init() {
        // Basic Status
        i18nToBasicStatus.clear();
        TaskExecutionBasicStatus values[] = TaskExecutionBasicStatus.values();
        for (int i = 0; i < values.length; i++) {
            TaskExecutionBasicStatus status = values[i];
            String key = status.getI18nKey();
            String message = PropertiesLoaderProvider.getMessage(key);
            i18nToBasicStatus.put(message, status);
        }
        // Detailed Status
        i18nToDetailedStatus.clear();
        TaskExecutionDetailedStatus detailedStatuses[] = TaskExecutionDetailedStatus.values();
        for (int i = 0; i < detailedStatuses.length; i++) {
            TaskExecutionDetailedStatus status = detailedStatuses[i];
            String key = status.getI18nKey();
            String message = PropertiesLoaderProvider.getMessage(key);
            i18nToDetailedStatus.put(message, status);
        }

    }

    /**
     * Returns null for text that matches no status message.
     */
    public TaskExecutionBasicStatus getBasicStatusFromI18nValue(String i18nValue) {
        return i18nToBasicStatus.get(i18nValue);
    }

    public TaskExecutionDetailedStatus getDetailedStatusFromI18nValue(String i18nValue) {
        return i18nToDetailedStatus.get(i18nValue);
    }

    /**
     * Message texts that match no detailed status are dropped, so the result can be shorter than
     * the input. For example, one unknown text and one known text yield a single enum name, in
     * input order.
     */
    public String[] convertI18nValuesToDetailedStatus(String filterValues[]) {
        List<String> filterValuesList = new ArrayList<String>();
        for (int i = 0; i < filterValues.length; i++) {
            String value = filterValues[i];
            Enum status = I18nToStatusHelper.getInstance().getDetailedStatusFromI18nValue(value);
            if (status != null) {
                filterValuesList.add(status.name());
            }
        }
        return (String[]) filterValuesList.toArray(new String[0]);
    }

    public String[] convertI18nValuesToBasicStatus(String filterValues[]) {
        List<String> filterValuesList = new ArrayList<String>();
        for (int i = 0; i < filterValues.length; i++) {
            String value = filterValues[i];
            Enum status = I18nToStatusHelper.getInstance().getBasicStatusFromI18nValue(value);
            if (status != null) {
                filterValuesList.add(status.name());
            }
        }
        return (String[]) filterValuesList.toArray(new String[0]);
    }

}
