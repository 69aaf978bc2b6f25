/*
 * Lists notification categories and events, each event tagged with one category and a number, and
 * exposes them to callers only as name strings. getCategories returns category names in
 * declaration order, getEvents filters events by category name, and getCategory maps an event name
 * back to its category name.
 */
package org.talend.gwtadministrator.client.notification;

import java.util.ArrayList;
import java.util.List;

public class EventRegister {

    /**
     * Private, so code outside sees categories only by their names.
     */
    private enum Category {
        Tasks, Users, JobServers, License, SoftwareUpdate;
    }

    public enum Event {
        MailNewUserNotification(Category.Users, 1),

        TaskFailedNotification(Category.Tasks, 4),

        UserCreationNotification(Category.Users, 2),
        UserDeletionNotification(Category.Users, 3),

        JobServerAlertNotification(Category.JobServers, 5),

        LicenseAlertNotification(Category.License, 6),
        TokenAlertNotification(Category.License, 7),
        
        NewVersionNotification(Category.SoftwareUpdate, 8),
        NewPatchNotification(Category.SoftwareUpdate, 9);

        Category category;

        int nb;

        Event(Category category, int nb) {
            this.category = category;
            this.nb = nb;
        }

        /**
         * The shown numbers run from 1 to 9 with none repeated, but not in declaration order.
         */
        public int nb() {
            return this.nb;
        }

    }

    public static List<String> getCategories() {
        List<String> toReturn = new ArrayList<String>();
        for (Category c : Category.values()) {
            toReturn.add(c.toString());
        }
        return toReturn;
    }

    /**
     * Matching is exact and case-sensitive; an unknown or null category yields an empty list.
     */
    public static List<String> getEvents(String category) {
        List<String> toReturn = new ArrayList<String>();
        for (Event c : Event.values()) {
            if (c.category.toString().equals(category)) {
                toReturn.add(c.toString());
            }
        }
        return toReturn;
    }

    /**
     * valueOf throws IllegalArgumentException for an unknown event name and NullPointerException
     * for null.
     */
    public static String getCategory(String eventType) {
        return Event.valueOf(eventType).category.toString();
    }

}
