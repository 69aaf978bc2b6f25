/*
 * Carries a validity flag with a url and a message as a Serializable Bean. valid is a primitive
 * boolean, so it reads false until set, while url and msg start null.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class JobAnalysesBean implements Serializable, Bean {

    private boolean valid;

    private String url;

    private String msg;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
