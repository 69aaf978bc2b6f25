package org.talend.gwttoolkit.client.misc;

/**
 * The languages a user can choose at login.
 */
public enum LangEnum {
    /**
     * Constants named as language codes; zh_CN keeps its underscore.
     */
    en, fr, de, es, it, ja, zh_CN, ru
}
