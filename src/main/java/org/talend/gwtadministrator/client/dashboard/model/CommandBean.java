/*
 * Holds one command of the command line as shown on the dashboard: its id, origin, status, command
 * text, time, detail and info as strings, plus a numeric sortedId. Every accessor just stores or
 * returns its value with no checks, and the class is a Serializable Bean.
 */
package org.talend.gwtadministrator.client.dashboard.model;

import java.io.Serializable;

import org.talend.gwttoolkit.client.module.Bean;

public class CommandBean implements Serializable, Bean {

    private String id;

    /**
     * An Integer beside the string id, so comparisons on it are numeric: 9 comes before 10,
     * whereas as strings "10" comes before "9".
     */
    private Integer sortedId;

    private String origin;

    private String status;

    private String command;

    /**
     * Status and time are kept as plain strings; nothing here parses them, so their format is
     * whatever the sender gave.
     */
    private String time;

    private String detail;

    private String info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getSortedId() {
        return sortedId;
    }

    public void setSortedId(Integer sortedId) {
        this.sortedId = sortedId;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
