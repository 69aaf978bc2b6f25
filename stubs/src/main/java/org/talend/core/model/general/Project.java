/* Stand-in for the Studio's org.talend.core.model.general.Project: the technical name made from a project label. */
package org.talend.core.model.general;

public class Project {

    /** The label in upper case, each character that is not a letter, digit or '_' replaced by '_'. */
    public static String createTechnicalName(String label) {
        return label.toUpperCase(java.util.Locale.ENGLISH).replaceAll("[^A-Z0-9_]", "_");
    }
}
