package org.talend.gwttoolkit.client.model;

import org.talend.gwttoolkit.client.model.user.UserBean;

/**
 * The logged user as the login service returns it, with the session kept for the next visit and the user's language.
 */
public class LoginResultBean extends UserBean {

    /**
     * The user fields come from UserBean.
     */
    private String sessionId;

    /**
     * A plain string; it is not checked against LangEnum here.
     */
    private String lang;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
