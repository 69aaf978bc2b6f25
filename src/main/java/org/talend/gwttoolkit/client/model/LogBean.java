package org.talend.gwttoolkit.client.model;

import java.util.Date;

/**
 * A message for the user's log panel, with its level and time.
 */
public class LogBean {

    private String message;

    private Level level;

    /**
     * The creation time of the bean; no setter changes it.
     */
    private Date date = new Date();

    public LogBean(String message, Level level) {
        this.message = message;
        this.level = level;
    }

    public String getMessage() {
        return message;
    }

    public Level getLevel() {
        return level;
    }

    public Date getDate() {
        return date;
    }
}
