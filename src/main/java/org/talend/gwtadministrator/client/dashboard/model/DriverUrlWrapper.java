/*
 * Pairs a driver string with a url string as a Serializable Bean. The two-argument constructor
 * sets both, while the empty one leaves them null for the setters.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class DriverUrlWrapper implements Serializable, Bean {

    private String driver;

    private String url;

    public DriverUrlWrapper() {
    }

    public DriverUrlWrapper(String driver, String url) {
        this.driver = driver;
        this.url = url;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
