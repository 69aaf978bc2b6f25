/*
 * Supplies a lazily built, shared list of the two offered languages, java and perl; after the
 * first call, every call returns that same list object, so changes callers make to it persist.
 */
package org.talend.administrator.common.util.languages;

import java.util.ArrayList;
import java.util.List;

public final class LanguageManager {

    private LanguageManager() {
    }

    static List<LanguageBean> availableLanguage = null;

    public static List<LanguageBean> getAvailableLanguages() {
        if (availableLanguage == null) {
            availableLanguage = new ArrayList<LanguageBean>();
            availableLanguage.add(new LanguageBean("java"));
            availableLanguage.add(new LanguageBean("perl"));
        }
        return availableLanguage;
    }

}
