/*
 * Carries one svn login and its password as two strings. UserSettingSubModule receives it when
 * loading the svn account fields.
 */
package org.talend.gwtadministrator.client.remoterepositorymgt.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class SvnAccountBean implements Serializable, Bean {

    private String login;

    private String password;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
