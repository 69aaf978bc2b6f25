/*
 * Grades a connection check as OK, WARN or ERROR and maps each grade to an icon: accept, error and
 * exclamation.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import com.google.gwt.resources.client.ImageResource;

import org.talend.gwttoolkit.client.image.icons.Icons;

/**
 * Result of the check of a dashboard connection.
 */
public enum ConnectionStatus {
    OK,
    WARN,
    ERROR;

    public ImageResource imgLabel() {
        switch (this) {
        case OK:
            return Icons.INSTANCE.accept();
        case WARN:
            return Icons.INSTANCE.error();
        // ERROR takes this branch.
        default:
            return Icons.INSTANCE.exclamation();
        }
    }
}
