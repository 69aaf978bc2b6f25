package org.talend.gwttoolkit.client.misc;

/**
 * The languages a user can choose at login, with their names in their own language.
 */
public enum LangEnum {
    en("English"), fr("Français"), de("Deutsch"), es("Español"), it("Italiano"), ja("日本語"), zh_CN("中文"), ru("Русский");

    private final String label;

    private LangEnum(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
