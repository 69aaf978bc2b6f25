package org.talend.model.tac.admin;

/**
 * The right a user has on a project.
 */
public enum UserProjectAuthorizationType {

    /**
     * getName, getLiteral and getByName all use these texts.
     */
    READ_WRITE("ReadWrite"), READ_ONLY("ReadOnly");

    /**
     * Aliases of the constants above, the same objects.
     */
    public static final UserProjectAuthorizationType READ_WRITE_LITERAL = READ_WRITE;

    public static final UserProjectAuthorizationType READ_ONLY_LITERAL = READ_ONLY;

    private final String name;

    private UserProjectAuthorizationType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getLiteral() {
        return name;
    }

    /**
     * Returns the type with the given name, null if there is none.
     */
    public static UserProjectAuthorizationType getByName(String name) {
        for (UserProjectAuthorizationType type : values()) {
            // The match is exact and case-sensitive: ReadOnly gives READ_ONLY, READ_ONLY gives
            // null. A null name also gives null.
            if (type.name.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
