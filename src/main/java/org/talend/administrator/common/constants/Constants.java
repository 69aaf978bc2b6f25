package org.talend.administrator.common.constants;

/**
 * Constants shared by the server code.
 */
public final class Constants {

    private Constants() {
    }

    /**
     * What a view adapter does with a bean: create a new item or update an existing one.
     */
    public enum Action {
        /**
         * valueOf on these names is case-sensitive: "add" is no Action.
         */
        ADD,
        UPDATE,
        DELETE
    }
}
