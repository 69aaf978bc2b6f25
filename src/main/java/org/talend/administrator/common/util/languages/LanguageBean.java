package org.talend.administrator.common.util.languages;

/**
 * A language jobs can be written in.
 */
public class LanguageBean {

    /**
     * Immutable: the name is set once by the constructor and never changes.
     */
    private final String name;

    public LanguageBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
