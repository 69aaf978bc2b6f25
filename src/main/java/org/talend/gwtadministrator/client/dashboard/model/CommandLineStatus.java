/*
 * Lists the states of a command-line command; getValue gives the constant's name and getImage
 * picks an icon for each state.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import com.google.gwt.resources.client.ImageResource;

import org.talend.gwttoolkit.client.image.icons.Icons;

/**
 * Levels of a command of the command line, as the command line names them.
 */
public enum CommandLineStatus {
    NEW,
    WAITING,
    RUNNING,
    COMPLETED,
    FAILED;

    public String getValue() {
        return name();
    }

    public ImageResource getImage() {
        switch (this) {
        case NEW:
            return Icons.INSTANCE.information();
        case WAITING:
            return Icons.INSTANCE.loading();
        case RUNNING:
            return Icons.INSTANCE.execute();
        case COMPLETED:
            return Icons.INSTANCE.accept();
        // FAILED, and any constant without its own case, falls through to the exclamation icon.
        default:
            return Icons.INSTANCE.exclamation();
        }
    }
}
