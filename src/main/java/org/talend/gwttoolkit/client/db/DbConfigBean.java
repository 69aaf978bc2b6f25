/*
 * Carries the driver, URL, username and password of a database connection between client and
 * server through the dbconfig RPC service; each field stays null until its setter is called.
 */
package org.talend.gwttoolkit.client.db;

import java.io.Serializable;

/**
 * The settings of a database connection.
 */
public class DbConfigBean implements Serializable {

    private String url;

    private String username;

    private String password;

    private String driver;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }
}
