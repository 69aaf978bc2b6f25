/*
 * Carries the result of a connection check: a ConnectionStatus level and a message text, both null
 * until set, as a Serializable Bean.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class CheckConnecionWithStatus implements Serializable, Bean {

    private ConnectionStatus status;

    private String msg;

    public ConnectionStatus getStatus() {
        return status;
    }

    public void setStatus(ConnectionStatus status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
